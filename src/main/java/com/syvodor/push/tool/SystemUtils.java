/*
 * Small static helpers over Android system services: reading a manifest meta-data entry, hashing
 * the device's ANDROID_ID, checking for a connected network and sending a broadcast described by a
 * BroadcastPayload. The methods share no state. The first two catch every exception and fall back
 * to null or an empty string instead of throwing.
 */
package com.syvodor.push.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.syvodor.push.model.BroadcastPayload;

import java.security.MessageDigest;

public class SystemUtils {
    // The manifest <meta-data> value of the application, as text; null when absent.
    public static String getMetaDataValue(Context context, String key) {
        try {
            // GET_META_DATA is needed for info.metaData to be filled; any failure here, such as an
            // unknown package, ends in the catch and the method returns null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf also turns non-string entries into text, so an integer meta-data
                // value 12345 comes back as "12345".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
        }
        return null;
    }

    // MD5 (lower-case hex) of the device's ANDROID_ID; sent as IMEI.
    public static String getDeviceMd5(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // String.valueOf maps a null id to the text "null", so a device without an ANDROID_ID
            // still gets a hash instead of an exception.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(id).getBytes("utf-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte non-negative so %02x gives exactly two digits;
                // byte -1 becomes "ff", and the 16-byte digest becomes 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both count as unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void sendMessageBroadcast(BroadcastPayload payload) {
        Intent intent = new Intent(payload.getAction());
        // Extras are copied only when the payload has a bundle; the broadcast is then sent through
        // the payload's own context.
        if (payload.getBundle() != null) {
            intent.putExtras(payload.getBundle());
        }
        payload.getContext().sendBroadcast(intent);
    }
}
