/*
 * Main list screen for posts, switching between all posts and the user's own, with a pop-up menu,
 * a report dialog and a confirm dialog for making a post public. It embeds a BaseListView that
 * holds the list and its adapter. User choices go to the host as action codes through
 * BaseDataHelp: SWITCH with the new switchType, REPORT with an id, reason and type string array,
 * and CHANGE with a record id. init creates baseListView, which setDataHelp then uses.
 * createAlertDialog must run before showDiglog or showReset, which only fill and show those
 * dialogs.
 */
package com.sylavik.Interactive.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavik.Interactive.adapter.InteractiveAdapter;
import com.sylavik.Interactive.model.InteractiveListModel;
import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.util.Constant;
import com.sylavik.view.BaseListView;
import com.sylavik.view.PercentLinearLayout;
import com.sylavik.view.PercentRelativeLayout;

public class InteracticeListView implements BaseView, View.OnClickListener {
	private PercentLinearLayout btn_switch;
	private PercentLinearLayout btn_add;
	private ImageView back;
	private TextView title;
	private BaseActivity.BaseDataHelp dataHelp;
	private PercentLinearLayout more_layout;
	private PercentRelativeLayout temp;
	private View titleView;
	private Button more_bt;
	private LinearLayout content;
	private TextView my_text;
	public BaseListView baseListView;
	View view;
	public static final int SWITCH=1313133;
	public static final int ADD=1313134;
	public static final int REFRESH=1313135;
	public static final int REPORT=1313136;
	public static final int LARGE_PIC=1313137;
	public static final int CHANGE=1313138;
	/**
	 * true shows all posts and false the user's own; init resets it to true.
	 */
	public boolean switchType=true;
	private InteractiveAdapter adapter = null;
	public AlertDialog alertDialog;
	private RadioButton r1, r2, r3, r4;
	private Window window;
	private String reason;
	private String id;	
	public AlertDialog resetAlertDialog;//切换公私开类型

