/*
 * Tree node holding an id, a name and a list of Area children, with setters but no getters for id
 * and name.
 */
package com.syneren.model;

import java.util.List;

/**
 * A city of the address pickers, holding its districts (Area).
 */
public class CategoryInfo {
    private String id;
    private String name;
    private List<Area> children;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Area> getChildren() {
        return children;
    }

    public void setChildren(List<Area> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        // Returns only the name, which stays null until setName is called.
        return name;
    }
}
