/*
 * Holds the full record of one entry as parsed from the detail response. SellOfferDetailView reads
 * its fields for display and switches flag between 0 and 1 when the collect state changes.
 */
package com.sylavik.selloffer.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

public class SellOfferDetailModel {
	public int id;
	public String title;
	public String urls;
	public String content_type;
	public String tel;
	public String contact_man;
	public String gender;
	public String address;
	public String create_time;
	public String update_time;
	public String creator;
	public String mdf;
	public String content ;
	public int commentNumber;
	public int flag;
	public String company;
			
	
	/**
	 * The anonymous subclass keeps the full generic type at runtime, so the JSON parser can build
	 * a ResponseModel that wraps this class.
	 */
	public static TypeToken<ResponseModel<SellOfferDetailModel>> getTypeToken() {
		return new TypeToken<ResponseModel<SellOfferDetailModel>>() {
		};
	}
}
