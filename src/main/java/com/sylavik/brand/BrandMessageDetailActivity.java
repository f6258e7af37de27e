/*
 * Shows one brand's detail in the shared article detail view. It requests the brand by the
 * intent's "brandId" extra through BrandPresenter.getDetail and maps the result into an
 * ArticleDetailModel. The progress dialog is shown in onCreate and dismissed by either callback,
 * and the comment section is dismissed before loading. dataHelp handles back and the opening of
 * CommentActivity.
 */
package com.sylavik.brand;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.base.CommentActivity;
import com.sylavik.brand.model.BrandDetailModel;
import com.sylavik.brand.presenter.BrandPresenter;
import com.sylavik.model.ArticleDetailModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.view.BaseArticleDetailView;

public class BrandMessageDetailActivity extends BaseActivity<BaseArticleDetailView> {

	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new BrandPresenter(this);
		view.title.setText("品牌详情");
		view.createShareAlert(this);
		alertDialog.show();
		view.dismissComment();
		getData();
	}

	private void getData() {
		((BrandPresenter) presenter).getDetail(getIntent().getIntExtra("brandId", 0),
				new BaseRequestListenter<ResponseModel<BrandDetailModel>>() {

					@Override
					public void onComlete(ResponseModel<BrandDetailModel> response, int tag) {
						super.onComlete(response, tag);
						alertDialog.dismiss();
						// A null response, a non-success status or null data stops here; the
						// dialog is already dismissed and nothing is sent to the view.
						if (response == null || response.status != 1 || response.data == null)
							return;
						// The brand's full_name, url and logo become the article's title, url and
						// icon, so the article view can display the brand.
						ArticleDetailModel articleDetailModel = new ArticleDetailModel();
						articleDetailModel.title = response.data.full_name;
						articleDetailModel.url = response.data.url;
						articleDetailModel.icon = response.data.logo;
						view.onDataChange(500004, articleDetailModel);
					}

					@Override
					public void onError(String error, int tag) {
						super.onError(error, tag);
						alertDialog.dismiss();
						// A failed request shows the network error text through tag 500003.
						view.onDataChange(500003, "请求数据失败,请检查网络");
					}

				}, 500004);
	}

	private BaseDataHelp dataHelp = new BaseDataHelp() {

		@Override
		public void doAction(int tag, Object object) {
			switch (tag) {
			// open comments
			case 100003:
				intent = new Intent(BrandMessageDetailActivity.this, CommentActivity.class);
				// Both extras are read from this activity's own intent with a default of 0, not
				// from the loaded brand.
				intent.putExtra("articleId", getIntent().getIntExtra("articleId", 0));
				intent.putExtra("commentType", getIntent().getIntExtra("commentType", 0));
				startActivity(intent);
				break;
			// back
			case 200001:
				finish();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected Class<BaseArticleDetailView> getVClass() {
		return BaseArticleDetailView.class;
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
