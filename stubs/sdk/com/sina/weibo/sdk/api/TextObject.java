// Stand-in for the Weibo SDK's TextObject: the shared text (field obfuscated to g).
package com.sina.weibo.sdk.api;

public class TextObject {

    public String g;
}
