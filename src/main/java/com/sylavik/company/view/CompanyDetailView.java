/*
 * Builds and fills the company detail screen. The screen has a header with a back button, a scroll
 * area with the logo, name, icon row, contact and profile text and an HTML description, and an
 * embedded BaseListView. init must run first, because setDataHelp and getAdapter both go through
 * the list that it creates. Data arrives through onDataChange, and user actions go back out as
 * numeric action codes through the BaseDataHelp passed to setDataHelp. dismissDetail lets the
 * owner show or hide the scroll area on its own.
 */
package com.sylavik.company.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.company.model.CompanyDetailModel;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.util.Constant;
import com.sylavik.util.WebViewSetting;
import com.sylavik.view.BaseListView;
import com.sylavik.view.CookieBar;
import com.sylavik.view.MyScrollView;
import com.yun.imageloader.ImageLoader;

public class CompanyDetailView implements BaseView, View.OnClickListener {
    View view;
    /**
     * Channel for outgoing actions; it stays null until setDataHelp is called.
     */
    private BaseActivity.BaseDataHelp dataHelp;
    private ImageView back;
    private TextView title;
    private LinearLayout content;
    public BaseListView baseListView;
    private CookieBar cueBar;
    private MyScrollView detail;
    private ImageView logo;
    private TextView company_name;
    private LinearLayout cicon_layout;
    private TextView address;
    private TextView phone;
    private TextView type;
    private TextView industry;
    private WebView detail_webview;

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void init(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        view = layoutInflater.inflate(R.layout.activity_company_detail, viewGroup, false);
        back = (ImageView) view.findViewById(R.id.back);
        title = (TextView) view.findViewById(R.id.title);
        title.setText("企业商城");
        back.setOnClickListener(this);
        detail = (MyScrollView) view.findViewById(R.id.detail);
        logo = (ImageView) view.findViewById(R.id.logo);
        company_name = (TextView) view.findViewById(R.id.company_name);
        cicon_layout = (LinearLayout) view.findViewById(R.id.cicon_layout);
        address = (TextView) view.findViewById(R.id.address);
        phone = (TextView) view.findViewById(R.id.phone);
        type = (TextView) view.findViewById(R.id.type);
        industry = (TextView) view.findViewById(R.id.industry);
        detail_webview = (WebView) view.findViewById(R.id.detail_webview);

        // JavaScript, the wide viewport and the single-column layout are set here, and
        // WebViewSetting is applied to the same WebView afterwards.
        WebSettings webSettings = detail_webview.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        WebViewSetting.setWebView(detail_webview);

        content = (LinearLayout) view.findViewById(R.id.content);

        cueBar = CookieBar.make(MainApplication.getContext(), view, "手机号/邮箱输入错误，请重新填写", 2000);
        try {
            // The list is created reflectively. If that throws, the stack trace is printed,
            // nothing is added to content, and baseListView stays null.
            baseListView = BaseListView.class.newInstance();
            baseListView.init(layoutInflater, viewGroup);
            content.addView(baseListView.getView());
            // The list's own header and right button are hidden after the list is added to
            // content.
            baseListView.dismissHead();
            baseListView.setRightButtonGone();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // A back press is reported as action 200001 with no payload, and the receiving
                // screen decides what it does.
                dataHelp.sendAction(200001, null);
                break;
        }
    }

    @Override
    public void onStopV() {

    }

    @Override
    public void onReStartV() {

    }

    @Override
    public void onDestroyV() {

    }

    /**
     * Exposes the embedded list's adapter, which exists only after init has created the list.
     */
    public Adapter getAdapter() {
        return baseListView.getAdapter();
    }

    @Override
    public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
        this.dataHelp = dataHelp;
        // Forwards the same helper to the list, so the list's actions go out through the same
        // channel.
        baseListView.setDataHelp(dataHelp);
    }


    @Override
    public void onDataChange(int tag, Object data) {
        switch (tag) {
            // Tag 500004 carries a CompanyDetailModel, and every other tag is ignored.
            case 500004:
                final CompanyDetailModel model = (CompanyDetailModel) data;
                ImageLoader.getInstance(MainApplication.getContext()).load(logo, model.logo_pic, R.drawable.bg_default, true, MainApplication.getAppInstance().getResources().getDrawable(R.drawable.bg_default_21));
                company_name.setText(model.company_name);
                // cicon and cname are comma-separated and read in step, with entry i of each
                // making one icon, so cname needs at least as many entries as cicon. New icons are
                // appended to cicon_layout.
                if (model.cicon != null) {
                    final String[] imageList = model.cicon.split(",");
                    final String[] cname = model.cname.split(",");
                    for (int i = 0; i < imageList.length; i++) {
                        final int position = i;
                        ImageView imageView = new ImageView(MainApplication.getContext());
                        imageView.setAdjustViewBounds(true);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Icons are square, with each side a tenth of the screen width; for
                        // example, a 1080 px wide screen gives 108 × 108 icons, each with 5 px
                        // margins on the left and right.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (Constant.getInstance().screenWidth * 0.1), (int) (Constant.getInstance().screenWidth * 0.1));
                        layoutParams.setMargins(5, 0, 5, 0);
                        imageView.setLayoutParams(layoutParams);
                        ImageLoader.getInstance(MainApplication.getContext()).load(imageView, imageList[i], R.drawable.bg_default, true, MainApplication.getAppInstance().getResources().getDrawable(R.drawable.bg_default));
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Sends action 1001 with the icon URL and its name joined by a
                                // hyphen; for example, "a.png" and "Gold" give "a.png-Gold".
                                // position is copied for each icon because the loop variable i is
                                // not effectively final and cannot be used inside the listener.
                                dataHelp.sendAction(1001, "" + imageList[position] + "-" + cname[position]);
                            }
                        });
                        cicon_layout.addView(imageView);
                    }
                }
                address.setText(model.address);
                phone.setText("联系电话：" + model.phone);
                // Nature and scale share one line, padded with spaces, with a unit character after
                // the scale, and a null field shows as "null".
                type.setText("性        质：" + model.nature_name + "              规模：" + model.scale_name + "人");
                industry.setText("行        业：" + model.industry_name);
                detail_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                // description is loaded as UTF-8 HTML, and a null encoding means the data is not
                // treated as base64.
                detail_webview.loadData(model.description, "text/html;charset=UTF-8", null);
                break;
        }
    }

    /**
     * Passes a View visibility constant, such as View.GONE, straight to the scroll area.
     */
    public void dismissDetail(int visibly) {
        detail.setVisibility(visibly);
    }
}
