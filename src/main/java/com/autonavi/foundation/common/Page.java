/*
 * Base page that opens further pages on the running container's stack and holds its own arguments
 * and result. A page records its result with setResult. When backTo closes it as the page directly
 * above the landing page, the container reads that result and calls the landing page's onResult.
 */
package com.autonavi.foundation.common;

import com.autonavi.business.pages.fragmentcontainer.page.PageContainerActivity;

//页面基类，在正在运行的页面容器中打开页面
public class Page implements IPageContext {

    public enum ResultType {
        OK, CANCEL
    }

    private PageBundle mArguments;
    private ResultType mResultType;
    private PageBundle mResultData;

    public PageBundle getArguments() {
        return mArguments;
    }

    public void setArguments(PageBundle arguments) {
        mArguments = arguments;
    }

    @Override
    public void startPage(Class pageClass, PageBundle bundle) {
        // Throws NullPointerException when no container is running.
        PageContainerActivity.getRunning().startPage(pageClass, bundle);
    }

    @Override
    public void startPageForResult(Class pageClass, PageBundle bundle, int requestCode) {
        // requestCode is ignored; the result comes back through onResult instead.
        startPage(pageClass, bundle);
    }

    /**
     * @Doc: 保存返回值，页面关闭时交给它下面的页面
     */
    @Override
    public void setResult(ResultType resultType, PageBundle bundle) {
        mResultType = resultType;
        mResultData = bundle;
    }

    public ResultType getResultType() {
        return mResultType;
    }

    public PageBundle getResultData() {
        return mResultData;
    }

    /**
     * @Doc: 回到本页面时，容器把上面关闭的页面的返回值交给它
     */
    public void onResult(int resultCode, ResultType resultType, PageBundle data) {
    }
}
