/*
 * Nine public String fields with no methods; money and counts stay text and need parsing before
 * arithmetic.
 */
package com.syneren.model;

public class OrderInfo {
    public String payType;
    public String money;
    public String orderNo;
    public String totalCount;
    public String user_face;
    public String status;
    public String ticketNum;
    public String uid;
    public String createTime;
}
