/*
 * Stand-in for the URL image loader library the app was built with. Written from the app's callers
 * only. Loads http(s) images in the background into ImageViews, with a memory cache and a disk cache
 * in the context's cache dir, decoding down to the view's LayoutParams size when that is set.
 * Results are set on the main thread with setImageBitmap/setImageDrawable, and only if the view has
 * not been given another url since (views are recycled by list adapters; View tags are left to them).
 */
package com.yun.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageLoader {

    private static ImageLoader instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File diskDir;
    private final LruCache<String, Bitmap> memoryCache;
    /** The url each view was last asked to show; touched on the main thread only. */
    private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        diskDir = new File(this.context.getCacheDir(), "images");
        memoryCache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8,
                Integer.MAX_VALUE)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context ctx) {
        if (instance == null) {
            instance = new ImageLoader(ctx);
        }
        return instance;
    }

    public void load(ImageView v, String url) {
        load(v, url, 0, true, null);
    }

    public void load(ImageView v, String url, int defaultResId, boolean isCache) {
        load(v, url, defaultResId, isCache, null);
    }

    public void load(ImageView v, String url, int defaultResId, Drawable errorImage) {
        load(v, url, defaultResId, true, errorImage);
    }

    /**
     * Shows the cached bitmap at once, or the default image while the url is fetched; the error
     * image when the url is not http(s) or the fetch fails. isCache also keeps the file on disk.
     */
    public void load(final ImageView v, final String url, int defaultResId, final boolean isCache,
            final Drawable errorImage) {
        wanted.put(v, url);
        if (!isHttp(url)) {
            if (errorImage != null) {
                v.setImageDrawable(errorImage);
            }
            return;
        }
        final int width = size(v, true);
        final int height = size(v, false);
        final String key = url + "#" + width + "x" + height;
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            v.setImageBitmap(cached);
            return;
        }
        if (defaultResId != 0) {
            v.setImageDrawable(context.getResources().getDrawable(defaultResId));
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] data = isCache ? readDisk(url) : null;
                    boolean fetched = data == null;
                    if (fetched) {
                        data = download(url);
                    }
                    bitmap = decode(data, width, height);
                    if (bitmap != null && fetched && isCache) {
                        writeDisk(url, data);
                    }
                } catch (Exception e) {
                    // without a bitmap the error image is shown below
                }
                if (bitmap != null) {
                    memoryCache.put(key, bitmap);
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(wanted.get(v))) {
                            return;
                        }
                        wanted.remove(v);
                        if (result != null) {
                            v.setImageBitmap(result);
                        } else if (errorImage != null) {
                            v.setImageDrawable(errorImage);
                        }
                    }
                });
            }
        });
    }

    /**
     * The bitmap for the url from the memory or disk cache, sized for the view, or null. Never
     * goes to the network.
     */
    public Bitmap getBitmap(String url, ImageView v) {
        if (!isHttp(url)) {
            return null;
        }
        int width = size(v, true);
        int height = size(v, false);
        String key = url + "#" + width + "x" + height;
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap == null) {
            try {
                byte[] data = readDisk(url);
                if (data != null) {
                    bitmap = decode(data, width, height);
                }
            } catch (IOException e) {
                bitmap = null;
            }
            if (bitmap != null) {
                memoryCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    private static boolean isHttp(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    private static int size(ImageView v, boolean width) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params == null) {
            return 0;
        }
        int size = width ? params.width : params.height;
        return size > 0 ? size : 0;
    }

    /** Decodes the image, halving its size while it stays at least the wanted size (0 = any). */
    private static Bitmap decode(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 || height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while ((width == 0 || options.outWidth / (sample * 2) >= width)
                    && (height == 0 || options.outHeight / (sample * 2) >= height)
                    && options.outWidth / (sample * 2) > 0 && options.outHeight / (sample * 2) > 0) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP error " + code);
            }
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private File diskFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(diskDir, name.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] readDisk(String url) throws IOException {
        File file = diskFile(url);
        if (!file.isFile()) {
            return null;
        }
        return readAll(new FileInputStream(file));
    }

    private void writeDisk(String url, byte[] data) throws IOException {
        diskDir.mkdirs();
        File file = diskFile(url);
        File temp = new File(diskDir, file.getName() + ".tmp" + Thread.currentThread().getId());
        FileOutputStream out = new FileOutputStream(temp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        temp.renameTo(file);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
