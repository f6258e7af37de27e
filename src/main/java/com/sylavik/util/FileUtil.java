/*
 * Static helpers: a storage check, the app cache directory, saving a bitmap there as JPEG, pattern
 * checks for email and mobile strings, and the MD5 hex digest that WXPayUtils signs with. The
 * cache helpers reach the context through MainApplication, so the application's onCreate must have
 * run first.
 */
package com.sylavik.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.sylavik.guojipigeshangchegn.context.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class FileUtil {
    /**
     * Matches 1, then a digit from 3 to 9, then nine more digits: "13812345678" passes and
     * "12812345678" does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** 检查是否有SDCard */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's cache directory, on external storage when there is one; created if missing. */
    public static String createCacheDir() {
        File dir = MainApplication.getContext().getExternalCacheDir();
        if (dir == null) {
            dir = MainApplication.getContext().getCacheDir();
        }
        // mkdirs returns false when the directory already exists, and that result is ignored.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Writes the bitmap as name.jpg into the cache directory; null if it cannot be written. */
    public static File bitmap2File(Bitmap bmp, String name) {
        File file = new File(createCacheDir(), name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNO(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a byte into 0 to 255, so -1 prints as "ff", and %02x pads 10 to
                // "0a", which gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
