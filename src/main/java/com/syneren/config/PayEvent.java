package com.syneren.config;

/**
 * Posted when a payment has finished; type "1" when it succeeded.
 */
public class PayEvent {
    public String type;

    public PayEvent(String type) {
        this.type = type;
    }
}
