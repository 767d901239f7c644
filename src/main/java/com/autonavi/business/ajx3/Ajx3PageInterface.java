/*
 * Script url and page id that an ajx page was opened with.
 */
package com.autonavi.business.ajx3;

public interface Ajx3PageInterface {

    String getAjxPageId();

    String getAjx3Url();
}
