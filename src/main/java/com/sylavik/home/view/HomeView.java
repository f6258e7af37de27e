/*
 * Builds the home screen: a banner, a search box, a grid of twelve shortcut icons, a drawer of
 * radio buttons, and four content lists (sale, hot, company, brand). User taps become integer
 * action codes passed to dataHelp.sendAction, and data coming back arrives in onDataChange under
 * the same family of keys, where it is rendered into the matching layout. init must run first
 * because it creates every view and the Handler, and setDataHelp must be called before any tap
 * reaches sendAction. setContext must be called before a banner list arrives, since the
 * placeholder drawables are loaded through that context. topAd is kept after rendering so a banner
 * click position can be mapped back to its HomeAdModel.
 */
package com.sylavik.home.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.home.model.ActivityModel;
import com.sylavik.home.model.HomeAdModel;
import com.sylavik.model.AdModel;
import com.sylavik.model.UserInfoResponse;
import com.sylavik.util.Constant;
import com.sylavik.view.BannerView;
import com.sylavik.view.BannerViewPager;
import com.sylavik.view.CustomShapeImageView;
import com.sylavik.view.FlowLayout;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for clicks, radio checks, banner taps and pull-to-refresh, so every
 * callback is routed through the shared fields set up in init.
 */
public class HomeView implements BaseView,View.OnClickListener,CompoundButton.OnCheckedChangeListener,BannerViewPager.OnSimpleClickListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Keys shared with the host: GET_* values arrive in onDataChange, while GO_TO_*, SEARCH and
	 * *_CLICK values are sent out through sendAction. Each named constant has a distinct value;
	 * the literals 400048, 400052 and 500001 used below are not among them.
	 */
	public static final int GET_USER_INFO = 400016;
	public static final int GO_TO_USER_INFO = 400015;
	public static final int GO_TO_EXHIBITION = 400017;
	public static final int GO_TO_SELL_OFFER = 400018;

	public static final int GET_SALE_DATA = 400019;
	public static final int GET_HOT_GOOD_DATA = 400020;
	public static final int GET_COMPANY = 400021;
	public static final int GET_BRAND = 400022;
	public static final int GO_TO_HOT_INDUSTRY=400023;
	public static final int GO_TO_HOT_AGENT=400024;
	public static final int GO_TO_JOBS=400025;
	public static final int GO_TO_FASHION=400026;
	public static final int GO_TO_LEATHER=400027;
	public static final int GO_TO_TOPICS=400028;
	public static final int GO_TO_MALL=400029;
	public static final int GO_TO_MORE=400030;
	public static final int GO_TO_COMPANY=400031;
	public static final int GO_TO_GROUP=400032;
	public static final int GO_TO_BRAND=400033;
	public static final int GO_TO_SCAN = 400042;
	public static final int SEARCH = 400043;
	public static final int GO_TO_INTERACTIVE = 400045;
	public static final int GO_TO_VOTE = 400046;
	public static final int GO_TO_ACTIVITY_MORE = 400047;

	public static final int AD_CLICK = 400034;


	public static final int SALE_CLICK = 400035;
	public static final int HOT_CLICK = 400036;
	public static final int COMPANY_CLICK = 400037;
	public static final int BRAND_CLICK = 400038;

	public static final int GO_TO_MAP = 400039;

	public static final int GO_TO_CENTER = 400040;

	public static final int GO_TO_SHOPPING_CAR = 400041;

	public static final int GO_TO_TOOL = 400044;

	private View view;
	private BannerView home_banner;
	private TextView name;
	private ImageView  menu;
	private DrawerLayout drawerLayout;

	private RadioButton bt_home;
	private RadioButton bt_bm;
	private RadioButton bt_interactive;
	private RadioButton bt_vote;
	private RadioButton bt_map;
	private RadioButton bt_car;
	private RadioButton bt_more;
	private RadioButton bt_person_center;
	private RadioButton bt_forum;
	private CustomShapeImageView user_image;


	private ImageView menu1;
	private ImageView menu2;
	private ImageView menu3;
	private ImageView menu4;
	private ImageView menu5;
	private ImageView menu6;
	private ImageView menu7;
	private ImageView menu8;
	private ImageView menu9;
	private ImageView menu10;
	private ImageView menu11;
	private ImageView menu12;

	private BaseActivity.BaseDataHelp dataHelp;

	/**
	 * Updated only by the drawer listener callbacks, so it also follows opens and closes done by
	 * swiping, not just the menu button.
	 */
	private boolean isOpen = false;//左侧是否打开

	private UserInfoResponse userInfoResponse;

	private List<AdModel> adModels;

	private LinearLayout sale_layout;

	private FlowLayout hot_layout;

	private LinearLayout company_layout;

	private LinearLayout brand_layout;

	private TextView home_search_tv;

	private LinearLayout sale_more_ll;
	private Button hot_more;
	private Button company_more;
	private Button brand_more;
	private ImageView scan;

	/**
	 * topAd keeps the raw banner items so setOnSimpleClickListenr can return the full HomeAdModel;
	 * adModels holds only the image URLs that the banner needs.
	 */
	private List<HomeAdModel> topAd;
	private List<ActivityModel> sales;
	private List<ActivityModel> hots;
	private List<HomeAdModel> companys;
	private List<HomeAdModel> brands;

	private SwipeRefreshLayout home_swipe;

	/**
	 * Created in init on the calling thread; resetRun is posted to it after every drawer
	 * navigation.
	 */
	private Handler handler;
	private EditText searchText;

	/**
	 * Null until setContext is called; getBitmapDrawable dereferences it, so a banner update
	 * before setContext throws NullPointerException.
	 */
	private Context context;




	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater layoutInflater, ViewGroup viewGroup) {
		// Inflated with attachToRoot false, so the caller must add the returned root itself, using
		// getView.
		view = layoutInflater.inflate(R.layout.activity_home, viewGroup, false);
		home_banner = (BannerView) view.findViewById(R.id.home_banner);
		name = (TextView) view.findViewById(R.id.name);
		menu = (ImageView) view.findViewById(R.id.menu);
		menu.setOnClickListener(this);
		handler = new Handler();
		home_swipe= (SwipeRefreshLayout) view.findViewById(R.id.home_swipe);
		home_swipe.setOnRefreshListener(this);
		// The spinner cycles through these four colour entries in order while refreshing.
		home_swipe.setColorSchemeResources(
				R.color.cookiebar_color, com.yun.check.R.color.blue,
				R.color.cookiebar_color, com.yun.check.R.color.blue);
		// 设置圈圈的大小
		home_swipe.setSize(SwipeRefreshLayout.LARGE);
// 设置下拉刷新的背景颜色
		home_swipe.setProgressBackgroundColor(R.color.swipe_background_color);

		// The spinner scales in as it appears and comes to rest 200 px from the top of the layout.
		home_swipe.setProgressViewEndTarget(true, 200);

		drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer);
		// Only open and close matter here; they keep isOpen correct for the menu toggle in
		// onClick.
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			public void onDrawerStateChanged(int state) {
			}

			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			public void onDrawerOpened(View drawerView) {
				isOpen = true;
			}

			public void onDrawerClosed(View drawerView) {
				isOpen = false;
			}
		});

		// Every drawer button shares this one LayoutParams: width is 84% of the screen width and
		// height is 12.5% of it. For example, a 1080 px wide screen gives 907 x 135 px, and the
		// bottom margin of 2% of a 1920 px height gives 38 px, truncated by the int casts.
		RadioGroup.LayoutParams radioLayoutparams = new RadioGroup.LayoutParams((int)(Constant.getInstance().screenWidth*0.84), (int)(Constant.getInstance().screenWidth*0.125));//设置LayoutParams
		radioLayoutparams.setMargins(0,0,0, (int) (Constant.getInstance().screenHeight*0.02));
		bt_home = (RadioButton) view.findViewById(R.id.bt_home);
		bt_home.setOnCheckedChangeListener(this);
		bt_home.setLayoutParams(radioLayoutparams);
		bt_bm = (RadioButton) view.findViewById(R.id.bt_bm);
		bt_bm.setOnCheckedChangeListener(this);
		bt_bm.setLayoutParams(radioLayoutparams);
		bt_interactive = (RadioButton) view.findViewById(R.id.bt_interactive);
		bt_interactive.setOnCheckedChangeListener(this);
		bt_interactive.setLayoutParams(radioLayoutparams);
		bt_vote = (RadioButton) view.findViewById(R.id.bt_vote);
		bt_vote.setOnCheckedChangeListener(this);
		bt_vote.setLayoutParams(radioLayoutparams);
		bt_map = (RadioButton) view.findViewById(R.id.bt_map);
		bt_map.setOnCheckedChangeListener(this);
		bt_map.setLayoutParams(radioLayoutparams);
		bt_car = (RadioButton) view.findViewById(R.id.bt_car);
		bt_car.setOnCheckedChangeListener(this);
		bt_car.setLayoutParams(radioLayoutparams);
		bt_map = (RadioButton) view.findViewById(R.id.bt_map);
		bt_map.setOnCheckedChangeListener(this);
		bt_map.setLayoutParams(radioLayoutparams);
		bt_person_center = (RadioButton) view.findViewById(R.id.bt_person_center);
		bt_person_center.setOnCheckedChangeListener(this);
		bt_person_center.setLayoutParams(radioLayoutparams);
		bt_more = (RadioButton) view.findViewById(R.id.bt_more);
		bt_more.setOnCheckedChangeListener(this);
		bt_more.setLayoutParams(radioLayoutparams);
		bt_forum = (RadioButton) view.findViewById(R.id.bt_forum);
		bt_forum.setOnCheckedChangeListener(this);
		bt_forum.setLayoutParams(radioLayoutparams);
		user_image= (CustomShapeImageView) view.findViewById(R.id.user_image);
		user_image.setOnClickListener(this);

		// All twelve grid icons go to onClick, which maps each id to its own GO_TO_* key.
		menu1= (ImageView) view.findViewById(R.id.menu1);
		menu1.setOnClickListener(this);
		menu2= (ImageView) view.findViewById(R.id.menu2);
		menu2.setOnClickListener(this);
		menu3= (ImageView) view.findViewById(R.id.menu3);
		menu3.setOnClickListener(this);
		menu4= (ImageView) view.findViewById(R.id.menu4);
		menu4.setOnClickListener(this);
		menu5= (ImageView) view.findViewById(R.id.menu5);
		menu5.setOnClickListener(this);
		menu6= (ImageView) view.findViewById(R.id.menu6);
		menu6.setOnClickListener(this);
		menu7= (ImageView) view.findViewById(R.id.menu7);
		menu7.setOnClickListener(this);
		menu8= (ImageView) view.findViewById(R.id.menu8);
		menu8.setOnClickListener(this);
		menu9= (ImageView) view.findViewById(R.id.menu9);
		menu9.setOnClickListener(this);
		menu10= (ImageView) view.findViewById(R.id.menu10);
		menu10.setOnClickListener(this);
		menu11= (ImageView) view.findViewById(R.id.menu11);
		menu11.setOnClickListener(this);
		menu12= (ImageView) view.findViewById(R.id.menu12);
		menu12.setOnClickListener(this);

		// Created once and reused: the 500001 branch of onDataChange clears and refills it on each
		// banner update.
		adModels = new ArrayList<>();

		home_search_tv= (TextView) view.findViewById(R.id.home_search_tv);
		home_search_tv.setOnClickListener(this);

		sale_layout= (LinearLayout) view.findViewById(R.id.sale_layout);
		hot_layout= (FlowLayout) view.findViewById(R.id.hot_layout);
		company_layout= (LinearLayout) view.findViewById(R.id.company_layout);
		brand_layout= (LinearLayout) view.findViewById(R.id.brand_layout);

		view.findViewById(R.id.scan).setOnClickListener(this);

		// Any editor action from the keyboard triggers a search. Returning false for empty text
		// lets the IME handle the action as usual.
		searchText= (EditText) view.findViewById(com.lib.umshare.R.id.search_text);
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return goSearch();
			}
		});

		sale_more_ll= (LinearLayout) view.findViewById(R.id.sale_more_ll);
		sale_more_ll.setOnClickListener(this);
		hot_more= (Button) view.findViewById(R.id.hot_more);
		hot_more.setOnClickListener(this);
		company_more= (Button) view.findViewById(R.id.company_more);
		company_more.setOnClickListener(this);
		brand_more= (Button) view.findViewById(R.id.brand_more);
		brand_more.setOnClickListener(this);
	}

	/**
	 * 执行搜索
	 */
	private boolean goSearch(){
		// Only non-empty text is sent. After sending, the keyboard is hidden and the field is
		// cleared, so the same query is not sent twice by a later action.
		boolean flag = false;
		if(searchText.getText().toString()!= null && searchText.getText().toString().length()>0){
			dataHelp.sendAction(HomeView.SEARCH, searchText.getText().toString());
			//隐藏软键盘
			InputMethodManager imm = (InputMethodManager) MainApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
			searchText.setText("");
			flag = true;
		}
		return flag;
	}

	/**
	 * A null or empty list returns early and leaves the banner as it was. Otherwise each position
	 * i gets URL list[i].img and the same placeholder drawable, and the banner reports taps back
	 * to this class.
	 */
	public void initAdView(List<AdModel> list){
		if(list != null && list.size()>0) {
			BitmapDrawable[] imgPoster = new BitmapDrawable[list.size()];
			String[] urls = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				AdModel ad = list.get(i);
				urls[i] = ad.img;
				imgPoster[i] = getBitmapDrawable(R.drawable.bg_default_43);
			}

			home_banner.setImgUrls(urls);
			home_banner.setData(imgPoster, this, true);
		}
	}

	/**
	 * The cast requires the resource to be a bitmap drawable; any other drawable type throws
	 * ClassCastException.
	 */
	private BitmapDrawable getBitmapDrawable(int id) {
		Drawable mDrawable = getContext().getResources().getDrawable(id);
		BitmapDrawable drawable = (BitmapDrawable) mDrawable;
		return drawable;
	}

	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
	}

	@Override
	public void onDataChange(int key, Object object) {
		// Each key implies the payload type it is cast to. A payload of the wrong type throws
		// ClassCastException, and unknown keys are ignored.
		switch (key) {
			case GET_USER_INFO:
				userInfoResponse = (UserInfoResponse) object;
				// A null nickname shows the placeholder text "未设置". The avatar falls back to the
				// default head drawable.
				name.setText(userInfoResponse.nickname==null?"未设置":userInfoResponse.nickname);
				// 头像
				ImageLoader.getInstance(MainApplication.getContext()).load(user_image, userInfoResponse.head_img, 0, true, MainApplication.getContext().getResources().getDrawable(R.drawable.bg_default_head));
				break;
			case GET_SALE_DATA:
				sales = (List<ActivityModel>) object;
				initSale(sales);
				break;
			case GET_HOT_GOOD_DATA:
				hots = (List<ActivityModel>) object;
				initHotGood(hots);
				break;
			case GET_COMPANY:
				companys = (List<HomeAdModel>) object;
				initCompany(companys);
				break;
			case GET_BRAND:
				brands = (List<HomeAdModel>) object;
				initBrand(brands);
				break;
			// Key 500001 carries the top banner items. adModels is cleared first so repeated
			// deliveries replace the banner rather than append to it. It is rebuilt in topAd
			// order, so banner position i stays matched with topAd.get(i).
			case 500001:
				topAd = (List<HomeAdModel>)object;
				adModels.clear();
				for(HomeAdModel homeAdModel:topAd){
					AdModel adModel = new AdModel();
					adModel.img= homeAdModel.img;
					adModels.add(adModel);
				}
				initAdView(adModels);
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
			case R.id.menu:
				// The menu button toggles the drawer, using isOpen to choose between closing and
				// opening it from the left.
				if(isOpen){
					drawerLayout.closeDrawers();
				}else{
					drawerLayout.openDrawer(Gravity.LEFT);
				}
				break;
			case R.id.home_search_tv:
				goSearch();
				break;
			case R.id.scan:
				dataHelp.sendAction(HomeView.GO_TO_SCAN,null);
				break;
			case R.id.menu1:
				dataHelp.sendAction(HomeView.GO_TO_HOT_INDUSTRY,null);
				break;
			case R.id.menu2:
				dataHelp.sendAction(HomeView.GO_TO_SELL_OFFER,null);
				break;
			case R.id.menu3:
				dataHelp.sendAction(HomeView.GO_TO_MALL,null);
				break;
			case R.id.menu4:
				dataHelp.sendAction(HomeView.GO_TO_HOT_AGENT,null);
				break;
			case R.id.menu5:
				dataHelp.sendAction(HomeView.GO_TO_GROUP,null);
				break;
			case R.id.menu6:
				dataHelp.sendAction(HomeView.GO_TO_JOBS,null);
				break;
			case R.id.menu7:
				dataHelp.sendAction(HomeView.GO_TO_BRAND,null);
				break;
			case R.id.menu8:
				dataHelp.sendAction(HomeView.GO_TO_COMPANY,null);
				break;
			case R.id.menu9:
				dataHelp.sendAction(HomeView.GO_TO_FASHION,null);
				break;
			case R.id.menu10:
				dataHelp.sendAction(HomeView.GO_TO_LEATHER,null);
				break;
			case R.id.menu11:
				dataHelp.sendAction(HomeView.GO_TO_TOPICS,null);
				break;
			case R.id.menu12:
				dataHelp.sendAction(HomeView.GO_TO_EXHIBITION,null);
				break;
			// Both "more" entries send the same key; the Bundle's flag and title strings tell the
			// receiver which list to show.
			case R.id.sale_more_ll:
				Bundle saleBundle = new Bundle();
				saleBundle.putString("flag", "thqg");
				saleBundle.putString("title", "特惠抢购");
				dataHelp.sendAction(HomeView.GO_TO_ACTIVITY_MORE,saleBundle);
				break;
			case R.id.hot_more:
				Bundle hotBundle = new Bundle();
				hotBundle.putString("flag", "rxtj");
				hotBundle.putString("title", "热销推荐");
				dataHelp.sendAction(HomeView.GO_TO_ACTIVITY_MORE,hotBundle);
				break;
			// Sends the same key as menu8, and brand_more below matches menu7, so both entry
			// points open the same screen.
			case R.id.company_more:
				dataHelp.sendAction(HomeView.GO_TO_COMPANY,null);
				break;
			case R.id.brand_more:
				dataHelp.sendAction(HomeView.GO_TO_BRAND,null);
				break;
			case R.id.user_image:
				dataHelp.sendAction(HomeView.GO_TO_USER_INFO,null);
				break;
			default:
				break;
		}
	}

	/**
	 * Checks bt_home again after a drawer navigation. That check fires onCheckedChanged for
	 * bt_home with isChecked true, which closes the drawers, so when the user comes back the
	 * drawer shows home as selected.
	 */
	private Runnable resetRun =new Runnable(){
		@Override
		public void run() {
			bt_home.setChecked(true);
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; uncheck events fall through every branch, so one
		// selection sends one action. Every navigation branch posts resetRun with a 2000 ms delay;
		// the forum button sends the raw key 400048.
		if(buttonView == bt_home&&isChecked){
			drawerLayout.closeDrawers();
		}else if(buttonView == bt_map&&isChecked){
			dataHelp.sendAction(GO_TO_MAP,null);
			handler.postDelayed(resetRun, 2000);
		}else if(buttonView == bt_person_center&&isChecked){
			dataHelp.sendAction(GO_TO_CENTER,null);
			handler.postDelayed(resetRun, 2000);
		}else if(buttonView == bt_more&&isChecked){
			dataHelp.sendAction(GO_TO_MORE,null);
			handler.postDelayed(resetRun, 2000);
		}else if(buttonView == bt_car&&isChecked){
			dataHelp.sendAction(GO_TO_SHOPPING_CAR,null);
			handler.postDelayed(resetRun, 2000);
		}else if(buttonView == bt_bm&&isChecked){
			dataHelp.sendAction(GO_TO_TOOL,null);
			handler.postDelayed(resetRun, 2000);
		}else if(buttonView == bt_interactive&&isChecked){
			dataHelp.sendAction(GO_TO_INTERACTIVE,null);
			handler.postDelayed(resetRun, 2000);
		}else if(buttonView == bt_vote&&isChecked){
			dataHelp.sendAction(GO_TO_VOTE,null);
			handler.postDelayed(resetRun, 2000);
		}else if(buttonView == bt_forum&&isChecked){
			dataHelp.sendAction(400048,null);
			handler.postDelayed(resetRun, 2000);
		}
	}

	/**
	 * Clears the container and builds one row per item, so repeated deliveries replace the rows.
	 * The list must be non-null, because the for-each loop would throw NullPointerException. Only
	 * the buy label is clickable, and its tag carries the whole ActivityModel out with SALE_CLICK.
	 */
	private void initSale(List<ActivityModel> activityModels){
		sale_layout.removeAllViews();
		for(ActivityModel activityModel:activityModels){
			View view = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.home_sale_adapter_item, sale_layout, false);;
			ImageView image = (ImageView)view.findViewById(com.yun.check.R.id.image);
			ImageLoader.getInstance(MainApplication.getContext()).load(image, activityModel.pic, R.drawable.bg_default, true, MainApplication.getAppInstance().getResources().getDrawable(R.drawable.bg_default));
			TextView title = (TextView)view.findViewById(com.lib.umshare.R.id.title);
			TextView price = (TextView)view.findViewById(R.id.price);
			TextView old_price= (TextView)view.findViewById(R.id.old_price);
			TextView amount = (TextView)view.findViewById(R.id.amount);
			TextView buy = (TextView)view.findViewById(R.id.buy);

			title.setText(activityModel.goodsName);
			price.setText("￥"+activityModel.prom_price);
			// setFlags replaces all paint flags with strike-through alone, so anti-aliasing has to
			// be turned back on in the next line; initHotGood sets both in a single call instead.
			old_price.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
			old_price.getPaint().setAntiAlias( true);
			old_price.setText("原价￥"+activityModel.original_price);
			// For example, an orderCount of 12 is shown as "已售12件".
			amount.setText("已售"+activityModel.orderCount+"件");
			sale_layout.addView(view);
			buy.setTag(activityModel);
			buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dataHelp.sendAction(SALE_CLICK,v.getTag());
				}
			});
		}
	}

	/**
	 * Unlike the sale rows, the whole tile is clickable, and the price is shown as-is without the
	 * ￥ prefix. The tile's tag holds the ActivityModel sent with HOT_CLICK.
	 */
	private void initHotGood(List<ActivityModel> activityModels){
		hot_layout.removeAllViews();
		for(ActivityModel activityModel:activityModels){
			View view= LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.home_hot_adapter_item, hot_layout, false);
			ImageView image = (ImageView)view.findViewById(com.yun.check.R.id.image);
			ImageLoader.getInstance(MainApplication.getContext()).load(image, activityModel.pic, R.drawable.bg_default, true, MainApplication.getAppInstance().getResources().getDrawable(R.drawable.bg_default));
			TextView title = (TextView)view.findViewById(com.lib.umshare.R.id.title);
			TextView price = (TextView)view.findViewById(R.id.price);
			TextView old_price= (TextView)view.findViewById(R.id.old_price);
			title.setText(activityModel.goodsName);
			price.setText(activityModel.prom_price);
			old_price.setText("原价:"+activityModel.original_price);
			old_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |Paint.STRIKE_THRU_TEXT_FLAG);
			hot_layout.addView(view);
			view.setTag(activityModel);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dataHelp.sendAction(HOT_CLICK,v.getTag());
				}
			});
		}
	}

	/**
	 * Stores link_id as the tag and turns it back into an int through toString and
	 * Integer.parseInt when clicked. A link_id whose text is not an integer throws
	 * NumberFormatException at click time, not while the list is built.
	 */
	private void initCompany(List<HomeAdModel> adModels){
		company_layout.removeAllViews();
		for(HomeAdModel adModel:adModels){
			View view= LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.home_company_adapter_item, company_layout, false);
			ImageView image = (ImageView)view.findViewById(com.yun.check.R.id.image);
			ImageLoader.getInstance(MainApplication.getContext()).load(image, adModel.img, R.drawable.bg_default, true, MainApplication.getAppInstance().getResources().getDrawable(R.drawable.bg_default));
			TextView title = (TextView)view.findViewById(com.lib.umshare.R.id.title);
			TextView msg = (TextView)view.findViewById(R.id.msg);
			title.setText(adModel.title);
			msg.setText(adModel.intro);
			view.setTag(adModel.link_id);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dataHelp.sendAction(COMPANY_CLICK,Integer.parseInt(v.getTag().toString()));
				}
			});
			company_layout.addView(view);
		}
	}

	/**
	 * Builds the brand tiles the same way as the company rows, sending the parsed link_id with
	 * BRAND_CLICK; tiles have only an image and a title.
	 */
	private void initBrand(List<HomeAdModel> adModels){
		brand_layout.removeAllViews();
		for(HomeAdModel adModel:adModels){
			View view= LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.home_brand_adapter_item, brand_layout, false);
			ImageView image = (ImageView)view.findViewById(com.yun.check.R.id.image);
			ImageLoader.getInstance(MainApplication.getContext()).load(image, adModel.img, R.drawable.bg_default, true, MainApplication.getAppInstance().getResources().getDrawable(R.drawable.bg_default));
			TextView title = (TextView)view.findViewById(com.lib.umshare.R.id.title);
			title.setText(adModel.title);
			brand_layout.addView(view);
			view.setTag(adModel.link_id);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dataHelp.sendAction(BRAND_CLICK,Integer.parseInt(v.getTag().toString()));
				}
			});
		}
	}

	@Override
	public void setOnSimpleClickListenr(int position) {
		// The position indexes topAd, which matches the banner order because adModels was built
		// from topAd in sequence. The full HomeAdModel is sent, not the image-only AdModel.
		HomeAdModel adModel = topAd.get(position);
		dataHelp.sendAction(AD_CLICK,adModel);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void onRefresh() {
		// The spinner is stopped at once instead of when data arrives, and then the host is asked
		// to reload with key 400052.
		home_swipe.setRefreshing(false);
		dataHelp.sendAction(400052,null);
	}
}
