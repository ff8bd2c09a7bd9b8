/*
 * A background job that uploads the statistics file, at most one upload at a time.
 * PushConfig.uploadingCount acts as a shared busy flag. It is set here before reading and is
 * cleared here only when an exception occurs. On success the flag stays set in this class and the
 * server reply is handed to PushClient.handleCountUploadResult.
 */
package com.syvodor.push.tool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Uploads the connection statistics (count.txt) as a form POST to &lt;base&gt;count with fields
 * id (user id), k (appkey) and data (the file's lines); the reply goes to handleCountUploadResult.
 */
final class UserMessageUploader implements Runnable {
    final PushClient client;

    UserMessageUploader(PushClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        File file = new File(PushConfig.countFilePath);
        // Nothing is done while an upload is running, when the file does not exist, or when the
        // IS_UPLOAD_NAME preference reads false.
        if (PushConfig.uploadingCount || !file.exists()
                || !PushUtils.getBooleanOrTrue(client.service, "IS_UPLOAD_NAME")) {
            return;
        }
        PushConfig.uploadingCount = true;
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // The whole file is read into memory in 1 KB chunks; out.toString() then decodes it
            // with the platform default charset.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            HashMap params = new HashMap();
            params.put("id", PushUtils.getStringPref(client.service, "USERID_MESSAGE"));
            params.put("k", SystemUtils.getMetaDataValue(client.service, "appkey"));
            params.put("data", out.toString());
            // The server base comes from PushConfig.randomServerUrl on every call, with "count"
            // appended as the path.
            String result = HttpHelper.postForm(PushConfig.randomServerUrl() + "count", params);
            PushClient.handleCountUploadResult(client, result);
        } catch (Exception e) {
            // A failure in reading, posting or the result handler clears the busy flag, so a later
            // run can try again.
            PushConfig.uploadingCount = false;
        }
    }
}
