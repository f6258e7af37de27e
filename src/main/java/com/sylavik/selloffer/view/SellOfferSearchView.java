/*
 * Shows the search screen: a text field and a search button submit the query, and a BaseListView
 * embedded in the content container shows the results. Both ways of submitting send action 500001
 * with the text only when it is non-empty, then clear the field and hide the keyboard. setDataHelp
 * hands the same helper to the embedded list, so init must run before it.
 */
package com.sylavik.selloffer.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.view.BaseListView;

public class SellOfferSearchView implements BaseView, View.OnClickListener{

	View view;
	private EditText searchText;
	private TextView sell_offer_search_tv;
	private ImageView sell_offer_back_iv;
	public BaseListView baseListView;
	private BaseActivity.BaseDataHelp dataHelp;
	private LinearLayout content;
	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.activity_sell_offer_search, container, false);
		content   = (LinearLayout) view.findViewById(R.id.content);
		
		sell_offer_search_tv        = (TextView) view.findViewById(R.id.sell_offer_search_tv);
		sell_offer_search_tv.setOnClickListener(this);
		
		searchText   = (EditText) view.findViewById(R.id.search_text);
		sell_offer_back_iv = (ImageView) view.findViewById(R.id.sell_offer_back_iv);
		sell_offer_back_iv.setOnClickListener(this);
		// Any editor action submits the query, such as the keyboard's search or enter key, because
		// the listener checks the field's text and not the action id.
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(searchText.getText().toString() != null && searchText.getText().toString().length() > 0){
					dataHelp.sendAction(500001, searchText.getText().toString());
					searchText.setText("");
					
					InputMethodManager imm = (InputMethodManager) MainApplication.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
					// Returning true marks the key action as handled; with empty text, false lets
					// the editor's default handling run.
					return true;
				}
				return false;
			}
		});
		
		// Built by reflection, as on the list screen. If either exception is caught it is printed,
		// and baseListView stays null.
		try {
			baseListView = BaseListView.class.newInstance();
			baseListView.init(inflater, container);
			content.addView(baseListView.getView());
			baseListView.dismissHead();
			// Unlike the list screen, this screen also dismisses the refresh.
			baseListView.dismissRefresh();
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
		case R.id.sell_offer_back_iv:
			dataHelp.sendAction(200001, null);
			break;
		case R.id.sell_offer_search_tv:
			// Uses the same check and steps as the editor action, so tapping the search text and
			// pressing the keyboard key behave alike.
			if(searchText.getText().toString() != null && searchText.getText().toString().length() > 0){
				dataHelp.sendAction(500001, searchText.getText().toString());
				searchText.setText("");
				
				// Hides the soft keyboard for the field's window once the query has been sent.
				InputMethodManager imm = (InputMethodManager) MainApplication.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
		// The embedded list gets the same helper, so its events reach the host through the same
		// channel as this view's actions.
		baseListView.setDataHelp(dataHelp);
	}

	@Override
	public void onDataChange(int action, Object data) {	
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
	
	/**
	 * Delegates to the embedded list's adapter, which exists only after init.
	 */
	public Adapter getAdapter(){
		return baseListView.getAdapter();
	}

}
