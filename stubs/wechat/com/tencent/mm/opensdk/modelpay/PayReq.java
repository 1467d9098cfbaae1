// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, wechat-sdk-android): a WeChat Pay
// request, filled from the server's prepay answer (PayInfoModel) and sent with IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    /**
     * The SDK's PayReq also has extData and signType.
     */
    public String sign;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }

    @Override
    public boolean checkArgs() {
        return filled(appId) && filled(partnerId) && filled(prepayId) && filled(packageValue)
                && filled(nonceStr) && filled(timeStamp) && filled(sign);
    }

    private static boolean filled(String value) {
        return value != null && value.length() > 0;
    }
}
