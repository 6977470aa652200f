package com.syneren.model;

/**
 * Image entry with thumbnail and detail addresses.
 */
public class ImageItem {
    public String name;

    public String thumbUrl;

    public String detailUrl;

    public String img_path;
}
