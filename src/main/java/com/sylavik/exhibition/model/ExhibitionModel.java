/*
 * Holds one exhibition list entry as read from JSON, with public fields Gson fills by name, and
 * supplies the type token that ExhibitionPresenter passes to its requests.
 */
package com.sylavik.exhibition.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

public class ExhibitionModel {
	/** 展览id */
	public int id;

	/** 展览标题 */
	public String title;

	/** 开始时间 */
	public String begin_time;

	/** 结束时间 */
	public String end_time;

	/** 地址 */
	public String address;

	/** 标志 */
	public int flag;

	/** 展览图url地址 */
	public String picture;

	public static TypeToken<ResponseModel<List<ExhibitionModel>>> getTypeToken() {
		// The anonymous subclass keeps the nested generic type past erasure.
		TypeToken<ResponseModel<List<ExhibitionModel>>> typeToken = new TypeToken<ResponseModel<List<ExhibitionModel>>>() {
		};
		return typeToken;
	}

}
