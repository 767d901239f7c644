package com.autonavi.foundation.common;

import java.util.HashMap;
import java.util.Map;

//服务注册表：按接口取得启动时注册的实例
public class AMapServiceManager {

    /**
     * Holds one instance per interface. Registering again replaces the earlier instance, and an
     * unregistered interface yields null from getService.
     */
    private static final Map<Class, Object> sServices = new HashMap<>();

    public static <T> void register(Class<T> service, T instance) {
        sServices.put(service, instance);
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(sServices.get(service));
    }
}
