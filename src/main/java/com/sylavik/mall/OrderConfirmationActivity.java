/*
 * Builds an order from the cart items held in Constant, shows the receiver address, total and
 * payment types, and submits the order. onCreate joins the items into comma-separated id, quantity
 * and activity strings. It then starts two request chains: the default address, which in turn
 * fetches the total and resolves province, city and district names through two area lookups; and
 * the payment types. Choosing another address goes through ReceivingAddressActivity and is picked
 * up in onRestart from Constant.checkAddress, which also refreshes the total. Submitting merges
 * the view's Bundle with the joined strings, then either closes the screen or starts payment,
 * depending on the reply.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.home.model.ShoppingCarGoodModel;
import com.sylavik.mall.model.PayTypeModel;
import com.sylavik.mall.model.SubmitOrderModel;
import com.sylavik.mall.model.TotAmountModel;
import com.sylavik.mall.presenter.MallPresenter;
import com.sylavik.mall.view.OrderConfirmationView;
import com.sylavik.model.AddressModel;
import com.sylavik.model.AreaModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.user.ReceivingAddressActivity;
import com.sylavik.util.Constant;

import java.util.List;

public class OrderConfirmationActivity extends
		BaseActivity<OrderConfirmationView> {
	private String goodsMdf = "";
	private String goodsCount = "";
	/**
	 * Id of the chosen address sent on submit; area below carries the same id and is what the
	 * total request sends.
	 */
	private String addressid = "";
	private String area = "";
	private String actIdStr = "";
	private AddressModel addressModel;
	/**
	 * Overwritten in onCreate by the "flag" extra, which is null if the launching intent omits it.
	 */
	private String flag = "1";
	private String province;
	/**
	 * Holds the district id from the default address until the area lookup replaces it with the
	 * district name.
	 */
	private String count;
	private String city;
	/**
	 * Payment type parsed from the submit Bundle; with 2 the screen closes after a successful
	 * submit without starting payment.
	 */
	private int payType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new MallPresenter(this);

		// Adds one entry per cart item, in list order, to all three strings. Example: items A (qty
		// 1) and B (qty 3) give goodsMdf "A,B", goodsCount "1,3" and actIdStr "0,0".
		for (ShoppingCarGoodModel shoppingCarGoodModel : Constant.getInstance().orderGoodsModels.shoppingCarGoodModels) {
			if (goodsMdf.length() < 1) {
				goodsMdf = shoppingCarGoodModel.subGoodsMdf;
				actIdStr = "0";
			} else {
				goodsMdf = goodsMdf + "," + shoppingCarGoodModel.subGoodsMdf;
				actIdStr = actIdStr + ",0";
			}
			if (goodsCount.length() < 1) {
				goodsCount = shoppingCarGoodModel.quantity+"";
			} else {
				goodsCount = goodsCount + "," + shoppingCarGoodModel.quantity;
			}
		}
		// A positive actId replaces the whole list with that single id, so actId 7 gives "7"
		// whatever the item count.
		if (getIntent().getIntExtra("actId", 0) >0) {
			actIdStr = getIntent().getIntExtra("actId", 0)+"";
		}
		flag = getIntent().getStringExtra("flag");
		
		view.onDataChange(100006, flag);
		initPay();
		getUserDefault();
		getPayType();
	}
	private BaseDataHelp dataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int tag, Object data) {
			switch (tag) {
			case 100005:
				// The view supplies this Bundle, including payType; the joined item strings and
				// the address id are added before sending.
				Bundle bundle = (Bundle) data;
				bundle.putString("subGoodsMdf", goodsMdf);
				bundle.putString("subGoodsCount", goodsCount);
				bundle.putString("actIdStr", actIdStr);
				bundle.putString("addressId", addressid);
				submitOrder(bundle);
				break;
			case 200001:
				finish();
				break;
			case 100007:
				// Opens the address list in selection mode; the chosen address is read back in
				// onRestart.
				intent = new Intent(OrderConfirmationActivity.this, ReceivingAddressActivity.class);
				intent.putExtra("check", true);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	// closes the screen shortly after an error message has been shown
	Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Runs on its own thread, so the 600 ms pause keeps the message visible without
				// blocking the UI thread.
				Thread.sleep(600);
				finish();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	
	
	@Override
	protected Class<OrderConfirmationView> getVClass() {
		return OrderConfirmationView.class;
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}

	private void submitOrder(Bundle bundle) {
		alertDialog.show();
		// payType must be a decimal integer string; otherwise Integer.parseInt throws
		// NumberFormatException before any request is sent.
		payType = Integer.parseInt(bundle.getString("payType"));
		((MallPresenter) presenter).submit(bundle, 100005,
				new BaseRequestListenter<ResponseModel<SubmitOrderModel>>() {

					@Override
					public void onComlete(
							ResponseModel<SubmitOrderModel> data, int tag) {
						super.onComlete(data, tag);
						alertDialog.dismiss();
						// Status 0 shows the server message, status 2 does nothing further, and
						// any other status with a payload counts as a placed order.
						if (data.status == 0) {

							view.onDataChange(500003, data.showMessage);

						} else if (data.status == 2) {

						} else if (data.data != null) {
							Constant.getInstance().isOrderConfirmation = true;
							// Nothing is left to pay when firstMoney is exactly "0.00" or payType
							// is 2, so the screen just closes; otherwise payment starts for the
							// returned order number.
							if (data.data.firstMoney.equals("0.00") || payType == 2) {
		
								finish();
							} else {
								pay(payType, data.data.ordernumber, 10,true);
							}

						}
					}

					@Override
					public void onError(String error, int tag) {
						super.onError(error, tag);
						// Cleared on error, so the flag stays true only after a submit that
						// returned an order.
						Constant.getInstance().isOrderConfirmation = false;
						alertDialog.dismiss();
				

						view.onDataChange(500003, "请求数据失败,请检查网络");
					}

				});
	}

	private void getTotAmount() {
		Bundle bundle = new Bundle();
		bundle.putString("goodsMdf", goodsMdf);
		bundle.putString("goodsCount", goodsCount);
		bundle.putString("actIdStr", actIdStr);
		// The addressId parameter takes area, the address id set from the default address or in
		// onRestart.
		bundle.putString("addressId", area);
		((MallPresenter) presenter).getTotAmount(bundle, 100004,
				new BaseRequestListenter<ResponseModel<TotAmountModel>>() {

					@Override
					public void onComlete(
							ResponseModel<TotAmountModel> data, int tag) {
						super.onComlete(data, tag);
						// Status 0 means the order cannot be priced: the message is shown and the
						// screen closes after the delay in finishRunnable.
						if (data != null && data.status == 0) {
							view.onDataChange(500003, data.showMessage);
							new Thread(finishRunnable).start();

						} else if (data != null && data.data != null) {
							view.onDataChange(100004, data.data);
						}
					}
				});
	}

	private void getUserDefault() {
		((MallPresenter) presenter).getUserDefaultAddr(100001,
				getUserDefaultAddrRequestListenter);

	}

	private void getPayType() {
		// The payment types depend on the order goods id kept in Constant.
		presenter.getPayType(100003,  Constant.getInstance().orderGoodsModels.id,
				new BaseRequestListenter<ResponseModel<PayTypeModel>>() {

					@Override
					public void onComlete(ResponseModel<PayTypeModel> data,
							int tag) {
						super.onComlete(data, tag);
						if (data != null && data.data != null) {
							view.onDataChange(100003, data.data);
						}
					}
				});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A selected address is used once: its fields are copied and shown, and the shared value
		// is cleared so a later restart does not apply it again.
		if (Constant.getInstance().checkAddress != null) {
			addressModel = new AddressModel();
			addressModel.address = Constant.getInstance().checkAddress.address;
			addressid = Constant.getInstance().checkAddress.id;
			area = Constant.getInstance().checkAddress.id;
			
			addressModel.name = Constant.getInstance().checkAddress.name;
			addressModel.cellphone = Constant.getInstance().checkAddress.cellphone;
			view.onDataChange(100001, addressModel);
			Constant.getInstance().checkAddress = null;
			// The total depends on the address, so it is fetched again.
			getTotAmount();

		}

	}

	BaseRequestListenter<ResponseModel<AddressModel>> getUserDefaultAddrRequestListenter = new BaseRequestListenter<ResponseModel<AddressModel>>() {

		@Override
		public void onError(String error, int tag) {
			alertDialog.dismiss();
			super.onError(error, tag);
		}

		@Override
		public void onComlete(ResponseModel<AddressModel> data, int tag) {
			alertDialog.dismiss();
			// Status 1 with a null address means no default address exists; nothing else is
			// requested, so no total appears until an address is chosen.
			if (data.status == 1) {
				addressModel = data.data;
				if (addressModel != null) {
					addressid = addressModel.id;
					area = addressModel.id;
					count = addressModel.area;
					// The parent areas and the total are requested together; the address text is
					// completed only after getAreaRequestListenter runs.
					presenter.getAreaUp(addressModel.area, 100009,
							getUpRequestListenter);

					getTotAmount();
				} else {
					alertDialog.dismiss();
				}

			} else {

				view.onDataChange(500003, "请求数据失败,请检查网络");

			}

		}
	};

	BaseRequestListenter<ResponseModel<List<AreaModel>>> getUpRequestListenter = new BaseRequestListenter<ResponseModel<List<AreaModel>>>() {

		@Override
		public void onError(String error, int tag) {
			alertDialog.dismiss();
			super.onError(error, tag);
			view.onDataChange(500003, "请求数据失败,请检查网络");
		}

		@Override
		public void onComlete(ResponseModel<List<AreaModel>> data, int tag) {
			if (data.status == 1) {
				// Expects the province first and the city second in the reply; the city id then
				// drives the district lookup.
				province = data.data.get(0).aname;
				city = data.data.get(1).aname;
				presenter.getArea(2, data.data.get(1).id, 100002,
						getAreaRequestListenter, 3);
			} else {

				view.onDataChange(100004,
						"请求数据失败,请检查网络");

			}

		}

	};

	BaseRequestListenter<ResponseModel<List<AreaModel>>> getAreaRequestListenter = new BaseRequestListenter<ResponseModel<List<AreaModel>>>() {

		@Override
		public void onError(String error, int tag) {
			super.onError(error, tag);
			alertDialog.dismiss();
			view.onDataChange(500003, "请求数据失败,请检查网络");
		}

		@Override
		public void onComlete(ResponseModel<List<AreaModel>> data, int tag) {
			if (data.status == 1) {
				switch (tag) {
				case 100002:
					// replace the district id with its name
					for (AreaModel area : data.data) {
						// count still holds the district id here; a matching entry replaces it
						// with its name, otherwise the id stays.
						if (area.id.equals(count)) {
							count = area.aname;
						}
					}

					// No separator is placed between the district and the street text. Example:
					// province "P", city "C", district "D" and address "1 Road" give "P,C,D1
					// Road".
					addressModel.address = province + "," + city
							+ "," + count + addressModel.address;
					view.onDataChange(100001, addressModel);
					break;
				default:
					break;
				}
			} else {

				view.onDataChange(100004,
						"请求数据失败,请检查网络");

			}
		}

	};

}
