/*
 * Shared helpers for back navigation over the page stack from AMapPageUtil.getPagesStacks, whose
 * last element is the top. backTo and backBefore walk down from the top and ask an IPageBackEqual
 * which page is the target. They count the pages passed, then call startPage with the chosen class
 * and that count. isAjx3PageEqual and getAjxPath give ajx pages their identity from path and
 * pageId.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.ajx3.Ajx3PageInterface;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpFramework;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.net.URLDecoder;
import java.util.ArrayList;

//页面返回相关的通用方法
class PageBackUtil {

    private static final String TAG = "PageBackImpl";

    /**
     * @Doc: 根据scheme查找对应的Page类
     */
    public static final Class findClassByScheme(String scheme) {
        // Returns null, and logs an error, when the manifest has no page registered for the
        // scheme.
        IPageManifest manifest = AMapServiceManager.getService(IPageManifest.class);
        Class pageClass = manifest.getPage(scheme);
        if (pageClass == null) {
            Logs.e(TAG, "不存在Action为：" + scheme + "的Page");
        }
        return pageClass;
    }


    /**
     * @param pageContext 当前页面
     * @param scheme      跳转的scheme （如果为ajx）
     * @param bundle      请求携带的数据
     * @return true 栈中存在这个界面
     * @Doc: 回到指定界面
     */
    public static boolean backTo(IPageContext pageContext, String scheme, Page.ResultType resultType, PageBundle bundle, IPageBackEqual pageBackEqual) {

        // Returns false for an empty scheme, a null context, a null stack, a null comparator or no
        // match. Returns true once startPage has been called.
        boolean isOK = false;
        if (TextUtils.isEmpty(scheme) || pageContext == null) {
            return isOK;
        }
        ArrayList<IPageController> pagesStacks = AMapPageUtil.getPagesStacks();
        if (pagesStacks == null) {
            return isOK;
        }
        Class backClass = null;
        int index = 0;
        IPageContext stackPageContext = null;
        IPageContext lastIPageContext = null;
        int end = pagesStacks.size() - 1;
        for (int i = end; i >= 0; i--) {
            index++;
            stackPageContext = ((MvpHost) pagesStacks.get(i)).getPageContext();
            // index includes the matched page, so a match on the top page gives 1 and a match two
            // below the top gives 3.
            if (pageBackEqual != null && pageBackEqual.isEqual(scheme, stackPageContext)) {
                backClass = stackPageContext.getClass();
                // When the target is itself on top, there is no page above it to carry the result,
                // so an Ajx3Page receives it directly through onResult.
                if (i == end && stackPageContext instanceof Ajx3Page) {
                    ((Ajx3Page) stackPageContext).onResult(MvpFramework.resultMvpPageToFramework(resultType), resultType, bundle);
                }
                break;
            }
            lastIPageContext = stackPageContext;
        }
        if (null != backClass) {
            // lastIPageContext is the page right above the target, the one being returned from.
            if (null != lastIPageContext && null != resultType) { //传递返回值
                lastIPageContext.setResult(resultType, bundle);
            }
            PageBundle pageBundle = new PageBundle();
            pageBundle.setFlags(4, index);
            pageContext.startPage(backClass, pageBundle);
            isOK = true;
        }
        return isOK;
    }


    /**
     * @param scheme
     * @param pageContext
     * @return true 栈中存在这个界面且它前面还有界面
     * @Doc: 回到目标界面的前一个界面
     */
    public static boolean backBefore(IPageContext pageContext, String scheme, Page.ResultType resultType, PageBundle bundle, IPageBackEqual pageBackEqual) {
        // Returns true only when a matching page has another page below it. A match at the bottom
        // falls through to the end of the loop and leaves backClass null.
        boolean isOK = false;
        if (TextUtils.isEmpty(scheme) || pageContext == null) {
            return isOK;
        }
        ArrayList<IPageController> pagesStacks = AMapPageUtil.getPagesStacks();
        if (pagesStacks == null) {
            return isOK;
        }
        Class backClass = null;
        int index = 0;
        IPageContext stackPageContext = null;
        for (int i = pagesStacks.size() - 1; i >= 0; i--) {
            index++;
            stackPageContext = ((MvpHost) pagesStacks.get(i)).getPageContext();
            if (pageBackEqual != null && pageBackEqual.isEqual(scheme, stackPageContext)) {
                //目标页面在栈底时没有前一个页面
                if (0 >= i) {
                    continue;
                }
                //把目标页面本身也算上; index 为从栈顶算起的节点数
                backClass = ((MvpHost) pagesStacks.get(i - 1)).getPageContext().getClass();
                index++;
                break;
            }
        }
        if (null != backClass) {
            // stackPageContext still holds the matched target here, so the target receives the
            // result as the page removed right above the one returned to.
            if (null != stackPageContext && null != resultType) { //传递返回值
                stackPageContext.setResult(resultType, bundle);
            }
            PageBundle pageBundle = new PageBundle();
            pageBundle.setFlags(4, index);
            Logs.d("AmapPage", "startPage index=" + index);
            pageContext.startPage(backClass, pageBundle);
            isOK = true;
        }
        return isOK;
    }

    /**
     * @param iPageContext
     * @return 是否为path和pageId所指的ajx3页面
     * @Doc: 通过pageId和path判断页面是否为同一个ajx3页面
     */
    static final boolean isAjx3PageEqual(@NonNull IPageContext iPageContext, String path, String pageId) {
        boolean equal = false;
        // A page that is not an Ajx3PageInterface never matches. With both path and pageId given,
        // both must equal the page's values; with only one given, only that one is compared; with
        // neither, the result is false.
        if (iPageContext instanceof Ajx3PageInterface) {
            Ajx3PageInterface ajx3Page = ((Ajx3PageInterface) iPageContext);
            //通过pageId 和 path 比较
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(pageId)) {
                if (pageId.equals(ajx3Page.getAjxPageId()) && path.equals(ajx3Page.getAjx3Url())) {
                    equal = true;
                }
            }
            //通过pageId 比较
            else if (!TextUtils.isEmpty(pageId) && TextUtils.isEmpty(path)) {
                if (pageId.equals(ajx3Page.getAjxPageId())) {
                    equal = true;
                }
            }
            //通过path 比较
            else if (!TextUtils.isEmpty(path) && TextUtils.isEmpty(pageId)) {
                if (path.equals(ajx3Page.getAjx3Url())) {
                    equal = true;
                }
            }
        }
        return equal;
    }

    /**
     * @param scheme
     * @return
     * @Doc: 得到ajxpath
     */
    static String getAjxPath(String scheme) {
        // Returns the decoded value of the first "path=" item; for example, the query
        // "path=a%2Fb&data=1" gives "a/b". Non-ajx schemes and schemes with no path give null.
        String fromAction = null;
        if (null != scheme) {
            if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && scheme.length() > PageBackScheme.AJX_SCHEME_HEAD.length()) {
                String pathPage = scheme.substring(PageBackScheme.AJX_SCHEME_HEAD.length());
                String split[] = pathPage.split("&");
                if (split.length > 0) {
                    for (String item : split) {
                        if (item.startsWith("path=")) {
                            fromAction = item.substring("path=".length());
                            break;
                        }
                    }
                } else {
                    // Reached when the query is nothing but separators, such as "&", because split
                    // drops trailing empty strings.
                    return null;
                }
            }
            if (!TextUtils.isEmpty(fromAction)) {
                fromAction = URLDecoder.decode(fromAction);
            }
        }
        return fromAction;
    }
}
