/*
 * Stand-in for the image picker of the image library the app links. show() offers album or
 * camera; the choice opens ImageCheckActivity, which leaves its result in the static fields and
 * finishes, so the host reads them in its onRestart.
 */
package com.yun.imagecheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

public class ImageCheck {

    /** The picture taken, or picked in single mode, at most about 1024 px a side and upright. */
    public static Bitmap checkedBitmap;

    /** Files picked from the album in multi mode, at most max of them. */
    public static List<String> checkedBitmapList;

    public static Map<String, Boolean> mSelectMap;

    /** Single mode (one picture into checkedBitmap) rather than multi mode. */
    public static boolean checkOne;

    /** How many pictures multi mode may pick. */
    public static int max = 9;

    private final Activity host;

    private AlertDialog dialog;

    public ImageCheck(Activity host) {
        this.host = host;
    }

    public void show() {
        dialog = new AlertDialog.Builder(host)
                .setItems(new String[] {"相册", "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(host, ImageCheckActivity.class);
                        intent.putExtra(ImageCheckActivity.EXTRA_CAMERA, which == 1);
                        host.startActivity(intent);
                    }
                }).create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
