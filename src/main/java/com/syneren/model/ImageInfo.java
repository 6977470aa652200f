package com.syneren.model;

/**
 * The newest app version: its name (thumb) and its download address (url).
 */
public class ImageInfo {
    public String url;
    public String subtitle;
    public String title;
    public String thumb;
}
