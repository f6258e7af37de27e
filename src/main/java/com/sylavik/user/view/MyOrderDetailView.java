/*
 * Shows one order's details: header fields, shipping, the list of goods and the refund state.
 * onDataChange fills the screen in two steps: the order model under GET_DATA and the refund model
 * under GET_REFUND_DATA. The second step reads the stored detailModel, so GET_DATA must arrive
 * first. Load failures arrive as a message string and show as a CookieBar, and the back button
 * hands control to the data helper.
 */
package com.sylavik.user.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavik.base.BaseActivity.BaseDataHelp;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.user.model.OrderDetailModel;
import com.sylavik.user.model.OrderGood;
import com.sylavik.user.model.RefundModel;
import com.sylavik.view.CookieBar;
import com.yun.imageloader.ImageLoader;

public class MyOrderDetailView implements BaseView,OnClickListener{
	/**
	 * Flags passed to onDataChange. GET_DATA carries the order model, GET_DATA_ERROR an error
	 * string and GET_REFUND_DATA the refund model.
	 */
	public static final int GET_DATA=100001;
	public static final int GET_DATA_ERROR=100002;
	public static final int GET_REFUND_DATA=100005;
	
	private View view;
	private ImageView back;
	private TextView title;
	private TextView num;
	private TextView date;
	private TextView remark;
	private TextView recipients;
	
	private TextView phone;
	private TextView reason,refund_time,acceptance_reason;
	
	private TextView express_num,express_date,express_name;
	private LinearLayout good_list;
	private LinearLayout refound_layout,express_layout;
	private CookieBar cookieBar;
	
	private BaseDataHelp dataHelp;
	private TextView address;
	private TextView type;
	/**
	 * Kept from GET_DATA because the refund step checks its status.
	 */
	private OrderDetailModel detailModel;
	
	@Override
	public View getView() {
		return view;
	}
	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		view=inflater.inflate(R.layout.activity_order_detail, container,false);
		back=(ImageView) view.findViewById(com.example.httpbase.R.id.back);
		back.setOnClickListener(this);
		title=(TextView) view.findViewById(com.lib.umshare.R.id.title);
		title.setText("订单详情");
		num=(TextView) view.findViewById(R.id.num);
		date=(TextView) view.findViewById(R.id.date);
		remark=(TextView) view.findViewById(R.id.remark);
		recipients=(TextView) view.findViewById(R.id.recipients);
		refound_layout=(LinearLayout) view.findViewById(R.id.refound_layout);
		express_layout=(LinearLayout) view.findViewById(R.id.express_layout);
		phone=(TextView) view.findViewById(R.id.phone);
		reason=(TextView) view.findViewById(R.id.reason);
		refund_time=(TextView) view.findViewById(R.id.refund_time);
		acceptance_reason=(TextView) view.findViewById(R.id.acceptance_reason);
		type=(TextView) view.findViewById(R.id.type);
		express_num=(TextView) view.findViewById(R.id.express_num);
		express_date=(TextView) view.findViewById(R.id.express_date);
		express_name=(TextView) view.findViewById(R.id.express_name);
		address=(TextView) view.findViewById(R.id.address);
		good_list=(LinearLayout) view.findViewById(R.id.good_list);
	}

	@Override
	public void setDataHelp(BaseDataHelp baseDataHelp) {
		dataHelp=baseDataHelp;
		
	}

	@Override
	public void onDataChange(int flag, Object obj) {
		switch (flag) {
		case GET_DATA:
			detailModel=(OrderDetailModel)obj;
			num.setText(detailModel.order_number);
			date.setText(detailModel.order_time);
			remark.setText(detailModel.remark);
			recipients.setText(detailModel.name);
			phone.setText(detailModel.cellphone);
			address.setText(detailModel.detail_address);
			// The shipping block is made visible only when a shipping time is present; otherwise
			// its visibility is left as the layout sets it.
			if(detailModel.trans_time!=null&&detailModel.trans_time.length()>0){
				
				express_layout.setVisibility(View.VISIBLE);
				express_num.setText(detailModel.trans_number);
				express_date.setText(detailModel.trans_time);
				express_name.setText(detailModel.trans_comp);
			}

			// One row per good is inflated and appended to good_list. Rows are not cleared first,
			// so a second GET_DATA adds another full set.
			for (OrderGood orGood : detailModel.goods) {
				
				// Inflated with good_list as parent but attachToRoot false, so the row gets that
				// parent's layout params and is attached by addView below.
				View viewTemp=LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.confirmation_order_goods_adapter, good_list,false);
				
				ImageView image=(ImageView) viewTemp.findViewById(com.yun.check.R.id.image);
				TextView goods_name = (TextView) viewTemp.findViewById(R.id.goods_name);
				// This local type shadows the field of the same name; the field is the status
				// label set under GET_REFUND_DATA.
				TextView type = (TextView) viewTemp.findViewById(R.id.type);
				TextView count = (TextView) viewTemp.findViewById(R.id.count);
				TextView price = (TextView) viewTemp.findViewById(R.id.price_item);
				// Loads the good's picture into the row image, using the default large background
				// drawable, which is passed both by id and as a Drawable.
				ImageLoader.getInstance(MainApplication.getContext()).load(image, orGood.pic_url, R.drawable.bg_default_large, MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default_large));
				
				goods_name.setText(orGood.goodsname);
				count.setText("数量："+orGood.quantity);
				price.setText("单价：￥"+orGood.price);
				type.setText(orGood.avalue);
				good_list.addView(viewTemp);
				
			}
			break;
		case GET_DATA_ERROR:
			cookieBar=CookieBar.make(MainApplication.getContext(), view.getRootView(), (String)obj, 2000);
			cookieBar.show();
			break;
			
		case GET_REFUND_DATA:
			RefundModel model=(RefundModel)obj;
			// The refund's own order_status is checked first and wins. Only if it does not match
			// are the order's status values from detailModel tried, and anything else gets the
			// last label. For example, order_status 0 with detailModel.status 204 shows the second
			// label.
			if(model.order_status==230){
				
				type.setText("已退款");
			}else if(detailModel.status==204){
				type.setText("不退款");
				
			}else if(detailModel.status==202){

				type.setText("已取消");
			}else{
				
				type.setText("未处理");
				
			}
			
			// The refund block appears only when a reason exists, and a null acceptance reason is
			// shown as empty text.
			if(model.reason!=null&&model.reason.length()>0){
				
				refound_layout.setVisibility(View.VISIBLE);
				reason.setText(model.reason);
				refund_time.setText(model.update_time);
				acceptance_reason.setText(model.acceptance_reason==null?"":model.acceptance_reason);
			}
			
			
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
		case com.example.httpbase.R.id.back:
			
			dataHelp.sendAction(200001, null);
			break;

		default:
			break;
		}
	}

}
