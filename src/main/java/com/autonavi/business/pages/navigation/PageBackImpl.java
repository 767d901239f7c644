/*
 * Implements back navigation that takes a list of candidate destination schemes and acts on the
 * first one found in the page stack. Each candidate first goes through
 * PageBackScheme.getAjxSchemeByNativeScheme, so a native scheme with an ajx equivalent is matched
 * as that ajx page. PageBackAjx3Equal or PageBackNativeEqual is then picked by whether the scheme
 * has the ajx head. back and backBefore hand the work to PageBackUtil.backTo and backBefore. The
 * two AndStart variants also open toAction afterwards, unless it names the page just returned to.
 */
package com.autonavi.business.pages.navigation;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.ArrayList;
import java.util.List;

//返回工具
public class PageBackImpl implements IPageBack {


    /**
     * Tries candidates in list order, skipping empty entries; the first candidate found in the
     * stack wins and later ones are never tried. Returns false for a null context, a null or empty
     * list, or when no candidate is in the stack. No result is passed back.
     */
    @Override
    public boolean back(List<String> destactionList, IPageContext pageContextNow) {
        if (pageContextNow == null || destactionList == null || destactionList.size() <= 0) {
            return false;
        }
        boolean isOK = false;
        for (String destaction : destactionList) {
            if (!TextUtils.isEmpty(destaction)) {
                // A mapped native scheme is replaced by its ajx form; unmapped and ajx schemes
                // look up to null and are used as given.
                String val = PageBackScheme.getAjxSchemeByNativeScheme(destaction);
                if (null != val) {
                    destaction = val;
                }
                if (destaction.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                    isOK = PageBackUtil.backTo(pageContextNow, destaction, null, null, new PageBackAjx3Equal());
                } else {
                    isOK = PageBackUtil.backTo(pageContextNow, destaction, null, null, new PageBackNativeEqual());
                }

                if (isOK) {
                    break;
                }
            }
        }
        return isOK;
    }


    /**
     * Same candidate loop as back, but a hit returns to the page directly below the matched one. A
     * match at the bottom of the stack counts as not found, so the next candidate is tried.
     */
    @Override
    public boolean backBefore(List<String> destactionList, IPageContext pageContextNow) {
        if (pageContextNow == null || destactionList == null || destactionList.size() <= 0) {
            return false;
        }
        boolean isOK = false;
        for (String destaction : destactionList) {
            if (!TextUtils.isEmpty(destaction)) {
                String val = PageBackScheme.getAjxSchemeByNativeScheme(destaction);
                if (null != val) {
                    destaction = val;
                }
                if (destaction.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                    isOK = PageBackUtil.backBefore(pageContextNow, destaction, null, null, new PageBackAjx3Equal());
                } else {
                    isOK = PageBackUtil.backBefore(pageContextNow, destaction, null, null, new PageBackNativeEqual());
                }

                if (isOK) {
                    break;
                }
            }
        }
        return isOK;
    }


    /**
     * Like the two-argument back, but resultType and bundle are forwarded: the page right above
     * the target receives them via setResult before startPage is called. A null resultType skips
     * that step.
     */
    @Override
    public boolean back(List<String> destactionList, IPageContext pageContextNow, Page.ResultType resultType, PageBundle bundle) {
        if (pageContextNow == null || destactionList == null || destactionList.size() <= 0) {
            return false;
        }
        boolean isOK = false;
        for (String destaction : destactionList) {
            if (!TextUtils.isEmpty(destaction)) {
                String val = PageBackScheme.getAjxSchemeByNativeScheme(destaction);
                if (null != val) {
                    destaction = val;
                }
                if (destaction.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                    isOK = PageBackUtil.backTo(pageContextNow, destaction, resultType, bundle, new PageBackAjx3Equal());
                } else {
                    isOK = PageBackUtil.backTo(pageContextNow, destaction, resultType, bundle, new PageBackNativeEqual());
                }

                if (isOK) {
                    break;
                }
            }
        }
        return isOK;
    }

    /**
     * Forwarding variant of backBefore: resultType and bundle go to the matched target page
     * itself, which is removed along with everything above it.
     */
    @Override
    public boolean backBefore(List<String> destactionList, IPageContext pageContextNow, Page.ResultType resultType, PageBundle bundle) {
        if (pageContextNow == null || destactionList == null || destactionList.size() <= 0) {
            return false;
        }
        boolean isOK = false;
        for (String destaction : destactionList) {
            if (!TextUtils.isEmpty(destaction)) {
                String val = PageBackScheme.getAjxSchemeByNativeScheme(destaction);
                if (null != val) {
                    destaction = val;
                }
                if (destaction.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                    isOK = PageBackUtil.backBefore(pageContextNow, destaction, resultType, bundle, new PageBackAjx3Equal());
                } else {
                    isOK = PageBackUtil.backBefore(pageContextNow, destaction, resultType, bundle, new PageBackNativeEqual());
                }

                if (isOK) {
                    break;
                }
            }
        }
        return isOK;
    }


