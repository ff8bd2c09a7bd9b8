/*
 * Serializable so it can travel in an Intent extra; the fixed serialVersionUID keeps it readable
 * as long as the fields stay compatible.
 */
package com.syvodor.push.model;

import java.io.Serializable;

/** A file for DownloadService to fetch, passed as the Serializable extra "bean". */
public class DownloadTask implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private String packageName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
