/*
 * Wraps one public String tag with no methods; null until assigned.
 */
package com.syneren.model;

public class TagInfo {
    public String tag;
}
