// Stand-in for Pgyer's update description: release note and download address.
package com.pgyersdk.javabean;

/**
 * Pgyer's bean also carries a version name and code.
 */
public class AppBean {
    private final String releaseNote;
    private final String downloadURL;

    public AppBean(String releaseNote, String downloadURL) {
        this.releaseNote = releaseNote;
        this.downloadURL = downloadURL;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
