/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal.FinalBitmap): display() loads the image at a
 * URL over HTTP on a background thread and sets it on the ImageView from the main thread. Loaded
 * images are kept in a memory cache. onPause/onResume hold back and release pending loads;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

    private static final int TIMEOUT_MILLIS = 15000;

    private static FinalBitmap instance;

    private final Context context;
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

    private FinalBitmap(Context context) {
        this.context = context;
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

    /** Images are kept in memory only, so the format of a disk cache does not apply. */
    public FinalBitmap configCompressFormat(Bitmap.CompressFormat format) {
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
        final Bitmap bitmap = download(url);
        if (bitmap == null) {
            return;
        }
        memoryCache.put(url, bitmap);
        mainHandler.post(() -> {
            if (url.equals(requests.get(imageView))) {
                imageView.setImageBitmap(bitmap);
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

    /** Drops the images held in memory; the loader is shared, so other screens' loads go on. */
    public void onDestroy() {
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
