/*
 * Wraps one public String text with no methods; null until assigned.
 */
package com.syneren.model;

public class TextInfo {
    public String text;
}
