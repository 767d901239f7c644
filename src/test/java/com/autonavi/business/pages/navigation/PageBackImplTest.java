/*
 * Drives the registered IPageBack against stacks built from real intents. It checks where each
 * back call lands, which page receives the result, and what toAction opens afterward.
 * PageBackAjx3Equal is exercised directly at the end.
 */
package com.autonavi.business.pages.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.pages.fragmentcontainer.page.PageContainerActivity;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PageBackImplTest {

    /**
     * Each constant opens an Ajx3Page whose url is its path and whose pageId is its pageid; NEW
     * has no pageid, so only its path can match it.
     */
    private static final String A = "youxiangyxd://ajx?path=a&pageid=A";
    private static final String B = "youxiangyxd://ajx?path=b&pageid=B";
    private static final String D = "youxiangyxd://ajx?path=d&pageid=D";
    private static final String NEW = "youxiangyxd://ajx?path=n&data=j&__bv__=2";

    /**
     * Shared result bundle; assertSame checks that this very instance reaches onResult.
     */
    private final PageBundle data = new PageBundle();
    private IPageBack pageBack;

    /** Starts the app on the first scheme and opens the others through new intents, as a user would. */
    private void open(String... schemes) {
        ActivityController<PageContainerActivity> app = Robolectric.buildActivity(PageContainerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(schemes[0]))).setup();
        for (int i = 1; i < schemes.length; i++) {
            app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(schemes[i])));
        }
        // Fetched after setup, because onCreate is what registers PageBackImpl.
        pageBack = AMapServiceManager.getService(IPageBack.class);
    }

    private static Ajx3Page page(int i) {
        return (Ajx3Page) ((MvpHost) AMapPageUtil.getPagesStacks().get(i)).getPageContext();
    }

    private static Ajx3Page top() {
        return page(size() - 1);
    }

    private static int size() {
        return AMapPageUtil.getPagesStacks().size();
    }

    @Test
    public void backLandsOnFirstListedDestinationAndHandsResult() {
        open(A, B, PageBackScheme.CAR_SELECT, D);
        // The stack is [A, B, car select, D]. The empty entry and the pageid=X entry match
        // nothing, while the car select scheme matches the third page. So only D closes, and A
        // further down is not reached.
        assertTrue(pageBack.back(Arrays.asList("", "youxiangyxd://ajx?pageid=X", PageBackScheme.CAR_SELECT, A), top()));
        assertEquals(3, size());
        // path=a alone matches A, so the two pages above it close and A receives OK with data.
        assertTrue(pageBack.back(Collections.singletonList("youxiangyxd://ajx?path=a"), top(), Page.ResultType.OK, data));
        assertEquals(1, size());
        assertSame(data, page(0).getLastResultData());
        assertEquals(Page.ResultType.OK, page(0).getLastResultType());
    }

    @Test
    public void backBeforeLandsBelowMatchAndHandsResult() {
        open(A, B, D, NEW);
        // On [A, B, D, NEW], D matches and backBefore lands on B, so NEW and D close.
        assertTrue(pageBack.backBefore(Collections.singletonList("youxiangyxd://ajx?pageid=D"), top()));
        assertEquals(2, size());
        // On [A, B], B matches; landing on A closes B and delivers CANCEL with data.
        assertTrue(pageBack.backBefore(Collections.singletonList(B), top(), Page.ResultType.CANCEL, data));
        assertEquals(1, size());
        assertSame(data, page(0).getLastResultData());
        // A is the bottom page, so there is nothing below to land on, and the call fails without
        // changes.
        assertFalse(pageBack.backBefore(Collections.singletonList(A), top()));
        assertEquals(1, size());
    }

    @Test
    public void backAndStartOpensToActionFromMatch() {
        open(A, B, D);
        // From [A, B, D] the stack returns to A, A receives the result, then NEW is pushed, giving
        // [A, NEW].
        assertTrue(pageBack.backAndStart(Collections.singletonList(A), top(), Page.ResultType.OK, data, NEW));
        assertEquals(2, size());
        assertSame(data, page(0).getLastResultData());
        assertEquals("n&__bv__=2", top().getAjx3Url());
        assertEquals("j", top().getArguments().getObject("jsData"));
        // From [A, NEW] it returns to A and opens the native FEEDBACK_LOCATION scheme in its
        // converted ajx form; a null result type and bundle are accepted.
        assertTrue(pageBack.backAndStart(Collections.singletonList(A), top(), null, null, PageBackScheme.FEEDBACK_LOCATION));
        assertEquals("path://amap_lifeservice/src/feedback/FeedbackLocation.page.js", top().getAjx3Url());
        // toAction names the page reached: nothing more opens.
        assertTrue(pageBack.backAndStart(Collections.singletonList(A), top(), null, null, A + "&data=x"));
        // A plus the extra data parameter still names A, so the feedback page closes and the stack
        // is just [A].
        assertEquals(1, size());
    }

    @Test
    public void backBeforeAndStartOpensToActionFromLandingPage() {
        open(A, B, D);
        // On [A, B, D], B matches; landing on A closes B and D, then NEW opens on top of A.
        assertTrue(pageBack.backBeforeAndStart(Collections.singletonList(B), top(), Page.ResultType.OK, data, NEW));
        assertEquals(2, size());
        assertSame(data, page(0).getLastResultData());
        assertEquals("n&__bv__=2", top().getAjx3Url());
        // On [A, NEW], A is at the bottom with nothing below it, so the call fails and NEW is not
        // opened again.
        assertFalse(pageBack.backBeforeAndStart(Collections.singletonList(A), top(), null, null, NEW));
        assertEquals(2, size());
    }

    @Test
    public void noMatchLeavesStack() {
        open(A, B);
        // None of these schemes names a page in [A, B].
        assertFalse(pageBack.back(Arrays.asList("", "youxiangyxd://ajx?path=x", "youxiangyxd://none"), top()));
        assertFalse(pageBack.back(Collections.<String>emptyList(), top()));
        // A null current page makes the call fail.
        assertFalse(pageBack.back(Collections.singletonList(A), null));
        // D is absent from the stack, so the toAction NEW is not opened either.
        assertFalse(pageBack.backAndStart(Collections.singletonList(D), top(), null, null, NEW));
        assertEquals(2, size());
    }

    @Test
    public void topMatchGetsResultDirectly() {
        open(A, B);
        // The native scheme Ajx3Page is registered for matches the top page through PageBackNativeEqual.
        assertTrue(pageBack.back(Collections.singletonList("youxiangyxd://ajx"), top(), Page.ResultType.OK, data));
        // The top page matched itself, so no page closes and the top page receives the result.
        assertEquals(2, size());
        assertSame(data, top().getLastResultData());
        assertNull(page(0).getLastResultData());
    }

    @Test
    public void ajx3EqualMatchesByPathPageIdOrBoth() {
        Ajx3Page page = new Ajx3Page();
        PageBundle args = new PageBundle();
        args.putString("url", "path://a b");
        args.putString("pageId", "P");
        page.setArguments(args);
        PageBackAjx3Equal equal = new PageBackAjx3Equal();
        assertTrue(equal.isEqual("youxiangyxd://ajx?path=path%3A%2F%2Fa+b", page));
        // A matching pageid is enough without a path, and other parameters are ignored.
        assertTrue(equal.isEqual("youxiangyxd://ajx?data=1&pageid=P", page));
        assertTrue(equal.isEqual("youxiangyxd://ajx?path=path%3A%2F%2Fa+b&pageid=P", page));
        // When both path and pageid are present, both must agree.
        assertFalse(equal.isEqual("youxiangyxd://ajx?path=path%3A%2F%2Fa+b&pageid=Q", page));
        assertFalse(equal.isEqual("youxiangyxd://ajx?data=1", page));
        // A host other than ajx never matches, and neither does a plain Page or a null page.
        assertFalse(equal.isEqual("youxiangyxd://other?pageid=P", page));
        assertFalse(equal.isEqual("youxiangyxd://ajx?pageid=P", new Page()));
        assertFalse(equal.isEqual("youxiangyxd://ajx?pageid=P", null));
    }
}
