// Stand-in for WeChat's open SDK, which is not rebuilt here.
// Answers: the shared web page (its URL) as a plain data holder.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
