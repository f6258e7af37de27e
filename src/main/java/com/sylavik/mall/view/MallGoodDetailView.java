/*
 * Runs a product detail screen: it inflates one layout, wires every clickable widget to itself,
 * and fills the widgets when the host pushes results into onDataChange under integer tags. User
 * actions never touch data directly; each one goes back to the host through dataHelp.sendAction
 * with a tag and a payload. The main payload under tag 500004 sets mallGoodDetatilModel, which
 * then feeds price, variant chips, carousel, attributes and shop info, and which most later clicks
 * read together with the chosen variant in selectAvalue. init must run before anything else,
 * setDataHelp before any click, and createShareAlert before share data arrives under tag 500016.
 * The quantity shown in num is the only record of how many items are chosen.
 */
package com.sylavik.mall.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.base.BaseActivity.BaseDataHelp;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.home.model.ShoppingCarGoodModel;
import com.sylavik.home.model.ShoppingCarSubmitModel;
import com.sylavik.mall.adapter.GoodCommentAdapter;
import com.sylavik.mall.model.GoodsDetailIntroModel;
import com.sylavik.mall.model.MallGoodDetatilModel;
import com.sylavik.model.AdModel;
import com.sylavik.model.AttrValueModel;
import com.sylavik.model.GoodsDetailCommentModel;
import com.sylavik.model.ShareMessageModel;
import com.sylavik.model.SubListModel;
import com.sylavik.util.Constant;
import com.sylavik.util.WebViewSetting;
import com.sylavik.view.AdView;
import com.sylavik.view.CookieBar;
import com.sylavik.view.FlowLayout;
import com.sylavik.view.PercentRelativeLayout;
import com.sylavik.view.ShareAlertDialog;
import com.sylavik.view.UnScollListView;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for every widget it wires, so onClick tells them apart only by
 * view id.
 */
public class MallGoodDetailView implements BaseView,OnClickListener{

