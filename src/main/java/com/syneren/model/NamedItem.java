/*
 * Five public String fields; only name and subtitle have getters, the rest are read directly.
 */
package com.syneren.model;

public class NamedItem {
    public String name;

    public String remark;

    public String subtitle;

    public String code;

    public String icon;

    public String getName() {
        return this.name;
    }

    public String getSubtitle() {
        return this.subtitle;
    }
}
