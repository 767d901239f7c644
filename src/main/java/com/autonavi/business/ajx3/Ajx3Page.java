/*
 * Reads its script url and page id from the argument bundle that PageContainerActivity.startScheme
 * fills from an ajx scheme. It also records the last result handed back to it, so the result can
 * be read after the return.
 */
package com.autonavi.business.ajx3;

import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

//显示ajx脚本页面的Page；参数 url、pageId、jsData。这里没有脚本引擎，返回值只保存在页面上
public class Ajx3Page extends Page implements Ajx3PageInterface {

    /**
     * Both fields are null until the first onResult, and each later call overwrites them.
     */
    private ResultType mLastResultType;
    private PageBundle mLastResultData;

    @Override
    public String getAjxPageId() {
        return getArguments().getString("pageId");
    }

    @Override
    public String getAjx3Url() {
        return getArguments().getString("url");
    }

    @Override
    public void onResult(int resultCode, ResultType resultType, PageBundle data) {
        mLastResultType = resultType;
        mLastResultData = data;
        Logs.d("Ajx3Page", getAjx3Url() + " onResult " + resultCode + " " + resultType);
    }

    public ResultType getLastResultType() {
        return mLastResultType;
    }

    public PageBundle getLastResultData() {
        return mLastResultData;
    }
}
