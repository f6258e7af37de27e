/*
 * Drives the home screen through HomePresenter and HomeView. On create, initData shows one shared
 * loading dialog, logs in with the stored credentials when a password exists, and starts push only
 * when the receive setting is on. It also fires three ad requests and two activity-list requests.
 * Each reply is handed to view.onDataChange with a numeric tag that tells the view which section
 * it fills. In the other direction, the view reports taps through dataHelp.doAction, whose tag
 * selects the screen to open. The back key uses the shared Constant.isFinish flag so that two
 * presses within 3000 ms are needed to exit.
 */
package com.sylavik.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import cn.hugo.android.scanner.CaptureActivity;

import com.igexin.sdk.PushManager;
import com.sylavik.Interactive.InteractiveListActivity;
import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseArticleDetailActivity;
import com.sylavik.base.BaseArticleListActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.brand.BrandGoodsListActivity;
import com.sylavik.brand.BrandListActivity;
import com.sylavik.brand.BrandMessageDetailActivity;
import com.sylavik.company.CompanyDetailActivity;
import com.sylavik.company.CompanyListActivity;
import com.sylavik.exhibition.ExhibitionActivity;
import com.sylavik.group.GroupListActivity;
import com.sylavik.home.model.ActivityModel;
import com.sylavik.home.model.HomeAdModel;
import com.sylavik.home.presenter.HomePresenter;
import com.sylavik.home.view.HomeView;
import com.sylavik.login.LoginActivity;
import com.sylavik.mall.MallActivity;
import com.sylavik.mall.MallGoodDetailActivity;
import com.sylavik.map.OverlayActivity;
import com.sylavik.model.LoginResponse;
import com.sylavik.model.ResponseModel;
import com.sylavik.model.UserInfoResponse;
import com.sylavik.more.MoreActivity;
import com.sylavik.selloffer.SellOfferListActivity;
import com.sylavik.tools.ToolsActivity;
import com.sylavik.user.UserActivity;
import com.sylavik.util.Constant;
import com.sylavik.view.CookieBar;
import com.sylavik.vote.VoteListActivity;

import java.util.List;

