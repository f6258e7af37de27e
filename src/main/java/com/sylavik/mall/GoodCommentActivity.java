/*
 * Shows paged comments for one goods item in a BaseListView, loaded through MallPresenter.
 * onCreate requests page 1 with grade "0" under tag 400002. The view's actions then select a grade
 * (400003), load the next page (400004) or refresh (400006), and each issues getGoodsComment with
 * a tag that the listener uses to choose the view update. The first successful 400002 or 400006
 * response builds the grade menu from the returned scores. page, grade and bundle are shared state
 * across requests.
 */
package com.sylavik.mall;

import android.os.Bundle;
import android.os.Parcelable;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.mall.presenter.MallPresenter;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.GoodsDetailCommentModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.util.Constant;
import com.sylavik.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

public class GoodCommentActivity extends BaseActivity<BaseListView> {
	
	/**
	 * Sent as adapterType with every result list so the view knows how to render it.
	 */
	public static final String GOOD_COMMENT = "goodComment"; 

	private String mainGoods;
	private CloumnModel menu;
	private Bundle bundle;
	/**
	 * Holds a menu flag once a grade is chosen; until then the literal "10" is sent by 400004 and
	 * 400006 requests.
	 */
	private String grade = "10";
	/**
	 * One-based page number; 400004 increments it and 400006 resets it to 1.
	 */
	private int page = 1;
	/**
	 * Makes updateMenu run only for the first successful first-page response.
	 */
	private boolean isFrist = true;
	
	@Override
	protected Class<BaseListView> getVClass() {
		return BaseListView.class;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new MallPresenter(this);
		menu = new CloumnModel();
		menu.cname = "评论";
		view.setTitle(menu.cname);
		menu.children = new ArrayList<CloumnModel>();
		bundle = new Bundle();
		bundle.putString("page", page+"");
		// Read from the launching intent's "mainGoods" extra and resent with every request.
		mainGoods = getIntent().getStringExtra("mainGoods");
		bundle.putString("mainGoods",mainGoods);
		bundle.putString("grade", "0");
		bundle.putString("pageSize", "10");
		presenter.getGoodsComment(bundle, 400002, getCommentRequestListenter);
		view.setRightButtonGone();
	}
	
	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}
	
	private BaseDataHelp dataHelp = new BaseDataHelp() {
		
		@Override
		public void doAction(int type, Object date) {
			switch (type) {
			case 200001:
				finish();
				break;
			case 400003:
				bundle = new Bundle();
				// date is a menu index as a string. For example, "0" selects the first child,
				// whose flag is "0" when scores has all five entries. The new bundle drops
				// pageSize, but page keeps its current value.
				grade = menu.children.get(Integer.parseInt(date.toString())).flag;
				bundle = new Bundle();
				bundle.putString("page", page+"");
				bundle.putString("pageSize", "10");
				bundle.putString("mainGoods",mainGoods);
				bundle.putString("grade",grade);
				presenter.getGoodsComment(bundle, 400002, getCommentRequestListenter);
				break;
			case 400004:
				// Incremented before the request, so the next-page request asks for page + 1.
				page++;
				presenter.clear();
				// Reuses the existing bundle, so keys put earlier, such as pageSize, are sent
				// again.
				bundle.putString("page", page+"");
				bundle.putString("mainGoods",mainGoods);
				bundle.putString("grade",grade);
				presenter.getGoodsComment(bundle, 400004, getCommentRequestListenter);
				break;
			case 400006:
				// Refresh always restarts from page 1 with the current grade.
				page = 1;
				presenter.clear();
				bundle.putString("page", page+"");
				bundle.putString("mainGoods",mainGoods);
				bundle.putString("grade",grade);
				presenter.getGoodsComment(bundle, 400006, getCommentRequestListenter);
				break;
			default:
				break;
			}
		}
	};
	
	BaseRequestListenter<ResponseModel<GoodsDetailCommentModel>> getCommentRequestListenter = new BaseRequestListenter<ResponseModel<GoodsDetailCommentModel>>() {
		
		@Override
		public void onComlete(ResponseModel<GoodsDetailCommentModel> model, int requestTag) {
			// The dialog is dismissed on every completion, including a null model.
			alertDialog.dismiss();
			if (model == null) {
				return ;
			}
			switch (requestTag) {
			case 400002:
				// Only status 1 is treated as success.
				if (model.status == 1) {
					Bundle bundle = new Bundle();
					BaseListView map = (BaseListView) view;
					bundle.putString("adapterType", GOOD_COMMENT);
					// The comments list is cast to a raw ArrayList; it must be an ArrayList of
					// Parcelable elements at runtime.
					bundle.putParcelableArrayList("data", (ArrayList) model.data.comments);
					map.onDataChange(400002, bundle);
					if (isFrist) {
						isFrist = false;
						updateMenu(model.data.scores);
					}
				}
				break; 
			case 400004:
				if (model.status == 1) {
					Bundle bundle = new Bundle();
					BaseListView map = (BaseListView) view;
					bundle.putString("adapterType", GOOD_COMMENT);
					bundle.putParcelableArrayList("data", (ArrayList) model.data.comments);
					map.onDataChange(400004, bundle);
				}else {
					// A failed next page sends 400010 so the view can end its load-more state.
					view.onDataChange(400010, null);
				}
				break;
			case 400006:
				if (model.status == 1) {
					Bundle bundle = new Bundle();
					BaseListView map = (BaseListView) view;
					bundle.putString("adapterType", GOOD_COMMENT);
					bundle.putParcelableArrayList("data", (ArrayList) model.data.comments);
					map.onDataChange(400006, bundle);
					if (isFrist) {
						isFrist = false;
						updateMenu(model.data.scores);
					}
				}else {
					// A failed refresh sends 400008 with a message for the view to show.
					view.onDataChange(400008,"获取内容失败,请检查网络");
				}
				break;

			default:
				break;
			}
		}
		
		@Override
		public void onError(String info, int requestTag) {
			super.onError(info, requestTag);
			alertDialog.dismiss();
			switch (requestTag) {
			case 400002:
			case 400006:
				// For the initial load and refresh, an error message is shown only when Constant
				// reports no network.
				if (!Constant.getInstance().isNetConnected ) {
					view.onDataChange(400008,"获取内容失败,请检查网络");
				}
				break;
			case 400004:
				view.onDataChange(400010, null);
				break;
			default:
				break;
			}
			
		}
	};
	
	
	/**
	 * Index 0 of scores is skipped. Indexes 1 to 4 become all, good, medium and bad entries with
	 * flags "0", "5", "3" and "1", and later indexes are ignored. For example, scores with entries
	 * 20, 12, 8, 3 and 1 at indexes 0 to 4 give four entries, with "全部(12)" first.
	 */
	private void updateMenu(List<String> data){
		menu.children.clear();
		for (int i = 0; i < data.size(); i++) {
			CloumnModel children = new CloumnModel();
			switch (i) {
			case 1:
				children.cname = "全部("+data.get(i)+")";
				children.flag = "0";
				menu.children.add(children);
				break;
			case 2:
				children.cname = "好评("+data.get(i)+")";
				children.flag = "5";
				menu.children.add(children);
				break;
			case 3:
				children.cname = "中评("+data.get(i)+")";
				children.flag = "3";
				menu.children.add(children);
				break;
			case 4:
				children.cname = "差评("+data.get(i)+")";
				children.flag = "1";
				menu.children.add(children);
				break;
			default:
				break;
			}
			// Inside the loop, the menu is sent once per scores element, and never when scores is
			// empty.
			view.onDataChange(400001, menu);
		}
	}
}
