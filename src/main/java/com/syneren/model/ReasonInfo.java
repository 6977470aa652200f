package com.syneren.model;

/**
 * Holds a reason text.
 */
public class ReasonInfo {
    public String reason;
}
