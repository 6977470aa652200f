package com.syneren.config;

/**
 * Carries a type code as a string; a new instance starts with "0" unless the constructor argument
 * replaces it.
 */
public class TypeParam{
    public String type = "0";
    public TypeParam(String type){
        this.type = type;
    }
}
