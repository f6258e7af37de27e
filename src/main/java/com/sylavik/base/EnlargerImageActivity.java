/*
 * Shows full-screen images one at a time. onCreate takes a checked bitmap from ImageCheck and
 * splits the comma-separated "url" and "intro" extras into arrays read at the shared position
 * index. It then shows the first entries. Next and previous actions from the view open the dialog,
 * and after 300 ms on the Handler they move position by one and send the new image and caption. An
 * "isDel" extra switches on delete mode, in which both navigation actions do nothing.
 */
package com.sylavik.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.sylavik.util.Constant;
import com.sylavik.view.EnlargeImageView;
import com.yun.imagecheck.ImageCheck;

public class EnlargerImageActivity extends BaseActivity<EnlargeImageView> {
    /**
     * images and intros are read at the same index, so intros needs at least as many entries as
     * the images visited.
     */
    private String[] images;
    private String[] intros;
    /**
     * Zero-based index. Next moves only while position + 1 < images.length and previous moves only
     * while position > 0, so three urls give the positions 0, 1 and 2.
     */
    private int position = 0;
    /**
     * Set only from the intent extra, and never cleared once set.
     */
    private boolean isDel = false;
    private Bitmap bitmap;
    private Handler handler;
    private BaseDataHelp baseDataHelp =  new BaseDataHelp() {
        @Override
        public void doAction(int what, Object paramObject) {
            switch (what) {
                case 100002:  //图片被删除
                    // Sets a process-wide flag in the Constant singleton before closing, so other
                    // code can see that an image was deleted.
                    Constant.getInstance().isDelImage = true;
                    finish();
                    break;
                case 100003: //取消show
                    alertDialog.dismiss();
                    break;
                case 100004://下一张
                    if (!isDel) {
                        if (position + 1 < images.length) {
                            alertDialog.show();

                            // position changes inside the runnable, 300 ms after the dialog
                            // appears, not at the time of the tap.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    position = position + 1;
                                    if (images != null) {
                                        view.onDataChange(100003, images[position]);
                                    }
                                    if (intros != null) {
                                        view.onDataChange(1002, intros[position]);
                                    }
                                }
                            }, 300);
                        } else {
                            // The end-of-list toast appears only when there is more than one
                            // image, so a single image ignores next without any message.
                            if (images.length > 1) {
                                Toast.makeText(EnlargerImageActivity.this, "已经是最后一张", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case 100005://上一张
                    if (!isDel) {
                        if (position > 0) {
                            alertDialog.show();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    position = position - 1;
                                    if (images != null) {
                                        view.onDataChange(100003, images[position]);
                                    }
                                    if (intros != null) {
                                        view.onDataChange(1002, intros[position]);
                                    }
                                }
                            }, 300);
                        } else {
                            if (images.length > 1) {
                                Toast.makeText(EnlargerImageActivity.this, "已经是第一张", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case 200001:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected Class getVClass() {
        return EnlargeImageView.class;
    }

    @Override
    protected void setViewDataHelp() {
        this.view.setDataHelp(baseDataHelp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertDialog.show();
        // Copies the static checked bitmap before delete mode may clear the field.
        bitmap = ImageCheck.checkedBitmap;
        if (getIntent().getBooleanExtra("isDel", false)) {
            view.onDataChange(100002, null);
            // Clearing the static field does not affect the local copy, which is still shown just
            // below.
            ImageCheck.checkedBitmap = null;
            isDel = true;
        }
        if (bitmap != null) {
            view.onDataChange(100001, bitmap);
        }
        if (getIntent().getStringExtra("url") != null) {
            String url = getIntent().getStringExtra("url");
            // For example "a.jpg,b.jpg" gives two entries, while a url without a comma becomes a
            // one-entry array.
            if (url.contains(",")) {
                images = url.split(",");
            } else {
                images = new String[1];
                images[0] = url;
            }
            view.onDataChange(100003, images[position]);
        }
        if (getIntent().hasExtra("intro")) {
            String intro = getIntent().getStringExtra("intro");
            if (intro.contains(",")) {
                intros = intro.split(",");
            } else {
                intros = new String[1];
                intros[0] = intro;
            }
            // The caption at index 0 is shown together with the first image.
            view.onDataChange(1002, intros[position]);
        }
        // Created on the thread running onCreate, so the delayed runnables update the view on that
        // same thread.
        handler = new Handler();
    }
}
