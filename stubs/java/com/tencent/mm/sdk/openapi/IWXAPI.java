/*
 * Stand-in for the WeChat open SDK: WeChat is not here, so no request reaches it and nothing is ever paid.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** @return false: the request could not be handed to WeChat. */
    boolean sendReq(BaseReq req);
}
