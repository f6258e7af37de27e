/*
 * Shows the user's orders under five status tabs and connects each row's buttons to payment,
 * refund, review, delivery, cancel, confirm-receipt and delete actions. onCreate builds the tabs,
 * hands them to the view with code 400001 and requests page one. Tab clicks, load-more and refresh
 * come back through dataHelp.doAction, which rebuilds the request Bundle and calls
 * UserPresenter.getOrderList with a request code. getOrderListRequestListenter branches on that
 * code, and only the 400002 and 400006 paths install the row listeners. Order actions report to
 * cancleRefundRequestListenter, which reloads page one with the stored status; returning to this
 * screen triggers the same reload.
 */
package com.sylavik.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.user.model.MyOrderModel;
import com.sylavik.user.presenter.UserPresenter;
import com.sylavik.util.Constant;
import com.sylavik.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

import org.yun.net.core.Request;

/**
 * 我的订单界面
 */
public class MyOrderActivity extends BaseActivity<BaseListView> {

	/**
	 * Root of the tabs: its cname becomes the screen title and its children are the tabs. Each
	 * child's flag is sent as the status parameter, and command 400003 looks a child up by the
	 * clicked index.
	 */
	private CloumnModel circleCloumnModel;

	/**
	 * Shared by the row-button handlers; each one overwrites it before starting an activity.
	 */
	private Intent intent;
	/**
	 * Request codes passed to the presenter's order actions and switched on in
	 * cancleRefundRequestListenter. DEL is also reused as the view code for every success message.
	 */
	public static final int DEL = 100001;
	public static final int CANCLE_REFUND = 100002;
	public static final int RECEIVING = 100003;
	public static final int DELETE = 100004;
	public static final String ORDER = "order";

	/**
	 * One-based page number, sent as a string. Tab clicks, refreshes and finished actions reset it
	 * to 1; only load-more (400004) increments it.
	 */
	private int page = 1;
	/**
	 * Rebuilt for every request, so parameters from an earlier request never carry over.
	 */
	private Bundle bundle;
	/**
	 * Flag of the selected tab, starting as the first tab's flag. Refreshes and post-action
	 * reloads reuse it, while load-more takes its flag from the CloumnModel it receives.
	 */
	private String status;

	private BaseDataHelp dataHelp = new BaseDataHelp() {
		@Override
		public void doAction(int cmd, Object data) {
			switch (cmd) {
			case 200001:
				finish();
				break;
			case 400003:// 菜单点击
				// Here data is the tab index, and its flag becomes the stored status so later
				// reloads stay on this tab. For example, index 2 gives status "30".
				page = 1;
				presenter.clear();

				bundle = new Bundle();
				bundle.putString("page", page + "");
				bundle.putString("orderType", "10");
				status = circleCloumnModel.children.get((Integer) data).flag;
				bundle.putString("status", status);
				((UserPresenter) presenter)
						.getOrderList(bundle, getOrderListRequestListenter,
								400002);
				break;
			case 400004:
				// Incremented before the Bundle is built, so the first load-more after page 1 asks
				// for page "2"; its result arrives under code 400004.
				page++;
				presenter.clear();

				bundle = new Bundle();
				bundle.putString("page", page + "");
				bundle.putString("orderType", "10");
				bundle.putString("status", ((CloumnModel) data).flag);
				((UserPresenter) presenter)
						.getOrderList(bundle, getOrderListRequestListenter,
								400004);
				break;
			case 400006:
				// Refresh: page one of the stored status. The result code 400006 selects the
				// refresh branch in the list listener.
				page = 1;
				presenter.clear();

				bundle = new Bundle();
				bundle.putString("page", page + "");
				bundle.putString("orderType", "10");
				bundle.putString("status", status);
				((UserPresenter) presenter)
						.getOrderList(bundle, getOrderListRequestListenter,
								400006);
				break;
			default:
				break;
			}
		}
	};

