/*
 * Forwards a scheme intent to the running PageContainerActivity; when no container is running, the
 * intent is dropped without error.
 */
package com.autonavi.business.pages.fragmentcontainer.page;

import android.content.Intent;

public class DoNotUseTool {

    /**
     * @Doc: 把scheme交给正在运行的容器，打开它所指的页面
     */
    public static void startScheme(Intent intent) {
        PageContainerActivity container = PageContainerActivity.getRunning();
        if (container != null) {
            container.startScheme(intent);
        }
    }
}