	@Override
	public View getView() {
		return view;
	}
	
	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.activity_interactive_list, container,false);
		switchType=true;
		more_bt = (Button) view.findViewById(R.id.more_bt);
		more_bt.setOnClickListener(this);
		temp = (PercentRelativeLayout) view.findViewById(R.id.temp);
		temp.setOnClickListener(this);
		more_layout = (PercentLinearLayout) view.findViewById(R.id.more_layout);
		btn_switch = (PercentLinearLayout) view.findViewById(R.id.btn_switch);
		btn_add = (PercentLinearLayout) view.findViewById(R.id.btn_add);
		btn_switch.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		my_text=(TextView) view.findViewById(R.id.my_text);
		titleView = view.findViewById(R.id.title_bar);
		back =  (ImageView) titleView.findViewById(com.example.httpbase.R.id.back);
		title = (TextView)  titleView.findViewById(com.lib.umshare.R.id.title);
		title.setText("互动交流");
		back.setOnClickListener(this);
		content = (LinearLayout) view.findViewById(R.id.content);
		try {
			// BaseListView is created by reflection; if that fails, the error is only printed and
			// baseListView stays null.
			baseListView = BaseListView.class.newInstance();
			baseListView.init(inflater, container);
			content.addView(baseListView.getView());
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
		case com.example.httpbase.R.id.back:
			dataHelp.sendAction(200001, null);
			break;
		case R.id.more_bt:
			// more_bt toggles the overlay temp and the menu together, and tapping the overlay
			// closes both.
			temp.setVisibility(temp.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
			more_layout.setVisibility(more_layout.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
			break;
		case R.id.temp:
			more_layout.setVisibility(View.GONE);
			temp.setVisibility(View.GONE);
			break;
		case R.id.btn_switch:
			// Only a logged-in user (non-null loginResponse) can flip the mode. The labels swap so
			// my_text names the mode not shown, and the adapter's report display follows
			// switchType.
			if (Constant.getInstance().loginResponse != null) {
				switchType=!switchType;
			if(switchType){
					title.setText("互动交流");
					my_text.setText("我的帖子");
					if(baseListView.getAdapter()!=null){
						((InteractiveAdapter) baseListView.getAdapter()).reportDisplay(true);
					}
				}else{
					title.setText("我的帖子");
					my_text.setText("互动交流");
					if(baseListView.getAdapter()!=null){
						((InteractiveAdapter) baseListView.getAdapter()).reportDisplay(false);
					}
				}
				
			}
			// SWITCH is sent even when not logged in, with switchType unchanged.
			dataHelp.sendAction(SWITCH, switchType);
			break;
		case R.id.btn_add:
			dataHelp.sendAction(ADD, null);
			break;
		}
	}

	/**
	 * The casts in onClick assume this adapter is an InteractiveAdapter.
	 */
	public Adapter getAdapter() {
		return baseListView.getAdapter();

	}

	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
		// Must follow init, because it also hands the helper to baseListView.
		baseListView.setDataHelp(dataHelp);
	}

	@Override
	public void onDataChange(int action, Object object) {
		
		
	}

	@Override
	public void onDestroyV() {
		
		
	}

	@Override
	public void onStopV() {
		
		
	}

	@Override
	public void onReStartV() {
		try{
			// Any exception, including a null adapter, is swallowed, so a restart does not fail
			// here.
			adapter.reportDisplay(switchType);
		}catch(Exception e){
			
		}
	}

	/**
	 * 创建举报对话框和公开确认对话框
	 */
	public void createAlertDialog(Activity activity){
		// Both dialogs are created once and reused; each show call sets their content again.
		alertDialog = new AlertDialog.Builder(activity).create();
		resetAlertDialog = new AlertDialog.Builder(activity).create();
	}
	
	@SuppressLint("InlinedApi")
	public void showDiglog(int mid) {
		// show comes first because an AlertDialog builds its own content when first shown, which
		// would replace a layout set before that.
		alertDialog.show();
		window = null;
		// reason is reset so text from an earlier report does not carry over; mid is kept as a
		// string for the REPORT payload.
		reason = null;
		id = new StringBuilder(String.valueOf(mid)).toString();	
		window = alertDialog.getWindow();
		window.setContentView(R.layout.interactive_report);
		window.setGravity(Gravity.CENTER);
		// Clearing these flags lets the EditText in the custom layout take focus and open the
		// keyboard; AlertDialog sets them when it has no focusable view of its own.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		alertDialog.setCanceledOnTouchOutside(true);
		r1 = (RadioButton) window.findViewById(R.id.radio1);
		r2 = (RadioButton) window.findViewById(R.id.radio2);
		r3 = (RadioButton) window.findViewById(R.id.radio3);
		r4 = (RadioButton) window.findViewById(R.id.radio4);
		window.findViewById(R.id.btn_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						reason = ((EditText) window.findViewById(R.id.record))
								.getText().toString();
						// The first checked radio wins, and its option becomes type "1" to "4".
						// Only option 4 needs a reason: radio4 with empty text shows a toast and
						// sends nothing. Nothing is sent when no radio is checked, and this
						// handler does not dismiss the dialog.
						if (r1.isChecked()) {
							dataHelp.sendAction(REPORT, new String[]{id,reason,"1"});
						} else if (r2.isChecked()) {
							dataHelp.sendAction(REPORT, new String[]{id,reason,"2"});
						} else if (r3.isChecked()) {
							dataHelp.sendAction(REPORT, new String[]{id,reason,"3"});
						} else if (r4.isChecked()) {
							if(reason.length()<1){
								Toast.makeText(MainApplication.getContext(), "请输入举报理由", Toast.LENGTH_SHORT).show();
							}else{
								dataHelp.sendAction(REPORT, new String[]{id,reason,"4"});
							}
						}
					}
				});
	}
	/**
	 * v is the view to hide on confirm; its tag must hold the post's InteractiveListModel, because
	 * the ok handler casts it.
	 */
	public void showReset(int mid,View v){
		resetAlertDialog.show();
		resetAlertDialog.setContentView(R.layout.public_alert);
		resetAlertDialog.setCanceledOnTouchOutside(true);
		TextView title = (TextView) resetAlertDialog.findViewById(com.lib.umshare.R.id.title);
		title.setText("提示信息");
		TextView txt_black =(TextView)resetAlertDialog.findViewById(R.id.txt_black); 
		txt_black.setText("状态更改为公开后不能再次修改，是否确定公开");
		EditText txt_gray =(EditText)resetAlertDialog.findViewById(R.id.txt_gray);
		txt_gray.setEnabled(false);
		TextView cancel =(TextView)resetAlertDialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetAlertDialog.dismiss();				
			}
		});
		TextView ok =(TextView)resetAlertDialog.findViewById(R.id.ok);
		// The target view travels on ok's tag, because the click listener's own parameter is the
		// ok button.
		ok.setTag(v);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetAlertDialog.dismiss();
				View temp =(View)v.getTag();
				temp.setVisibility(View.GONE);
				// The model's type is set to 1 and the view hidden locally before CHANGE goes out
				// with the record id; nothing here waits for the server.
				InteractiveListModel o = (InteractiveListModel) temp.getTag();
				o.type = 1;
				dataHelp.sendAction(CHANGE, o.id);
			}
		});
	}
	
}