	BaseRequestListenter<ResponseModel<List<MyOrderModel>>> getOrderListRequestListenter = new BaseRequestListenter<ResponseModel<List<MyOrderModel>>>() {

		@Override
		public void onComlete(ResponseModel<List<MyOrderModel>> response,
				int requsetCode) {
			// Also closes the dialog that row actions open, because their follow-up reload ends
			// here.
			alertDialog.dismiss();
			switch (requsetCode) {
			case 400002:
				// Only status 1 counts as success; a failed first page changes nothing on screen.
				if (response.status == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", "order");
					bundle.putParcelableArrayList("data",
							(ArrayList) response.data);
					view.onDataChange(400002, bundle);

					// Row listeners are installed only after a successful page one. Each one casts
					// the clicked view's tag to MyOrderModel, so the view must tag every button
					// with its row's order.
					view.setButtonClickListenter(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MyOrderModel order = (MyOrderModel) v.getTag();
							// First button: status 10 goes to pay with 10, while statuses 30 and
							// 40 open RefundActivity with the order's mdf. Any other status does
							// nothing.
							if (order.status == 10) {
								pay(order.pay_method, order.order_number, 10,
										false);
							} else if (order.status == 40) {
								intent = new Intent(MyOrderActivity.this,
										RefundActivity.class);
								intent.putExtra("mainOrder", order.mdf);
								startActivity(intent);
							} else if (order.status == 30) {
								intent = new Intent(MyOrderActivity.this,
										RefundActivity.class);
								intent.putExtra("mainOrder", order.mdf);
								startActivity(intent);
							}
						}
					});

					view.setOnItemClickListenter(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MyOrderModel order = (MyOrderModel) v.getTag();

							Intent intent = new Intent(MyOrderActivity.this,
									MyOrderDetailActivity.class);
							intent.putExtra("orderMdf", order.mdf);
							startActivity(intent);
						}
					});

