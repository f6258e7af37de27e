/*
 * Drives the order-rating page. Five StartView stars and the good, middle and bad checkboxes all
 * set the grade string sent with the comment. The boxes act as a mutually exclusive group whose
 * listeners also redraw the stars (good 5, middle 3, bad 2). Star taps set grades 1 to 5 and tick
 * the matching box, so the two controls call into each other and the order of those calls decides
 * the final grade. Submit packs the text and grade into a one-entry request for dataHelp.
 */
package com.sylavik.user.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.user.model.CommnetListRequest;
import com.sylavik.user.model.GoodCommnetRequest;
import com.sylavik.view.CookieBar;
import com.sylavik.view.PercentRelativeLayout;
import com.sylavik.view.StartView;

import java.util.ArrayList;

public class EvaluateView implements BaseView, View.OnClickListener{

	private View view;
	
	private BaseActivity.BaseDataHelp dataHelp;
	
	private ImageView back;
	
	private TextView title;
	
	private PercentRelativeLayout share;
	
	private Button submit;
	
	private EditText evaluate_text;
	
	private StartView start1,start2,start3,start4,start5;
	
	private CheckBox good,bad,middle;
	
	public static final int SUBMIT = 100001;
	
	public static final int GO_TO_GOOD_COMMENT = 100002;
	
	/**
	 * The score as a string from "1" to "5". init starts it at "5" to match the five filled stars.
	 */
	private String grade;
	
	private CookieBar cookieBar;
	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup parent) {
		this.view = inflater.inflate(R.layout.activity_evaluate, parent,false);
	    back = (ImageView) view.findViewById(com.example.httpbase.R.id.back);
	    back.setOnClickListener(this);
	    title = (TextView) view.findViewById(com.lib.umshare.R.id.title);
	    title.setText("订单评价");
	    
	    // The header's right button is turned into a link that sends GO_TO_GOOD_COMMENT.
	    Button button = (Button) view.findViewById(com.example.httpbase.R.id.right_button);
	    button.setText("评价商品  ");
	    button.setVisibility(View.VISIBLE);
	    button.setOnClickListener(this);
	    
	    submit = (Button) view.findViewById(R.id.submit);
	    submit.setOnClickListener(this);
	    
	    evaluate_text = (EditText) view.findViewById(R.id.evaluate_text);
	    
	    start1 = (StartView) view.findViewById(R.id.start1);
	    start2 = (StartView) view.findViewById(R.id.start2);
	    start3 = (StartView) view.findViewById(R.id.start3);
	    start4 = (StartView) view.findViewById(R.id.start4);
	    start5 = (StartView) view.findViewById(R.id.start5);
	    good = (CheckBox) view.findViewById(R.id.good);
	    // Every star starts full, in line with the grade of "5" set below.
	    start1.setProgress(100);
	    start2.setProgress(100);
	    start3.setProgress(100);
	    start4.setProgress(100);
	    grade = "5";
	    start5.setProgress(100);
	    middle = (CheckBox) view.findViewById(com.yun.check.R.id.middle);
	    bad = (CheckBox) view.findViewById(R.id.bad);
	    
	    // These listeners act only on becoming checked, so unticking a box leaves grade and stars
	    // as they were. Ticking one box unticks the other two, and their listeners then see false
	    // and do nothing.
	    good.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					grade = "5";
					start1.setProgress(100);
					start2.setProgress(100);
					start3.setProgress(100);
					start4.setProgress(100);
					start5.setProgress(100);
					bad.setChecked(false);
					middle.setChecked(false);
				}
			}
		});
	    
	    middle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// resetStart clears all five stars first so that only three stay filled. For
					// example, coming from five stars, the result is stars 1 to 3 full and grade
					// "3".
					resetStart();
					grade = "3";
					start1.setProgress(100);
					start2.setProgress(100);
					start3.setProgress(100);
					bad.setChecked(false);
					good.setChecked(false);
				}
			}
		});
	 
	    bad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// The same pattern as middle: after the reset, only stars 1 and 2 are refilled
					// and grade becomes "2".
					resetStart();
					grade = "2";
					start1.setProgress(100);
					start2.setProgress(100);
					good.setChecked(false);
					middle.setChecked(false);
				}
			}
		});
	    
	    start1.setOnClickListener(this);
	    start2.setOnClickListener(this);
	    start3.setOnClickListener(this);
	    start4.setOnClickListener(this);
	    start5.setOnClickListener(this);
	    
		
	}

	@Override
	public void onDataChange(int what, Object obj) {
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
	 * Empties all five stars. Every caller then refills the first N stars itself.
	 */
	private void resetStart(){
		start1.setProgress(0);
	    start2.setProgress(0);
	    start3.setProgress(0);
	    start4.setProgress(0);
	    start5.setProgress(0);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.submit:
			// Empty text blocks submission with a message. Otherwise a single CommnetListRequest
			// carries the text and the current grade.
			if(evaluate_text.getText().toString().length()>0){

				GoodCommnetRequest request = new GoodCommnetRequest();
				request.commentList = new ArrayList<CommnetListRequest>();
				CommnetListRequest listRequest = new CommnetListRequest();
				listRequest.content = evaluate_text.getText().toString();
				listRequest.score = grade;
				request.commentList.add(listRequest);
				dataHelp.sendAction(SUBMIT, request);
			}else{
				cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), "请填写评论内容", 2000);
				cookieBar.show();
			}
			break;
		case R.id.start1:
			// check first: the checkbox listener would otherwise overwrite the grade
			bad.setChecked(true);
			// For example, coming from good, bad's listener has just set "2" and two stars.
			// Resetting here leaves grade "1" with only star 1 filled.
			this.resetStart();
			grade = "1";
			start1.setProgress(100);
			break;
		case R.id.start2:
			this.resetStart();
			grade = "2";
			start1.setProgress(100);
			start2.setProgress(100);
			// Here the box is ticked last. Its listener, if it fires, sets the same grade "2" and
			// the same two stars, so nothing changes. Stars 3 and 5 rely on this too.
			bad.setChecked(true);
			break;
		case R.id.start3:
			this.resetStart();
			grade = "3";
			start1.setProgress(100);
			start2.setProgress(100);
			start3.setProgress(100);
			middle.setChecked(true);
			break;
		case R.id.start4:
			// check first: the checkbox listener would otherwise overwrite the grade
			good.setChecked(true);
			// For example, coming from bad, good's listener has just set "5" and five stars. This
			// reset trims it to grade "4" with four stars.
			this.resetStart();
			grade = "4";
			start1.setProgress(100);
			start2.setProgress(100);
			start3.setProgress(100);
			start4.setProgress(100);
			break;
		case R.id.start5:
			// No reset is needed because all five stars end up filled. Ticking good afterwards
			// only repeats the same state.
			grade = "5";
			start1.setProgress(100);
			start2.setProgress(100);
			start3.setProgress(100);
			start4.setProgress(100);
			start5.setProgress(100);
			good.setChecked(true);
			break;
		case com.example.httpbase.R.id.right_button:
			dataHelp.sendAction(GO_TO_GOOD_COMMENT, null);
			break;
		// The back arrow hands code 200001 to the host through dataHelp.
		case com.example.httpbase.R.id.back:
			dataHelp.sendAction(200001, null);
			break;
		}
		
		
	}
}
