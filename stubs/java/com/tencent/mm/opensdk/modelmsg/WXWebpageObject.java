/*
 * Stand-in (stubs/): replaces WXWebpageObject of the WeChat Open SDK: a web page to share.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
