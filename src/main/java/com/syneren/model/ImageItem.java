package com.syneren.model;

/**
 * A goods category: its name, its picture (img_path) and its id (thumbUrl).
 */
public class ImageItem {
    public String name;

    public String thumbUrl;

    public String detailUrl;

    public String img_path;
}
