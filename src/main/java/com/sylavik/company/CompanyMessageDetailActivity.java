/*
 * Shows one company news item in an article detail view. onCreate sets the title, builds the share
 * alert, shows the loading dialog and hides comments, then getData asks the presenter for the item
 * named by the "newsId" intent extra. On success the article goes to the view under 500004; on
 * failure an error message goes under 500003. dataHelp handles the close action (200001) and opens
 * CommentActivity (100003).
 */
package com.sylavik.company;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.base.CommentActivity;
import com.sylavik.company.presenter.CompanyPresenter;
import com.sylavik.model.ArticleDetailModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.view.BaseArticleDetailView;

public class CompanyMessageDetailActivity extends BaseActivity<BaseArticleDetailView> {

	private int id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new CompanyPresenter(this);
		view.title.setText("企业动态");
		view.createShareAlert(this);
		alertDialog.show();
		view.dismissComment();
		getData();
	}
	
	private void getData() {
		((CompanyPresenter) presenter).getMessageDetail(getIntent().getIntExtra("newsId", 0), new BaseRequestListenter<ResponseModel<ArticleDetailModel>>() {
            @Override
            public void onComlete(ResponseModel<ArticleDetailModel> response, int tag) {
                super.onComlete(response, tag);
                alertDialog.dismiss();
                // The dialog closes first. A null response, or a status other than 1, then leaves
                // the view empty without any error message.
                if (response != null && response.status == 1) {
                	view.onDataChange(500004, response.data);
                }
            }
            @Override
            public void onError(String message, int tag) {
                super.onError(message, tag);
                alertDialog.dismiss();
                view.onDataChange(500003,"请求数据失败,请检查网络");
            }
        },500004);
	}
	
	private BaseDataHelp dataHelp = new BaseDataHelp() {
		
		@Override
		public void doAction(int tag, Object data) {
			
			switch (tag) {
			
				case 200001:
					finish();
					break;
					
				case 100003:
					// The comment screen takes articleId and commentType from this activity's own
					// intent, not from the loaded article. Missing extras default to 0.
					intent = new Intent(CompanyMessageDetailActivity.this, CommentActivity.class);
					intent.putExtra("articleId", getIntent().getIntExtra("articleId", 0));
					intent.putExtra("commentType", getIntent().getIntExtra("commentType", 0));
					startActivity(intent);
					break;
					
			}
			
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected Class<BaseArticleDetailView> getVClass() {
		return BaseArticleDetailView.class;
	}

	@Override
	protected void setViewDataHelp() {
		view.setDataHelp(dataHelp);
	}
	
}
