package com.syneren.model;

import java.io.Serializable;

/**
 * A web page to show: its title and address.
 */
public class WebInfo implements Serializable {
    /**
     * Serializable, so WebActivity can read it from the webinfo extra.
     */
    public String webtitle;
    public String weburl;
}
