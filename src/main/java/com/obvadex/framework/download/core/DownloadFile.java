package com.obvadex.framework.download.core;

/**
 * Handle of one download task: where it comes from and where it is saved.
 */
public class DownloadFile {

    /**
     * Both fields are fixed at construction and are not checked for null.
     */
    private final String url;
    private final String path;

    public DownloadFile(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
