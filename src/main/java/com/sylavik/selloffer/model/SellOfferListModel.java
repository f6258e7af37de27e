/*
 * Holds the summary fields of one entry in a list response. The TypeToken describes a
 * ResponseModel wrapping a List of these, and both list requests in SellOfferPresenter parse into
 * it.
 */
package com.sylavik.selloffer.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

import java.util.List;

public class SellOfferListModel {
	public int id;
	public String title;
	public String contact_man;
	public String tel;
	public String urls;
	public String create_time;
	
	public static TypeToken<ResponseModel<List<SellOfferListModel>>> getTypeToken() {
		return new TypeToken<ResponseModel<List<SellOfferListModel>>>() {
		};
	}

}
