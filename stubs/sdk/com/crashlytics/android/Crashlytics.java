// Stand-in for the Crashlytics SDK's Crashlytics kit: reports nothing; the user fields are dropped.
package com.crashlytics.android;

public class Crashlytics {

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserEmail(String email) {
    }

    public static void setUserName(String name) {
    }
}
