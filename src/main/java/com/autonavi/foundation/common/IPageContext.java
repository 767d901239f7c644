/*
 * Implemented by Page, which forwards page openings to the running container and keeps its result
 * for backTo.
 */
package com.autonavi.foundation.common;

//页面上下文：打开页面、设置返回值
public interface IPageContext {

    void startPage(Class pageClass, PageBundle bundle);

    void startPageForResult(Class pageClass, PageBundle bundle, int requestCode);

    void setResult(Page.ResultType resultType, PageBundle bundle);
}
