package com.syneren.model;

/**
 * One share number of a buy, under the key reason.
 */
public class ReasonInfo {
    public String reason;
}
