package com.syneren.model;

import java.io.Serializable;

/**
 * A submitted order that waits for its payment.
 */
public class PaymentInfo implements Serializable {
    /**
     * Serializable for intent extras; every amount is kept as text.
     */
    public String order_id;
    public String order_num;
    public String total_pice;
    public String money;
}
