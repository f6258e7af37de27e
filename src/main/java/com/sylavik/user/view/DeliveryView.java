/*
 * Shows the ship-order form. init wires the back arrow, submit button and input fields, taps
 * become actions sent through dataHelp, and onDataChange applies replies from the host. Choosing a
 * logistics company is a round trip: tapping that field sends CHECK_EXPRESS_COMPANY, and the
 * chosen name comes back under the same code to fill the field. Submit goes out only after check()
 * passes.
 */
package com.sylavik.user.view;

import android.os.Bundle;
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

public class DeliveryView implements BaseView,View.OnClickListener{

	private View view;
	
	private BaseActivity.BaseDataHelp dataHelp;
	
	private ImageView back;
	
	private TextView title;
	
	private EditText name;
	
	private EditText cellphone;
	
	private EditText num;
	
	private EditText logistics_company;
	
	private Button submit;
	
	/**
	 * Action codes local to this view. They share values with other views' constants, so they only
	 * mean something to this view's host.
	 */
	public static final int SUBMIT = 100005;
	
	public static final int CHECK_EXPRESS_COMPANY = 100006;
	
	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup parent) {
		this.view = inflater.inflate(R.layout.activity_delivery, parent,false);
	    back = (ImageView) view.findViewById(com.example.httpbase.R.id.back);
	    back.setOnClickListener(this);
	    title = (TextView) view.findViewById(com.lib.umshare.R.id.title);
	    title.setText("发货");
	    name = (EditText) view.findViewById(R.id.name);
	    cellphone = (EditText) view.findViewById(R.id.cellphone);
	    num = (EditText) view.findViewById(R.id.num);
	    logistics_company = (EditText) view.findViewById(R.id.logistics_company);
	    submit = (Button) view.findViewById(R.id.submit);
	    submit.setOnClickListener(this);
	    
	    // Tapping the company field asks the host for a choice instead of waiting for typed text.
	    // The answer arrives in onDataChange.
	    logistics_company.setOnClickListener(this);
	}

	@Override
	public void onDataChange(int what, Object obj) {
		switch(what){
		// Code 500003 carries a message string, shown for 2000 ms.
		case 500003:
			CookieBar cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), (String) obj, 2000);
			cookieBar.show();
			break;
		case CHECK_EXPRESS_COMPANY:
			// obj.toString() is used, so any reply object is accepted here, not only a String.
			logistics_company.setText(obj.toString());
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
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
	}

	/**
	 * Both the tracking number and the company must be non-empty. The first missing one is
	 * reported with a short message and false is returned.
	 */
	private boolean check(){
		boolean result = false;
		if(num.getText().toString().length()<1){
			CookieBar cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), "请填写快递单号", 500);
			cookieBar.show();
		}else if(logistics_company.getText().toString().length()<1){
			CookieBar cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), "请填写物流公司", 500);
			cookieBar.show();
		}else{
			result = true;
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.submit:
			if(this.check()){

				// Only the tracking number is put in the bundle, under the key deliveryNo.
				Bundle bundle = new Bundle();
				bundle.putString("deliveryNo", num.getText().toString());
				dataHelp.sendAction(SUBMIT, bundle);
			}
			break;
		case R.id.logistics_company:
			dataHelp.sendAction(CHECK_EXPRESS_COMPANY, null);
			break;
		case com.example.httpbase.R.id.back:
			dataHelp.sendAction(200001, null);
			break;
		}
	}

}
