package com.syvodor.push.tool;

/** Sends the GPS location (gpsUploadUrl) and hands the reply to PushClient.handleGpsUploadResult. */
final class LocationUploadThread extends Thread {
    final PushClient client;
    private final String url;

    LocationUploadThread(PushClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public final void run() {
        String result = new HttpHelper().fetchUrl(url);
        // fetchUrl gives null on failure; handleGpsUploadResult takes "NULL" for that.
        PushClient.handleGpsUploadResult(client, result == null ? "NULL" : result);
    }
}
