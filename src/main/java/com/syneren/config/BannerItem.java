package com.syneren.config;

/**
 * A picture of a banner and what a tap on it opens: type "1" a goods, "2" a web page, "3" a search.
 */
public class BannerItem {
    private String url;
    private String content;
    /**
     * A code kept as text, "1" to "3" as above; compare it with equals.
     */
    private String type;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
