package com.syneren.model;

import java.io.Serializable;

/**
 * A delivery address of the user; type "1" marks the default one.
 */
public class Address implements Serializable {
    /**
     * Serializable, so it can travel as an intent extra.
     */
    public String address_id;
    public String name;
    public String phone;
    public String provice;
    public String city;
    public String area;
    public String address;
    /**
     * Compared as text; any value but "1" is not the default.
     */
    public String type;
}
