package com.syneren.model;

/**
 * The totals of an order: how many shares and what they cost.
 */
public class OrderSummary {
    /**
     * Both are kept as text; parse them before any arithmetic.
     */
    public String number;
    public String money;
}
