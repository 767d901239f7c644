/*
 * Starts the container on an ajx launch intent and checks the arguments it builds. It then sends a
 * native scheme that is converted to an ajx page, and one through DoNotUseTool that opens nothing.
 */
package com.autonavi.business.pages.fragmentcontainer.page;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.business.pages.navigation.PageBackScheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PageContainerActivityTest {

    /**
     * Reads the i-th page from the bottom of the running stack, assuming every entry is an
     * Ajx3Page inside an MvpHost.
     */
    private static Ajx3Page page(int i) {
        return (Ajx3Page) ((MvpHost) AMapPageUtil.getPagesStacks().get(i)).getPageContext();
    }

    @Test
    public void opensPagesFromSchemes() {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("youxiangyxd://ajx?path=path%3A%2F%2Fa.page.js&pageid=A&data=d&__bv__=3"));
        // Confirms that the manifest routes this view intent to the container, as a real launch
        // would.
        assertEquals(PageContainerActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        ActivityController<PageContainerActivity> app = Robolectric.buildActivity(PageContainerActivity.class, launch).setup();
        assertEquals("path://a.page.js&__bv__=3", page(0).getAjx3Url());
        assertEquals("A", page(0).getAjxPageId());
        assertEquals("d", page(0).getArguments().getObject("jsData"));

        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PageBackScheme.CAR_SELECT)));
        assertEquals("path://amap_lifeservice/src/car_owner/CarSelectViewController.page.js", page(1).getAjx3Url());

        DoNotUseTool.startScheme(new Intent(Intent.ACTION_VIEW, Uri.parse(PageBackScheme.QR_SCAN)));
        // The QR_SCAN scheme adds no page, so only the launch page and the car select page remain.
        assertEquals(2, AMapPageUtil.getPagesStacks().size());
    }
}
