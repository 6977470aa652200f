package com.syneren.model;

/**
 * Holds a mobile number and its captcha.
 */
public class VerifyInfo {
    public String mobile;

    public String captcha;
}
