// Stand-in for the Weibo SDK's WbConnectErrorMessage: a login failure with no fields the app reads.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
