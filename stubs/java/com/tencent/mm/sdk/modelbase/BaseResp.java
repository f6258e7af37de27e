/*
 * Stand-in for the WeChat open SDK: WeChat is not here, so no request reaches it and nothing is ever paid.
 */
package com.tencent.mm.sdk.modelbase;

/** An answer; errCode 0 means paid, anything else not paid. */
public class BaseResp {
    public static final int ERR_COMM = -1;

    public int errCode;
}
