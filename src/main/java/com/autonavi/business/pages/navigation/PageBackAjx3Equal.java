/*
 * Decides whether a page on the stack is the ajx3 page named by a back-target scheme. The query
 * after AJX_SCHEME_HEAD is split on "&", and the "path=" and "pageid=" values are URL-decoded.
 * PageBackUtil.isAjx3PageEqual then compares them with the page; a null page or empty scheme gives
 * false.
 */
package com.autonavi.business.pages.navigation;

import android.text.TextUtils;

import com.autonavi.foundation.common.IPageContext;

import java.net.URLDecoder;

//ajx3页面返回路径比较器
public class PageBackAjx3Equal implements IPageBackEqual {


    /**
     * @Doc: 判断返回栈中目标页面是不是在返回链中的页面
     */
    @Override
    public boolean isEqual(String destaction, IPageContext iPageContext) {
        boolean isEq = iPageContext != null && !TextUtils.isEmpty(destaction);
        if (isEq) {
            String path = null;
            String pageId = null;
            // A scheme without the ajx head leaves path and pageId null, so the final comparison
            // yields false. A key repeated later in the query overrides its earlier value.
            if (destaction.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && destaction.length() > PageBackScheme.AJX_SCHEME_HEAD.length()) {
                String pathPage = destaction.substring(PageBackScheme.AJX_SCHEME_HEAD.length());
                String split[] = pathPage.split("&");
                if (split.length > 0) {
                    for (String item : split) {
                        if (item.startsWith("path=")) {
                            path = item.substring("path=".length());
                        } else if (item.startsWith("pageid=")) {
                            pageId = item.substring("pageid=".length());
                        }
                    }
                } else {
                    // Reached only when the query is nothing but separators, such as "&&", because
                    // split drops trailing empty strings.
                    return false;
                }
            }
            if (!TextUtils.isEmpty(path)) {
                path = URLDecoder.decode(path);
            }
            if (!TextUtils.isEmpty(pageId)) {
                pageId = URLDecoder.decode(pageId);
            }
            isEq = PageBackUtil.isAjx3PageEqual(iPageContext, path, pageId);
        }

        return isEq;
    }
}
