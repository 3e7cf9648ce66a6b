/*
 * Plain data holder for the outcome of a purchase. It carries a success flag and message, the
 * server and role the purchase was for, the product, price, extra data, order id and an integer
 * purchase state. All fields are public and mutable, and the constructor sets each one. toString
 * prints every field with string values in single quotes, so a null shows as 'null'.
 */
package com.dalvaren.sdk.model;

public class Bill {
    public boolean isSuccess;
    public String message;
    public String serverName;
    public String roleName;
    public String productId;
    public String price;
    public String ext;
    public String orderId;
    public int purchaseState;

    public Bill(boolean isSuccess, String message, String serverName, String roleName, String productId, String price, String ext, String orderId, int purchaseState) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.serverName = serverName;
        this.roleName = roleName;
        this.productId = productId;
        this.price = price;
        this.ext = ext;
        this.orderId = orderId;
        this.purchaseState = purchaseState;
    }

    @Override
    public String toString() {
        return "Bill{" +
                "isSuccess=" + isSuccess +
                ", message='" + message + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleName='" + roleName + '\'' +
                ", productId='" + productId + '\'' +
                ", price='" + price + '\'' +
                ", ext='" + ext + '\'' +
                ", orderId='" + orderId + '\'' +
                ", purchaseState=" + purchaseState +
                '}';
    }
}
