/*
 * Shows a list of tools fetched through ToolsPresenter and opens the chosen one in WebActivity.
 * onCreate shows a loading dialog and starts the request with tag 500004. The listener dismisses
 * the dialog on success or error, then passes the list or a failure message to the view. User
 * actions come back from the view through dataHelp.
 */
package com.sylavik.tools;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.base.WebActivity;
import com.sylavik.model.ResponseModel;
import com.sylavik.tools.model.ToolsModel;
import com.sylavik.tools.presenter.ToolsPresenter;
import com.sylavik.tools.view.ToolView;

import java.util.List;

public class ToolsActivity extends BaseActivity<ToolView> {

	@Override
	protected Class<ToolView> getVClass() {
		return ToolView.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new ToolsPresenter(this);
		// The dialog is dismissed in both listener callbacks.
		alertDialog.show();
		((ToolsPresenter)presenter).getList(getListRequestListenter, 500004);
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}

	/**
	 * Handles view actions: 200001 closes the screen, and 10001 carries a ToolsModel whose url and
	 * name become the WebActivity extras.
	 */
	private BaseDataHelp dataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int tag, Object data) {
			switch (tag) {
			case 200001:
				finish();
				break;
			case 10001:
				ToolsModel model = (ToolsModel) data;
				intent = new Intent(ToolsActivity.this,
						WebActivity.class);
				intent.putExtra("url", model.url);
				intent.putExtra("title", model.name);
				startActivity(intent);
				break;
			}
		}
	};
	
	BaseRequestListenter<ResponseModel<List<ToolsModel>>> getListRequestListenter = new BaseRequestListenter<ResponseModel<List<ToolsModel>>>() {

		@Override
		public void onComlete(ResponseModel<List<ToolsModel>> response,
				int tag) {
			alertDialog.dismiss();
			// A null response or null data is dropped after the dialog closes, so the view is left
			// unchanged.
			if (response == null || response.data == null) {
				return;
			}
			view.onDataChange(500004, response.data);
		}
		
		@Override
		public void onError(String e, int errorType) {
			super.onError(e, errorType);
			alertDialog.dismiss();
			// The failure is reported to the view under tag 400008 with a network error message.
			view.onDataChange(400008, "获取内容失败,请检查网络");
		}
	};
}
