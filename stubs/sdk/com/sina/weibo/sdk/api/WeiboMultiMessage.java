// Stand-in for the Weibo SDK's WeiboMultiMessage: text (a) and image (b) of a share, names obfuscated.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject a;
    public ImageObject b;
}
