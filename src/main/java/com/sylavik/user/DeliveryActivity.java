/*
 * Lets the user ship an order. It loads the express companies on start and shows them in a picker
 * dialog when the view asks. It remembers the picked company's id and submits it with the tracking
 * number taken from the view. The company list must arrive before the picker can open, and
 * companyId is null until a company is picked.
 */
package com.sylavik.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.model.ResponseModel;
import com.sylavik.user.adapter.ExpressCompanyAdapter;
import com.sylavik.user.model.ExpressCompanyModel;
import com.sylavik.user.presenter.UserPresenter;
import com.sylavik.user.view.DeliveryView;

import java.util.List;

public class DeliveryActivity extends BaseActivity<DeliveryView> implements
		View.OnClickListener {
	private AlertDialog deliveryDialog;
	private TextView check_title;
	private Button cannle;
	private ListView listView;
	private ExpressCompanyAdapter expressCompanyAdapter;
	/**
	 * Id of the chosen company in string form; set only by the picker's item click.
	 */
	private String companyId;

	@Override
	protected Class<DeliveryView> getVClass() {

		return DeliveryView.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new UserPresenter(this);
		deliveryDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		((UserPresenter) presenter).getExpressCompany(0,
				getDeliveryRequestListenter);

	}

	BaseRequestListenter<ResponseModel<List<ExpressCompanyModel>>> getDeliveryRequestListenter = new BaseRequestListenter<ResponseModel<List<ExpressCompanyModel>>>() {

		@Override
		public void onComlete(ResponseModel<List<ExpressCompanyModel>> response,
				int action) {
			super.onComlete(response, action);
			alertDialog.dismiss();
			if (response.status == 1) {
				// The adapter is created only on status 1; until then action 100006 does nothing.
				expressCompanyAdapter = new ExpressCompanyAdapter(response.data);
			}

		}

		@Override
		public void onError(String error, int action) {
			super.onError(error, action);
			alertDialog.dismiss();
			view.onDataChange(400008, "请求数据失败,请检查网络");
		}

	};

	BaseRequestListenter<ResponseModel<String>> deliveryRequestListenter = new BaseRequestListenter<ResponseModel<String>>() {

		@Override
		public void onComlete(ResponseModel<String> response, int action) {
			super.onComlete(response, action);
			alertDialog.dismiss();
			// A status other than 1 only dismisses the progress dialog and shows no message.
			if (response.status == 1) {
				view.onDataChange(500003, "发货成功");
				finish();
			}

		}

		@Override
		public void onError(String error, int action) {
			super.onError(error, action);
			alertDialog.dismiss();
			// An error whose text contains "成功" is handled like a successful reply: the success
			// message is shown and the screen closes.
			if (error != null && error.contains("成功")) {
				view.onDataChange(500003, "发货成功");
				finish();
			}else{
				view.onDataChange(500003, "提交数据失败，请检查网络");
			}

		}

	};

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);

	}

	private BaseActivity<DeliveryView>.BaseDataHelp dataHelp = new BaseActivity<DeliveryView>.BaseDataHelp() {

		@Override
		public void doAction(int action, Object data) {
			switch (action) {
			case 100006:
				if (expressCompanyAdapter != null)
					initAlert();
				break;
			case 100005:
				alertDialog.show();
				// Submits the order id from the "mainOrder" extra, the picked companyId and the
				// deliveryNo read from the view's Bundle.
				Bundle bundel = (Bundle) data;
				((UserPresenter) presenter).delivery2(getIntent()
						.getStringExtra("mainOrder"), companyId,
						bundel.getString("deliveryNo"), action,
						deliveryRequestListenter);
				break;
			case 200001:
				finish();

				break;

			default:
				break;
			}
		}
	};

	/**
	 * The dialog is shown before its window content is set to address_alert, and its widgets are
	 * looked up only after that.
	 */
	public void initAlert() {
		deliveryDialog.show();
		deliveryDialog.getWindow().setContentView(R.layout.address_alert);
		check_title = (TextView) deliveryDialog.findViewById(R.id.check_title);
		check_title.setText("请选择物流公司");
		cannle = (Button) deliveryDialog.findViewById(R.id.cannel);
		cannle.setOnClickListener(this);
		listView = (ListView) deliveryDialog.findViewById(R.id.list);
		listView.setAdapter(expressCompanyAdapter);
		deliveryDialog.setCanceledOnTouchOutside(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				deliveryDialog.dismiss();
				ExpressCompanyModel expressCompanyModel = expressCompanyAdapter.list
						.get(position);
				// Stores the id as a string, so 12 becomes "12", then passes the company's full
				// name to the view under action 100006.
				companyId = new StringBuilder(String
						.valueOf(expressCompanyModel.id)).toString();
				view.onDataChange(100006,
						expressCompanyModel.fullname);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cannel:
			deliveryDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
