/*
 * Returns the running container's live page stack, not a copy, so changes made through it alter
 * the real stack; it is null when no container is running.
 */
package com.autonavi.business.pages.fragmentcontainer.page.utils;

import com.autonavi.business.pages.fragmentcontainer.page.PageContainerActivity;
import com.autonavi.business.pages.framework.IPageController;

import java.util.ArrayList;

public class AMapPageUtil {

    /**
     * @return 正在运行的容器的页面栈，栈底在前、栈顶在后；没有容器时为 null
     */
    public static ArrayList<IPageController> getPagesStacks() {
        PageContainerActivity container = PageContainerActivity.getRunning();
        return container == null ? null : container.getPagesStacks();
    }
}
