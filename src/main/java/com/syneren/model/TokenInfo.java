/*
 * Wraps one token String in a public field with no methods.
 */
package com.syneren.model;

public class TokenInfo {
    public String token;
}
