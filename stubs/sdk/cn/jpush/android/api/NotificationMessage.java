// Stand-in for the JPush SDK's NotificationMessage: the opened notification's content text.
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationContent;
}
