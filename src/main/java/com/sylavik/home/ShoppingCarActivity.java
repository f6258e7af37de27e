/*
 * Shows the user's cart as a paged list, tracks which entries are checked, deletes entries, and
 * removes ordered entries after an order is confirmed. baseDataHelp turns view actions into
 * HomePresenter calls and edits the selection list shoppingCarGoodsModels.
 * getshoppingCarRequestListenter flattens the per-company groups it receives into one row list for
 * view.baseListView. After a delete, delShoppingCarGoodRequestListenter reloads page 1 as a fresh
 * first load. onRestart reads the Constant singleton: when isOrderConfirmation is set, it deletes
 * every cart entry in orderGoodsModels.
 */
package com.sylavik.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.home.model.ShoppingCarGoodModel;
import com.sylavik.home.model.ShoppingCarGoodsModel;
import com.sylavik.home.presenter.HomePresenter;
import com.sylavik.home.view.ShoppingCarView;
import com.sylavik.mall.OrderConfirmationActivity;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCarActivity extends BaseActivity<ShoppingCarView> {

	private CloumnModel goodCloumnModel;
	private int shoppingCarPage = 1;// 购物车分页
	/**
	 * Passed unchanged to every getMyShoppingCar call; nothing here changes it from 0.
	 */
	private int type = 0;
	public static final String SHOPPING = "shoppingcar";
	public static final String COLLECTION = "collection";
	private Handler handler;
	public static final int DEL_COLLECTION = 100001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		presenter = new HomePresenter(this);
		initShoppingCar();
	}

	@Override
	protected Class<ShoppingCarView> getVClass() {
		return ShoppingCarView.class;
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(baseDataHelp);
		// The view gets this activity as its context as well as the action helper.
		view.setContext(this);
	}

	private void initShoppingCar() {
		goodCloumnModel = new CloumnModel();
		goodCloumnModel.cname = "购物车";
		// The column model carries only the cart title.
		view.baseListView.onDataChange(400001, goodCloumnModel);
		view.baseListView.setRightButtonGone();
		((HomePresenter) presenter).getMyShoppingCar(type, shoppingCarPage,
				400002, getshoppingCarRequestListenter);
	}

	private BaseDataHelp baseDataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int action, Object data) {
			switch (action) {
			// back button
			case 200001:
				finish();
				break;
			// load next page
			case 400004:
				// The page counter goes up before the request and stays up even if the request
				// fails.
				shoppingCarPage += 1;
				presenter.clear();
				((HomePresenter) presenter).getMyShoppingCar(type,
						shoppingCarPage, action, getshoppingCarRequestListenter);
				break;
			// pull to refresh
			case 400006:
				shoppingCarPage = 1;
				presenter.clear();
				((HomePresenter) presenter).getMyShoppingCar(type,
						shoppingCarPage, action, getshoppingCarRequestListenter);
				// Besides reloading the list, refresh notifies ShoppingCarView itself with 400006
				// and no data.
				view.onDataChange(400006,null);
				break;
			// item checked
			case 700001:
				// List.add keeps duplicates, so the same entry reported checked twice is held
				// twice; remove drops only the first equal element.
				shoppingCarGoodsModels.add((ShoppingCarGoodModel) data);
				break;
			// item unchecked
			case 700002:
				shoppingCarGoodsModels.remove((ShoppingCarGoodModel) data);
				break;
			// delete a single cart entry
			case 700003:
				// The dialog is dismissed by the delete listener on failure; on success it stays
				// up until the page-1 reload completes.
				alertDialog.show();
				String cartId = (String) data;
				((HomePresenter) presenter).delShoppingCarGood(cartId, action,
						delShoppingCarGoodRequestListenter);
				// The selection is cleared as soon as the delete is sent, without waiting for its
				// result.
				shoppingCarGoodsModels.clear();
				break;
			// check or uncheck all
			case 700004:
				// Clearing first means the selection ends up holding exactly the list's current
				// rows, or nothing when the flag is false.
				shoppingCarGoodsModels.clear();
				if ((Boolean) data) {
					shoppingCarGoodsModels.addAll(view.baseListView.getData());
				}
				view.onDataChange(700004,
						shoppingCarGoodsModels);
				break;
			// go to order confirmation
			case 700009:
				// Starts order confirmation with no extras; the ordered goods are read back later
				// from Constant.
				intent = new Intent(ShoppingCarActivity.this,
						OrderConfirmationActivity.class);
				startActivity(intent);
				break;
			// order confirmed: remove the ordered goods from the cart
			case 700007:
				alertDialog.show();
				String shoppingCarIds = "";
				for (ShoppingCarGoodModel model : Constant.getInstance().orderGoodsModels.shoppingCarGoodModels) {
					// Joins the cart ids with commas and no leading comma: ids "a", "b", "c" give
					// "a,b,c".
					if(shoppingCarIds.length() < 1){
						shoppingCarIds +=model.cartId;
					}else {
						shoppingCarIds +=","+model.cartId;
					}
				}
			
				((HomePresenter) presenter).delShoppingCarGood(shoppingCarIds,
						action, delShoppingCarGoodRequestListenter);
				shoppingCarGoodsModels.clear();
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onRestart() {
		// Runs before super.onRestart and sends the order-cleanup action through the same helper
		// as the view's actions.
		if (Constant.getInstance().isOrderConfirmation) {
			baseDataHelp.sendAction(700007,null);
		}
		super.onRestart();
	}

	/**
	 * Current selection: entries are added, removed and replaced by actions 700001, 700002 and
	 * 700004, and cleared by both delete actions.
	 */
	private List<ShoppingCarGoodModel> shoppingCarGoodsModels = new ArrayList<ShoppingCarGoodModel>();

	private View.OnClickListener shoppingGoodOnCheckListenter = new View.OnClickListener() {

		@Override
		public void onClick(View clickedView) {
			ShoppingCarGoodModel model = (ShoppingCarGoodModel) clickedView.getTag();

		}
	};

	BaseRequestListenter<ResponseModel<List<ShoppingCarGoodsModel>>> getshoppingCarRequestListenter = new BaseRequestListenter<ResponseModel<List<ShoppingCarGoodsModel>>>() {

		@Override
		public void onComlete(
				ResponseModel<List<ShoppingCarGoodsModel>> response, int action) {
			alertDialog.dismiss();
			// A new list for each response, so every callback hands the view only the rows from
			// that one page.
			List<ShoppingCarGoodModel> shoppingCarGoodModels = new ArrayList<ShoppingCarGoodModel>();
			switch (action) {
			case 400002:
				// On first load, a status other than 1 sends nothing to the view; only the dialog
				// is dismissed.
				if (response.status == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", SHOPPING);
					for(ShoppingCarGoodsModel shopModel :response.data){
						// Groups with null or empty goods are skipped. Only the first good of each
						// group gets companyTitle, so with three goods from one company just the
						// first row carries the name.
						if(shopModel.goods != null && shopModel.goods.size() >0){
							shopModel.goods.get(0).companyTitle = shopModel.companyName;
							shoppingCarGoodModels.addAll(shopModel.goods);
						}
					}
					bundle.putParcelableArrayList("data",(ArrayList) shoppingCarGoodModels);
					view.baseListView.onDataChange(400002,bundle);
					// ShoppingCarView gets 500004 after a first load and after a refresh, but not
					// after a next page.
					view.onDataChange(500004,null);
				}
				break;
			case 400004:
				if (response.status == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", SHOPPING);
					for(ShoppingCarGoodsModel shopModel :response.data){
						if(shopModel.goods != null && shopModel.goods.size() >0){
							shopModel.goods.get(0).companyTitle = shopModel.companyName;
							shoppingCarGoodModels.addAll(shopModel.goods);
						}
					}
					bundle.putParcelableArrayList("data",(ArrayList) shoppingCarGoodModels);
					view.baseListView.onDataChange(action, bundle);
				} else {
					// A failed next page sends 400010 with no data.
					view.baseListView.onDataChange(400010, null);
				}
				break;
			case 400006:
				if (response.status == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("adapterType", SHOPPING);
					for(ShoppingCarGoodsModel shopModel :response.data){
						if(shopModel.goods != null && shopModel.goods.size() >0){
							shopModel.goods.get(0).companyTitle = shopModel.companyName;
							shoppingCarGoodModels.addAll(shopModel.goods);
						}
						
					}
					bundle.putParcelableArrayList("data",(ArrayList) shoppingCarGoodModels);
					view.baseListView.onDataChange(action,bundle);
					view.onDataChange(500004,null);
				} 
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(String msg, int action) {
			alertDialog.dismiss();
			super.onError(msg, action);
			switch (action) {
			case 400002:
			case 400006:
				// First-load and refresh errors show the network message; next-page errors send
				// only 400010.
				view.baseListView.onDataChange(400008,
						"请求数据失败,请检查网络");
				break;

			case 400004:
				view.baseListView.onDataChange(400010, null);
				break;

			default:
				break;
			}
		}
	};

	BaseRequestListenter<ResponseModel<String>> delShoppingCarGoodRequestListenter = new BaseRequestListenter<ResponseModel<String>>() {

		@Override
		public void onError(String msg, int action) {
			alertDialog.dismiss();
			super.onError(msg, action);
			// An error whose message contains the success text counts as a successful delete. The
			// toast code 500003 is shown, then page 1 is reloaded as a first load.
			if (msg.contains("操作成功")) {
				view.onDataChange(500003,"操作成功");
				shoppingCarPage = 1;
				presenter.clear();
				((HomePresenter) presenter).getMyShoppingCar(type,
						shoppingCarPage, 400002,
						getshoppingCarRequestListenter);
			} else {
				view.onDataChange(500003,
						"提交数据失败，请检查网络");
			}
		}

		@Override
		public void onComlete(ResponseModel<String> response, int action) {
			// On status 1, the list is rebuilt from page 1 with action 400002 so the deleted rows
			// disappear. Any other status dismisses the dialog and shows the server's showMessage.
			if (response.status == 1) {
				view.onDataChange(500003,
						"提交成功");
				shoppingCarPage = 1;
				presenter.clear();
				((HomePresenter) presenter).getMyShoppingCar(type,
						shoppingCarPage, 400002,
						getshoppingCarRequestListenter);
				
				
			} else {
				alertDialog.dismiss();
				view.onDataChange(500003,
						response.showMessage);
			}
		}
	};
}
