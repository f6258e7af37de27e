/*
 * Stand-in for the WeChat open SDK: WeChat is not here, so no request reaches it and nothing is ever paid.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
