// Stand-in for the JPush SDK's CustomMessage: an in-app message with no fields the app reads.
package cn.jpush.android.api;

public class CustomMessage {
}
