/*
 * Shows a paged list of interactive posts, drawn either from the full list or from the user's own
 * list depending on view.switchType. User actions arrive as numeric ids in baseDataHelp.doAction,
 * which adjusts the shared page counter and calls getData. getData passes the id on as a request
 * tag, and getGrowthrecordListenter uses that tag to decide how the returned rows reach the list.
 * After each successful load, the adapter is given the four row click listeners defined here, so
 * report, like, comment and picture taps come back to this activity. Report, like and type-change
 * requests each have their own listener that toasts the outcome.
 */
package com.sylavik.Interactive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavik.Interactive.adapter.InteractiveAdapter;
import com.sylavik.Interactive.model.InteractiveListModel;
import com.sylavik.Interactive.presenter.InteractivePresenter;
import com.sylavik.Interactive.view.InteracticeListView;
import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.base.EnlargerImageActivity;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.model.ResponseModel;
import com.sylavik.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 互助列表
 */
public class InteractiveListActivity extends BaseActivity<InteracticeListView> {

	/**
	 * Value stored under "adapterType" in every data bundle handed to the list view.
	 */
	public static final String INTERACTIVE = "interactive";

	@Override
	protected Class<InteracticeListView> getVClass() {
		return InteracticeListView.class;
	}

	/**
	 * Page number sent with each list request. Refresh and reload actions reset it to 1, and only
	 * action 400004 increments it.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter must exist before getData runs, because getData casts it to
		// InteractivePresenter.
		presenter = new InteractivePresenter(this);
		view.createAlertDialog(this);
		page = 1;
		// The first load uses tag 400002, which the listener treats as a fresh first page.
		getData(400002);
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(baseDataHelp);
	}

	/**
	 * Maps view action ids to requests or navigation. Actions 1313133, 1313134, 1313136 and
	 * 1313138 run only when isLogin() returns true.
	 */
	private BaseDataHelp baseDataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int id, Object data) {
			switch (id) {
				// Resets the page and asks the list view to start refreshing; no request is sent
				// from this branch.
				case 1313135 :
					page = 1;
					view.baseListView.startRefresh();
					break;
				case 400004 :
					// Page advances before the request, so after page 1 the next call asks for
					// page 2.
					page++;
					presenter.clear();
					getData(400004);
					break;
				case 1313133:
					if(isLogin()){
						page = 1;
						alertDialog.show();
						getData(400002);
					}

					break;
				case 400006:
					page = 1;
					getData(400006);
					break;
				case 1313134:
					if(isLogin()){
						startActivity(new Intent(InteractiveListActivity.this,AddInteractiveActivity.class));
					}
					break;
				case 1313136:
					if (isLogin()) {
						alertDialog.show();
						// data must be a String array with at least three entries, passed in order
						// to sendReport.
						String[] s = (String[]) data;
						((InteractivePresenter) presenter).sendReport(s[0], s[1], s[2], sendReportListenter, 1313136);
					}
					break;
				case 1313137:
					// The string form of data becomes the "url" extra; the result comes back under
					// request code 1000.
					intent = new Intent(InteractiveListActivity.this, EnlargerImageActivity.class);
					intent.putExtra("url", data.toString());
					startActivityForResult(intent,1000);
					break;
				case 1313138:
					if (isLogin()) {
						alertDialog.show();
						((InteractivePresenter) presenter).changeGrowthRecordType(Integer.parseInt(data.toString()), ChangeGrowthrecordTypeListenter, 1);
					}
					break;
				case 200001:
					finish();
					break;
				default :
					break;
			}
		}
	};

	/**
	 * Picks the all-posts or my-posts request from switchType; i is returned unchanged as the
	 * listener's tag.
	 */
	private void getData(int i) {
		if (view.switchType) {
			((InteractivePresenter) presenter).getGrowthRecordList(page, getGrowthrecordListenter, i);
		} else {
			((InteractivePresenter) presenter).getMyGrowthRecordList(page, getGrowthrecordListenter, i);
		}
	}

	private View.OnClickListener reportOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each row's report button carries its InteractiveListModel as tag. In the full list
			// it opens a dialog for that id; otherwise showReset also gets the clicked view.
			if (view.switchType) {
				InteractiveListModel model = (InteractiveListModel) v.getTag();
				view.showDiglog(model.id);
			} else {
				InteractiveListModel model = (InteractiveListModel) v.getTag();
				view.showReset(model.id, v);
			}

		}
	};

	/**
	 * Holds the model of the most recently tapped like button.
	 */
	InteractiveListModel GRMmodel = null;
	// 点赞
	private View.OnClickListener likeOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tag chain: the button's tag is the count TextView, and that TextView's tag is the
			// row model.
			TextView likeCountTextView = (TextView) v.getTag();

			GRMmodel = (InteractiveListModel) likeCountTextView.getTag();
			// Toggle example: with flag 0 and text "5", flag becomes 1, praizeCount rises by one
			// and the text shows "6"; tapping again reverses both.
			if (GRMmodel.flag == 0) {
				GRMmodel.flag = 1;
				GRMmodel.praizeCount = GRMmodel.praizeCount + 1;
				likeCountTextView.setText(""
						+ (Integer.parseInt(likeCountTextView.getText().toString()) + 1));
			} else {
				GRMmodel.flag = 0;
				GRMmodel.praizeCount = GRMmodel.praizeCount - 1;
				likeCountTextView.setText(""
						+ (Integer.parseInt(likeCountTextView.getText().toString()) - 1));
			}

			((InteractivePresenter) presenter).sendLikePost(GRMmodel.id, sendLikeListenter, 0);
		}
	};

	private View.OnClickListener commentOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			intent = new Intent(InteractiveListActivity.this, InteractiveDetailActivity.class);
			// The detail screen receives the current list mode and the tapped model; its result
			// returns under code 1001.
			intent.putExtra("switchType", view.switchType);
			InteractiveListModel model = (InteractiveListModel) v.getTag();
			intent.putExtra("model", model);
			startActivityForResult(intent, 1001);
		}
	};

	private View.OnClickListener picOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Picture taps go through the same action path as 1313137, so enlarging happens in one
			// place.
			baseDataHelp.sendAction(1313137, v.getTag());
		}
	};

	BaseRequestListenter<ResponseModel<List<InteractiveListModel>>> getGrowthrecordListenter = new BaseRequestListenter<ResponseModel<List<InteractiveListModel>>>() {
		@Override
		public void onComlete(ResponseModel<List<InteractiveListModel>> data, int tag) {
			// The progress dialog is dismissed first for every tag, whatever the outcome.
			alertDialog.dismiss();
			if (data != null && data.data != null) {
				// tag is the id that getData was called with.
				switch (tag) {
					case 400002 :
						if (data.status == 1) {
							Bundle b = new Bundle();
							b.putString("adapterType", INTERACTIVE);
							// Raw cast, which requires the returned list to be an ArrayList of
							// Parcelable models.
							b.putParcelableArrayList("data", (ArrayList) data.data);
							// The view builds its adapter from this bundle, and the listeners are
							// then reattached to it.
							view.baseListView
									.onDataChange(400002,
											b);
							((InteractiveAdapter) view.getAdapter()).reportDisplay(view.switchType);
							((InteractiveAdapter) view.getAdapter()).rePortOnClick = reportOnClickListener;
							((InteractiveAdapter) view.getAdapter()).likeOnClick = likeOnClickListener;
							((InteractiveAdapter) view.getAdapter()).commentOnClick = commentOnClickListener;
							((InteractiveAdapter) view.getAdapter()).picOnClick = picOnClickListener;
						} else
							Toast.makeText(MainApplication.getContext(),
									data.showMessage, Toast.LENGTH_SHORT).show();
						break;
					// Tag for next-page results after a load-more action.
					case 400004 :
						if (data.status == 1) {
							Bundle b = new Bundle();
							b.putString("adapterType", INTERACTIVE);
							b.putParcelableArrayList("data", (ArrayList) data.data);
							view.baseListView.onDataChange(400004, b);
							((InteractiveAdapter) view.baseListView.getAdapter()).reportDisplay(view.switchType);
							((InteractiveAdapter) view.baseListView.getAdapter()).rePortOnClick = reportOnClickListener;
							((InteractiveAdapter) view.baseListView.getAdapter()).likeOnClick = likeOnClickListener;
							((InteractiveAdapter) view.baseListView.getAdapter()).commentOnClick = commentOnClickListener;
							((InteractiveAdapter) view.baseListView.getAdapter()).picOnClick = picOnClickListener;
						} else {
							// When a next page fails, the list view gets action 400010 with no
							// bundle before the message is shown.
							view.baseListView.onDataChange(400010, null);
							Toast.makeText(MainApplication.getContext(), data.showMessage, Toast.LENGTH_SHORT).show();
						}
						break;
					case 400006 :
						if (data.status == 1) {
							Bundle b = new Bundle();
							b.putString("adapterType", INTERACTIVE);
							b.putParcelableArrayList("data", (ArrayList) data.data);
							view.baseListView.onDataChange(400006, b);
							((InteractiveAdapter) view.getAdapter()).reportDisplay(view.switchType);
							((InteractiveAdapter) view.getAdapter()).rePortOnClick = reportOnClickListener;
							((InteractiveAdapter) view.getAdapter()).likeOnClick = likeOnClickListener;
							((InteractiveAdapter) view.getAdapter()).commentOnClick = commentOnClickListener;
							((InteractiveAdapter) view.getAdapter()).picOnClick = picOnClickListener;
						} else
							Toast.makeText(MainApplication.getContext(), data.showMessage, Toast.LENGTH_SHORT).show();
						break;
					default :
						break;
				}
			} else {
				// Reached when the reply or its data is null.
				Toast.makeText(MainApplication.getContext(), "请求数据失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(String error, int tag) {
			super.onError(error, tag);
			alertDialog.dismiss();
			Toast.makeText(MainApplication.getContext(), "请求数据失败,请检查网络",
					Toast.LENGTH_SHORT).show();
		}

	};
	BaseRequestListenter<ResponseModel<String>> sendReportListenter = new BaseRequestListenter<ResponseModel<String>>() {

		@Override
		public void onComlete(ResponseModel<String> data, int tag) {
			// With a null reply only a toast appears; the progress dialog is left as it is.
			if (data != null) {
				alertDialog.dismiss();
				if (data.status == 1) {
					// Closes the view's own dialog as well as the activity's progress dialog.
					view.alertDialog.dismiss();
					Toast.makeText(MainApplication.getContext(), "举报成功",Toast.LENGTH_SHORT).show();
					page = 1;
					// The list reloads from page 1 whether or not the report succeeded.
					getData(400006);
				} else {
					Toast.makeText(MainApplication.getContext(), data.showMessage, Toast.LENGTH_SHORT).show();
					page = 1;
					getData(400006);
				}
			} else
				Toast.makeText(MainApplication.getContext(), "举报失败",Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(String error, int tag) {
			super.onError(error, tag);
			alertDialog.dismiss();
			Toast.makeText(MainApplication.getContext(), "举报失败",
					Toast.LENGTH_SHORT).show();
		}

	};
	BaseRequestListenter<ResponseModel<String>> sendLikeListenter = new BaseRequestListenter<ResponseModel<String>>() {

		@Override
		public void onComlete(ResponseModel<String> data, int tag) {
			// Only a null reply is reported; status and message are not checked.
			if (data == null)
				Toast.makeText(MainApplication.getContext(), "点赞失败",Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(String error, int tag) {
			super.onError(error, tag);
			alertDialog.dismiss();
			Toast.makeText(MainApplication.getContext(), "点赞失败",
					Toast.LENGTH_SHORT).show();
		}

	};
	BaseRequestListenter<ResponseModel<String>> ChangeGrowthrecordTypeListenter = new BaseRequestListenter<ResponseModel<String>>() {

		@Override
		public void onComlete(ResponseModel<String> data, int tag) {
			alertDialog.dismiss();
			if (data != null && data.data != null) {
				if (data.status == 1) {
					Toast.makeText(MainApplication.getContext(), "提交成功",Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(MainApplication.getContext(), data.showMessage, Toast.LENGTH_SHORT).show();
			} else {
				// Reached when data or data.data is null; the server message is shown when a reply
				// exists.
				Toast.makeText(MainApplication.getContext(), data != null ? data.showMessage : "提交失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(String error, int tag) {
			super.onError(error, tag);
			alertDialog.dismiss();
			Toast.makeText(MainApplication.getContext(), "提交失败",Toast.LENGTH_SHORT).show();

		}

	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears the shared isADD flag before reloading, so each setting triggers one reload. page
		// is not reset here, so the current page is requested.
		if (Constant.getInstance().isADD) {
			Constant.getInstance().isADD = false;
			alertDialog.show();
			getData(400006);
		}
	}

}
