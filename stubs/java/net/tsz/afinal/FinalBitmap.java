/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal.FinalBitmap): display() loads the image at a
 * URL over HTTP on a background thread and sets it on the ImageView from the main thread. Loaded
 * images are kept in a memory cache and in a disk cache under the app's cache directory (written
 * in the configured compress format). onPause/onResume hold back and release pending loads;
 * exitTasksEarly(true) makes pending loads give up.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

    private static final int TIMEOUT_MILLIS = 15000;

    private static FinalBitmap instance;

    private final Context context;
    private final File cacheDirectory;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "FinalBitmap");
        thread.setDaemon(true);
        return thread;
    });
    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /** The URL each view last asked for; a load that finishes late for a reused view is dropped. */
    private final Map<ImageView, String> requests = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Object pauseLock = new Object();
    private boolean paused;
    private volatile boolean exitTasksEarly;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private FinalBitmap(Context context) {
        this.context = context;
        this.cacheDirectory = new File(context.getCacheDir(), "afinal");
    }

    /**
     * One loader per application; the same instance is returned while the application lives.
     */
    public static synchronized FinalBitmap create(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new FinalBitmap(appContext);
        }
        return instance;
    }

    /** Format of the images written to the disk cache. */
    public FinalBitmap configCompressFormat(Bitmap.CompressFormat format) {
        this.compressFormat = format;
        return this;
    }

    public void display(final ImageView imageView, final String url) {
        if (imageView == null) {
            return;
        }
        requests.put(imageView, url);
        if (url == null || url.length() == 0) {
            return;
        }
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(() -> load(imageView, url));
    }

    private void load(final ImageView imageView, final String url) {
        synchronized (pauseLock) {
            while (paused && !exitTasksEarly) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        if (exitTasksEarly || !url.equals(requests.get(imageView))) {
            return;
        }
        File file = new File(cacheDirectory, keyOf(url));
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap == null) {
            bitmap = download(url);
            if (bitmap == null) {
                return;
            }
            writeToDisk(file, bitmap);
        }
        memoryCache.put(url, bitmap);
        final Bitmap result = bitmap;
        mainHandler.post(() -> {
            if (url.equals(requests.get(imageView))) {
                imageView.setImageBitmap(result);
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void writeToDisk(File file, Bitmap bitmap) {
        if (!cacheDirectory.isDirectory() && !cacheDirectory.mkdirs()) {
            return;
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(compressFormat, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            file.delete();
        }
    }

    private static String keyOf(String url) {
        try {
            StringBuilder key = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(url.hashCode());
        }
    }

    /** Loads not yet started wait until onResume. */
    public void onPause() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void onResume() {
        exitTasksEarly = false;
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    /** Drops the images held in memory and the pending requests. */
    public void onDestroy() {
        requests.clear();
        memoryCache.evictAll();
    }

    /** With true, loads that have not finished give up; false lets loads run again. */
    public void exitTasksEarly(boolean exitEarly) {
        exitTasksEarly = exitEarly;
        if (exitEarly) {
            synchronized (pauseLock) {
                pauseLock.notifyAll();
            }
        }
    }
}