    /**
     * Returns to the first candidate found, then opens toAction from there. fromAction records the
     * destination's identity (the decoded ajx path, or the scheme before "?"), so a toAction
     * naming that same page is not opened again. Returns isOk, or true when an ajx toAction is
     * started from the matched ajx page.
     */
    @Override
    public boolean backAndStart(List<String> destactionList, IPageContext pageContext, Page.ResultType resultType, PageBundle bundle, String toAction) {
        if (pageContext == null || destactionList == null || destactionList.size() <= 0) {
            return false;
        }
        boolean isOk = false;
        boolean isSamePage = false;
        String fromAction = null;
        IPageContext ajxpageContext = null;
        for (String destaction : destactionList) {
            if (TextUtils.isEmpty(destaction)) {
                continue;
            }
            // The mapped value goes into tempAction while destaction stays unchanged. Every mapped
            // value starts with the ajx head, so in the native branch below tempAction always
            // equals destaction.
            String tempAction = PageBackScheme.getAjxSchemeByNativeScheme(destaction);
            if (null == tempAction) {
                tempAction = destaction;
            }

            if (tempAction.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) { //ajx页面
                PageBackAjx3Equal pageBackAjx3Equal = new PageBackAjx3Equal();
                Class backClass = null;
                int index = 0;
                IPageContext ajxIPageContext = null;
                // A null stack ends the whole call with false, so later candidates are not tried.
                ArrayList<IPageController> pagesStacks = AMapPageUtil.getPagesStacks();
                if (pagesStacks == null) {
                    return false;
                }
                IPageContext lastIPageContext = null;
                // Walks from the top (the last element) downward, with index counting the pages
                // visited including the match. Example: with stack A,B,C,D, D on top and B
                // matching, index is 3 and lastIPageContext is C, the page just above B.
                for (int i = pagesStacks.size() - 1; i >= 0; i--) {
                    index++;
                    ajxIPageContext = ((MvpHost) pagesStacks.get(i)).getPageContext();
                    if (pageBackAjx3Equal.isEqual(tempAction, ajxIPageContext)) {
                        backClass = ajxIPageContext.getClass();
                        break;
                    }
                    lastIPageContext = ajxIPageContext;
                }

                if (null != backClass) {
                    if (null != lastIPageContext && null != resultType) { //传递返回值
                        // The result goes to the page directly above the target. If the target is
                        // already on top, lastIPageContext is null and nothing is set.
                        lastIPageContext.setResult(resultType, bundle);
                    }
                    PageBundle pageBundle = new PageBundle();
                    // Flag 4 plus the count of pages from the top down to the target are handed to
                    // startPage along with the target's class, the same way PageBackUtil.backTo
                    // returns.
                    pageBundle.setFlags(4, index);
                    pageContext.startPage(backClass, pageBundle);
                    isOk = true;
                    ajxpageContext = ajxIPageContext;
                }
                // Computed even when no target was found. Only the value from the last candidate
                // tried remains, and it is used only when isOk is true.
                fromAction = PageBackUtil.getAjxPath(tempAction);
            } else {
                isOk = PageBackUtil.backTo(pageContext, destaction, resultType, bundle, new PageBackNativeEqual());
                String[] split = tempAction.split("\\?");
                if (split.length > 0) {
                    fromAction = split[0];
                }
            }
            if (isOk) {
                break;
            }
        }
        // toAction is reduced to the same form as fromAction: the decoded ajx path for ajx
        // schemes, otherwise the text before "?". Equal forms mean the destination already is the
        // page toAction would open.
        if (!TextUtils.isEmpty(toAction)) {
            String toActionFinal = null;
            if (toAction.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                toActionFinal = PageBackUtil.getAjxPath(toAction);
            } else {
                String[] str = toAction.split("\\?");
                if (str.length > 0) {
                    toActionFinal = str[0];
                }
            }
            if (!TextUtils.isEmpty(toActionFinal) && !TextUtils.isEmpty(fromAction) && fromAction.equals(toActionFinal)) {
                isSamePage = true;
            }
        }


        //跳转到callPage
        if (isOk && !isSamePage && !TextUtils.isEmpty(toAction)) {
            // Possible only when the matched destination was an ajx page, since ajxpageContext is
            // set only in that branch. After a native destination, even an ajx toAction goes
            // through the scheme intent below.
            if (toAction.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && null != ajxpageContext) {
                Uri uriTo = Uri.parse(toAction);
                // Uri.getQueryParameter returns decoded values. A __bv__ parameter is re-attached
                // to the path with "&__bv__=", so the started Ajx3Page still receives it inside
                // its url.
                String pathAjx = uriTo.getQueryParameter("path");
                String parmAjx = uriTo.getQueryParameter("data");
                String bvAjx = uriTo.getQueryParameter("__bv__");
                pathAjx = TextUtils.isEmpty(bvAjx) ? pathAjx : pathAjx + "&__bv__=" + bvAjx;

                PageBundle ajxBundle = new PageBundle();
                ajxBundle.putString("url", pathAjx);
                ajxBundle.putObject("jsData", parmAjx);
                // Started from the returned-to page with request code -1; the method returns true
                // here and never reaches the intent launch.
                ajxpageContext.startPageForResult(Ajx3Page.class, ajxBundle, -1);
                return true;
            }
            // Every other toAction, whether native or ajx without an ajx destination page, is
            // dispatched as an intent whose data is the whole scheme.
            Intent intent = new Intent();
            intent.setData(Uri.parse(toAction));
            DoNotUseTool.startScheme(intent);
        }
        return isOk;
    }

