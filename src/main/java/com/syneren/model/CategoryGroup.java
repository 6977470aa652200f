/*
 * Tree node holding an id, a name and a list of CategoryInfo children, with setters but no getters
 * for id and name.
 */
package com.syneren.model;

import java.util.List;

/**
 * A province of the address pickers, holding its cities (CategoryInfo).
 */
public class CategoryGroup {
    private String id;
    private String name;
    private List<CategoryInfo> children;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CategoryInfo> getChildren() {
        return children;
    }

    public void setChildren(List<CategoryInfo> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        // Returns only the name, so any display that prints the object shows it; null until
        // setName is called.
        return name;
    }
}
