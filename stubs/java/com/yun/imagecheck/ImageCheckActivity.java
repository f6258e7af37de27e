/*
 * Part of the stand-in for the image picker of the image library the app links: an opaque
 * activity (so that the host is stopped and restarted) that runs the system album or camera,
 * writes ImageCheck's static results and finishes. Album picks are copied into the app cache,
 * camera shots go through the FileProvider of authority <package>.imagecheck.
 */
package com.yun.imagecheck;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the system camera or album for ImageCheck and leaves the result in its static fields before
 * finishing. onCreate clears the old results and cached files, then starts the capture or pick
 * intent. onActivityResult decodes a shot or a single pick into checkedBitmap, or copies
 * multi-mode picks (at most max) into cache files for checkedBitmapList. The shot's path survives
 * recreation through the saved state. A cancel, an unreadable pick or a missing camera or album
 * app leaves both results null.
 */
public class ImageCheckActivity extends Activity {

    static final String EXTRA_CAMERA = "camera";

    private static final int MAX_SIDE = 1024;

    private File shot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // recreated while the album or camera is open: its result is still to come
            String path = savedInstanceState.getString("shot");
            shot = path != null ? new File(path) : null;
            return;
        }
        ImageCheck.checkedBitmap = null;
        ImageCheck.checkedBitmapList = null;
        File dir = cacheDir();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        Intent intent;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            shot = new File(dir, "shot" + System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".imagecheck", shot);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= 33) {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            if (!ImageCheck.checkOne && ImageCheck.max > 1) {
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, ImageCheck.max);
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !ImageCheck.checkOne && ImageCheck.max > 1);
        }
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException | SecurityException e) {
            // no album or camera app, or a declared camera permission not granted
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (shot != null) {
            outState.putString("shot", shot.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                if (shot != null) {
                    ImageCheck.checkedBitmap = decode(shot);
                    shot.delete();
                } else if (data != null) {
                    List<Uri> uris = new ArrayList<Uri>();
                    ClipData clip = data.getClipData();
                    if (clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) {
                            uris.add(clip.getItemAt(i).getUri());
                        }
                    } else if (data.getData() != null) {
                        uris.add(data.getData());
                    }
                    if (ImageCheck.checkOne) {
                        if (!uris.isEmpty()) {
                            File file = copy(uris.get(0));
                            ImageCheck.checkedBitmap = decode(file);
                            file.delete();
                        }
                    } else {
                        List<String> paths = new ArrayList<String>();
                        for (Uri uri : uris) {
                            if (paths.size() >= ImageCheck.max) {
                                break;
                            }
                            paths.add(copy(uri).getAbsolutePath());
                        }
                        if (!paths.isEmpty()) {
                            ImageCheck.checkedBitmapList = paths;
                        }
                    }
                }
            } catch (IOException e) {
                // an unreadable pick counts as a cancel
            }
        }
        finish();
    }

    private File cacheDir() {
        File dir = new File(getCacheDir(), "imagecheck");
        dir.mkdirs();
        return dir;
    }

    private File copy(Uri uri) throws IOException {
        File file = new File(cacheDir(), "pick" + System.nanoTime() + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

    /** Decodes file at most MAX_SIDE px a side, turned as its EXIF orientation says. */
    private static Bitmap decode(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        int degrees;
        switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        case ExifInterface.ORIENTATION_ROTATE_90:
            degrees = 90;
            break;
        case ExifInterface.ORIENTATION_ROTATE_180:
            degrees = 180;
            break;
        case ExifInterface.ORIENTATION_ROTATE_270:
            degrees = 270;
            break;
        default:
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
