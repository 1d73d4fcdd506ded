/*
 * Holds the three values a container is built from: a signal consumer, a biz JSON object and app
 * info. They are stored as public fields that callers read and may reassign directly. Objects are
 * made only through the static create method.
 */
package com.dradenor.yike.mvp.container.appimpl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.appimpl.info.BaseAppInfo;
import com.dradenor.yike.mvp.container.consumer.AbsSimpleContainerSignalConsumer;

import org.json.JSONObject;

public class ContainerParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AbsSimpleContainerSignalConsumer consumer;
    public JSONObject biz;
    public BaseAppInfo appInfo;

    /**
     * Private, so create is the only way to get an instance. The values are stored exactly as
     * passed, with no null checks.
     */
    private ContainerParam(AbsSimpleContainerSignalConsumer consumer,
                           JSONObject biz,
                           BaseAppInfo appInfo) {
        super();
        this.consumer = consumer;
        this.biz = biz;
        this.appInfo = appInfo;
    }

    /**
     * Delegates to the private constructor unless PatchProxy reports a supported replacement, in
     * which case that result is returned instead.
     */
    public static ContainerParam create(AbsSimpleContainerSignalConsumer consumer, JSONObject biz, BaseAppInfo appInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{consumer, biz, appInfo}, null, changeQuickRedirect, true, 37165, new Class[]{AbsSimpleContainerSignalConsumer.class, JSONObject.class, BaseAppInfo.class}, ContainerParam.class);
        if (result.isSupported) {
            return (ContainerParam) result.result;
        }

        return new ContainerParam(consumer, biz, appInfo);
    }
}
