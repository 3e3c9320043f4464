/*
 * Holds an order's name and status as two String properties with plain get and set methods;
 * nothing checks, trims or defaults them.
 */
package com.obraro.networks.carmove.vo;

public class Order {
    private String orderName; 
    private String orderStatus;
    public String getOrderName() {
        return orderName;
    }
    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }
    public String getOrderStatus() {
        return orderStatus;
    }
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
