package com.syneren.config;

/**
 * The me tab's event: type "0" shows the login form (the user logged out), "1" logs in again,
 * which refreshes the user's money.
 */
public class TypeParam{
    public String type = "0";
    public TypeParam(String type){
        this.type = type;
    }
}
