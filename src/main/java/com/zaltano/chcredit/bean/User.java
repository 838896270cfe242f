/*
 * Keeps five order values fixed at construction; with no getters or setters, toString is the only
 * way the class exposes them.
 */
package com.zaltano.chcredit.bean;

public class User {
    private String orderNo;
    private String devNo;
    private String price;
    private String productName;
    private String num;

    public User(String orderNo, String devNo, String price, String productName, String num) {
        this.orderNo = orderNo;
        this.devNo = devNo;
        this.price = price;
        this.productName = productName;
        this.num = num;
    }

    /**
     * Prints each field as name='value'; a null field appears as null between the quotes.
     */
    @Override
    public String toString() {
        return "User{" +
                "orderNo='" + orderNo + '\'' +
                ", devNo='" + devNo + '\'' +
                ", price='" + price + '\'' +
                ", productName='" + productName + '\'' +
                ", num='" + num + '\'' +
                '}';
    }
}
