/*
 * Detail screen that loads the article named by the launching intent's articleId extra, or an
 * exhibition when commentType is 30, and lets the user comment on it. Both load paths deliver an
 * ArticleDetailModel to the view under tag 500004; the exhibition data is copied into one. View
 * actions arrive at dataHelp.doAction: 100003 opens CommentActivity with the same extras, 100004
 * submits text after a login check, and 200001 closes the screen.
 */
package com.sylavik.base;

import android.content.Intent;
import android.os.Bundle;

import com.sylavik.exhibition.model.ExhibitionDetailModel;
import com.sylavik.model.ArticleDetailModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.view.BaseArticleDetailView;

public class BaseArticleDetailActivity extends BaseActivity<BaseArticleDetailView> {

	@Override
	protected Class<BaseArticleDetailView> getVClass() {
		return BaseArticleDetailView.class;
	}

	@Override
	protected void setViewDataHelp() {
		// Hands the view this class's own dataHelp, not the base class field set by
		// setBaseDadaHelp.
		view.setDataHelp(dataHelp);
	}
	
	private int id ;
	/**
	 * A separate field from the base class's private dataHelp, so the base Alipay success notice
	 * doesn't reach it.
	 */
	private BaseDataHelp dataHelp = new BaseDataHelp(){
		@Override
		public void doAction(int tag, Object data) {
			switch (tag) {
			case 100003://发表评论

				intent = new Intent(BaseArticleDetailActivity.this,CommentActivity.class);
				intent.putExtra("articleId", getIntent().getIntExtra("articleId", 0));
				intent.putExtra("commentType", getIntent().getIntExtra("commentType", 0));
				startActivity(intent);
				break;
			case 100004://提交评论 data--->content
				// When not logged in, isLogin opens the login screen and the comment isn't sent;
				// the dialog is shown only when the comment is sent.
				if(isLogin()){
				alertDialog.show();
				submitComment(data.toString());
			}
				break;
			case 200001://关闭
				finish();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		// Must be set before getData, which uses it right away.
		presenter = new BasePresenter(this);
		if(getIntent().getStringExtra("title")!=null){
			view.title.setText(getIntent().getStringExtra("title"));
		}
		view.createShareAlert(this);
		// Every load callback dismisses this dialog.
		alertDialog.show();
		
		getData();
		
	}
	private void getData() {
		// commentType 30 selects the exhibition path; a missing extra gives 0, which loads an
		// article.
		if(getIntent().getIntExtra("commentType", 0) != 30){
			presenter.getArticleDetail(getIntent().getIntExtra("articleId", 0), 500004,new BaseRequestListenter<ResponseModel<ArticleDetailModel>>() {
				

				@Override
				public void onComlete(ResponseModel<ArticleDetailModel> response, int tag) {
					super.onComlete(response, tag);
					alertDialog.dismiss();
					// Only status 1 with data updates the view; any other reply just dismisses the
					// dialog.
					if(response!=null && response.status == 1){
						if(response.data!=null){
							view.onDataChange(500004, response.data);
						}
					}
				}
				
				@Override
				public void onError(String error, int tag) {
					super.onError(error, tag);
					alertDialog.dismiss();
					view.onDataChange(500003,"请求数据失败,请检查网络");
				}
			});
		}else{//展览
			presenter.getExhibitionDetail(getIntent().getIntExtra("articleId", 0), 500004, new BaseRequestListenter<ResponseModel<ExhibitionDetailModel>>() {
				

				@Override
				public void onComlete(ResponseModel<ExhibitionDetailModel> response, int tag) {
					super.onComlete(response, tag);
					alertDialog.dismiss();
					if(response!=null && response.status == 1){
						if(response.data!=null){
							ArticleDetailModel articleDetailModel = new ArticleDetailModel();
							articleDetailModel.icon = response.data.picture;
							articleDetailModel.title = response.data.title;
							// The exhibition title fills both title and instruction, and its
							// picture becomes the icon.
							articleDetailModel.instruction = response.data.title;
							articleDetailModel.url = response.data.url;
							view.onDataChange(500004, articleDetailModel);
						}
					}
				}
				
				@Override
				public void onError(String error, int tag) {
					super.onError(error, tag);
					alertDialog.dismiss();
					view.onDataChange(500003,"请求数据失败,请检查网络");
				}
			});
		}
	}
	
	private void submitComment(String commentText) {
		// Sent with tag 100004; the server's showMessage is shown through 500003 whatever the
		// status.
		presenter.submitComment(getIntent().getIntExtra("articleId", 0),getIntent().getIntExtra("commentType", 0), commentText, 100004,new BaseRequestListenter<ResponseModel<String>>() {

			@Override
			public void onComlete(ResponseModel<String> response, int tag) {
				super.onComlete(response, tag);
				alertDialog.dismiss();
				if(response!=null){
					view.onDataChange(500003, response.showMessage);
				}
			}
			
			@Override
			public void onError(String error, int tag) {
				super.onError(error, tag);
				alertDialog.dismiss();
				view.onDataChange(500003,"请求数据失败,请检查网络");
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
