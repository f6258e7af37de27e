/*
 * Builds the tools screen and reacts to data pushed in by its activity. init inflates the layout,
 * sets the title and wires the back button, and onDataChange fills the flow layout with one image
 * tile per tool. Back and tile clicks go out through the data helper given to setDataHelp, so that
 * helper must be set before any click arrives.
 */
package com.sylavik.tools.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.tools.model.ToolsModel;
import com.sylavik.util.Constant;
import com.sylavik.view.CookieBar;
import com.sylavik.view.FlowLayout;
import com.yun.imageloader.ImageLoader;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ToolView implements BaseView, View.OnClickListener {
	/**
	 * Action code sent, together with the tapped ToolsModel, when a tool tile is clicked.
	 */
	public static final int GO_TO_TOOL = 10001;
	private BaseActivity.BaseDataHelp dataHelp;
	private View view;
	private TextView title;
	private ImageView back;
	private List<ToolsModel> toolsModels;
	private CookieBar cueBar;
	private FlowLayout tools;
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.activity_tools, container,
				false);
		back = (ImageView) view.findViewById(com.example.httpbase.R.id.back);
		back.setOnClickListener(this);
		title = (TextView) view.findViewById(com.lib.umshare.R.id.title);
		title.setText("便民工具");
		tools = (FlowLayout) view.findViewById(R.id.tools);
		
	}

	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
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
	public void onDataChange(int action, Object data) {
		switch (action) {
		case 500003:
			cueBar.setTitle((String) data);
			cueBar.show();
			break;
		case 500004:
			// Action 500004 carries the tool list; tiles are appended without clearing the layout,
			// so a second delivery adds a second set.
			toolsModels = (List<ToolsModel>) data;
			for (final ToolsModel toolsModel : toolsModels) {
				ImageView imageView = new ImageView(MainApplication.getContext());
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// Each tile is a square a third of the screen width wide: a width of 1080 px gives
				// 1080*0.33333 = 359.99, truncated to 359.
				ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) (Constant.getInstance().screenWidth*0.33333),(int)( Constant.getInstance().screenWidth*0.33333));
				imageView.setLayoutParams(params);
				tools.addView(imageView);
				// The model is kept as the view tag so the click listener can send it back without
				// holding an index into the list.
				imageView.setTag(toolsModel);
				// Loads the tool picture from its pic field, with bg_default as the placeholder
				// resource.
				ImageLoader.getInstance(MainApplication.getContext()).load(imageView, toolsModel.pic, R.drawable.bg_default, false);
				imageView.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dataHelp.sendAction(GO_TO_TOOL, v.getTag());
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.example.httpbase.R.id.back:
			// A back tap sends action 200001 with no data to the host's helper.
			dataHelp.sendAction(200001, null);
			break;

		default:
			break;
		}
	}

}
