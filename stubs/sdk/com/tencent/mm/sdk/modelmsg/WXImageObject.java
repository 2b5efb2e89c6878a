// Stand-in for the WeChat SDK's WXImageObject: an image shared from a local file.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;
}