    /**
     * Like backAndStart, but returns to the page below the first matched candidate. When toAction
     * is an ajx scheme, it is then opened from that lower page.
     */
    @Override
    public boolean backBeforeAndStart(List<String> destactionList, IPageContext pageContext, Page.ResultType resultType, PageBundle bundle, String toAction) {
        if (pageContext == null || destactionList == null || destactionList.size() <= 0) {
            return false;
        }
        boolean isOk = false;
        boolean isSamePage = false;
        String fromAction = null;
        IPageContext ajxpageContext = null;
        for (String destaction : destactionList) {
            if (TextUtils.isEmpty(destaction)) {
                continue;
            }
            String tempAction = PageBackScheme.getAjxSchemeByNativeScheme(destaction);
            if (null == tempAction) {
                tempAction = destaction;
            }

            if (tempAction.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) { //ajx页面

                PageBackAjx3Equal pageBackAjx3Equal = new PageBackAjx3Equal();
                IPageContext ajxIPageContext = null;
                Class backClass = null;
                int index = 0;
                ArrayList<IPageController> pagesStacks = AMapPageUtil.getPagesStacks();
                if (pagesStacks == null) {
                    return false;
                }
                // A match at index 0 is skipped with continue. Since that is the last iteration,
                // backClass stays null and the candidate is treated as not found.
                for (int i = pagesStacks.size() - 1; i >= 0; i--) {
                    index++;
                    ajxIPageContext = ((MvpHost) pagesStacks.get(i)).getPageContext();
                    if (pageBackAjx3Equal.isEqual(tempAction, ajxIPageContext)) {
                        //目标页面在栈底时没有前一个页面
                        if (0 >= i) {
                            continue;
                        }
                        //把目标页面本身也算上; index 为从栈顶算起的节点数
                        ajxpageContext = ((MvpHost) pagesStacks.get(i - 1)).getPageContext();
                        backClass = ajxpageContext.getClass();
                        // Example: with stack A,B,C,D, D on top and C matching, index is 2 at the
                        // match and 3 after this step, and the page returned to is B.
                        index++;
                        break;
                    }
                }

                if (null != backClass) {
                    // At this point ajxIPageContext is the matched target, so the result goes to
                    // the page removed directly above the one returned to.
                    if (null != ajxIPageContext && null != resultType) { //传递返回值
                        ajxIPageContext.setResult(resultType, bundle);
                    }
                    PageBundle pageBundle = new PageBundle();
                    pageBundle.setFlags(4, index);

                    pageContext.startPage(backClass, pageBundle);
                    isOk = true;
                }
                fromAction = PageBackUtil.getAjxPath(tempAction);
            } else {
                isOk = PageBackUtil.backBefore(pageContext, destaction, resultType, bundle, new PageBackNativeEqual());
                String[] split = tempAction.split("\\?");
                if (split.length > 0) {
                    fromAction = split[0];
                }
            }
            if (isOk) {
                break;
            }
        }
        if (!TextUtils.isEmpty(toAction)) {
            String toActionFinal = null;
            if (toAction.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                toActionFinal = PageBackUtil.getAjxPath(toAction);
            } else {
                String[] str = toAction.split("\\?");
                if (str.length > 0) {
                    toActionFinal = str[0];
                }
            }
            if (!TextUtils.isEmpty(toActionFinal) && !TextUtils.isEmpty(fromAction) && fromAction.equals(toActionFinal)) {
                isSamePage = true;
            }
        }


        //跳转到callPage
        if (isOk && !isSamePage && !TextUtils.isEmpty(toAction)) {
            if (toAction.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && null != ajxpageContext) {
                Uri uriTo = Uri.parse(toAction);
                String pathAjx = uriTo.getQueryParameter("path");
                String parmAjx = uriTo.getQueryParameter("data");
                String bvAjx = uriTo.getQueryParameter("__bv__");
                pathAjx = TextUtils.isEmpty(bvAjx) ? pathAjx : pathAjx + "&__bv__=" + bvAjx;

                PageBundle ajxBundle = new PageBundle();
                ajxBundle.putString("url", pathAjx);
                ajxBundle.putObject("jsData", parmAjx);
                ajxpageContext.startPageForResult(Ajx3Page.class, ajxBundle, -1);
                return true;
            }
            Intent intent = new Intent();
            intent.setData(Uri.parse(toAction));
            DoNotUseTool.startScheme(intent);
        }
        return isOk;
    }
}
