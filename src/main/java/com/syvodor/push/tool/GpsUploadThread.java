package com.syvodor.push.tool;

/** Sends the cell location (the /lbs URL) and hands the reply to PushClient.isGpsUploadSuccess. */
final class GpsUploadThread extends Thread {
    final PushClient client;
    private final String url;

    GpsUploadThread(PushClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public final void run() {
        String result = new HttpHelper().fetchUrl(url);
        Logger.debug("Log", "GpsUploadThread----" + client.isGpsUploadSuccess(result));
    }
}
