/*
 * Shows the share-target picker. init sends every icon and the back image to onClick, which maps
 * each view id to one SHARE_TO_ code, or to back code 200001, and passes it to the data helper
 * with no payload. The view itself does no sharing; it only relays the choice and shows any text
 * it is handed in a CookieBar. setDataHelp must come before the first click.
 */
package com.sylavik.more.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.view.CookieBar;

/**
 * No constructor is declared, so the implicit no-argument one is used, unlike the sibling views
 * that each declare an empty one.
 */
public class ShareView implements BaseView,View.OnClickListener {
    public static final int SHARE_TO_SINA = 100001;
    public static final int SHARE_TO_QQ = 100002;
    public static final int SHARE_TO_WECHAT = 100003;
    public static final int SHARE_TO_TENGXUN = 100004;
    public static final int SHARE_TO_PHONE = 100005;
    public static final int GET_SHARE_MESSAGE = 100006;
    public static final int GET_SHARE_MESSAGE_ERROR = 100007;
    private View view;
    private ImageView share_to_sina;
    private ImageView share_to_qq;
    private ImageView share_to_wechat;
    private ImageView share_to_tengxun;
    private ImageView share_to_phone;


    private ImageView back;

    private TextView title;
    private BaseActivity.BaseDataHelp dataHelp;


    @Override
    public View getView() {
        return view;
    }

    @Override
    public void init(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        view = layoutInflater.inflate(R.layout.activity_share, viewGroup, false);
        back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) view.findViewById(R.id.title);
        // The title reuses the same text that MoreView sets.
        title.setText("更多");
        share_to_sina = (ImageView) view.findViewById(R.id.share_to_sina);
        share_to_sina.setOnClickListener(this);
        share_to_wechat = (ImageView) view.findViewById(R.id.share_to_wechat);
        share_to_wechat.setOnClickListener(this);
        share_to_tengxun = (ImageView) view.findViewById(R.id.share_to_tengxun);
        share_to_tengxun.setOnClickListener(this);
        share_to_qq = (ImageView) view.findViewById(R.id.share_to_qq);
        share_to_qq.setOnClickListener(this);
        share_to_phone = (ImageView) view.findViewById(R.id.share_to_phone);
        share_to_phone.setOnClickListener(this);
    }

    @Override
    public void setDataHelp(BaseActivity.BaseDataHelp baseDataHelp) {
        this.dataHelp = baseDataHelp;
    }

    @Override
    public void onDataChange(int i, Object o) {
        // Every code i is handled the same way: o is cast to String and shown. So any code sent to
        // this view must come with text.
        String msg = (String) o;
        CookieBar cookieBar = CookieBar.make(MainApplication.getContext(),view.getRootView(),msg,2000);
        cookieBar.show();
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
        // Ids are matched by value. Only the six views listed below register this listener, and
        // each maps to exactly one action.
        switch (view.getId()){
            case R.id.share_to_sina:
                dataHelp.sendAction(SHARE_TO_SINA, null);
                break;
            case R.id.share_to_wechat:
                dataHelp.sendAction(SHARE_TO_WECHAT, null);
                break;
            case R.id.share_to_tengxun:
                dataHelp.sendAction(SHARE_TO_TENGXUN, null);
                break;
            case R.id.share_to_qq:
                dataHelp.sendAction(SHARE_TO_QQ, null);
                break;
            case R.id.share_to_phone:
                dataHelp.sendAction(SHARE_TO_PHONE, null);
                break;

            case R.id.back:
                dataHelp.sendAction(200001, null);
                break;
        }
    }

}
