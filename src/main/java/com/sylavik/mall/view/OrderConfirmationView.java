/*
 * Builds the order confirmation screen and keeps its payment choice and price labels in step with
 * data from the hosting activity. init inflates the layout, adds one row per cart item from the
 * shared Constant order model while summing their prices into totalGoodPrice, and only then
 * attaches listeners. The activity pushes results into onDataChange by id (default address,
 * allowed payment types, order totals, the price-change flag, a message text), and user actions go
 * back out through dataHelp.sendAction. The three payment checkboxes behave as one radio group
 * recorded in payType, and that choice decides whether the labels show the down payment or the
 * full total. setDataHelp has to run before any click, since onClick calls dataHelp without a null
 * check.
 */
package com.sylavik.mall.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.home.model.ShoppingCarGoodModel;
import com.sylavik.home.model.ShoppingCarSubmitModel;
import com.sylavik.mall.model.PayTypeModel;
import com.sylavik.mall.model.TotAmountModel;
import com.sylavik.model.AddressModel;
import com.sylavik.util.Constant;
import com.sylavik.view.CookieBar;
import com.sylavik.view.PercentRelativeLayout;
import com.yun.imageloader.ImageLoader;

import java.math.BigDecimal;

/**
 * Class Note:
 * 确认订单
 * 
 */
