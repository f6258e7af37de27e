/*
 * Shows a mall goods detail screen. On creation it loads either the activity-goods detail or the
 * ordinary goods detail through MallPresenter; once that arrives it requests the comment preview
 * and the goods introduction, and each result is pushed to the view through onDataChange with a
 * numeric code. Taps in the view come back as action codes to baseDataHelp, which checks login
 * where needed and then starts another screen or sends a request. The mainGoods field is shared
 * state: it is taken from the intent extra or, if that is absent, from the loaded detail, and it
 * keys the comment, intro and comment-list requests.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.base.EnlargerImageActivity;
import com.sylavik.company.CompanyDetailActivity;
import com.sylavik.home.ShoppingCarActivity;
import com.sylavik.mall.model.GoodsDetailIntroModel;
import com.sylavik.mall.model.MallGoodDetatilModel;
import com.sylavik.mall.presenter.MallPresenter;
import com.sylavik.mall.view.MallGoodDetailView;
import com.sylavik.model.GoodsDetailCommentModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.util.Constant;

public class MallGoodDetailActivity extends BaseActivity<MallGoodDetailView> {
	private Bundle bundle;
	// Handles the action codes sent by MallGoodDetailView
	private BaseDataHelp baseDataHelp = new BaseDataHelp() {
		@Override
		public void doAction(int type, Object obj) {
			// Login-gated request cases show alertDialog before sending, so each request listener
			// must dismiss it in both onError and onComlete.
			switch (type) {
			case 200001:
				finish();
				break;
			case 100006:
				if (isLogin()) {
					alertDialog.show();
					// The same code is passed to collect as the type, and its callback switches on
					// that value to tell adding a favourite from removing one.
					collect(obj.toString(), 100006);
				}
				break;
			case 100007:
				if (isLogin()) {
					alertDialog.show();
					collect(obj.toString(), 100007);
				}
				break;
			case 100013:
				call(obj.toString());
				break;
			case 100009:
				if (isLogin()) {
					alertDialog.show();
					// The action code 100009 becomes the request flag, which selects the
					// add-to-cart branch of delCollectionRequestListenter.
					presenter.addShoppingCar((Bundle) obj, type, delCollectionRequestListenter);
				}
				break;
			case 100015:
				if (isLogin()) {
					intent = new Intent(MallGoodDetailActivity.this, OrderConfirmationActivity.class);
					// actId falls back to 0 when the extra is missing.
					intent.putExtra("actId", getIntent().getIntExtra("actId", 0));
					intent.putExtra("flag", obj.toString());
					startActivity(intent);
				}
				break;
			case 100010:
				if (isLogin()) {
					intent = new Intent(MallGoodDetailActivity.this, ShoppingCarActivity.class);
					startActivity(intent);
				}
				break;
			case 100016:

				// Returns before qq is called when the named package is not installed, and shows a
				// message through code 500003 instead.
				if (!isAvilible(MallGoodDetailActivity.this, "com.tencent.mobileqq")) {
					view.onDataChange(500003, "请安装QQ");
					return;
				}
				qq(obj.toString());
				break;
			case 100012:
				// The share message is requested only while shareMessageModel is null; once it is
				// set, later taps hand it straight to the view.
				if (shareMessageModel == null)
					getShareMessage();
				else
					view.onDataChange(500016, shareMessageModel);
				break;
			case 100014:
				intent = new Intent(MallGoodDetailActivity.this, CompanyDetailActivity.class);
				// obj must be a decimal integer string; otherwise parseInt throws
				// NumberFormatException.
				intent.putExtra("id", Integer.parseInt(obj.toString()));
				startActivity(intent);
				break;
			case 400012:
				intent = new Intent(MallGoodDetailActivity.this, GoodCommentActivity.class);
				// mainGoods can still be null here if neither the intent extra nor a loaded detail
				// has set it.
				intent.putExtra("mainGoods", mainGoods);
				startActivity(intent);
				break;
			case 500005:
				intent = new Intent(MallGoodDetailActivity.this, EnlargerImageActivity.class);
				intent.putExtra("url", obj.toString());
				startActivity(intent);
			default:
				break;
			}
		}

	};

	/**
	 * Shared by add-to-cart (flag 100009) and delCollection (flag 100007); the flag passed with
	 * the request picks the branch in both callbacks.
	 */
	private BaseRequestListenter<ResponseModel<String>> delCollectionRequestListenter = new BaseRequestListenter<ResponseModel<String>>() {

		@Override
		public void onError(String showMessage, int flag) {
			super.onError(showMessage, flag);
			alertDialog.dismiss();
			switch (flag) {
			case 100007:
				view.onDataChange(500003, "提交数据失败，请检查网络");
				break;

			case 100009:
				// Prefers the server's message and uses the fixed network text only when it is
				// null.
				if (showMessage != null) {
					view.onDataChange(500003, showMessage);
				} else {
					view.onDataChange(500003, "提交数据失败，请检查网络");
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onComlete(ResponseModel<String> responseModel, int flag) {
			alertDialog.dismiss();
			switch (flag) {
			case 100007:
				// The view receives code 100007 only when status is 1.
				if (responseModel != null && responseModel.status == 1)
					view.onDataChange(100007, "");
				view.onDataChange(500003, "取消收藏成功");
				break;

			case 100009:
				if (responseModel != null && responseModel.status == 1) {
					view.onDataChange(500003, "加入购物车成功");
					// Returning here keeps the server message on the next line from being shown
					// after success.
					return;
				}
				view.onDataChange(500003, responseModel.showMessage);
				break;
			default:
				break;
			}

		}
	};
	private String mainGoods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dismissed by whichever detail request callback runs.
		alertDialog.show();
		presenter = new MallPresenter(this);
		// isActivity selects the endpoint; code 1000011 is sent to the view before the activity
		// detail is requested.
		if (getIntent().getBooleanExtra("isActivity", false)) {
			view.onDataChange(1000011, null);
			getActivityDetail();
		} else {
			getDetail();
		}
		// When this extra is present, comments are requested here and again after the detail
		// loads, so there can be two requests.
		mainGoods = getIntent().getStringExtra("mainGoodsMdf");
		if (mainGoods != null) {
			getGoodComments();
		}
		view.createShareAlert(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared before the message is shown, so each setting produces the message
		// once.
		if (Constant.getInstance().isOrderConfirmation) {
			Constant.getInstance().isOrderConfirmation = false;
			view.onDataChange(500003, "提交成功");
		}
	}

	private void getActivityDetail() {
		alertDialog.show();
		((MallPresenter) presenter).getActivityGoodsDetail(getIntent().getStringExtra("mainGoodsMdf"), getIntent()
				.getIntExtra("actId", 0),
				new BaseRequestListenter<ResponseModel<MallGoodDetatilModel>>() {

					@Override
					public void onError(String showMessage, int flag) {
						super.onError(showMessage, flag);
						alertDialog.dismiss();
						view.onDataChange(500003, "请求数据失败,请检查网络");

					}

					@Override
					public void onComlete(ResponseModel<MallGoodDetatilModel> responseModel, int flag) {
						super.onComlete(responseModel, flag);
						alertDialog.dismiss();
						// Data present: show it, fill mainGoods if still unset, then load comments
						// and intro. No data but status 0: show the server message. Anything else:
						// show the generic failure text.
						if (responseModel != null && responseModel.data != null) {
							view.onDataChange(500004, responseModel.data);
							if (mainGoods == null)
								mainGoods = responseModel.data.mainGoodsMdf;
							getGoodComments();
							getGoodsDetailIntro();
						} else if (responseModel != null && responseModel.status == 0) {
							view.onDataChange(500003, responseModel.showMessage);
						} else {
							view.onDataChange(500003, "请求数据失败,请检查网络");
						}
					}
				}, 500004);
	}

	private void getDetail() {
		alertDialog.show();
		((MallPresenter) presenter).getGoodsDetail(
				getIntent().getStringExtra("mainGoodsMdf") == null ? "" : getIntent().getStringExtra("mainGoodsMdf"),
				getIntent().getStringExtra("goodsId") == null ? "" : getIntent().getStringExtra("goodsId"),
				new BaseRequestListenter<ResponseModel<MallGoodDetatilModel>>() {

					@Override
					public void onError(String showMessage, int flag) {
						super.onError(showMessage, flag);
						alertDialog.dismiss();
						view.onDataChange(500003, "请求数据失败,请检查网络");

					}

					@Override
					public void onComlete(ResponseModel<MallGoodDetatilModel> responseModel, int flag) {
						super.onComlete(responseModel, flag);
						alertDialog.dismiss();
						if (responseModel != null && responseModel.data != null) {
							view.onDataChange(500004, responseModel.data);
							if (mainGoods == null)
								mainGoods = responseModel.data.mainGoodsMdf;
							getGoodComments();
							getGoodsDetailIntro();
						} else if (responseModel != null && responseModel.status == 0) {
							view.onDataChange(500003, responseModel.showMessage);
						} else {
							view.onDataChange(500003, "请求数据失败,请检查网络");
						}
					}
				}, 500004);
	}

	/**
	 * Called only from the detail callbacks, after mainGoods has had its chance to be filled from
	 * the response.
	 */
	private void getGoodsDetailIntro() {
		((MallPresenter) presenter).getGoodsDetailIntro(mainGoods,
				new BaseRequestListenter<ResponseModel<GoodsDetailIntroModel>>() {

					@Override
					public void onError(String showMessage, int flag) {
						super.onError(showMessage, flag);
						alertDialog.dismiss();
						view.onDataChange(500003, "请求数据失败,请检查网络");

					}

					@Override
					public void onComlete(ResponseModel<GoodsDetailIntroModel> responseModel, int flag) {
						super.onComlete(responseModel, flag);
						// The dialog is dismissed here again, even though the detail callback has
						// already dismissed it.
						alertDialog.dismiss();
						if (responseModel != null && responseModel.data != null) {
							view.onDataChange(10001, responseModel.data);
						}
					}
				}, 10001);
	}

	private void getGoodComments() {
		// This local Bundle hides the bundle field; it asks for page 1 with four comments and
		// grade "0".
		Bundle bundle = new Bundle();
		bundle.putString("page", "1");
		bundle.putString("mainGoods", mainGoods);
		bundle.putString("grade", "0");
		bundle.putString("pageSize", "4");
		presenter.getGoodsComment(bundle, 10002,
				new BaseRequestListenter<ResponseModel<GoodsDetailCommentModel>>() {
					@Override
					public void onError(String showMessage, int flag) {
						super.onError(showMessage, flag);
					}

					@Override
					public void onComlete(ResponseModel<GoodsDetailCommentModel> responseModel, int flag) {
						// On failure, or when data is null, nothing reaches the view; onError only
						// calls super.
						if (responseModel != null && responseModel.data != null)
							view.onDataChange(10002, responseModel.data);
					}
				});
	}

	private void collect(String mdf, int type) {

		// mdf must parse as an int or NumberFormatException is thrown; type comes back as flag in
		// the callback.
		presenter.collect(Integer.parseInt(mdf), 20, type,
				new BaseRequestListenter<ResponseModel<String>>() {

					@Override
					public void onError(String showMessage, int flag) {
						super.onError(showMessage, flag);
						alertDialog.dismiss();
						view.onDataChange(500003, "请求数据失败,请检查网络");
					}

					@Override
					public void onComlete(ResponseModel<String> responseModel, int flag) {
						super.onComlete(responseModel, flag);
						alertDialog.dismiss();
						switch (flag) {
						case 100006:
							// A status of 1 sends the returned data to the view under code 100006;
							// any other status shows the server message.
							if (responseModel.status == 1) {
								view.onDataChange(100006, responseModel.data);
								view.onDataChange(500003, "添加收藏成功");
							} else {
								view.onDataChange(500003, responseModel.showMessage);
							}
							break;

						case 100007:
							view.onDataChange(100007, null);
							view.onDataChange(500003, "取消收藏成功");
							break;
						}
					}
				});

	}

	private void delCollection(String mdf) {
		// Sends flag 100007 so the shared listener handles the reply as a removal.
		presenter.delCollection(mdf, 100007, delCollectionRequestListenter);
	}

	@Override
	protected Class<MallGoodDetailView> getVClass() {
		return MallGoodDetailView.class;
	}

	@Override
	protected void setViewDataHelp() {
		// Hooks baseDataHelp into the view so its action codes reach doAction.
		view.setDataHelp(baseDataHelp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Returning true consumes the back press while the view's alert is showing, so the
			// activity's default back handling is skipped.
			if(view.isAlertShowing()){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
