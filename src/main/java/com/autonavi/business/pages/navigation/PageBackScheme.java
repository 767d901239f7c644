/*
 * Holds the ajx scheme prefixes and a fixed lookup from native schemes to ajx schemes. Back
 * navigation uses the lookup to match a native destination that is implemented as an ajx page.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.Nullable;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

//起一个帮助作用的类，把native scheme映射为ajx scheme，用于设置返回界面

public class PageBackScheme {
    public static final String AJX_SCHEME_HEAD = "youxiangyxd://ajx?"; //ajx头
    public static final String AJX_SCHEME = "youxiangyxd://ajx?path="; //ajx页面跳转，后接path

    public static final String CAR_SELECT = "youxiangyxd://drive/vehicleSelect";//选车页面native入口
    public static final String QR_SCAN = "youxiangyxd://qrscan/mainView";//二维码
    public static final String FEEDBACK_LOCATION = "youxiangyxd://feedback/location";//意见反馈位置

    /**
     * Filled once in the static block. Only CAR_SELECT and FEEDBACK_LOCATION are mapped, so
     * QR_SCAN and any other scheme look up to null.
     */
    private static Map<String, String> sScheme = new HashMap<>();

    public static final String AJX_SCHEME_PAGEID = "youxiangyxd://ajx?pageid=";

    static {
        // Values are URL-encoded here and decoded again by PageBackAjx3Equal and
        // PageBackUtil.getAjxPath before they are compared.
        sScheme.put(CAR_SELECT, AJX_SCHEME + URLEncoder.encode("path://amap_lifeservice/src/car_owner/CarSelectViewController.page.js"));
        sScheme.put(FEEDBACK_LOCATION, AJX_SCHEME + URLEncoder.encode("path://amap_lifeservice/src/feedback/FeedbackLocation.page.js"));
    }


    /**
     * @param scheme key
     * @return ajx对应的scheme。
     */
    public @Nullable
    static String getAjxSchemeByNativeScheme(String scheme) {

        return null == scheme ? null : sScheme.get(scheme);
    }

}
