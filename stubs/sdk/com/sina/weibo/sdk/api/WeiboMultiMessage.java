// Stand-in for the Weibo SDK's WeiboMultiMessage: the text and image of a share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
