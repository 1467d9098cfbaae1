// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, wechat-sdk-android): implemented by
// the app's wxapi entry activities; IWXAPI.handleIntent calls it with WeChat's answer.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
