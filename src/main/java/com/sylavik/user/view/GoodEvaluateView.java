/*
 * Shows a list of goods for the user to score and comment on, and turns the rated rows into one
 * submit request. The list arrives through onDataChange, which builds the adapter and wires its
 * score and text-focus listeners to write into the row models. The submit click then reads those
 * same models back, validates them and hands a GoodCommnetRequest to the data helper. The reply
 * text comes back under the same flag and is shown as a CookieBar message.
 */
package com.sylavik.user.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity.BaseDataHelp;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.user.adapter.CommentGoodsAdapter;
import com.sylavik.user.model.CommentGoodModel;
import com.sylavik.user.model.CommnetListRequest;
import com.sylavik.user.model.GoodCommnetRequest;
import com.sylavik.view.CookieBar;

import java.util.ArrayList;
import java.util.List;

public class GoodEvaluateView implements BaseView,OnClickListener{
	
	private View view;
	public Button button;
	private ListView list;
	private ImageView back;
	/**
	 * Used both as the action code sent to the data helper on submit and as the flag whose reply
	 * text onDataChange displays.
	 */
	public static final int SUBMIT=100001;
	private CookieBar cookieBar;
	private CommentGoodsAdapter commentGoodsAdapter;
	private BaseDataHelp dataHelp;
	private TextView title;
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		view=inflater.inflate(R.layout.activity_good_evaluate, container,false);
		view.findViewById(com.example.httpbase.R.id.back).setOnClickListener(this);
		back=(ImageView) view.findViewById(com.example.httpbase.R.id.back);
		back.setOnClickListener(this);
		title=(TextView) view.findViewById(com.lib.umshare.R.id.title);
		title.setText("商品评价");
		button=(Button) view.findViewById(com.example.httpbase.R.id.right_button);
		button.setText("提交  ");
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		
		list=(ListView) view.findViewById(R.id.list);
		
	}

	@Override
	public void setDataHelp(BaseDataHelp baseDataHelp) {
		dataHelp=baseDataHelp;
	}

	@Override
	public void onDataChange(int flag, Object obj) {
		switch (flag) {
		case  SUBMIT: 
			
			cookieBar=CookieBar.make(MainApplication.getContext(),view.getRootView(),(String)obj, 2000);
			cookieBar.show();
			
			break;
			
		case 500004:
			
			// Replaces any earlier adapter, and the listeners below are set on each new one.
			// onClick relies on this case having run before submit, since it reads
			// commentGoodsAdapter.getData().
			commentGoodsAdapter=new CommentGoodsAdapter((ArrayList<CommentGoodModel>)obj);
			list.setAdapter(commentGoodsAdapter);
			commentGoodsAdapter.checkOnclickListenter = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag holds the row index and the chosen score. For example, a tag of {2,
					// 4} sets row 2's score to 4 and redraws the list so the new score shows.
					int [] index=(int [])v.getTag();
					CommentGoodModel model=commentGoodsAdapter.getData().get(index[0]);
					model.score=index[1];
					commentGoodsAdapter.notifyDataSetChanged();
				}
			};
			
			commentGoodsAdapter.onFocusChangeListener = new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					// The tag here is the row index, parsed from its string form. The text is
					// copied both when focus is gained and when it is lost, so the model holds the
					// latest text once focus leaves the field.
					CommentGoodModel model=commentGoodsAdapter.getData().get(Integer.parseInt(v.getTag().toString()));
					model.content=((EditText)v).getText().toString();
				}
			};
			
			
			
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
		switch (v.getId()) {
		case com.example.httpbase.R.id.right_button:
			
			// take the focus so the comment being edited is stored by the focus listener
			button.setFocusable(true);  
			button.setFocusableInTouchMode(true);
			button.requestFocus();
			button.requestFocusFromTouch();
			boolean flag=false;
			// This local list shadows the ListView field, which is why the scroll below uses
			// this.list.
			List<CommentGoodModel> list=commentGoodsAdapter.getData();
			List<CommnetListRequest> requestList=new ArrayList<CommnetListRequest>();
			int s=list.size();
			for (int i = 0; i < s; i++) {
				CommentGoodModel model=list.get(i);
				// Only scored rows go into the request; a row with score 0 and no text is left out
				// without any message.
				if(model.score>0){
					flag=true;
					CommnetListRequest request=new CommnetListRequest();
					request.subgoodsMdf=model.subgoodsMdf;
					request.content=model.content;
					request.score=model.score+"";
					
					requestList.add(request);
				}
				
				// a written comment needs a score
				if(model.score==0&&(model.content!=null&&model.content.length()>0)){
					
					// Scrolls to the offending row and stops the loop. Clearing flag cancels the
					// whole submit, even if earlier rows were already added. For scores {3, 0}
					// with text on row 1, row 0 is added, then row 1 breaks the loop and nothing
					// is sent.
					this.list.setSelection(i);
					flag=false;
					
					cookieBar=CookieBar.make(MainApplication.getContext(),view.getRootView(),"请选择评分", 2000);
					cookieBar.show();
					break;
				}
				
			}
			// flag is true only if at least one row was scored and no unscored row had text. With
			// no scored row, nothing is sent and no message appears.
			if(flag){
				GoodCommnetRequest re=new GoodCommnetRequest();
				re.commentList=requestList;
				dataHelp.sendAction(SUBMIT, re);
			}

			break;

		case com.example.httpbase.R.id.back:
			
			dataHelp.sendAction(200001, null);
			break;
		default:
			break;
		}
	}

}