	private ImageView back;
	private View view;
	private TextView title;
	private Bundle bundle;
	private BaseDataHelp dataHelp;
	private TextView good_name;
	private ImageView good_icon;
	private ImageView to_share;
	private ImageView shopping_car;
	private TextView price;
	private TextView old_price;
	private TextView count;
	private TextView address;
	private TextView check_type;
	private TextView attr_layout;
	private TextView comment_text;
	private UnScollListView comment_list;
	private Button go_to_comment;
	private ShareAlertDialog shareAlertDialog;
	private ViewStub adViewStub;
	private ImageView shop_icon;
	private TextView shop_name;
	private Button go_to_shop;
	private WebView detail_webview;
	private List<AdModel> adModels;
	private AdView adView;
	private Button add_shopppingcar;
	private Button buy;
	private Button check_add_shopppingcar;
	private Button check_buy;
	private TextView check_type_price;
	private TextView check_type_amount;
	private FlowLayout avalue_layout;
	private ImageView reduce;
	private TextView num;
	private ImageView addNum;
	private ImageView check_close;
	private TextView to_ask;
	private TextView call_phone;
	/**
	 * Set only by tag 500004; the shop, ask, call, collect, cart and buy clicks read it, so they
	 * depend on that payload having arrived first.
	 */
	private MallGoodDetatilModel mallGoodDetatilModel;
	private PercentRelativeLayout good_type_alert;
	private PercentRelativeLayout good_attr_alert;
	/**
	 * Tags shared with the host: some arrive in onDataChange, others leave through sendAction, and
	 * their values must match the host's own switch.
	 */
	public static final int GET_GOOGS_DETAIL_INTRO = 10001;
	public static final int GET_GOOD_COMMNET = 10002;
	public static final int ADD_COLLECTION = 100006;
	public static final int DEL_COLLECTION = 100007;
	public static final int ADD_SHOPPING_CAR = 100009;
	public static final int GO_TO_SHOPPING_CAR = 100010;
	public static final int NO_SHOPPING_CAR = 1000011;
	public static final int CALL_PHONE = 100013;
	public static final int GO_TO_COMMENT = 400012;
	public static final int GO_TO_BUY = 100015;
	public static final int GO_TO_PAYMENT = 400013;
	public static final int GO_TO_SHOP = 100014;
	public static final int QQ = 100016;
	public static final int GO_TO_SHARE = 100012;
	/**
	 * Chosen variant. It stays null until showCheckSub picks the first one or the user taps a
	 * chip, even though 500004 already displays the first variant's price.
	 */
	private SubListModel selectAvalue;
	private Animation animation;
	private Animation goneAnimation;
	private CookieBar cueBar;
	private TextView collect;
	/**
	 * Collection state, where nonzero means collected; it is seeded from the model and changed
	 * only when the host answers with ADD_COLLECTION or DEL_COLLECTION.
	 */
	private int flag;
	private TextView mall_good_detail_first_price_tv;
	/**
	 * Public flag the host can read; it becomes true only when NO_SHOPPING_CAR arrives.
	 */
	public boolean isActivity = false;
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false, so the host decides where the returned view is placed; initView
		// must follow because every later method reads the fields it sets.
		view = inflater.inflate(R.layout.activity_mall_good_detail, container, false);
		initView();
	}

	private void initView() {
		// The title and back ids come from other libraries' R classes, so the included header
		// layout must supply those ids.
		title = (TextView) view.findViewById(com.lib.umshare.R.id.title);
		back = (ImageView) view.findViewById(com.example.httpbase.R.id.back);
		back.setOnClickListener(this);
		title.setText("商品详情");
		adViewStub = (ViewStub) view.findViewById(R.id.adViewStub);
		good_name = (TextView) view.findViewById(R.id.good_name);
		to_share = (ImageView) view.findViewById(R.id.to_share);
		to_share.setOnClickListener(this);
		shopping_car = (ImageView) view.findViewById(R.id.shopping_car);
		shopping_car.setOnClickListener(this);
		price = (TextView) view.findViewById(R.id.price);
		old_price = (TextView) view.findViewById(R.id.old_price);
		count = (TextView) view.findViewById(R.id.count);
		address = (TextView) view.findViewById(R.id.address);
		check_type = (TextView) view.findViewById(R.id.check_type);
		check_type.setOnClickListener(this);
		attr_layout = (TextView) view.findViewById(R.id.attr_layout);
		attr_layout.setOnClickListener(this);
		comment_text = (TextView) view.findViewById(R.id.comment_text);
		comment_list = (UnScollListView) view.findViewById(R.id.comment_list);
		go_to_comment = (Button) view.findViewById(R.id.go_to_comment);
		go_to_comment.setOnClickListener(this);
		shop_icon = (ImageView) view.findViewById(R.id.shop_icon);
		shop_name = (TextView) view.findViewById(R.id.shop_name);
		go_to_shop = (Button) view.findViewById(R.id.go_to_shop);
		mall_good_detail_first_price_tv = (TextView) view.findViewById(R.id.mall_good_detail_first_price_tv);
		go_to_shop.setOnClickListener(this);
		detail_webview = (WebView) view.findViewById(R.id.detail_webview);
		WebSettings settings = detail_webview.getSettings();
		// JavaScript, wide viewport and single-column layout let the seller's HTML fit the screen
		// width.
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings
				.LayoutAlgorithm.SINGLE_COLUMN);

		WebViewSetting.setWebView(detail_webview);
		// Sheets are shown with animation; hiding always goes through goneAnimation, so visibility
		// turns GONE only after it ends.
		animation = AnimationUtils.loadAnimation(MainApplication.getContext(), R.anim.check);
		goneAnimation= AnimationUtils.loadAnimation(MainApplication.getContext(), R.anim.check_gone);
		goneAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Both sheets are hidden whichever one ran the animation, because they share this
				// single Animation instance.
				good_type_alert.setVisibility(View.GONE);
				good_attr_alert.setVisibility(View.GONE);
			}
		});
		
		// The default message is never shown as-is, since every later use calls setTitle before
		// show.
		cueBar = CookieBar.make(MainApplication.getContext(), view, "手机号/邮箱输入错误，请重新填写", 2*1000);
		// Sets num, good_icon and the sheet buttons, which initSelectAvalue and NO_SHOPPING_CAR
		// later use.
		initCheckLayout();
		good_attr_alert = (PercentRelativeLayout) view.findViewById(R.id.good_attr_alert);
		good_attr_alert.setOnClickListener(this);
		// The inner content registers a click that onClick ignores, so taps inside the sheet never
		// reach good_attr_alert's dismiss case.
		view.findViewById(R.id.attr_content_layout).setOnClickListener(this);
		view.findViewById(R.id.close_attr).setOnClickListener(this);
		to_ask = (TextView) view.findViewById(R.id.to_ask);
		to_ask.setOnClickListener(this);
		call_phone = (TextView) view.findViewById(R.id.call_phone);
		call_phone.setOnClickListener(this);
		collect = (TextView) view.findViewById(R.id.collect);
		collect.setOnClickListener(this);
		add_shopppingcar = (Button) view.findViewById(R.id.add_shopppingcar);
		add_shopppingcar.setOnClickListener(this);
		buy = (Button) view.findViewById(R.id.buy);
		buy.setOnClickListener(this);
		// One Bundle is reused for every add-to-cart action; each send overwrites the same three
		// keys.
		bundle = new Bundle();
	}

	@Override
	public void setDataHelp(BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
	}

	/**
	 * Shows one variant's prices, stock and picture, then resets the quantity to "0", so switching
	 * variants forces the user to choose a count again. For example, promotion_price 99 and price
	 * 120 give "￥99" and "原价：￥120".
	 */
	private void initSelectAvalue(SubListModel subListModel){
		price.setText("￥"+subListModel.promotion_price);
		old_price.setText("原价：￥"+subListModel.price);
		check_type_price.setText("￥"+subListModel.promotion_price);
		check_type_amount.setText("库存"+subListModel.amount+"件");
		
		ImageLoader.getInstance(MainApplication.getContext()).load(good_icon,subListModel.pic,R.drawable.bg_default,true,MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default));
		num.setText("0");
	}
	
	@Override
	public void onDataChange(int tag, Object param) {
		// param's type depends on the tag and is cast without checks, so the host must send the
		// matching model for each tag.
		switch (tag) {
		case GET_GOOGS_DETAIL_INTRO:
			GoodsDetailIntroModel goodsDetailIntroModel = (GoodsDetailIntroModel)param;
			String html = goodsDetailIntroModel.details;
			detail_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);  
			detail_webview.loadData(html,"text/html;charset=UTF-8","utf-8");
			break;
		case GET_GOOD_COMMNET:
			GoodsDetailCommentModel goodsDetailCommentModel = (GoodsDetailCommentModel)param;
			// get(1) reads the second score, so scores needs at least two entries or it throws
			// IndexOutOfBoundsException.
			comment_text.setText("宝贝评价("+goodsDetailCommentModel.scores.get(1)+")");
			
			comment_list.setAdapter(new GoodCommentAdapter((ArrayList) goodsDetailCommentModel.comments));
			break;
		case ADD_COLLECTION:
			// Keeping flag in step with the icon makes the next collect tap send the opposite
			// action.
			flag = 1;
			Drawable drawable = MainApplication.getContext().getResources().getDrawable(R.drawable.collect_check_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			collect.setCompoundDrawables(null, drawable, null, null);
			break;
		case DEL_COLLECTION:
			Drawable drawable5 = MainApplication.getContext().getResources().getDrawable(R.drawable.collect_icon);
			drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());
			collect.setCompoundDrawables(null, drawable5, null, null);
			flag = 0;
			break;
		// Carries a plain String message from the host to the cue bar.
		case 500003:
			cueBar.setTitle((String)param);
			cueBar.show();
			break;
		// Hides collecting and both add-to-cart buttons, leaving only the buy paths.
		case NO_SHOPPING_CAR:
			isActivity = true;
			collect.setVisibility(View.GONE);
			check_add_shopppingcar.setVisibility(View.GONE);
			add_shopppingcar.setVisibility(View.GONE);
			break;
		case 500004:
			mallGoodDetatilModel = (MallGoodDetatilModel)param;
			good_name.setText(mallGoodDetatilModel.goodsName);
			// The first variant is displayed and the chips are built, but selectAvalue is
			// deliberately left unset here.
			if(mallGoodDetatilModel.subList != null && mallGoodDetatilModel.subList.size()>0){
				initSelectAvalue(mallGoodDetatilModel.subList.get(0));
				initAvalue(mallGoodDetatilModel.subList);
			}
			
			if(mallGoodDetatilModel.roundPic != null && mallGoodDetatilModel.roundPic.length()>0){
				adModels = new ArrayList<AdModel>();
				// roundPic is a comma list of image addresses; "a.jpg,b.jpg" becomes two AdModels
				// and two pages.
				String[] imageList = mallGoodDetatilModel.roundPic.split(",");
				for (int i = 0; i < imageList.length; i++) {
					AdModel model = new AdModel();
					model.img = imageList[i];
					adModels.add(model);
				}
				initAdView(adModels,new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int num = (Integer)v.getTag();
						// The payload is the full list plus the tapped index, so with two images
						// and page 1 the action carries "a.jpg,b.jpg,1".
						String id = mallGoodDetatilModel.roundPic+","+num;
						dataHelp.sendAction(500005, id);
					}
				});
				
			}
			count.setText("销量"+mallGoodDetatilModel.orderCount+"笔");
			mall_good_detail_first_price_tv.setText("首付比例："+mallGoodDetatilModel.payRate+"%");
			if(mallGoodDetatilModel.attrValue != null){
				initProductMessage(mallGoodDetatilModel.attrValue);
			}
			// Only a nonzero flag switches to the checked icon; zero leaves the layout's default
			// icon.
			flag = mallGoodDetatilModel.flag;
			if(mallGoodDetatilModel.flag !=0){
				Drawable drawable1 = MainApplication.getContext().getResources().getDrawable(R.drawable.collect_check_icon);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
				collect.setCompoundDrawables(null, drawable1, null, null);
			}
			shop_name.setText(mallGoodDetatilModel.companyName);
			ImageLoader.getInstance(MainApplication.getContext()).load(shop_icon,mallGoodDetatilModel.companyLogo,R.drawable.bg_default,true,MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default));
			break;
		case 500016:
			ShareMessageModel shareMessageModel = (ShareMessageModel)param;
			// shareAlertDialog comes from createShareAlert, so that must have run before this tag
			// arrives.
			shareAlertDialog.setShareContent(shareMessageModel.share_url,shareMessageModel.intro, null);
			shareAlertDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * An empty or null list hides the carousel only if one was built before; otherwise the stub is
	 * inflated and a fresh AdView replaces any old one.
	 */
	public void initAdView(List<AdModel> ads,OnClickListener adPageChange) {
		if (ads == null || ads.size() < 1) {
			if (adView != null) {
				view.findViewById(R.id.adview).setVisibility(View.GONE);
			}
		} else {
			// Making a ViewStub visible inflates its layout the first time, and only after that
			// can R.id.adview be found.
			adViewStub.setVisibility(View.VISIBLE);
			adView = new AdView((RelativeLayout)view.findViewById(R.id.adview), ads, 1.0f, 0.5f,
					adPageChange, false, R.drawable.bg_roll3, R.drawable.bg_roll4);
			adView.setPointerGravity(Gravity.CENTER);
			adView.satrt();
		}
	}

	private void initCheckLayout() {
		good_type_alert = (PercentRelativeLayout) view.findViewById(R.id.good_type_alert);
		//禁止点穿
		view.findViewById(R.id.content_layout).setOnClickListener(this);
		good_type_alert.setOnClickListener(this);
		check_type_price = (TextView) view.findViewById(R.id.check_type_price);
		check_type_amount = (TextView) view.findViewById(R.id.check_type_amount);
		avalue_layout = (FlowLayout) view.findViewById(R.id.avalue_layout);
		reduce = (ImageView) view.findViewById(R.id.reduce);
		reduce.setOnClickListener(this);
		num = (TextView) view.findViewById(R.id.num);
		addNum = (ImageView) view.findViewById(R.id.addNum);
		addNum.setOnClickListener(this);
		addNum = (ImageView) view.findViewById(R.id.addNum);
		addNum.setOnClickListener(this);
		good_icon = (ImageView) view.findViewById(R.id.good_icon);
		
		check_add_shopppingcar = (Button) view.findViewById(R.id.check_add_shopppingcar);
		check_add_shopppingcar.setOnClickListener(this);
		check_buy = (Button) view.findViewById(R.id.check_buy);
		check_buy.setOnClickListener(this);
		
		check_close = (ImageView) view.findViewById(R.id.check_close);
		check_close.setOnClickListener(this);
		
	}
	
	/**
	 * Adds one label-and-value row per attribute to pro_info_ll without clearing the rows already
	 * there.
	 */
	private void initProductMessage(List<AttrValueModel> attrValue) {
		LinearLayout pro_info_ll = (LinearLayout) view.findViewById(R.id.pro_info_ll);
		for (AttrValueModel attr : attrValue) {
			
			View inflateView = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.product_message_item, pro_info_ll, false);
			TextView pro_info_property = (TextView) inflateView.findViewById(R.id.pro_info_property);
			TextView pro_info_detail = (TextView) inflateView.findViewById(R.id.pro_info_detail);
			pro_info_property.setText(attr.attrName+"：    ");
			pro_info_detail.setText(attr.attrValue);
			pro_info_ll.addView(inflateView);
		}
		
	}

	public void onDestroyV() {

	}

	public void onStopV() {

	}

	public void onReStartV() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shopping_car:
			dataHelp.sendAction(GO_TO_SHOPPING_CAR, null);
			break;
		case R.id.to_share:
			dataHelp.sendAction(GO_TO_SHARE, null);
			break;
		case R.id.check_type:
			showCheckSub();
			break;
		case R.id.attr_layout:
			good_attr_alert.setVisibility(View.VISIBLE);
			good_attr_alert.startAnimation(animation);
			break;
		case R.id.go_to_comment:
			dataHelp.sendAction(GO_TO_COMMENT, null);
			break;
		case R.id.go_to_shop:
			dataHelp.sendAction(GO_TO_SHOP, mallGoodDetatilModel.companyId);
			break;
		case R.id.to_ask:
			// A null qq shows a notice instead of sending the action.
			if(mallGoodDetatilModel.qq != null){
				dataHelp.sendAction(QQ, mallGoodDetatilModel.qq);
			}else{
				cueBar.setTitle("该商家没有咨询QQ");
				cueBar.show();
			}
			break;
		case R.id.call_phone:
			dataHelp.sendAction(CALL_PHONE, mallGoodDetatilModel.phone);
			break;
		case R.id.collect:
			// The icon and flag do not change here; they change only when the host echoes the tag
			// back through onDataChange.
			if(flag!=0){
				dataHelp.sendAction(DEL_COLLECTION, mallGoodDetatilModel.id);
			} else {
				dataHelp.sendAction(ADD_COLLECTION, mallGoodDetatilModel.id);
			}
			break;
		case R.id.add_shopppingcar:
		case R.id.check_add_shopppingcar:
			// A quantity of "0" means nothing is chosen yet, so the variant sheet opens instead of
			// sending anything.
			if(num.getText().toString().equals("0")){
				cueBar.setTitle("请选择购买商品规格和数量");
				cueBar.show();
				showCheckSub();
			} else {
				// selectAvalue is set whenever num is above zero, because addNum refuses to count
				// up while it is null and every variant change resets num to "0".
				bundle.putString("mainGoodsMdf", mallGoodDetatilModel.mainGoodsMdf);
				bundle.putString("subGoodsMdf", selectAvalue.mdf);
				bundle.putString("quantity", num.getText().toString());
				dataHelp.sendAction(ADD_SHOPPING_CAR, bundle);
			}
			break;
		case R.id.buy:
		case R.id.check_buy:
			if(num.getText().toString().equals("0")){
				cueBar.setTitle("请选择购买商品规格和数量");
				cueBar.show();
				showCheckSub();
			} else {
				// Builds a one-item order from the chosen variant and count, then stores it in the
				// shared Constant instance instead of passing it in the action.
				ShoppingCarSubmitModel submitModel = new ShoppingCarSubmitModel();
				submitModel.amount = Integer.parseInt(num.getText().toString());
				submitModel.companyName = mallGoodDetatilModel.companyName;
				submitModel.price = selectAvalue.promotion_price;
				submitModel.shoppingCarGoodModels = new ArrayList<ShoppingCarGoodModel>();
				ShoppingCarGoodModel carGoodModel = new ShoppingCarGoodModel();
				carGoodModel.goodsName = mallGoodDetatilModel.goodsName;
				carGoodModel.subGoodsMdf = selectAvalue.mdf;
				// The count is parsed from the displayed text, so "3" becomes quantity 3.
				carGoodModel.quantity = Integer.parseInt(num.getText().toString());
				carGoodModel.img = mallGoodDetatilModel.mainGoodsPic;
				carGoodModel.goodsprice = selectAvalue.promotion_price;
				carGoodModel.gstandard = selectAvalue.avalue;
				carGoodModel.payRate = mallGoodDetatilModel.payRate;
				submitModel.id = mallGoodDetatilModel.companyId;
				submitModel.shoppingCarGoodModels.add(carGoodModel);
				Constant.getInstance().orderGoodsModels = submitModel;
				dataHelp.sendAction(GO_TO_BUY, 1);
				// After buying, the variant sheet is closed if it is still open.
				if(good_type_alert.getVisibility() == View.VISIBLE){
					good_type_alert.startAnimation(goneAnimation);
				}
			}
			break;
		case R.id.close_attr:
		// Tapping the sheet's outer layout or its close button hides the attribute sheet.
		case R.id.good_attr_alert:
			good_attr_alert.startAnimation(goneAnimation);
			break;
		case R.id.good_type_alert:
		case R.id.check_close:
			good_type_alert.startAnimation(goneAnimation);
			break;
		case R.id.reduce:
			// The count stops at 0 and never goes negative.
			if(Integer.parseInt(num.getText().toString())>0){
				num.setText(Integer.parseInt(num.getText().toString())-1+"");
			}
			break;
		case R.id.addNum:
			if(selectAvalue != null){
				// The count is capped at stock: with amount 5 and num "5", the cue bar shows a
				// limit message instead of 6.
				if(Integer.parseInt(num.getText().toString())<selectAvalue.amount){
					num.setText(Integer.parseInt(num.getText().toString())+1+"");
				} else {
					cueBar.setTitle("不能超过库存");
					cueBar.show();
				}
			}
			break;
		case com.example.httpbase.R.id.back:
			// Tag 200001 hands the back press to the host.
			dataHelp.sendAction(200001, null);
			break;
		default:
			break;
		}
	}
	/**
	 * Does nothing if the sheet is already showing. It picks the first variant only when none is
	 * chosen yet, so an empty subList leaves selectAvalue null.
	 */
	private void showCheckSub(){
		if(good_type_alert.getVisibility() == View.GONE){
			if(selectAvalue == null && mallGoodDetatilModel.subList != null && mallGoodDetatilModel.subList.size() > 0){
				selectAvalue = mallGoodDetatilModel.subList.get(0);
				initSelectAvalue(selectAvalue);
				check_type.setText("已选中："+selectAvalue.avalue);
			}
			good_type_alert.setVisibility(View.VISIBLE);
			good_type_alert.startAnimation(animation);
		}
	}
	/**
	 * Rebuilds one chip per variant, sized from screenWidth: on a 1080 px screen each chip is 324
	 * by 162 px, with a 30 px left margin.
	 */
	private void initAvalue(List<SubListModel> subList) {
		avalue_layout.removeAllViews();
		for (int i = 0; i < subList.size(); i++) {
			SubListModel subListModel = subList.get(i);
			TextView text = new TextView(MainApplication.getContext());
			text.setTextSize(15);
			text.setText(subListModel.avalue);
			MarginLayoutParams layoutParams = new MarginLayoutParams((int)(Constant.getInstance().screenWidth*0.3), (int)(Constant.getInstance().screenWidth*0.15));
			layoutParams.setMargins(30, 0, 0, 0);
			text.setLayoutParams(layoutParams);
			text.setGravity(Gravity.CENTER);
			// Only the first chip starts highlighted, matching the first variant that tag 500004
			// displays.
			if(avalue_layout.getChildCount() == 0){
				text.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.check_background));
				text.setTextColor(MainApplication.getContext().getResources().getColor(R.color.white));
			} else {
				text.setBackground(null);
				text.setTextColor(MainApplication.getContext().getResources().getColor(R.color.black));
			}
			
			avalue_layout.addView(text);
		}
		// The handler reads each tapped chip's tag as its SubListModel; the layout receives
		// subList alongside the listener.
		avalue_layout.setOnItemClickListenter(new OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				selectAvalue = (SubListModel)clickedView.getTag();
				initSelectAvalue(selectAvalue);
				check_type.setText("已选中："+selectAvalue.avalue);
				// All chips are reset before the tapped one is highlighted, so exactly one chip
				// stays selected.
				for (int i = 0; i < avalue_layout.getChildCount(); i++) {
					TextView child = (TextView) avalue_layout.getChildAt(i);
					child.setBackground(null);
					child.setTextColor(MainApplication.getContext().getResources().getColor(R.color.black));
				}
				clickedView.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.check_background));
				((TextView)clickedView).setTextColor(MainApplication.getContext().getResources().getColor(R.color.white));
			}
		},subList);
	}

	/**
	 * Starts hiding the variant sheet if it is showing and reports whether it was open; the
	 * attribute sheet is not checked.
	 */
	public boolean isAlertShowing(){
		boolean isShowing = false;
		if(good_type_alert.getVisibility() == View.VISIBLE){
			good_type_alert.startAnimation(goneAnimation);
			isShowing = true;
		}
		return isShowing;
	}

	/**
	 * Needs an Activity rather than the application context, and must run before tag 500016 is
	 * delivered.
	 */
	public void createShareAlert(Activity act) {
		shareAlertDialog = new ShareAlertDialog(act);
	}
	
}
