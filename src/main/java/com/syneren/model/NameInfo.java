package com.syneren.model;

/**
 * A name paired with its reason.
 */
public class NameInfo {
    public String name;
    public String reason;
}