public class HomeActivity extends BaseActivity<HomeView> {
	/**
	 * Used by onKeyDown to clear the back-press flag after a delay; initData assigns it, so
	 * onKeyDown relies on onCreate having run.
	 */
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		handler = new Handler();
		// The presenter must exist before any request below, because login, getAd and
		// getActivityList all go through it.
		presenter = new HomePresenter(this);
		// The dialog is shown once here and dismissed by whichever login, user-info or ad callback
		// arrives first; the activity-list callbacks never dismiss it.
		alertDialog.show();
		// Auto-login runs only when a last user is stored and that user's password is non-empty.
		if (Constant.getInstance().getLastUser() != null && Constant.getInstance().getLastUser().passWord.length() > 0) {
			login();
		}
		if (Constant.getInstance().getReceive()) {
			PushManager.getInstance().initialize(getApplicationContext()); // 初始化
		}
		// Each call passes a flag name, a tag and a page size. For example, "index_top" asks for
		// up to 10 ads, and the resulting list reaches the view as onDataChange(500001, list).
		getAd("index_top", 500001, 10);// 获取首页广告
		getAd("index_company", 400021, 3);// 获取企业banner
		getAd("index_brand", 400022, 2);// 获取品牌banner
		// The argument order differs from getAd: flag, page size, page, then tag. For example,
		// "thqg" asks for page 1 with 2 items, delivered under tag 400019.
		getActivityList("thqg", 2, 1, 400019);// 特惠抢购
		getActivityList("rxtj", 4, 1, 400020);// 热销推荐
	}

	@Override
	protected Class<HomeView> getVClass() {
		return HomeView.class;
	}

	@Override
	protected void setViewDataHelp() {
		// Passing dataHelp lets the view's click handlers call back into doAction below.
		view.setContext(this);
		view.setDataHelp(dataHelp);
	}

	/**
	 * The type of data depends on the tag. Tag 400034 carries a HomeAdModel, and 400035 and 400036
	 * carry an ActivityModel. Tags 400037 and 400038 carry a value whose text is an integer,
	 * 400043 carries search text, and 400047 carries a Bundle with flag and title. Tags not listed
	 * fall to default and do nothing.
	 */
	BaseDataHelp dataHelp = new BaseDataHelp() {
		public void doAction(int tag, Object data) {
			switch (tag) {
			case 400015:// 资料完善
				// The user screen opens only when isLogin returns true; otherwise this tag has no
				// effect here.
				if (isLogin()) {
					intent = new Intent(HomeActivity.this, UserActivity.class);
					startActivity(intent);
				}
				break;
			case 400017:// 展会信息
				intent = new Intent(HomeActivity.this, ExhibitionActivity.class);
				startActivity(intent);
				break;
			case 400018:// 求购信息
				intent = new Intent(HomeActivity.this, SellOfferListActivity.class);
				startActivity(intent);
				break;
			case 400023:// 行业热点
				// The six article tags (400023 to 400028) all open BaseArticleListActivity and
				// differ only in the flag and title extras.
				intent = new Intent(HomeActivity.this, BaseArticleListActivity.class);
				intent.putExtra("flag", "xyrd");
				intent.putExtra("title","行业热点");
				startActivity(intent);
				break;
			case 400024:// 招商代理
				intent = new Intent(HomeActivity.this, BaseArticleListActivity.class);
				intent.putExtra("flag", "zsdl");
				intent.putExtra("title","招商代理");
				startActivity(intent);
				break;
			case 400025:// 人才招聘
				intent = new Intent(HomeActivity.this, BaseArticleListActivity.class);
				intent.putExtra("flag", "rczp");
				intent.putExtra("title","人才招聘");
				startActivity(intent);
				break;
			case 400026:// 时尚前沿
				intent = new Intent(HomeActivity.this, BaseArticleListActivity.class);
				intent.putExtra("flag", "ssqy");
				intent.putExtra("title","时尚前沿");
				startActivity(intent);
				break;
			case 400027:// 皮革知识
				intent = new Intent(HomeActivity.this, BaseArticleListActivity.class);
				intent.putExtra("flag", "pgzs");
				intent.putExtra("title","皮革知识");
				startActivity(intent);
				break;
			case 400028:// 热点专题
				intent = new Intent(HomeActivity.this, BaseArticleListActivity.class);
				intent.putExtra("flag", "rdzt");
				intent.putExtra("title","热点专题");
				startActivity(intent);
				break;
			case 400029:// 商品采购
				intent = new Intent(HomeActivity.this, MallActivity.class);
				startActivity(intent);
				break;
				
			case 400030:// 更多
				intent = new Intent(HomeActivity.this, MoreActivity.class);
				startActivity(intent);
				break;
			case 400031:// 企业采购
				intent = new Intent(HomeActivity.this, CompanyListActivity.class);
				startActivity(intent);
				break;
			case 400032:// 团采
				intent = new Intent(HomeActivity.this, GroupListActivity.class);
				startActivity(intent);
				break;
			case 400033:// 品牌汇
				intent = new Intent(HomeActivity.this, BrandListActivity.class);
				startActivity(intent);
				break;
			case 400034:// 广告跳转
				HomeAdModel adModel = (HomeAdModel) data;
				adOnclick(adModel);
				break;
			case 400035:// 特惠抢购
				ActivityModel activityModel = (ActivityModel)data;
				intent = new Intent(HomeActivity.this,MallGoodDetailActivity.class);
				intent.putExtra("isActivity", true);
				intent.putExtra("actId", activityModel.act_id);
				intent.putExtra("mainGoodsMdf", activityModel.mainGoodsMdf);
				startActivity(intent);
				break;
			case 400036:// 热销推荐
				ActivityModel activityModel1 = (ActivityModel)data;
				intent = new Intent(HomeActivity.this,MallGoodDetailActivity.class);
				intent.putExtra("isActivity", true);
				intent.putExtra("actId", activityModel1.act_id);
				intent.putExtra("mainGoodsMdf", activityModel1.mainGoodsMdf);
				startActivity(intent);
				break;
			case 400037:// 企业大V
				intent = new Intent(HomeActivity.this,CompanyDetailActivity.class);
				// Integer.parseInt throws NumberFormatException when data's text is not an
				// integer; data "12", for example, opens the company with id 12.
				intent.putExtra("id", Integer.parseInt(data.toString()));
				startActivity(intent);
				break;
			case 400038:// 品牌大V
				intent = new Intent(HomeActivity.this,BrandGoodsListActivity.class);
				intent.putExtra("brandId", Integer.parseInt(data.toString()));
				startActivity(intent);
				break;
			case 400039:// 地图
				intent = new Intent(HomeActivity.this,OverlayActivity.class);
				startActivity(intent);
				break;
			case 400040://个人中心
				if (isLogin()) {
					intent = new Intent(HomeActivity.this,UserActivity.class);
					startActivity(intent);
				}
				break;
			case 400041://购物车
				if (isLogin()) {
					intent = new Intent(HomeActivity.this,ShoppingCarActivity.class);
					startActivity(intent);
				}
				break;
			case 400042:// 二维码扫描
				intent = new Intent(HomeActivity.this,CaptureActivity.class);
				startActivity(intent);
				break;
			case 400043:// 商品搜索
				intent = new Intent(HomeActivity.this,MallActivity.class);
				intent.putExtra("search", data.toString());
				startActivity(intent);
				break;
			case 400044:// 工具栏 
				intent = new Intent(HomeActivity.this,ToolsActivity.class);
				startActivity(intent);
				break;
			case 400045:// 我的互动 
				if (isLogin()) {
					intent = new Intent(HomeActivity.this,InteractiveListActivity.class);
					startActivity(intent);
				}
				break;
			case 400046:// 皮交会投票 
				intent = new Intent(HomeActivity.this,VoteListActivity.class);
				startActivity(intent);
				break;
			case 400047:// 查看展会，招聘，品牌，企业，供求列表
				// The Bundle's flag and title are copied into separate extras, not passed on as
				// the Bundle itself.
				Bundle bundel = (Bundle) data;
				intent = new Intent(HomeActivity.this,SaleMoreActivity.class);
				intent.putExtra("flag", bundel.getString("flag"));
				intent.putExtra("title", bundel.getString("title"));
				startActivity(intent);
				break;
			case 400048:// 打开论坛页面
				// ACTION_VIEW hands the address to whatever app on the device handles web links.
				Uri uri = Uri.parse("http://forum.example/club/forum/");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				break;
			case 400052:
				// This tag reruns all of initData: a new presenter, the dialog, auto-login, the
				// push check and all five requests.
				initData();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 广告跳转
	 */
	private void adOnclick(HomeAdModel homeAdModel) {
		// The ad type is matched by exact string, and a type not in this chain does nothing. For
		// "goods" the link id is sent as text, so link_id 42 becomes the extra "42"; the other
		// types pass link_id unchanged.
		if (homeAdModel.ad_type.equals("goods")) {
			intent = new Intent(this,MallGoodDetailActivity.class);
			intent.putExtra("goodsId", new StringBuilder(String.valueOf(homeAdModel.link_id)).toString());
			startActivity(intent);
		} else if (homeAdModel.ad_type.equals("classify")) {
			intent = new Intent(this,MallActivity.class);
			intent.putExtra("classifyId", homeAdModel.link_id);
			intent.putExtra("link_name", homeAdModel.link_name);
			startActivity(intent);
		} else if (homeAdModel.ad_type.equals("brand")) {
			intent = new Intent(this,BrandMessageDetailActivity.class);
			intent.putExtra("brandId", homeAdModel.link_id);
			startActivity(intent);
		} else if (homeAdModel.ad_type.equals("company")) {
			intent = new Intent(this,CompanyDetailActivity.class);
			intent.putExtra("id", homeAdModel.link_id);
			startActivity(intent);
		} else if (homeAdModel.ad_type.equals("article")) {
			intent = new Intent(this,BaseArticleDetailActivity.class);
			intent.putExtra("title", "资讯详情");
			intent.putExtra("articleId", homeAdModel.link_id);
			intent.putExtra("commentType", 10);
			startActivity(intent);
		} else if (homeAdModel.ad_type.equals("hyperlink")) {
			// Only the hyperlink case reads homeAdModel.url; every other case uses link_id.
			Uri uri = Uri.parse(homeAdModel.url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

	/**
	 * 登录
	 */
	public void login() {
		Bundle bundle = new Bundle();
		bundle.putString("username", Constant.getInstance().getLastUser().userName);
		// The credentials come from the stored last user, the same object that initData checked
		// before calling this method.
		bundle.putString("password", Constant.getInstance().getLastUser().passWord);
		presenter.login(bundle, new BaseRequestListenter<ResponseModel<LoginResponse>>() {
			@Override
			public void onError(String error, int tag) {
				super.onError(error, tag);
				alertDialog.dismiss();
				// The error text is shown only when it is non-null, but the login screen opens in
				// either case.
				if (error != null) {
					view.onDataChange(500003, error);
				}
				intent = new Intent(HomeActivity.this,LoginActivity.class);
				startActivity(intent);
			}

			@Override
			public void onComlete(ResponseModel<LoginResponse> response, int tag) {
				alertDialog.dismiss();
				super.onComlete(response, tag);
				// Status 1 is the only success value; the login data must be stored before
				// getUserInfo, because getUserInfo does nothing while loginResponse is null.
				if (response.status == 1) {
					Constant.getInstance().loginResponse = response.data;
					getUserInfo();
				} else {
					view.onDataChange(500003, "登录失败，请检查用户名和密码");
					intent = new Intent(HomeActivity.this,LoginActivity.class);
					startActivity(intent);
				}
			}
		}, 0);
	}

	/**
	 * 获取用户资料
	 */
	private void getUserInfo() {
		// This guard makes the call a no-op before any successful login, including calls from
		// onRestart.
		if (Constant.getInstance().loginResponse != null) {
			alertDialog.show();
			presenter.getUserInfo(500004, new BaseRequestListenter<ResponseModel<UserInfoResponse>>() {
				@Override
				public void onComlete(ResponseModel<UserInfoResponse> response, int tag) {
					super.onComlete(response, tag);
					alertDialog.dismiss();
					if (response != null && response.data != null) {
						Constant.getInstance().userInfo = response.data;
						// The same user data is kept in the Constant singleton and sent to the
						// view under tag 400016.
						view.onDataChange(400016, response.data);
					}
				}

				@Override
				public void onError(String error, int tag) {
					super.onError(error, tag);
					alertDialog.dismiss();
					view.onDataChange(500003, "请求数据失败,请检查网络");
				}
			});
		}
	}

	/**
	 * 获取首页广告
	 */
	private void getAd(String flag, final int tag, final int pageSize) {
		presenter.getAd(flag, 0, 0, tag, pageSize, new BaseRequestListenter<ResponseModel<List<HomeAdModel>>>() {
			@Override
			public void onComlete(ResponseModel<List<HomeAdModel>> response, int tag) {
				super.onComlete(response, tag);
				alertDialog.dismiss();
				// Ads are forwarded only when the reply is non-null, has status 1 and carries
				// data; otherwise the section is left unchanged.
				if (response != null && response.status == 1) {
					if (response.data != null) {
						view.onDataChange(tag, response.data);
					}
				}
			}

			@Override
			public void onError(String error, int tag) {
				super.onError(error, tag);
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * 特惠抢购，热销推荐
	 */
	private void getActivityList(String flag, int pageSize, int page, final int tag) {
		((HomePresenter)presenter).getActivity(flag, pageSize, page, new BaseRequestListenter<ResponseModel<List<ActivityModel>>>() {
			// Only onComlete is overridden, so failed requests go only to the base listener's
			// onError and the dialog is left as it is.
			@Override
			public void onComlete(ResponseModel<List<ActivityModel>> response, int tag) {
				super.onComlete(response, tag);
				if (response != null && response.status == 1) {
					view.onDataChange(tag, response.data);
				}
			}
		}, tag);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the activity comes back from the stopped state, user info is requested again,
		// provided login data exists.
		getUserInfo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKey = true;
		// The first Back press sets isFinish, shows a 500 ms hint and schedules a reset after 3000
		// ms; a second press before the reset finishes the activity. For example, presses at 0 s
		// and 2 s exit, while presses at 0 s and 4 s show the hint twice.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Constant.getInstance().isFinish) {
				finish();
			} else {
				Constant.getInstance().isFinish = true;
				CookieBar cookiebar = CookieBar.make(HomeActivity.this,view.getView(), "再按一次返回退出",500);
				cookiebar.show();
				handler.postDelayed(new Runnable() {
					public void run() {
						Constant.getInstance().isFinish = false;
					}
				}, 3000);
			}
			// super.onKeyDown is not called for Back, so the code above alone decides whether the
			// activity finishes.
			isKey = false;
		} else {
			isKey = super.onKeyDown(keyCode, event);
		}
		return isKey;
	}
}
