/*
 * Hosts the page stack and turns scheme intents into pages. onCreate registers the scheme manifest
 * and the back service, marks itself running, then opens the launch intent; later intents come
 * through onNewIntent or DoNotUseTool. startScheme resolves the Page class and fills its
 * arguments. startPage then either pushes a new MvpHost or, for flag 4, calls backTo to pop pages
 * instead.
 */
package com.autonavi.business.pages.fragmentcontainer.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpFramework;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.business.pages.navigation.IPageBack;
import com.autonavi.business.pages.navigation.PageBackImpl;
import com.autonavi.business.pages.navigation.PageBackScheme;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//页面容器：应用的入口，持有页面栈，按scheme打开页面
public class PageContainerActivity extends Activity {

    private static final String TAG = "PageContainerActivity";

    /**
     * Page.startPage and DoNotUseTool reach the container only through this field, so it is set
     * before the launch page opens.
     */
    private static PageContainerActivity sRunning;

    private final ArrayList<IPageController> mPagesStacks = new ArrayList<>();

    public static PageContainerActivity getRunning() {
        return sRunning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //scheme（不含?之后的部分）与Page类的注册表
        final Map<String, Class> pages = new HashMap<>();
        pages.put("youxiangyxd://ajx", Ajx3Page.class);
        AMapServiceManager.register(IPageManifest.class, scheme -> pages.get(scheme.split("\\?")[0]));
        AMapServiceManager.register(IPageBack.class, new PageBackImpl());
        sRunning = this;
        startScheme(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startScheme(intent);
    }

    @Override
    protected void onDestroy() {
        // Only the running instance clears the field, so destroying an older instance leaves a
        // newer one reachable.
        if (sRunning == this) {
            sRunning = null;
        }
        super.onDestroy();
    }

    public ArrayList<IPageController> getPagesStacks() {
        return mPagesStacks;
    }

    /**
     * @Doc: 打开intent的scheme所指的页面；有ajx对应的native scheme先换成ajx scheme
     */
    public void startScheme(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) {
            return;
        }
        String scheme = uri.toString();
        // The Uri is replaced too, so the lookup and the query parsing below both use the ajx
        // form.
        String ajxScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
        if (null != ajxScheme) {
            scheme = ajxScheme;
            uri = Uri.parse(scheme);
        }
        Class pageClass = AMapServiceManager.getService(IPageManifest.class).getPage(scheme);
        if (pageClass == null) {
            Logs.e(TAG, "不存在Action为：" + scheme + "的Page");
            return;
        }
        PageBundle bundle = new PageBundle();
        if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
            String path = uri.getQueryParameter("path");
            String bv = uri.getQueryParameter("__bv__");
            bundle.putString("url", TextUtils.isEmpty(bv) ? path : path + "&__bv__=" + bv);
            bundle.putString("pageId", uri.getQueryParameter("pageid"));
            bundle.putObject("jsData", uri.getQueryParameter("data"));
        }
        startPage(pageClass, bundle);
    }

    /**
     * @Doc: 在栈顶打开新页面；flags 为 4 时改为返回到从栈顶算起第 index 个页面
     */
    public void startPage(Class pageClass, PageBundle bundle) {
        if (bundle != null && bundle.getFlags() == 4) {
            backTo(bundle.getIndex());
            return;
        }
        Page page;
        try {
            // Needs a no-argument constructor; reflection failures surface as
            // IllegalArgumentException.
            page = (Page) pageClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        page.setArguments(bundle == null ? new PageBundle() : bundle);
        mPagesStacks.add(new MvpHost(page));
    }

    //关闭目标页面之上的 index - 1 个页面，紧挨目标的页面把返回值交给目标页面
    private void backTo(int index) {
        Page above = null;
        // Stack [A, B, C, D] with index 3 pops D then C, leaving B on top and C as above. An index
        // of 1 or less pops nothing, and index must not exceed the stack size.
        for (int i = 1; i < index; i++) {
            above = ((MvpHost) mPagesStacks.remove(mPagesStacks.size() - 1)).getPageContext();
        }
        // A page that never set a result gives its landing page no onResult call.
        if (above != null && above.getResultType() != null) {
            Page landing = ((MvpHost) mPagesStacks.get(mPagesStacks.size() - 1)).getPageContext();
            landing.onResult(MvpFramework.resultMvpPageToFramework(above.getResultType()), above.getResultType(), above.getResultData());
        }
    }
}
