/*
 * Shows the More menu. Each row forwards its own action code to the data helper, except the
 * service row, which opens a dialog locally. The share and service dialogs come from
 * createShareAlert, and the update prompt uses the public alertDialog field. So the caller must
 * run createShareAlert and assign alertDialog before a service click, a share payload or
 * showDiglog, or those paths dereference null. onDataChange opens the share dialog for a
 * ShareMessageModel and shows error text only while the screen is visible.
 */
package com.sylavik.more.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.model.ShareMessageModel;
import com.sylavik.more.model.VersionCode;
import com.sylavik.view.CookieBar;
import com.sylavik.view.PercentRelativeLayout;
import com.sylavik.view.ServiceAlertDialog;
import com.sylavik.view.ShareAlertDialog;

public class MoreView implements BaseView,View.OnClickListener{
    public static final int GO_TO_SHARE = 1100001;
    public static final int HELP = 1100003;
    public static final int ABOUT = 1100005;
    public static final int UPDATE = 1100006;
    public static final int COMMENT = 1100007;
    private View view;
    private PercentRelativeLayout share;
    private PercentRelativeLayout help;
    private PercentRelativeLayout about;
    private PercentRelativeLayout update;
    private PercentRelativeLayout service;
    private PercentRelativeLayout comment;
    private ImageView back;

    private TextView title;
    private BaseActivity.BaseDataHelp dataHelp;
    private ShareAlertDialog shareAlertDialog;
    private ServiceAlertDialog serviceAlertDialog;
    /**
     * This field is public and never created in this class. showDiglog uses it as given, and calls
     * show on the same instance for every prompt.
     */
    public AlertDialog alertDialog;


    public MoreView(){

    }
    @Override
    public View getView() {
        return view;
    }

    @Override
    public void init(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        view=layoutInflater.inflate(R.layout.activity_more,viewGroup,false);
        back = (ImageView) view.findViewById(R.id.back_bt);
        back.setOnClickListener(this);
        title = (TextView) view.findViewById(R.id.title);
        title.setText("更多");
        share = (PercentRelativeLayout) view.findViewById(R.id.share);
        share.setOnClickListener(this);
        help = (PercentRelativeLayout) view.findViewById(R.id.help);
        help.setOnClickListener(this);
        about = (PercentRelativeLayout) view.findViewById(R.id.about);
        about.setOnClickListener(this);
        update = (PercentRelativeLayout) view.findViewById(R.id.update);
        update.setOnClickListener(this);
        comment = (PercentRelativeLayout) view.findViewById(R.id.comment);
        comment.setOnClickListener(this);
        service = (PercentRelativeLayout) view.findViewById(R.id.service);
        service.setOnClickListener(this);
    }

    @Override
    public void setDataHelp(BaseActivity.BaseDataHelp baseDataHelp) {
        this.dataHelp = baseDataHelp;
    }

    /**
     * Shows the update prompt on the caller's dialog. versionCode decides whether the prompt can
     * be declined and what detail text appears, and onClickListener is what the ok button runs.
     */
    public void showDiglog(int myVerCode, int nowVerCode, VersionCode versionCode, View.OnClickListener onClickListener){
        alertDialog.show();
        // The custom layout is installed after show(), and every findViewById below depends on it
        // being in place.
        alertDialog.setContentView(R.layout.public_alert);
        // Outside taps and the back key cannot close the dialog. The only ways out are cancel,
        // when it is visible, or whatever the supplied ok listener does.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        TextView title = (TextView) alertDialog.findViewById(R.id.title);
        title.setText("更新提示");
        TextView black = (TextView) alertDialog.findViewById(R.id.txt_black);
        EditText grey = (EditText) alertDialog.findViewById(R.id.txt_gray);
        TextView cancel = (TextView) alertDialog.findViewById(R.id.cancel);
        // Any nonzero isforceUpgrade, for example 1, hides cancel and leaves ok as the only exit.
        // A value of 0 shows cancel, which just dismisses the dialog.
        if(versionCode.isforceUpgrade != 0){
            cancel.setVisibility(View.GONE);
            black.setText("软件版本有更新，请升级");

        }else{
            cancel.setVisibility(View.VISIBLE);
            black.setText("软件版本有更新，是否升级");
        }
        // Null and the empty string both lead to the same placeholder text; otherwise the detail
        // follows a line break. The field is always shown and disabled, so the user cannot edit
        // it.
        if(versionCode.upgradeDetail != null){
            if(!"".equals(versionCode.upgradeDetail)){
                grey.setVisibility(View.VISIBLE);
                grey.setEnabled(false);
                grey.setText("版本详情：\n"+versionCode.upgradeDetail);
            }else{
                grey.setVisibility(View.VISIBLE);
                grey.setEnabled(false);
                grey.setText("版本详情：暂无");
            }
        }else{
            grey.setVisibility(View.VISIBLE);
            grey.setEnabled(false);
            grey.setText("版本详情：暂无");
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        TextView ok = (TextView) alertDialog.findViewById(R.id.ok);
        // The ok button does not dismiss the dialog itself; closing it is left to the caller's
        // listener.
        ok.setOnClickListener(onClickListener);
    }
    @Override
    public void onDataChange(int i, Object o) {
        switch (i){
            case 500016:
                ShareMessageModel shareMessageModel = (ShareMessageModel) o;
                // share_url and intro fill the share dialog, with null as the third argument.
                shareAlertDialog.setShareContent(shareMessageModel.share_url, shareMessageModel.intro, null);
                shareAlertDialog.show();
                break;
            case 500003:
                // Error text is shown only while this view's inflated layout is VISIBLE, so a
                // hidden More screen shows nothing.
                if(view.getVisibility() == View.VISIBLE){
                    String msg = (String) o;
                    CookieBar cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), msg, 2000);
                    cookieBar.show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroyV() {

    }

    @Override
    public void onStopV() {

    }

    @Override
    public void onReStartV() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.share:
                dataHelp.sendAction(GO_TO_SHARE,null);
                break;

            case R.id.help:
                dataHelp.sendAction(HELP,null);
                break;

            case R.id.about:
                dataHelp.sendAction(ABOUT, null);
                break;
            case R.id.update:
                dataHelp.sendAction(UPDATE, null);
                break;
            case R.id.service:
                // The service row sends no action; it only shows the dialog made in
                // createShareAlert.
                serviceAlertDialog.show();
                break;
            case R.id.comment:
                dataHelp.sendAction(COMMENT, null);
                break;
            case R.id.back_bt:
                dataHelp.sendAction(200001,null);
                break;
        }
    }
    /**
     * Call this with the hosting activity before a 500016 payload arrives or the service row is
     * tapped.
     */
    public void createShareAlert(Activity activity){
        shareAlertDialog = new ShareAlertDialog(activity);
        serviceAlertDialog = new ServiceAlertDialog(activity);
    }
}
