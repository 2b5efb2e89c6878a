// Stand-in for the Tencent QQ SDK's UiError: the error fields the app reads.
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
