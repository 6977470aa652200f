/*
 * Four public Strings; create_time and amount are kept as text with no parsing.
 */
package com.syneren.model;

public class TimeInfo {
    public String create_time;
    public String joinNum;
    public String amount;
    public String remark;
}
