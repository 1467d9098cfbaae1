// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, wechat-sdk-android): a web page link
// to share in a WXMediaMessage.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;

    @Override
    public boolean checkArgs() {
        return webpageUrl != null && webpageUrl.length() > 0 && webpageUrl.length() <= 10240;
    }
}
