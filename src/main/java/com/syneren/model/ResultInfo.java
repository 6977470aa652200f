package com.syneren.model;

/**
 * A recharge record: the amount (data), the way of paying (code), the time (message), "2" once paid (extra).
 */
public class ResultInfo {
    public String data;

    public String code;

    public String message;

    public String extra;
}
