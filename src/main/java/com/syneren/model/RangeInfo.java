/*
 * Holds min and max as Strings; no ordering between them is checked here.
 */
package com.syneren.model;

public class RangeInfo {
    public String min;
    public String max;
}
