/*
 * Converts page result types to Activity result codes, which backTo passes to the landing page's
 * onResult.
 */
package com.autonavi.business.pages.mvp;

import android.app.Activity;

import com.autonavi.foundation.common.Page;

public class MvpFramework {

    /**
     * @Doc: 页面返回类型转为框架的返回码，OK 以外（包括 null）都为取消
     */
    public static int resultMvpPageToFramework(Page.ResultType resultType) {
        return resultType == Page.ResultType.OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }
}
