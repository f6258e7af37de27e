/*
 * Shows a full-screen share sheet with four platform icons and posts content through
 * UMShareHelper's shared controller. The constructor builds the platform list in a fixed order:
 * WeChat moments, Qzone, QQ, Sina. onClick maps each icon to that list by index, so the two must
 * stay in step. setShareContent supplies the URL, text and optional image. share() then builds
 * either a moments-specific payload or plain content and calls postShare.
 */
package com.sylavik.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lib.umshare.R;
import com.lib.umshare.UMShareHelper;
import com.lib.umshare.bean.UMShareInfo;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.util.Constant;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享使用类
 */
public class ShareAlertDialog implements View.OnClickListener{
    /**
     * These views are looked up on the first show only; close being non-null marks the sheet as
     * already set up.
     */
    private ImageView close, share_to_wechat, share_to_qq_zone, share_to_qq, share_to_sina;
    private AlertDialog alertDialog;
    private UMShareHelper umShareHelper;
    /**
     * The image starts as the icon drawable and is replaced when setShareContent receives an
     * image.
     */
    private UMImage umImage;
    private String shareUrl,shareContent;

    public ShareAlertDialog(Activity activity) {
        alertDialog = new AlertDialog.Builder(activity).create();
        umShareHelper = new UMShareHelper(activity, null);
        initPlatformMap2();
        umImage = new UMImage(MainApplication.getContext(), R.drawable.icon);
        // The push drawable becomes the helper's default media, which share() sends to every
        // platform except moments.
        umShareHelper.setShareMedia(new UMImage(activity, com.sylavik.guojipigeshangchegn.context.R.drawable.push));
    }

    /**
     * The field initializer runs before the constructor body, so the list exists when
     * initPlatformMap2 fills it. Positions 0 to 3 are what onClick passes to share().
     */
    private List<UMShareInfo> umShareInfos2 = new ArrayList<>();

    /**
     * 分享到指定平台
     * @param position 平台在列表中的位置
     */
    private void share(int position) {
        UMShareInfo umShareInfo = umShareInfos2.get(position);
        // The moments entry is recognised by its icon resource. It gets a CircleShareContent whose
        // title repeats the content text, plus the target URL and the current image.
        if (com.sylavik.guojipigeshangchegn.context.R.drawable.share_wechat == umShareInfo.getIconRes()) {
            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setShareContent(umShareHelper.shareContent);
            circleMedia.setTargetUrl(umShareHelper.shareUrl);
            circleMedia.setTitle(umShareHelper.shareContent);
            circleMedia.setShareImage(umImage);
            UMShareHelper.mController.setShareMedia(circleMedia);
        } else {
            // For the other platforms, the text and the helper's default media are set directly on
            // the controller.
            UMShareHelper.mController.setShareContent(umShareHelper.shareContent);
            UMShareHelper.mController.setShareMedia(umShareHelper.shareMedia);
        }

        // The current image is set again just before posting, so the latest setShareContent image
        // is used on every platform.
        UMShareHelper.mController.setShareImage(umImage);
        UMShareHelper.mController.postShare(alertDialog.getContext(), umShareInfo.getMedia(), umShareHelper.mShareListener);
    }

    /**
     * 初始化分享平台
     */
    private void initPlatformMap2() {
        umShareInfos2.add(new UMShareInfo(com.sylavik.guojipigeshangchegn.context.R.drawable.share_wechat, SHARE_MEDIA.WEIXIN_CIRCLE));
        umShareInfos2.add(new UMShareInfo(com.sylavik.guojipigeshangchegn.context.R.drawable.share_qq_zone, SHARE_MEDIA.QZONE));
        umShareInfos2.add(new UMShareInfo(com.sylavik.guojipigeshangchegn.context.R.drawable.share_qq, SHARE_MEDIA.QQ));
        umShareInfos2.add(new UMShareInfo(com.sylavik.guojipigeshangchegn.context.R.drawable.share_sina, SHARE_MEDIA.SINA));
    }

    /**
     * 显示dialog
     */
    public void show() {
        if (alertDialog.getWindow() != null) {
            alertDialog.show();
            // Only the first show builds the content; later shows reuse the same window content
            // and listeners.
            if (null == close) {
                alertDialog.getWindow().setContentView(com.sylavik.guojipigeshangchegn.context.R.layout.share_alert_dialog);

                WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
                // The window is sized to the screen dimensions held by Constant, so the content
                // area covers the screen, and tapping it closes the sheet.
                lp.height = Constant.getInstance().screenHeight;
                lp.width = Constant.getInstance().screenWidth;
                alertDialog.getWindow().setAttributes(lp);
                alertDialog.setCanceledOnTouchOutside(true);

                alertDialog.findViewById(com.sylavik.guojipigeshangchegn.context.R.id.content).setOnClickListener(this);

                close = (ImageView) alertDialog.findViewById(com.sylavik.guojipigeshangchegn.context.R.id.close);
                close.setOnClickListener(this);
                share_to_wechat = (ImageView) alertDialog.findViewById(com.sylavik.guojipigeshangchegn.context.R.id.share_to_wechat);
                share_to_wechat.setOnClickListener(this);
                share_to_qq_zone = (ImageView) alertDialog.findViewById(com.sylavik.guojipigeshangchegn.context.R.id.share_to_qq_zone);
                share_to_qq_zone.setOnClickListener(this);
                share_to_qq = (ImageView) alertDialog.findViewById(com.sylavik.guojipigeshangchegn.context.R.id.share_to_qq);
                share_to_qq.setOnClickListener(this);
                share_to_sina = (ImageView) alertDialog.findViewById(com.sylavik.guojipigeshangchegn.context.R.id.share_to_sina);
                share_to_sina.setOnClickListener(this);
            }
        }
    }

    public void dismiss() {
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    /**
     * 设置分享内容
     */
    public void setShareContent(String shareUrl,String shareContent,String image) {
        // A null image keeps the current one, which is the icon or an image from an earlier call.
        if(image != null)
        {
            umImage = new UMImage(MainApplication.getContext(),image);
        }
        this.shareUrl = shareUrl ;
        this.shareContent = shareContent;
        umShareHelper.setShareContent(shareContent);
        umShareHelper.setShareURL(shareUrl);
        // The image is also pushed to the controller here, so it is set even before any share is
        // tapped.
        UMShareHelper.mController.setShareImage(umImage);
    }

    @Override
    public void onClick(View v) {
        // close and content both dismiss; each platform icon passes its list index, for example
        // share_to_qq gives share(2), which is the QQ entry.
        switch (v.getId()) {
            case com.sylavik.guojipigeshangchegn.context.R.id.close:
            case com.sylavik.guojipigeshangchegn.context.R.id.content:
                alertDialog.dismiss();
                break;
            case com.sylavik.guojipigeshangchegn.context.R.id.share_to_wechat:
                share(0);
                break;
            case com.sylavik.guojipigeshangchegn.context.R.id.share_to_qq_zone:
                share(1);
                break;
            case com.sylavik.guojipigeshangchegn.context.R.id.share_to_qq:
                share(2);
                break;
            case com.sylavik.guojipigeshangchegn.context.R.id.share_to_sina:
                share(3);
                break;
        }
    }
}
