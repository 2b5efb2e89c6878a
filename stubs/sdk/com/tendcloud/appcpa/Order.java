// Stand-in for the TalkingData Ad Tracking SDK's Order: holds the order fields the app sets.
package com.tendcloud.appcpa;

public class Order {

    private String orderId;
    private int amount;
    private String currency;

    private Order() {
    }

    public static Order createOrder(String orderId, int amount, String currency) {
        Order order = new Order();
        order.orderId = orderId;
        order.amount = amount;
        order.currency = currency;
        return order;
    }
}
