// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, wechat-sdk-android): the message a
// SendMessageToWX.Req shares: title, description, a small thumbnail and the shared object.
package com.tencent.mm.opensdk.modelmsg;

public final class WXMediaMessage {

    /** What is shared: a web page (WXWebpageObject) or a text (WXTextObject). */
    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    /** JPEG bytes of the thumbnail, at most 32 KB. */
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    boolean checkArgs() {
        if (thumbData != null && thumbData.length > 32768) {
            return false;
        }
        if (title != null && title.length() > 512) {
            return false;
        }
        if (description != null && description.length() > 1024) {
            return false;
        }
        return mediaObject != null && mediaObject.checkArgs();
    }
}
