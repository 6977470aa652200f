package com.syneren.model;

/**
 * A district: the last level of the address pickers.
 */
public class Area {
    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Only the name, so an adapter that shows toString lists names.
     */
    @Override
    public String toString() {
        return name;
    }
}