					view.setButtonClickListenterTwo(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MyOrderModel order = (MyOrderModel) v.getTag();
							if (order.status == 10) {
								// The dialog shown here stays up until the reload started by
								// cancleRefundRequestListenter completes and dismisses it.
								alertDialog.show();
								((UserPresenter) presenter).cancleOrder(
										order.mdf, DEL,
										cancleRefundRequestListenter);
							} else if (order.status == 40) {
								intent = new Intent(MyOrderActivity.this,
										EvaluateActivity.class);
								intent.putExtra("orderMdf", order.mdf);
								intent.putExtra("goodsMdf", "");

								startActivity(intent);
							} else if (order.status == 60) {
								alertDialog.show();
								((UserPresenter) presenter).cancleRefund(
										order.mdf, CANCLE_REFUND,
										cancleRefundRequestListenter);
							} else if (order.status == 30) {
								// A status-30 order branches on pay_status: 0 pays with 10, 1 pays
								// with 20 and 2 confirms receipt. Any other value does nothing.
								if (order.pay_status == 0) {
									pay(order.pay_method, order.order_number,
											10, false);
								} else if (1 == order.pay_status) {
									pay(order.pay_method, order.order_number,
											20, false);
								} else if (2 == order.pay_status) {
									alertDialog.show();
									((UserPresenter) presenter).confirmOrder(
											order.mdf, RECEIVING,
											cancleRefundRequestListenter);
								}
							} else if (order.status == 20) {
								intent = new Intent(MyOrderActivity.this,
										RefundActivity.class);
								intent.putExtra("mainOrder", order.mdf);
								startActivity(intent);
							} else if (order.status == 210) {
								intent = new Intent(MyOrderActivity.this,
										DeliveryActivity.class);
								intent.putExtra("mainOrder", order.mdf);
								startActivity(intent);
							}
						}
					});
				}
				break;
			case 400004:
				if (response.status == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", "order");
					bundle.putParcelableArrayList("data",
							(ArrayList) response.data);
					view.onDataChange(400004, bundle);
				} else {
					// A failed next page is reported as 400010, the same code the error path uses.
					view.onDataChange(400010, null);

				}
				break;
			case 400006:
				if (response.status == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", "order");
					bundle.putParcelableArrayList("data",
							(ArrayList) response.data);
					view.onDataChange(400006, bundle);

					// Installs the same three listeners as the 400002 branch, so the rows keep
					// working after a refresh replaces them.
					view.setButtonClickListenter(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MyOrderModel order = (MyOrderModel) v.getTag();
							if (order.status == 10) {
								pay(order.pay_method, order.order_number, 10,
										false);
							} else if (order.status == 40) {
								intent = new Intent(MyOrderActivity.this,
										RefundActivity.class);
								intent.putExtra("mainOrder", order.mdf);
								startActivity(intent);
							} else if (order.status == 30) {
								intent = new Intent(MyOrderActivity.this,
										RefundActivity.class);
								intent.putExtra("mainOrder", order.mdf);
								startActivity(intent);
							}
						}
					});

					view.setOnItemClickListenter(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MyOrderModel order = (MyOrderModel) v.getTag();

							Intent intent = new Intent(MyOrderActivity.this,
									MyOrderDetailActivity.class);
							intent.putExtra("orderMdf", order.mdf);
							startActivity(intent);
						}
					});

					view.setButtonClickListenterTwo(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MyOrderModel order = (MyOrderModel) v.getTag();
							if (order.status == 10) {
								alertDialog.show();
								((UserPresenter) presenter).cancleOrder(
										order.mdf, DEL,
										cancleRefundRequestListenter);
							} else if (order.status == 40) {
								intent = new Intent(MyOrderActivity.this,
										EvaluateActivity.class);
								intent.putExtra("orderMdf", order.mdf);
								intent.putExtra("goodsMdf", "");

								startActivity(intent);
							} else if (order.status == 60) {
								alertDialog.show();
								((UserPresenter) presenter).cancleRefund(
										order.mdf, CANCLE_REFUND,
										cancleRefundRequestListenter);
							} else if (order.status == 30) {
								if (order.pay_status == 0) {
									pay(order.pay_method, order.order_number,
											10, false);
								} else if (1 == order.pay_status) {
									pay(order.pay_method, order.order_number,
											20, false);
								} else if (2 == order.pay_status) {
									alertDialog.show();
									((UserPresenter) presenter).confirmOrder(
											order.mdf, RECEIVING,
											cancleRefundRequestListenter);
								}
							} else if (order.status == 20) {
								intent = new Intent(MyOrderActivity.this,
										RefundActivity.class);
								intent.putExtra("mainOrder", order.mdf);
								startActivity(intent);
							} else if (order.status == 210) {
								intent = new Intent(MyOrderActivity.this,
										DeliveryActivity.class);
								intent.putExtra("mainOrder", order.mdf);
								startActivity(intent);
							} else if (order.status == 50) {
								alertDialog.show();

								((UserPresenter) presenter).deleteOrder(order.mdf, DELETE, cancleRefundRequestListenter);
							} else if (order.status == 400) {
								alertDialog.show();

								((UserPresenter) presenter).deleteOrder(order.mdf, DELETE, cancleRefundRequestListenter);
							}
						}
					});
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(String msg, int requsetCode) {
			super.onError(msg, requsetCode);
			alertDialog.dismiss();
			switch (requsetCode) {
			case 400002:
				// On a first-page error, a message is shown only when Constant reports no network.
				if (!Constant.getInstance().isNetConnected) {
					view.onDataChange(400008, "请求数据失败,请检查网络");
				}
				break;
			case 400004:
				view.onDataChange(400010, null);
				break;
			case 400006:
				// A failed refresh sends an empty list under the first-page code 400002, not
				// 400006.
				ArrayList<MyOrderModel> orders = new ArrayList<MyOrderModel>();
				Bundle bundle = new Bundle();
				bundle.putString("adapterType", "order");
				bundle.putParcelableArrayList("data", (ArrayList) orders);
				view.onDataChange(400002, bundle);
				break;
			default:
				break;
			}
		}
	};

	BaseRequestListenter<ResponseModel<String>> cancleRefundRequestListenter = new BaseRequestListenter<ResponseModel<String>>() {

		@Override
		public void onComlete(ResponseModel<String> response, int index) {
			// index is the request code given to the presenter action, which is one of the four
			// constants above.
			switch (index) {
			case DEL:
				// On success the dialog is not dismissed here; the 400006 reload closes it when it
				// finishes.
				view.onDataChange(DEL, "取消成功");
				bundle = new Bundle();
				page = 1;
				bundle.putString("page", page + "");
				bundle.putString("orderType", "10");
				bundle.putString("status", status);
				((UserPresenter) presenter).getOrderList(bundle,
						getOrderListRequestListenter, 400006);
				break;
			case CANCLE_REFUND:
				// Cancelling a refund reports under DEL with the same text as cancelling an order.
				view.onDataChange(DEL, "取消成功");
				bundle = new Bundle();
				page = 1;
				bundle.putString("page", page + "");
				bundle.putString("orderType", "10");
				bundle.putString("status", status);
				((UserPresenter) presenter).getOrderList(bundle,
						getOrderListRequestListenter, 400006);
				break;
			case RECEIVING:
				// The same reload follows a confirmed receipt, so the order's new status shows in
				// the current tab.
				view.onDataChange(DEL, "确认收获成功");
				bundle = new Bundle();
				page = 1;
				bundle.putString("page", page + "");
				bundle.putString("status", status);
				bundle.putString("orderType", "10");
				((UserPresenter) presenter).getOrderList(bundle,
						getOrderListRequestListenter, 400006);
				break;
			case DELETE:
				view.onDataChange(DEL, "删除订单成功");
				bundle = new Bundle();
				page = 1;
				bundle.putString("page", page + "");
				bundle.putString("orderType", "10");
				bundle.putString("status", status);
				((UserPresenter) presenter).getOrderList(bundle,
						getOrderListRequestListenter, 400006);
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(String msg, int requsetCode) {
			super.onError(msg, requsetCode);
			switch (requsetCode) {
			case DEL:
				// An error whose message contains 成功 ("success") is treated as a success and gets
				// the same reload as onComlete.
				if (msg != null && msg.contains("成功")) {
					view.onDataChange(400008, "取消成功");
					bundle = new Bundle();
					page = 1;
					bundle.putString("page", page + "");
					bundle.putString("orderType", "10");
					bundle.putString("status", status);
					((UserPresenter) presenter).getOrderList(bundle,
							getOrderListRequestListenter, 400006);
				} else {
					if (msg != null) {
						view.onDataChange(400008, msg);
					} else {
						alertDialog.dismiss();
						view.onDataChange(400008, "取消订单失败，请检查网络");
					}
				}
				break;
			case CANCLE_REFUND:
				if (msg != null && msg.contains("成功")) {
					view.onDataChange(400008, "取消成功");
					bundle = new Bundle();
					page = 1;
					bundle.putString("page", page + "");
					bundle.putString("orderType", "10");
					bundle.putString("status", status);
					((UserPresenter) presenter).getOrderList(bundle,
							getOrderListRequestListenter, 400006);
				} else {
					// In this failure branch the dialog is dismissed before the message goes to
					// the view.
					alertDialog.dismiss();
					if (msg != null) {
						view.onDataChange(400008, msg);
					} else {
						view.onDataChange(400008, "取消退款失败，请检查网络");
					}
				}
				break;
			case RECEIVING:
				if (msg != null && msg.contains("成功")) {
					view.onDataChange(400008, "确认收获成功");
					bundle = new Bundle();
					page = 1;
					bundle.putString("page", page + "");
					bundle.putString("status", status);
					bundle.putString("orderType", "10");
					((UserPresenter) presenter).getOrderList(bundle,
							getOrderListRequestListenter, 400006);
				} else {
					alertDialog.dismiss();
					if (msg != null) {
						view.onDataChange(400008, msg);
					} else {
						view.onDataChange(400008, "确认收获失败，请检查网络");
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Tells the base activity which view class to create for this screen.
	 */
	@Override
	protected Class<BaseListView> getVClass() {
		return BaseListView.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new UserPresenter(this);
		// Set before the tabs are built, so a refresh before any tab click uses the first tab's
		// flag.
		status = "";
		circleCloumnModel = new CloumnModel();
		circleCloumnModel.cname = "我的订单";
		circleCloumnModel.children = new ArrayList<CloumnModel>();

		// The order in which tabs are added fixes the index that 400003 resolves: 0 to "", 1 to
		// "10", 2 to "30", 3 to "40" and 4 to "00".
		CloumnModel cloumnModel = new CloumnModel();
		cloumnModel.flag = "";
		cloumnModel.cname = "全部";
		circleCloumnModel.children.add(cloumnModel);

		CloumnModel cloumnModel1 = new CloumnModel();
		cloumnModel1.flag = "10";
		cloumnModel1.cname = "待付款";
		circleCloumnModel.children.add(cloumnModel1);

		CloumnModel cloumnModel2 = new CloumnModel();
		cloumnModel2.flag = "30";
		cloumnModel2.cname = "待收货";
		circleCloumnModel.children.add(cloumnModel2);

		CloumnModel cloumnModel3 = new CloumnModel();
		cloumnModel3.flag = "40";
		cloumnModel3.cname = "待评价";
		circleCloumnModel.children.add(cloumnModel3);

		CloumnModel cloumnModel4 = new CloumnModel();
		cloumnModel4.flag = "00";
		cloumnModel4.cname = "待退款";
		circleCloumnModel.children.add(cloumnModel4);

		view.setTitle(circleCloumnModel.cname);
		// The tabs reach the view before the first request, so the list has tabs when its data
		// arrives.
		view.onDataChange(400001, circleCloumnModel);

		// The initial load uses code 400002, so a successful result also installs the row
		// listeners.
		bundle = new Bundle();
		bundle.putString("page", page + "");
		bundle.putString("status", "");
		bundle.putString("orderType", "10");
		((UserPresenter) presenter).getOrderList(bundle,
				getOrderListRequestListenter, 400002);
		view.setRightButtonGone();

		initPay();
	}

	@Override
	protected void setViewDataHelp() {
		// Registers dataHelp with both the view and the base class, so their commands reach
		// doAction.
		view.setDataHelp(dataHelp);
		setBaseDadaHelp(dataHelp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after any returning activity, whatever the result code, so payment, refund or
		// review changes show at once.
		update();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Also reloads when the user comes back from another task, not just from an activity
		// started for a result.
		update();
	}

	private void update() {
		// Goes through dataHelp so the reload follows exactly the 400006 refresh path.
		dataHelp.sendAction(400006, null);
	}

	/**
	 * Handles raw string responses by dismissing the dialog and reporting failures under code
	 * 400009.
	 */
	private Request.RequestListenter<String> requestListenter = new Request.RequestListenter<String>() {

		@Override
		public void onError(String msg, int requsetCode) {
			alertDialog.dismiss();
			view.onDataChange(400009, "提交数据失败，请检查网络");
		}

		@Override
		public void onComlete(String response, int requsetCode) {
			alertDialog.dismiss();
			// A null response, or one without 操作成功 ("operation succeeded"), counts as a failure; a
			// success only dismisses the dialog.
			if (response == null || !response.contains("操作成功")) {
				view.onDataChange(400009, "提交数据失败，请检查网络");
			}
		}
	};

}
