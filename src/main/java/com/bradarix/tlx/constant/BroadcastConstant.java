/*
 * Groups nested classes by area (main tab, share, login, pay, order), none of which declares
 * members.
 */
package com.bradarix.tlx.constant;

public class BroadcastConstant {
    public static class MainTab {

    }

    public static class Share {

    }

    public static class Login {

    }

    public static class Pay {

    }

    public static class Order {

    }
}