public class OrderConfirmationView implements BaseView,View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	private View view;
	private TextView title;
	private ImageView back;
	private Button submit;

	/** 快递名称，快递费用 **/
	private TextView send_type;

	/** 地址详情 **/
	private TextView address;
	private TextView address_name;
	private TextView company_name;
	
    /************支付类型选择 start****************/
	/** 没有合适的支付方式 **/
	private TextView comfirm_order_no_paytype;
	/** 微信支付最外层 **/
	private PercentRelativeLayout wechat_pay_layout;
	/** 支付宝支付最外层 **/
	private PercentRelativeLayout ali_pay_layout;
	/** 后期支付最外层 **/
	private PercentRelativeLayout later_pay_layout;
	/** 支付类型 0：支付宝；1：微信；2：后期支付**/
	private String payType = "0";
	
	/** 价格变动标记，为"0"时检查价格是否变动**/
	private String flag = "0";
	/** 支付选择框 **/
	private CheckBox wechat_pay_check;
	private CheckBox ali_pay_check;
	private CheckBox later_pay_check;
	/************支付类型选择 end****************/
	
	/** 首付或总价**/
	private TextView price_all_text;
	private TextView price_text;
	
	/** 商品数量 **/
	private TextView amount;
	/** 应付金额（首付或总价） **/
	private TextView price_all;
	/** 应付金额（首付或总价） **/
	private TextView price;
	
	/** 留言 **/
	private EditText remark;
	/** 选择发票 **/
	private CheckBox invoice_check;
	/** 发票抬头 **/
	private EditText invoice_head;
	/** 是否有发票 **/
	private boolean isHasInvoice = false;
	
	private PercentRelativeLayout address_layout;

	private LinearLayout good_list;
	
	/** 数据回调控制器 **/
	private BaseActivity.BaseDataHelp dataHelp;
	/** 地址对象 **/
	private AddressModel addressModel;
	
	/**
	 * Ids exchanged with the host: GET_USER_DEFAULT_ADDR, GET_PAY_TYPE, GET_TOT_AMOUNT and FLAG
	 * are received in onDataChange, while SUBMIT and CHECK_ADDRESS are sent through sendAction.
	 */
	public static final int GET_USER_DEFAULT_ADDR = 100001;
	public static final int GET_EXPRESS_PRICE = 100002;
	public static final int GET_PAY_TYPE = 100003;
	public static final int GET_TOT_AMOUNT = 100004;
	public static final int SUBMIT = 100005;
	public static final int FLAG = 100006;
	public static final int CHECK_ADDRESS = 100007;

	/**
	 * Stays null until GET_PAY_TYPE arrives, and while it is null onClick refuses to submit.
	 */
	private PayTypeModel payTypeModel;
	/**
	 * Holds the last message bar shown; each new message replaces it.
	 */
	private CookieBar cookieBar;
	
	/** 商品原总价 **/
	private float totalGoodPrice;
	/** 订单总价 **/
	private String totAmount;
	/** 首付 **/
	private String firstMoney;
	@Override
	public View getView() {
		// Null until init has run.
		return view;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false, so the caller of getView attaches the returned view itself.
		view = inflater.inflate(R.layout.activity_confirmation_order, container, false);
		// title and back are looked up by ids from other libraries' R classes, so the layout has
		// to contain views with those ids or the calls below throw.
		title = (TextView) view.findViewById(com.lib.umshare.R.id.title);
		title.setText("确认订单");
		back = (ImageView) view.findViewById(com.example.httpbase.R.id.back);
		back.setOnClickListener(this);
		
		good_list = (LinearLayout) view.findViewById(R.id.good_list);
		// Has to follow the good_list lookup, because rows are inflated into and added to
		// good_list; it also fills totalGoodPrice, which the GET_TOT_AMOUNT branch compares later.
		getOrderGood(Constant.getInstance().orderGoodsModels);
		
        address_layout = (PercentRelativeLayout) view.findViewById(R.id.address_layout);
        address_name = (TextView) view.findViewById(R.id.address_name);
        address = (TextView) view.findViewById(R.id.address);
        company_name = (TextView) view.findViewById(R.id.company_name);
        address_layout.setOnClickListener(this);
        company_name.setText(Constant.getInstance().orderGoodsModels.companyName);
		send_type = (TextView) view.findViewById(R.id.send_type);
		comfirm_order_no_paytype = (TextView) view.findViewById(R.id.comfirm_order_no_paytype);
		
		wechat_pay_layout = (PercentRelativeLayout) view.findViewById(R.id.wechat_pay_layout);
		ali_pay_layout = (PercentRelativeLayout) view.findViewById(R.id.ali_pay_layout);
		later_pay_layout = (PercentRelativeLayout) view.findViewById(R.id.later_pay_layout);
		
		amount = (TextView) view.findViewById(R.id.amount);
		price_all = (TextView) view.findViewById(R.id.price_all);
		price = (TextView) view.findViewById(R.id.price);
		price_all_text = (TextView) view.findViewById(R.id.price_all_text);
		price_text = (TextView) view.findViewById(R.id.price_text);
		
		// For example, an amount of 3 gives the label "共3件".
		amount.setText("共" + Constant.getInstance().orderGoodsModels.amount + "件");
        remark = (EditText) view.findViewById(R.id.remark);
        invoice_head = (EditText) view.findViewById(R.id.invoice_head);
        invoice_check = (CheckBox) view.findViewById(R.id.invoice_check);
        ali_pay_check = (CheckBox) view.findViewById(R.id.ali_pay_check);
        // Alipay starts selected to match payType "0"; because its listener is attached only
        // further down, this call does not run onCheckedChanged, so the checked background is not
        // applied here.
        ali_pay_check.setChecked(true);
        wechat_pay_check = (CheckBox) view.findViewById(R.id.wechat_pay_check);
        later_pay_check = (CheckBox) view.findViewById(R.id.later_pay_check);
		submit = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		invoice_check.setOnCheckedChangeListener(this);
		ali_pay_check.setOnCheckedChangeListener(this);
		wechat_pay_check.setOnCheckedChangeListener(this);
		later_pay_check.setOnCheckedChangeListener(this);
	}

	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
	}

	@Override
	public void onDataChange(int id, Object obj) {
		switch (id) {
		case GET_USER_DEFAULT_ADDR:
			addressModel = (AddressModel) obj;
			// Name and phone are joined by four spaces on one line.
			address_name.setText(addressModel.name + "    " + addressModel.cellphone);
			address.setText(addressModel.address);
			break;
		case GET_PAY_TYPE:
			payTypeModel = (PayTypeModel) obj;
			// A flag of 0 hides that provider's layout.
			if (payTypeModel.is_alipay == 0){
				ali_pay_layout.setVisibility(View.GONE);
			}
			if (payTypeModel.is_wx == 0){
				wechat_pay_layout.setVisibility(View.GONE);
			}
			// Chooses a fallback when Alipay is off: WeChat if it is on, otherwise later payment.
			// For example, is_alipay 0 and is_wx 0 hide both layouts, check later_pay_check and
			// set payType "2". setChecked fires onCheckedChanged, which already sets payType and
			// unchecks the other boxes.
			if (payTypeModel.is_alipay == 0 && payTypeModel.is_wx == 1){
				wechat_pay_check.setChecked(true);
				payType = "1";
			} else if (payTypeModel.is_alipay == 0 && payTypeModel.is_wx == 0){
				later_pay_check.setChecked(true);
				payType = "2";
			}
			break;
		case GET_TOT_AMOUNT:
			TotAmountModel totAmountModel = (TotAmountModel) obj;
			totAmount = totAmountModel.totalMoney;
			firstMoney = totAmountModel.firstMoney;
			// Types "0" and "1" show firstMoney under the down-payment label; "2" shows totAmount
			// under the total label. An empty value blanks both price fields. The two amounts are
			// cached so later checkbox changes can redraw the labels without a new request.
			if (payType.equals("0") || payType.equals("1")){
				if (!TextUtils.isEmpty(firstMoney)){
					price.setText("￥" + firstMoney);
					price_all.setText("￥" + firstMoney);
				} else {
					price.setText("");
					price_all.setText("");
				}
				price_text.setText("首付：");
				price_all_text.setText("首付：");
			} else if (payType.equals("2")){
				if (!TextUtils.isEmpty(totAmount)){
					price.setText("￥" + totAmount);
					price_all.setText("￥" + totAmount);
				} else {
					price.setText("");
					price_all.setText("");
				}
				price_text.setText("总价：");
				price_all_text.setText("总价：");
			}
			/** 判断是否有价格变动 **/
			if (flag.equals("0") && totalGoodPrice != Float.parseFloat(totAmountModel.goodsPrices)) {
				// Shown only while flag is "0" and the locally summed price differs from
				// goodsPrices read as a float. For example, items 2 × 10.50 and 1 × 5 sum to 26.0,
				// and a goodsPrices of "26.00" also parses to 26.0, so no toast appears.
				Toast.makeText(MainApplication.getContext(), "您购买的商品价格有变动，请谨慎操作", Toast.LENGTH_SHORT).show();
			}
			send_type.setText("快递(运费￥" + totAmountModel.expressPrices + "元)    ");
			break;
		case FLAG:
			// A null obj resets flag to "0", which turns the price-change check back on; any other
			// value is stored through toString.
			flag = obj == null ? "0" : obj.toString();
			break;
		case 500003:
			// Id 500003 carries the message as a String, shown in a CookieBar with duration 2000;
			// an obj of another type would throw ClassCastException.
			cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(),
					(String) obj, 2000);
			cookieBar.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 添加订单商品列表并累计商品原总价
	 */
	private void getOrderGood(final ShoppingCarSubmitModel orderGoodsModel) {
		// Every row's tag is set to the whole order model, not to the single item.
		for (final ShoppingCarGoodModel shoppingCarGoodModel : orderGoodsModel.shoppingCarGoodModels) {
			View viewTemp = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.confirmation_order_goods_adapter, good_list, false);
			ImageView image = (ImageView) viewTemp.findViewById(com.yun.check.R.id.image);
			TextView goods_name = (TextView) viewTemp.findViewById(R.id.goods_name);
			TextView type = (TextView) viewTemp.findViewById(R.id.type);
			TextView count = (TextView) viewTemp.findViewById(R.id.count);
			TextView price = (TextView) viewTemp.findViewById(R.id.price_item);
			TextView confirmation_order_goods_pay_rate_tv = (TextView) viewTemp.findViewById(R.id.confirmation_order_goods_pay_rate_tv);

			ImageLoader.getInstance(MainApplication.getContext()).load(image, shoppingCarGoodModel.img, R.drawable.bg_default_large, true,
					MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default_large));
			goods_name.setText(shoppingCarGoodModel.goodsName);
			count.setText("X" + shoppingCarGoodModel.quantity + "件 ");
			price.setText("价格：￥" + shoppingCarGoodModel.goodsprice);
			// Multiplies unit price by quantity in BigDecimal, then adds the float result; for
			// example, goodsprice "19.90" with quantity 3 adds 59.70. totalGoodPrice is never
			// reset, so it keeps accumulating across calls, and a non-numeric goodsprice throws
			// NumberFormatException.
			BigDecimal mount = new BigDecimal("0.0");
			BigDecimal unitPirce = new BigDecimal(shoppingCarGoodModel.goodsprice);
			BigDecimal quantity = new BigDecimal(shoppingCarGoodModel.quantity);
			mount = unitPirce.multiply(quantity);
			totalGoodPrice += mount.floatValue();
			type.setText("规格：" + shoppingCarGoodModel.gstandard);
			confirmation_order_goods_pay_rate_tv.setText("首付比例：" + shoppingCarGoodModel.payRate + "%");

			viewTemp.setTag(orderGoodsModel);
			good_list.addView(viewTemp);
		}
	}
	
	/**
	 * No work is done on destroy, stop or restart.
	 */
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
		// Submit checks, in this order, the invoice heading (only when an invoice is chosen), that
		// payment types have arrived, and that an address is set. The first failed check shows a
		// message and returns without sending anything.
		switch (v.getId()) {
		case R.id.submit:
			if (isHasInvoice){
				/** 判断发票抬头是否为空**/
				if (invoice_head.getText().toString().length() < 1){
					cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(),
							"请输入发票抬头", 2000);
					cookieBar.show();
					return;
				}
			}
			/** 判断是否支持支付方式**/
			if (payTypeModel == null){
				cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(),
						"当前商户不支持支付", 2000);
				cookieBar.show();
				return;
			}
			/** 判断地址是否为空**/
			if (addressModel == null){
				cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(),
						"请选择收货地址", 2000);
				cookieBar.show();
				return;
			}
			// sendMethod is always "1", and invoiceHead is empty whenever no invoice is chosen.
			Bundle bundle = new Bundle();
			/** 快递 **/
			bundle.putString("sendMethod", "1");
			/** 付款类型 **/
			bundle.putString("payType", payType);
			/** 发票抬头 **/
			bundle.putString("invoiceHead", isHasInvoice ? invoice_head.getText().toString() : "");
			/** 留言 **/
			bundle.putString("remark", remark.getText().toString());
			dataHelp.sendAction(SUBMIT, bundle);
			break;
		case R.id.address_layout:
			// Asks the host to choose an address; no payload is sent.
			dataHelp.sendAction(CHECK_ADDRESS, null);
			break;
		case com.example.httpbase.R.id.back:
			// The back button sends action 200001 with no payload.
			dataHelp.sendAction(200001, null);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The invoice box toggles isHasInvoice on every change event and swaps its background to
		// match isChecked.
		switch (buttonView.getId()) {
		case R.id.invoice_check:
			isHasInvoice = !isHasInvoice ? true : false;
			if (isChecked){
				invoice_check.setBackgroundResource(R.drawable.shpping_car_checked);
			} else {
				invoice_check.setBackgroundResource(R.drawable.shpping_car_no_checked);
			}
			break;
		case R.id.ali_pay_check:
			// Selecting a payment box redraws all three backgrounds and the price labels, stores
			// payType, and then unchecks the other two. Those uncheck calls re-enter this method
			// with isChecked false, which does nothing, so tapping a box off leaves payType
			// unchanged.
			if (isChecked){
				ali_pay_check.setBackgroundResource(R.drawable.shpping_car_checked);
				wechat_pay_check.setBackgroundResource(R.drawable.shpping_car_no_checked);
				later_pay_check.setBackgroundResource(R.drawable.shpping_car_no_checked);
				if (!TextUtils.isEmpty(firstMoney)){
					price.setText("￥" + firstMoney);
					price_all.setText("￥" + firstMoney);
				} else {
					price.setText("");
					price_all.setText("");
				}
				price_text.setText("首付：");
				price_all_text.setText("首付：");
				payType = "0";
				wechat_pay_check.setChecked(false);
				later_pay_check.setChecked(false);
			} 
			break;
		case R.id.wechat_pay_check:
			if (isChecked){
				wechat_pay_check.setBackgroundResource(R.drawable.shpping_car_checked);
				ali_pay_check.setBackgroundResource(R.drawable.shpping_car_no_checked);
				later_pay_check.setBackgroundResource(R.drawable.shpping_car_no_checked);
				if (!TextUtils.isEmpty(firstMoney)){
					price.setText("￥" + firstMoney);
					price_all.setText("￥" + firstMoney);
				} else {
					price.setText("");
					price_all.setText("");
				}
				price_text.setText("首付：");
				price_all_text.setText("首付：");
				payType = "1";
				ali_pay_check.setChecked(false);
				later_pay_check.setChecked(false);
			} 
			break;
		case R.id.later_pay_check:
			// Later payment shows the full total rather than the down payment.
			if (isChecked){
				wechat_pay_check.setBackgroundResource(R.drawable.shpping_car_no_checked);
				ali_pay_check.setBackgroundResource(R.drawable.shpping_car_no_checked);
				later_pay_check.setBackgroundResource(R.drawable.shpping_car_checked);
				if (!TextUtils.isEmpty(totAmount)){
					price.setText("￥" + totAmount);
					price_all.setText("￥" + totAmount);
				} else {
					price.setText("");
					price_all.setText("");
				}
				price_text.setText("总价：");
				price_all_text.setText("总价：");
				payType = "2";
				ali_pay_check.setChecked(false);
				wechat_pay_check.setChecked(false);
			} 
			break;
		default:
			break;
		}
		
	}
}
