/*
 * Holds orderNo, order_id and remark as public Strings; orderNo and order_id are separate fields.
 */
package com.syneren.model;

public class OrderRecord {
    public String orderNo;
    public String remark;
    public String order_id;


}
