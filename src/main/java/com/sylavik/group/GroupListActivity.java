/*
 * Shows a searchable, pageable list of group-buy activities. User actions arrive through dataHelp
 * as view codes, which set page and keyword and then call getActivityList. The reply comes back to
 * getListRequestListenter under the same code, which hands the data to the view in a Bundle tagged
 * GROUP. Only search shows the loading dialog, but every reply or error dismisses it.
 */
package com.sylavik.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BasePresenter;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.home.model.ActivityModel;
import com.sylavik.mall.MallGoodDetailActivity;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.util.Constant;
import com.sylavik.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠团购
 */
public class GroupListActivity extends BaseActivity<BaseListView> {

	/**
	 * Sent as the adapterType value in each data Bundle.
	 */
	public static final String GROUP = "group";
	/**
	 * Pages count from 1; search and refresh reset it to 1, and load-more adds 1 before
	 * requesting.
	 */
	private int page = 1;
	/**
	 * Empty until a search sets it; later refreshes and load-mores reuse the last search text.
	 */
	private String keyword = "";
	private int id = 0;
	private CloumnModel cloumnModel;// 栏目模型对象

	@Override
	protected Class<BaseListView> getVClass() {
		return BaseListView.class;
	}

	/** 获取列表 */
	private void getActivityList(String keyname, int pagesize, int pageindex,
			int requestCode) {

		// The current keyword field goes along as the second argument, and requestCode is the
		// value the listener's switch matches on.
		presenter.getActivity(keyname, keyword, pagesize, pageindex,
				getListRequestListenter, requestCode);
	}

	// 优惠团购列表请求监听
	BaseRequestListenter<ResponseModel<List<ActivityModel>>> getListRequestListenter = new BaseRequestListenter<ResponseModel<List<ActivityModel>>>() {

		@Override
		public void onComlete(ResponseModel<List<ActivityModel>> response,
				int requestcode) {

			alertDialog.dismiss();// 隐藏加载框

			// Search requests under 400002, so its reply takes the list branch; refresh and
			// load-more reuse their own view codes.
			switch (requestcode) {
			case 400006: // 下拉刷新

				if (response.status == 1) {
					Bundle args = new Bundle();
					args.putString("adapterType",
							GROUP);
					args.putParcelableArrayList("data",
							(ArrayList) response.data);
					view.onDataChange(400006, args);
					view.needOnItemClickListenter();
				}

				break;

			case 400002:// 列表请求

				if (response.status == 1) {
					Bundle args = new Bundle();
					args.putString("adapterType",
							GROUP);
					args.putParcelableArrayList("data",
							(ArrayList) response.data);
					view.onDataChange(400002, args);
					view.needOnItemClickListenter();
				}

				break;
			case 400004:// 加载下一页

				if (response.status == 1) {
					Bundle args = new Bundle();
					args.putString("adapterType",
							GROUP);
					args.putParcelableArrayList("data",
							(ArrayList) response.data);
					view.onDataChange(400004, args);
				} else {
					view.onDataChange(400010, null);
				}

				break;

			}
		}

		@Override
		public void onError(String errormsg, int requestcode) {
			super.onError(errormsg, requestcode);
			alertDialog.dismiss();// 隐藏加载框
			switch (requestcode) {
			case 400002:// 列表请求
			case 400006:// 下拉刷新
				// List and refresh failures share one network message under 400008.
				view.onDataChange(400008, "获取内容失败,请检查网络");
				break;
			case 400004:// 加载下一页
				view.onDataChange(400010, null);
				break;
			}

		}
	};

	/**
	 * 数据回调实现帮助类
	 * */
	private BaseDataHelp dataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int viewId, Object extra) {
			switch (viewId) {
			case 200001:// 返回

				finish();
				break;
			case 500001:// 搜索

				keyword = (String) extra;
				alertDialog.show();// 显示加载框
				page = 1;
				// presenter.clear() runs before each new list request in all three paths.
				presenter.clear();
				getActivityList("yhtg",
						Constant.getInstance().pageSize, page,
						400002);
				break;
			case 400006:// 下拉刷新

				page = 1;
				presenter.clear();
				getActivityList("yhtg",
						Constant.getInstance().pageSize, page, viewId);
				break;

			case 400004:// 加载更多

				// The page advances before the request, so after page 2 has loaded, load-more asks
				// for page 3.
				page++;
				presenter.clear();
				getActivityList("yhtg",
						Constant.getInstance().pageSize, page, viewId);
				break;

			case 400005:// 列表项点击

				// extra is the clicked ActivityModel; its mainGoodsMdf and act_id open the goods
				// detail screen with isActivity set.
				ActivityModel activityModel = (ActivityModel) extra;

				intent = new Intent(GroupListActivity.this,
						MallGoodDetailActivity.class);
				intent.putExtra("mainGoodsMdf", activityModel.mainGoodsMdf);
				intent.putExtra("actId", activityModel.act_id);
				intent.putExtra("isActivity", true);
				startActivity(intent);

				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new BasePresenter(this);
		view.showSearchBar();
		view.setRightButtonGone();
		view.setTitle("优惠团购");
	}

	// 数据回调设置
	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}

}
