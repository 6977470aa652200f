package com.syneren.model;

/**
 * Response wrapper with every field kept as text, including code.
 */
public class ResultInfo {
    public String data;

    public String code;

    public String message;

    public String extra;
}
