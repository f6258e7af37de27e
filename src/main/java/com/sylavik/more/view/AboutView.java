package com.sylavik.more.view;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.more.model.AboutModel;
import com.sylavik.util.WebViewSetting;
import com.sylavik.view.CookieBar;

public class AboutView implements BaseView,View.OnClickListener{
    /**
     * These are codes the data side passes to onDataChange. The same numbers recur in other views
     * of this package, so a code means something only together with the view that receives it.
     */
    public static final int GET_DATA = 100001;
    public static final int GET_DATA_ERROR = 100002;
    private View view;
    private ImageView back;
    private TextView title;
    private WebView msg;
    private BaseActivity.BaseDataHelp dataHelp;
    private TextView about;
    private TextView title_text;
    private TextView version;

    public AboutView(){

    }
    @Override
    public View getView() {
        return view;
    }

    @Override
    public void init(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        view = layoutInflater.inflate(R.layout.activity_about, viewGroup, false);
        back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) view.findViewById(R.id.title);
        title.setText("关于我们");
        title_text = (TextView) view.findViewById(R.id.title_text);
        version = (TextView) view.findViewById(R.id.version);
        msg = (WebView) view.findViewById(R.id.msg);
        WebSettings webSettings = msg.getSettings();
        // JavaScript, wide viewport and single-column layout are set before the WebView is handed
        // to WebViewSetting.setWebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        WebViewSetting.setWebView(msg);
        about = (TextView) view.findViewById(R.id.about);
        try {
            // Both the version name and the label come from this app's own package entry. If
            // either lookup throws NameNotFoundException, neither text view is set and both keep
            // what the layout gives them.
            PackageInfo packageInfo = MainApplication.getContext().getPackageManager().getPackageInfo(MainApplication.getContext().getPackageName(), 0);
            title_text.setText(MainApplication.getContext().getPackageManager().getApplicationLabel(MainApplication.getContext().getPackageManager().getApplicationInfo(MainApplication.getContext().getPackageName(), 0)));
            version.setText("版本号："+packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setDataHelp(BaseActivity.BaseDataHelp baseDataHelp) {
        this.dataHelp = baseDataHelp;
    }

    @Override
    public void onDataChange(int i, Object o) {
        switch (i){
            case GET_DATA:
                AboutModel aboutModel = (AboutModel) o;
                msg.setInitialScale(98);
                if(aboutModel.detail!=null){
                    String data = (String) aboutModel.detail;
                    msg.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                    // detail is cast to String and loaded as HTML, with the charset in the MIME
                    // type and null as the encoding.
                    msg.loadData(data,"text/html;charset=UTF-8",null);
                }
                about.setText(aboutModel.copyright);
                break;
            case GET_DATA_ERROR:
                // This local String shadows the WebView field msg inside this case only.
                String msg = (String) o;
                CookieBar cookieBar = CookieBar.make(MainApplication.getContext(),view.getRootView(),msg,2000);
                cookieBar.show();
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
        dataHelp.sendAction(200001, null);
    }
}
