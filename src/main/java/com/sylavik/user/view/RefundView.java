/*
 * Collects a free-text reason and sends it to the data helper as a SUBMIT action, then shows the
 * reply string the owner passes back under the same flag. Flag 500004 reuses the screen with a
 * different title and hint, while the submit path stays the same.
 */
package com.sylavik.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity.BaseDataHelp;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.view.CookieBar;

public class RefundView implements BaseView,OnClickListener{
	
	/**
	 * Serves as both the outgoing action code and the incoming reply flag.
	 */
	public static final int SUBMIT=100001;
	
	private View view;
	private EditText refund_msg;
	private Button rightButton;
	private ImageView back;
	private CookieBar cookieBar;
	private BaseDataHelp dataHelp;
	private TextView title;
	@Override
	public View getView() {
		return view;
	}
	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		view=inflater.inflate(R.layout.activity_refund, container,false);
		back=(ImageView) view.findViewById(com.example.httpbase.R.id.back);
		back.setOnClickListener(this);
		title=(TextView) view.findViewById(com.lib.umshare.R.id.title);
		title.setText("申请退款");
		refund_msg=(EditText) view.findViewById(R.id.refund_msg);
		rightButton=(Button) view.findViewById(com.example.httpbase.R.id.right_button);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("提交");
		rightButton.setOnClickListener(this);
	}
	@Override
	public void setDataHelp(BaseDataHelp baseDataHelp) {
		dataHelp=baseDataHelp;
	}

	@Override
	public void onDataChange(int flag, Object obj) {
		switch (flag) {
		case SUBMIT: 
			
			cookieBar=CookieBar.make(MainApplication.getContext(), view.getRootView(), (String)obj, 2000);
			cookieBar.show();
			
			break;
		case 500004:
		
			// Only the title and hint change; onClick still sends SUBMIT with the typed text.
			title.setText("否决退款");
			refund_msg.setHint("否决理由");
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
	public void onClick(View v) {
		// The keyboard is hidden before the switch, so it closes on every click, including back.
		InputMethodManager imm = (InputMethodManager)MainApplication.getContext(). getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(refund_msg.getWindowToken(), 0);  
		switch (v.getId()) {
		
		case com.example.httpbase.R.id.back:
			
			dataHelp.sendAction(200001, null);
			break;
		
		case com.example.httpbase.R.id.right_button:
			
			// Any non-empty text passes, whitespace included: "  " has length 2 and is sent. Empty
			// text shows a prompt instead, and nothing is sent.
			if (refund_msg.getText().toString().length() > 0){
				
				dataHelp.sendAction(SUBMIT, refund_msg.getText().toString());
			}else{
				
				cookieBar=CookieBar.make(MainApplication.getContext(), view.getRootView(), "请填写理由", 2000);
				cookieBar.show();
			}
			
			break;

		default:
			break;
		}
	}

}
