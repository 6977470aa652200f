// Stand-in for WeChat's open SDK, which is not rebuilt here.
// Answers: the shared message (title, description, thumbnail, web page) as a plain data holder.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
