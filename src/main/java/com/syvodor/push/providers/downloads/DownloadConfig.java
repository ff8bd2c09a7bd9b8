package com.syvodor.push.providers.downloads;

/** The package the downloads belong to; set before DownloadService starts. */
public class DownloadConfig {
    public static String packageName;
}
