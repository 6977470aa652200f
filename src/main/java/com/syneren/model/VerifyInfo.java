package com.syneren.model;

/**
 * The promotion centre's switches: mobile and captcha "1" show its promote and register blocks.
 */
public class VerifyInfo {
    public String mobile;

    public String captcha;
}
