package com.syneren.model;

/**
 * A line of the order to confirm: the goods' name and, in reason, its shares.
 */
public class NameInfo {
    public String name;
    public String reason;
}
