package com.syneren.model;

/**
 * An image address with its titles and thumbnail.
 */
public class ImageInfo {
    public String url;
    public String subtitle;
    public String title;
    public String thumb;
}
