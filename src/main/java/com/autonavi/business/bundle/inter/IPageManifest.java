package com.autonavi.business.bundle.inter;

//scheme与Page类的注册表
public interface IPageManifest {

    /**
     * @return scheme（不含?之后的部分）注册的Page类，没有时为 null
     */
    Class getPage(String scheme);
}
