/*
 * Wraps a single public String mark with no methods; null until assigned.
 */
package com.syneren.model;

public class MarkInfo {
    public String mark;
}
