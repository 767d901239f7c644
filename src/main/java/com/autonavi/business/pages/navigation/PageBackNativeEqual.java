/*
 * Matches only when the page's class is exactly the class that PageBackUtil.findClassByScheme
 * returns, so a subclass does not match. A null page, or a scheme with no class found, gives
 * false.
 */
package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;

//native页面返回路径比较器
public class PageBackNativeEqual implements IPageBackEqual {

    /**
     * @Doc: 页面的类正是scheme所注册的Page类时相等
     */
    @Override
    public boolean isEqual(String destaction, IPageContext iPageContext) {
        if (iPageContext == null) {
            return false;
        }
        Class pageClass = PageBackUtil.findClassByScheme(destaction);
        return pageClass != null && pageClass == iPageContext.getClass();
    }
}
