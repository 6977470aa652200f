/*
 * Four public String fields, with create_time kept as text, and no methods.
 */
package com.syneren.model;

public class RecordInfo {
    public String username;

    public String content;

    public String avatar;

    public String create_time;
}
