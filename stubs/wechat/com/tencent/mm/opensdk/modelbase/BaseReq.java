// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, wechat-sdk-android): the base of the
// requests an app hands to IWXAPI.sendReq (pay, sign-in, share).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    /** Chosen by the app; WeChat hands it back in BaseResp.transaction. */
    public String transaction;

    /** One of the ConstantsAPI.COMMAND_* values. */
    public abstract int getType();

    /** false when a field WeChat needs is missing or too long; sendReq then sends nothing. */
    public abstract boolean checkArgs();
}
