/*
 * Controller for a shopping-cart screen that inflates the cart layout, embeds a list view, and
 * keeps its own list of selected cart items whose totals it recomputes after every selection or
 * quantity change. Data arrives through onDataChange, where one flag replaces the selection and
 * another wires click listeners onto the list's adapter, while user actions go out as numeric
 * action codes through the BaseDataHelp set by setDataHelp. On submit, the selected items are
 * grouped by company and shown in a sliding alert, and choosing a group hands it to a shared
 * Constant singleton before requesting the buy action. init must run before setDataHelp, and the
 * adapter-wiring flag must arrive before the check-all button or adapter rows are used.
 */
package com.sylavik.home.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.home.adapter.MyShoppingCarAdapter;
import com.sylavik.home.adapter.ShoppingCarSubmitAdapter;
import com.sylavik.home.model.ShoppingCarGoodModel;
import com.sylavik.home.model.ShoppingCarGoodsModel;
import com.sylavik.home.model.ShoppingCarSubmitModel;
import com.sylavik.impl.OnNumChanged;
import com.sylavik.util.Constant;
import com.sylavik.view.BaseListView;
import com.sylavik.view.CookieBar;
import com.sylavik.view.PercentRelativeLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCarView implements BaseView, OnClickListener {
	/**
	 * Action codes this view sends or receives through dataHelp; the values are only matched
	 * against each other and against the activity side.
	 */
	public static final int CHECK = 700001;
	public static final int UN_CHECK = 700002;
	public static final int DEL = 700003;
	public static final int CHECK_ALL = 700004;
	public static final int DEL_COLLECT = 700005;
	public static final int ADD_COLLECT = 700006;
	public static final int DEL_ORDER = 700007;
	private View view;

	private TextView title;
	private TextView check_all;
	private TextView all_price;
	private Button submit;
	private TextView amount;

	private Button del;
	private LinearLayout content;

	private ImageView back;
	private ShoppingCarGoodsModel carGoodsModel;
	private Context context;
	/**
	 * Public list view embedded inside the content layout; its adapter is read back as the cart
	 * adapter when flag 500004 arrives.
	 */
	public BaseListView baseListView;
	private MyShoppingCarAdapter myShoppingCarAdapter;
	private PercentRelativeLayout shopping_attr_alert;
	private ListView company_list;
	private Animation animation;
	private Animation goneAnimation;
	/**
	 * Tracks the check-all toggle; every single-item click resets it to false, and so does flag
	 * 500004.
	 */
	private boolean isCheckAll = false;
	private boolean isEdit = false;
	private BaseActivity.BaseDataHelp dataHelp;
	/**
	 * Items the user has currently selected; this list, not the adapter data, drives the totals
	 * and the submit grouping.
	 */
	private List<ShoppingCarGoodModel> shoppingCarGoodsModels;
	private TextView edit;
	private float allPrice;
	/**
	 * Shared cookie bar, created once in init, for flag 500003 messages and stock-limit warnings.
	 */
	private CookieBar cookiebar = null;
	public static final int GO_TO_BUY = 700009;
	public static final int SUBMIT = 100003;

	@Override
	public View getView() {
		return view;
	}

	/**
	 * Builds the view tree; setDataHelp forwards to baseListView, so it works only after this has
	 * run.
	 */
	@Override
	public void init(LayoutInflater inflater, ViewGroup view) {
		this.view = inflater.inflate(R.layout.activity_shopping_car, view,
				false);
		content = (LinearLayout) this.view.findViewById(R.id.content);
		check_all = (TextView) this.view.findViewById(R.id.check_all);
		all_price = (TextView) this.view.findViewById(R.id.all_price);
		submit = (Button) this.view.findViewById(R.id.submit);
		check_all.setOnClickListener(this);
		submit.setOnClickListener(this);
		amount = (TextView) this.view.findViewById(R.id.amount);

		// BaseListView is created by reflection; if either reflective exception is caught,
		// baseListView, edit and cookiebar stay null.
		try {
			baseListView = BaseListView.class.newInstance();
			baseListView.init(inflater, view);
			baseListView.setTitle("购物车");
			edit = (TextView) baseListView.getView().findViewById(R.id.del_text);
			content.addView(baseListView.getView());
			cookiebar = CookieBar.make(MainApplication.getContext(),null,"",2000);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Selection starts empty so updateAllprice and onReStartV can iterate or remove without a
		// null check.
		shoppingCarGoodsModels = new ArrayList<ShoppingCarGoodModel>();
		animation = AnimationUtils.loadAnimation(MainApplication.getContext(),R.anim.check);
		goneAnimation = AnimationUtils.loadAnimation(MainApplication.getContext(),R.anim.check_gone);
		// The hide animation makes the alert GONE only when it finishes, so the slide-out stays
		// visible until then.
		goneAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				shopping_attr_alert.setVisibility(View.GONE);
				
			}
		});
	}

	/**
	 * Views inside the alert are looked up and given listeners only on the first call; each call
	 * then installs a fresh adapter over the given groups and animates the alert in.
	 */
	private void showAlert(List<ShoppingCarSubmitModel> shoppingCarGoodsModels2) {
		if (shopping_attr_alert == null) {
			shopping_attr_alert = (PercentRelativeLayout) view
					.findViewById(R.id.shopping_attr_alert);
			view.findViewById(R.id.cancel).setOnClickListener(this);
			shopping_attr_alert.setOnClickListener(this);
			company_list = (ListView) view.findViewById(R.id.company_list);
		}
		ShoppingCarSubmitAdapter shoppingCarSubmitAdapter = new ShoppingCarSubmitAdapter(
				(ArrayList<ShoppingCarSubmitModel>) shoppingCarGoodsModels2);
		// Picking a company group stores that group in the Constant singleton before requesting
		// GO_TO_BUY, so the receiver can read it.
		shoppingCarSubmitAdapter.onclickListenter = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Constant.getInstance().orderGoodsModels = (ShoppingCarSubmitModel) v
						.getTag();
				dataHelp.sendAction(GO_TO_BUY, null);
				shopping_attr_alert.setVisibility(View.GONE);
			}
		};
		company_list.setAdapter(shoppingCarSubmitAdapter);
		shopping_attr_alert.setVisibility(View.VISIBLE);
		shopping_attr_alert.startAnimation(animation);
	}

	/**
	 * Stores the callback and passes it to the embedded list, which must already exist from init.
	 */
	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
		baseListView.setDataHelp(dataHelp);
	}

	/**
	 * Handles data pushed from the activity side; only the flags listed here have any effect, and
	 * all others are ignored.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onDataChange(int flag, Object o) {
		switch (flag) {
		case CHECK_ALL:
			// Replaces the selection wholesale with the supplied list and refreshes the totals.
			shoppingCarGoodsModels = (List<ShoppingCarGoodModel>) o;
			updateAllprice();
			break;
		// Clears the adapter's checked-company string and leaves edit mode; onReStartV sends this
		// same code.
		case 400006:
			if(myShoppingCarAdapter != null)
			{
				myShoppingCarAdapter.companyIds = "";
				myShoppingCarAdapter.isEdit = false;
			}
			break;
		// Shows the payload, which must be a String, in the shared cookie bar.
		case 500003:
			cookiebar.setTitle((String)o);
			cookiebar.show();
			break;
		// Resets edit mode, selection and check-all state, then attaches every row listener to the
		// list's current adapter; none of the adapter callbacks below exist until this flag
		// arrives.
		case 500004:
			
			edit.setText("编辑");
			isEdit = false;
		    // The selection is cleared in place, so other references to the same list see it empty
		    // too.
		    shoppingCarGoodsModels.clear();
		    updateAllprice();
		    isCheckAll = false;
			check_all
					.setCompoundDrawablesWithIntrinsicBounds(
							MainApplication
									.getAppInstance()
									.getResources()
									.getDrawable(
											R.drawable.shpping_car_no_checked),
							null, null, null);
			// If the list has no adapter yet, nothing is wired and the field stays null.
			myShoppingCarAdapter = (MyShoppingCarAdapter) baseListView
					.getAdapter();
			if (myShoppingCarAdapter != null) {
				// Single-item toggle: unchecks check-all, flips the item's flag, adds or removes
				// it from the selection, and reports CHECK or UN_CHECK.
				myShoppingCarAdapter.checkOnclickListenter = new OnClickListener() {

					@Override
					public void onClick(View v) {
						myShoppingCarAdapter.isCheckAll = false;
						myShoppingCarAdapter.isNoCheckAll = false;
						isCheckAll = false;
						check_all
						.setCompoundDrawablesWithIntrinsicBounds(
								MainApplication
										.getAppInstance()
										.getResources()
										.getDrawable(
												R.drawable.shpping_car_no_checked),
								null, null, null);
						ShoppingCarGoodModel carGoodsModel = (ShoppingCarGoodModel) v
								.getTag();
						carGoodsModel.isCheck = !carGoodsModel.isCheck;
						if (carGoodsModel.isCheck) {
							shoppingCarGoodsModels.add(carGoodsModel);
							dataHelp.sendAction(CHECK, carGoodsModel);
						} else {
							shoppingCarGoodsModels.remove(carGoodsModel);
							dataHelp.sendAction(UN_CHECK, carGoodsModel);
						}
						myShoppingCarAdapter.notifyDataSetChanged();
						updateAllprice();
					}
				};
				// Typed quantity changes are accepted only up to the item's amount; for example,
				// with amount 5, entering 7 leaves quantity unchanged and shows the stock message.
				// Totals are recomputed either way.
				myShoppingCarAdapter.setOnNumChanged(new OnNumChanged<ShoppingCarGoodModel>() {

					@Override
					public void onChanged(
							ShoppingCarGoodModel shoppingCarGoodsModel,
							int numAfterChanged) {
						if(numAfterChanged <= shoppingCarGoodsModel.amount)
						{
							shoppingCarGoodsModel.quantity = numAfterChanged;
						}else{
							cookiebar.setTitle("不能超出库存");
							cookiebar.show();
						}
						
						updateAllprice();
					}
				});
				// The plus button raises quantity by one while it is below amount, so with amount
				// 3 the quantity stops at 3 and further presses show the stock message.
				myShoppingCarAdapter.addOnclickListener = new OnClickListener() {

					@Override
					public void onClick(View v) {
						ShoppingCarGoodModel carGoodsModel = (ShoppingCarGoodModel) v
								.getTag();
						if (carGoodsModel.quantity < carGoodsModel.amount) {
							++carGoodsModel.quantity;
							myShoppingCarAdapter.notifyDataSetChanged();
						}else{
							cookiebar.setTitle("不能超出库存");
							cookiebar.show();
						}
						updateAllprice();
					}
				};
				// The minus button never lowers quantity below 1; at 1 it only recomputes totals.
				myShoppingCarAdapter.decOnclickListener = new OnClickListener() {

					@Override
					public void onClick(View v) {
						ShoppingCarGoodModel carGoodsModel = (ShoppingCarGoodModel) v
								.getTag();
						if (carGoodsModel.quantity > 1) {
							--carGoodsModel.quantity;
							myShoppingCarAdapter.notifyDataSetChanged();
						}
						updateAllprice();
					}
				};
				// Deletes through doAction with the cart id as a string, then leaves edit mode on
				// both the view and the adapter.
				myShoppingCarAdapter.delOnclickListener = new OnClickListener() {

					@Override
					public void onClick(View v) {
						ShoppingCarGoodModel carGoodsModel = (ShoppingCarGoodModel) v
								.getTag();
						dataHelp.doAction(DEL, carGoodsModel.cartId + "");
						edit.setText("编辑");
						myShoppingCarAdapter.isEdit = false;
						myShoppingCarAdapter.notifyDataSetChanged();
						isEdit = false;
					}
				};
				// A plain row click forwards the item with code 400005.
				myShoppingCarAdapter.onclickListenter = new OnClickListener() {

					@Override
					public void onClick(View v) {
						ShoppingCarGoodModel carGoodsModel = (ShoppingCarGoodModel) v
								.getTag();
						dataHelp.sendAction(400005,
								carGoodsModel);
					}
				};
				// Company check toggle: the first click adds the id and checks every adapter item
				// of that company, and the next click removes the id and unchecks them, sending
				// CHECK or UN_CHECK for each item.
				myShoppingCarAdapter.companyCheckListenter = new OnClickListener() {

					@Override
					public void onClick(View v) {
						String id = v.getTag().toString();
						// companyIds holds the checked company ids, comma separated
						if(!myShoppingCarAdapter.companyIds.contains(id+""))
						{
							// Appends with a comma only when the string is not empty; for example,
							// "" plus 12 gives "12", then plus 15 gives "12,15".
							myShoppingCarAdapter.companyIds =  !myShoppingCarAdapter.companyIds.equals("")?(myShoppingCarAdapter.companyIds+","+id):(myShoppingCarAdapter.companyIds + id);
							for(ShoppingCarGoodModel shoppingCarGoodModel:myShoppingCarAdapter.getData())
							{
								if(id.equals(shoppingCarGoodModel.companyId+""))
								{
									shoppingCarGoodsModels.add(shoppingCarGoodModel);
									shoppingCarGoodModel.isCheck = true;
									dataHelp.sendAction(CHECK, shoppingCarGoodModel);
								}
							}
						}else{
							// Removal strips ",id" when a comma is present, otherwise the bare id;
							// for example, "12,15" minus 15 gives "12", then minus 12 gives "".
							myShoppingCarAdapter.companyIds = myShoppingCarAdapter.companyIds.contains(",")?myShoppingCarAdapter.companyIds.replace(","+id, ""):myShoppingCarAdapter.companyIds.replace(""+id, "");
							for(ShoppingCarGoodModel shoppingCarGoodModel:myShoppingCarAdapter.getData())
							{
								if(id.equals(shoppingCarGoodModel.companyId+""))
								{
									shoppingCarGoodsModels.remove(shoppingCarGoodModel);
									shoppingCarGoodModel.isCheck = false;
									dataHelp.sendAction(UN_CHECK, shoppingCarGoodModel);
								}
							}
						}
						
						updateAllprice();
						// Giving the adapter a cloned copy of its own data makes it rebind every
						// row with the updated check flags.
						ArrayList<ShoppingCarGoodModel> temp = (ArrayList<ShoppingCarGoodModel>) myShoppingCarAdapter
								.getData().clone();
						myShoppingCarAdapter.setAdapter(temp);
						myShoppingCarAdapter.notifyDataSetChanged();
					}
				};
				myShoppingCarAdapter.companyEditListenter =  new OnClickListener() {

					@Override
					public void onClick(View v) {
						changeToEdit(v.getTag().toString());
					}
				};
				// A long press asks for confirmation and then deletes exactly as the delete button
				// does; the dialog uses getContext, so setContext must have been called first.
				myShoppingCarAdapter.setOnItemLongClick(new MyShoppingCarAdapter.onItemLongClick() {
					
					@Override
					public void onLongClick(final View v) {
						 AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					        builder.setTitle("提示");
					        builder.setMessage("您确定从购物车移除该商品吗？");        
					        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int which) {
					            	ShoppingCarGoodModel carGoodsModel = (ShoppingCarGoodModel) v
											.getTag();
									dataHelp.doAction(DEL, carGoodsModel.cartId + "");
									edit.setText("编辑");
									myShoppingCarAdapter.isEdit = false;
									myShoppingCarAdapter.notifyDataSetChanged();
									isEdit = false;
					            }
					        });
					        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {           
					            public void onClick(DialogInterface dialog, int which) {
					                            
					            }
					        });
					        builder.create();
					        builder.show();
					}
				});
			}
			break;
		}
	}

	/**
	 * Sums price times quantity over the selection with BigDecimal, building each factor from its
	 * string form so the printed decimal digits are kept; for example, 19.9 × 3 plus 5 × 2 gives
	 * 69.7 with a count of 5.
	 */
	private void updateAllprice() {
		allPrice = 0;
		BigDecimal total = new BigDecimal("0.0");
		int goodCount = 0;
		for(ShoppingCarGoodModel shoppingCarGoodsModel:shoppingCarGoodsModels)
		{
			total = total.add(new BigDecimal(shoppingCarGoodsModel.goodsprice+"").multiply(new BigDecimal(shoppingCarGoodsModel.quantity+"")));
			goodCount+=shoppingCarGoodsModel.quantity;
		}
		// The float copy in allPrice and the label both come from the same BigDecimal total, so
		// they always match.
		allPrice = total.floatValue();
		all_price.setText("￥"+total.floatValue());
		amount.setText("(共"+goodCount+"件，不含运费)");
		submit.setText("结算("+goodCount+"件)");
	}

	/**
	 * Toggles a company's edit mode using the same comma-list add and remove rules as the company
	 * check toggle, then rebinds the adapter.
	 */
	private void changeToEdit(String id) {
		// editCompanyIds holds the company ids in edit mode, comma separated
		if(!myShoppingCarAdapter.editCompanyIds.contains(id+""))
		{
			myShoppingCarAdapter.editCompanyIds =  !myShoppingCarAdapter.editCompanyIds.equals("")?(myShoppingCarAdapter.editCompanyIds+","+id):(myShoppingCarAdapter.editCompanyIds + id);
		}else{
			myShoppingCarAdapter.editCompanyIds = myShoppingCarAdapter.editCompanyIds.contains(",")?myShoppingCarAdapter.editCompanyIds.replace(","+id, ""):myShoppingCarAdapter.editCompanyIds.replace(""+id, "");
		}
		ArrayList<ShoppingCarGoodModel> temp = (ArrayList<ShoppingCarGoodModel>) myShoppingCarAdapter
				.getData().clone();
		myShoppingCarAdapter.setAdapter(temp);
		myShoppingCarAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyV() {

	}

	@Override
	public void onStopV() {

	}

	/**
	 * On return, requests code 400006; if an order was confirmed, the flag is cleared first so
	 * this removal happens once per confirmation.
	 */
	@Override
	public void onReStartV() {
		dataHelp.sendAction(400006, null);
		if(Constant.getInstance().isOrderConfirmation)
		{
			Constant.getInstance().isOrderConfirmation = false;
			// Removes the object stored by the alert's row click from the selection, recomputes
			// totals, and then drops the shared reference.
			shoppingCarGoodsModels.remove(Constant.getInstance().orderGoodsModels);
			updateAllprice();
			Constant.getInstance().orderGoodsModels = null;
		}
	}

	/**
	 * Handles the view's own buttons and the alert's cancel and backdrop.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Submitting with nothing selected shows a notice anchored two parents above this view
			// instead of the alert.
			if(shoppingCarGoodsModels!= null && shoppingCarGoodsModels.size()>0)
			{
				List<ShoppingCarSubmitModel> shoppingCarSubmitModels = new ArrayList<ShoppingCarSubmitModel>();
				ShoppingCarSubmitModel tempShoppingCarSubmitModel = new ShoppingCarSubmitModel();
				// Groups the selection into runs of consecutive items that share a company name;
				// for example, items from companies A, A, B form two groups, with counts and
				// subtotals summed per group.
				for(ShoppingCarGoodModel shoppingCarGoodsModel:shoppingCarGoodsModels)
				{
					if(tempShoppingCarSubmitModel.companyName == null)
					{
						tempShoppingCarSubmitModel.companyName = shoppingCarGoodsModel.companyName;
						tempShoppingCarSubmitModel.id = shoppingCarGoodsModel.companyId;
						tempShoppingCarSubmitModel.shoppingCarGoodModels = new  ArrayList<ShoppingCarGoodModel>();
						shoppingCarSubmitModels.add(tempShoppingCarSubmitModel);
					}else if(!tempShoppingCarSubmitModel.companyName.equals(shoppingCarGoodsModel.companyName))
					{
						tempShoppingCarSubmitModel = new ShoppingCarSubmitModel();
						tempShoppingCarSubmitModel.companyName = shoppingCarGoodsModel.companyName;
						tempShoppingCarSubmitModel.id = shoppingCarGoodsModel.companyId;
						tempShoppingCarSubmitModel.shoppingCarGoodModels = new  ArrayList<ShoppingCarGoodModel>();
						shoppingCarSubmitModels.add(tempShoppingCarSubmitModel);
					}
					// An item is added to the current group only when its companyId equals the id
					// the group took from its first item.
					if(shoppingCarGoodsModel.companyId == tempShoppingCarSubmitModel.id)
					{
						tempShoppingCarSubmitModel.shoppingCarGoodModels.add(shoppingCarGoodsModel);
						tempShoppingCarSubmitModel.amount+=shoppingCarGoodsModel.quantity;
						BigDecimal total = new BigDecimal(tempShoppingCarSubmitModel.price+"");
						tempShoppingCarSubmitModel.price = total.add(new BigDecimal(shoppingCarGoodsModel.goodsprice+"").multiply(new BigDecimal(shoppingCarGoodsModel.quantity+""))).floatValue();
					}
				}
				showAlert(shoppingCarSubmitModels);
			}else{
				// This local cookie bar is separate from the shared field and is attached to an
				// explicit parent view.
				CookieBar cookiebar = CookieBar.make(MainApplication.getContext(),(View) view.getParent().getParent(),"请选择商品",2000);
				cookiebar.show();
			}
			break;
		case R.id.check_all:
			// The icon is swapped before the flag flips, so it shows the new state.
			if (isCheckAll) {
				check_all
						.setCompoundDrawablesWithIntrinsicBounds(
								MainApplication
										.getAppInstance()
										.getResources()
										.getDrawable(
												R.drawable.shpping_car_no_checked),
								null, null, null);
			} else {
				check_all
				.setCompoundDrawablesWithIntrinsicBounds(
						MainApplication
								.getAppInstance()
								.getResources()
								.getDrawable(
										R.drawable.shpping_car_checked),
						null, null, null);
			}
			// Sends CHECK_ALL with the new boolean; the selection list itself is replaced only
			// when a CHECK_ALL list comes back through onDataChange.
			isCheckAll = !isCheckAll;
			dataHelp.sendAction(CHECK_ALL, isCheckAll);
			ArrayList<ShoppingCarGoodModel> temp = myShoppingCarAdapter.getData();
			if(shoppingCarGoodsModels != null)
			{
				// Sets every adapter row's flag to match the toggle; this relies on flag 500004
				// having already set the adapter.
				for(ShoppingCarGoodModel shoppingCarGoodsModel:temp)
				{
					shoppingCarGoodsModel.isCheck = isCheckAll;
				}
			}
			myShoppingCarAdapter.notifyDataSetChanged();
			break;
		// Tapping the backdrop or the cancel button plays the hide animation, whose listener then
		// hides the alert.
		case R.id.shopping_attr_alert:
		case R.id.cancel:
			shopping_attr_alert.startAnimation(goneAnimation);
			break;
		// The back button's id comes from another module's resources and sends code 200001.
		case com.example.httpbase.R.id.back:
			dataHelp.sendAction(200001, null);
			break;

		}
	}

	/**
	 * Returns the Context given to setContext; it is null until that call, and the long-press
	 * dialog depends on it.
	 */
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
