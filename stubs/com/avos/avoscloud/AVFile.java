package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud (AVOS Cloud) SDK's AVFile, the attachment of a feedback comment. Here
 * the file stays on the device and its url is a file:// url.
 */
public class AVFile {

    private String url;

    public AVFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
