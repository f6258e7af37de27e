/*
 * Shows the feedback form. init routes clicks from the back image and the submit button to one
 * listener, which either rejects short text locally or forwards it through the data helper. Of the
 * incoming codes only SUBMIT_ERROR is handled, and its String payload appears in a CookieBar.
 */
package com.sylavik.more.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.view.CookieBar;

public class FeedBackView implements BaseView,View.OnClickListener{
    public static final int SUBMIT = 100001;
    public static final int SUBMIT_ERROR = 100002;
    private View view;
    private ImageView back;
    private TextView title;
    private Button submit;
    private EditText msg;
    private BaseActivity.BaseDataHelp dataHelp;

    public FeedBackView(){

    }
    @Override
    public View getView() {
        return view;
    }

    @Override
    public void init(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        view=layoutInflater.inflate(R.layout.activity_feed_back,viewGroup,false);
        back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) view.findViewById(R.id.title);
        title.setText("意见反馈");
        submit = (Button) view.findViewById(R.id.submit);
        msg = (EditText) view.findViewById(R.id.msg);
        submit.setOnClickListener(this);
    }

    @Override
    public void setDataHelp(BaseActivity.BaseDataHelp baseDataHelp) {
        this.dataHelp = baseDataHelp;
    }

    @Override
    public void onDataChange(int i, Object o) {
        switch (i) {
            // Only the error case is handled; every other code, including SUBMIT itself, is
            // ignored here.
            case SUBMIT_ERROR:
                String error = (String) o;
                CookieBar cookieBar = CookieBar.make(MainApplication.getContext(),view.getRootView(),error,2000);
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
        switch (view.getId()) {
            case R.id.submit: {
                // The length counts chars of the raw, untrimmed text. So "123456789" (9 chars) is
                // rejected with a CookieBar, while ten spaces (10 chars) pass and are sent.
                if(msg.getText().toString().length() < 10){
                    // this.view is needed because the parameter named view, the clicked button,
                    // shadows the field.
                    CookieBar cookieBar = CookieBar.make(MainApplication.getContext(),this.view.getRootView(),"内容不能少于十个字",2000);
                    cookieBar.show();
                }else{
                    // SUBMIT carries the text as its payload. Nothing here clears the field or
                    // disables the button, so a second tap sends the text again.
                    dataHelp.sendAction(SUBMIT, msg.getText().toString());
                }
                break;

            }
            case R.id.back:
                dataHelp.sendAction(200001, null);
                break;
        }
    }
}
