// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, wechat-sdk-android): a plain text to
// share in a WXMediaMessage.
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;

    public WXTextObject(String text) {
        this.text = text;
    }

    @Override
    public boolean checkArgs() {
        return text != null && text.length() > 0 && text.length() <= 10240;
    }
}
