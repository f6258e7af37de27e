/*
 * Defines the contract a view object keeps with its host. It builds itself from an inflater and
 * container, takes data changes keyed by an int tag and receives a data helper. It also reacts to
 * stop, restart and destroy events and hands back its root View. The constants give named,
 * distinct int codes for events such as finishing, setting a title, ad results, messages, sharing
 * and paying.
 */
package com.sylavik.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface BaseView {
	/**
	 * Every code below is distinct, so each can name one event without clashing; a new code must
	 * keep that uniqueness.
	 */
	public final static int FINISH = 200001;
	public final static int SET_TITLE = 10001;
	public final static int GET_AD = 500001;
	public final static int GET_AD_ERROR = 500002;
	public final static int SHOW_MESSAGE = 500003;
	public final static int SET_DATA = 500004;
	public final static int GO_TO_ENLARGE_IMAGE = 500005;
	public final static int CALL = 500006;
	public final static int GET_SHARE = 500016;
	public final static int PAY = 500017;
	
	/**
	 * 初始化
	 * @param inflater
	 * @param container
	 */
	public void init(LayoutInflater inflater, ViewGroup container);
	
	/**
	 * 数据发生改变
	 * @param tag
	 * @param data
	 */
	public void onDataChange(int tag, Object data);
	
	/**
	 * 常量数据回调接口
	 * @param dataHelp
	 */
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp);
	
	/**
	 * 停止
	 */
	public void onStopV();
	/**
	 * 重新启动
	 */
	public void onReStartV();
	/**
	 * 销毁
	 */
	public void onDestroyV();
	
	/**
	 * 返回当前视图
	 * @return
	 */
	public View getView();

}
