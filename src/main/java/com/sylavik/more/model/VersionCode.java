/*
 * Payload of the update check. MoreActivity compares versionNum with the installed versionCode,
 * opens downurl in a browser, and keeps the dialog open unless isforceUpgrade is 0.
 */
package com.sylavik.more.model;

import com.google.gson.reflect.TypeToken;
import com.sylavik.model.ResponseModel;

public class VersionCode {
	public String appId;
	public String appName;
	public int id;
	public String type;
	public String versionName;
	public String appSize;
	public int versionNum;
	public int isforceUpgrade;
	public String downurl;
	public String upgradeDetail;

	
	public static  TypeToken<ResponseModel<VersionCode>> getTypeToken(){
		return new TypeToken<ResponseModel<VersionCode>>() {};
	}

}
