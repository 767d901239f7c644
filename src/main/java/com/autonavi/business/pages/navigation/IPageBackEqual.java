/*
 * PageBackNativeEqual compares by registered class, and PageBackAjx3Equal by ajx path and page id.
 */
package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;

//返回路径比较器：判断栈中的页面是否为目标页面
public interface IPageBackEqual {

    boolean isEqual(String destaction, IPageContext iPageContext);
}
