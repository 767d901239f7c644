/*
 * Returns through the page stack to a destination given as a list of schemes, optionally handing
 * over a result and then opening a toAction scheme. As the tests show, back stops on the matching
 * page and backBefore on the page below it. When nothing matches, each returns false and leaves
 * the stack unchanged. PageContainerActivity registers PageBackImpl for this interface.
 */
package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.List;

//页面返回服务，从AMapServiceManager获取
public interface IPageBack {

    boolean back(List<String> destactionList, IPageContext pageContextNow);

    boolean backBefore(List<String> destactionList, IPageContext pageContextNow);

    boolean back(List<String> destactionList, IPageContext pageContextNow, Page.ResultType resultType, PageBundle bundle);

    boolean backBefore(List<String> destactionList, IPageContext pageContextNow, Page.ResultType resultType, PageBundle bundle);

    boolean backAndStart(List<String> destactionList, IPageContext pageContext, Page.ResultType resultType, PageBundle bundle, String toAction);

    boolean backBeforeAndStart(List<String> destactionList, IPageContext pageContext, Page.ResultType resultType, PageBundle bundle, String toAction);
}
