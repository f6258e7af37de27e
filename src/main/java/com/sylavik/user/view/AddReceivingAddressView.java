/*
 * Builds the add or edit shipping-address form. init wires the widgets, onDataChange applies
 * replies from the host (area lists, a saved address, a title change, errors), and onClick turns
 * taps into actions sent through dataHelp. Province, city and county are picked from one shared
 * AlertDialog whose adapters are rebuilt from each area reply. Picking a province requests its
 * cities and picking a city requests its counties. The isChange flag decides whether a reply
 * overwrites a label with its first entry or keeps the saved area. createAlert and setDataHelp
 * must run before taps arrive, because onClick uses both fields unchecked.
 */
package com.sylavik.user.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.model.AddressModel;
import com.sylavik.model.AreaModel;
import com.sylavik.user.adapter.AddressAdapter;
import com.sylavik.util.FileUtil;
import com.sylavik.view.CookieBar;

import java.util.List;

public class AddReceivingAddressView implements BaseView,View.OnClickListener{

	private View view;
	
	private ImageView back;
	
	private TextView title;
	
	private TextView province;
	
	private TextView city;
	
	private TextView county;
	
	private EditText name;
	
	private EditText cellphone;
	
	private EditText address;
	
	private EditText postcode;
	
	private CheckBox isdefault;
	
	private Button submit;
	
	/**
	 * Sent as areaId on submit, and its length is what check() tests first. It is set from the
	 * first county of a fresh list, from a county picked in the dialog, or from the saved
	 * address's area in GET_DATA.
	 */
	private String cityId;//县级市id
	
	/**
	 * Holds whichever area list arrived last, since every area case overwrites it. Each adapter
	 * keeps the list it was built with.
	 */
	private List<AreaModel> list;
	
    private AddressAdapter provinceAdapter;	
	
	private AddressAdapter cityAdapter;
	
	private AddressAdapter countyAdapter;
	
	/**
	 * GET_CITY_DATA, GET_COUNTY_DATA, ADD and UPDATE are also sent out through
	 * dataHelp.sendAction. The other codes are only handled as incoming messages in onDataChange.
	 */
	public static final int GET_CITY_DATA = 100001;
	public static final int GET_COUNTY_DATA = 100002;
	public static final int GET_PROVINCE_DATA = 100003;
	public static final int GET_DATA_ERROR = 100004;
	public static final int ADD = 100005;
	public static final int UPDATE = 100006;
	public static final int ADD_OR_UPDATE_DATA_ERROR = 100007;
	public static final int GET_DATA = 100008;
	public static final int GET_UP = 100009;
	public static final int EDIT = 100010;
	
	private ListView listView;
	
	private Button cannle;
	
	private AlertDialog alertDialog;
	
	private TextView check_title; 
	
	/**
	 * Empty means a new address. A non-empty id, set by GET_DATA, makes submit send UPDATE instead
	 * of ADD.
	 */
	private String id = "";
	
	/**
	 * Either "1" or "0". The checkbox listener keeps it in step with the box, and it is sent as
	 * isdefault on submit.
	 */
	private String isdefaultId = "1";
	
	private BaseActivity.BaseDataHelp dataHelp;
	
	/**
	 * True while the user is choosing areas, so area replies replace the labels with their first
	 * entry. GET_DATA clears it so the replies that follow an edit load keep the saved names. Any
	 * pick in the dialog sets it again.
	 */
	private boolean isChange = true;
    
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup parent) {
		this.view = inflater.inflate(R.layout.activity_add_receiving_address, parent,false);
	    back = (ImageView) view.findViewById(com.example.httpbase.R.id.back);
	    back.setOnClickListener(this);
	    title = (TextView) view.findViewById(com.lib.umshare.R.id.title);
	    title.setText("添加地址");
	    
	    province = (TextView) view.findViewById(R.id.province);
	    province.setOnClickListener(this);
	    city = (TextView) view.findViewById(R.id.city);
	    city.setOnClickListener(this);
	    county = (TextView) view.findViewById(R.id.county);
	    county.setOnClickListener(this);
	    
	    name = (EditText) view.findViewById(R.id.name);
	    cellphone = (EditText) view.findViewById(R.id.cellphone);
	    address = (EditText) view.findViewById(R.id.address);
	    postcode = (EditText) view.findViewById(R.id.postcode);
	    isdefault = (CheckBox) view.findViewById(R.id.isdefault);
	    
	    // The listener fires only on a real state change, so isdefaultId follows the box whether
	    // the user taps it or GET_DATA unchecks it.
	    isdefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isdefaultId = "1";
				}else{
					isdefaultId = "0";
				}
			}
		});
	    
	    submit = (Button) view.findViewById(R.id.submit);
	    submit.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataChange(int what, Object obj) {
		switch(what){
		case GET_DATA_ERROR:
		case ADD_OR_UPDATE_DATA_ERROR:
			CookieBar cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), (String) obj, 2000);
			cookieBar.show();
			break;
		// A null or empty list leaves both the label and the previous adapter untouched. The same
		// holds for the city and county cases below.
		case GET_PROVINCE_DATA:
			list = (List<AreaModel>) obj;
			if(list!=null&&list.size()>0){
				if(isChange){
					province.setText(list.get(0).aname);
				}
				provinceAdapter = new AddressAdapter(list);
			}
			break;
		case GET_CITY_DATA:
			list = (List<AreaModel>) obj;
			if(list!=null&&list.size()>0){
				if(isChange){
					city.setText(list.get(0).aname);
				}
				cityAdapter = new AddressAdapter(list);
			}
			break;
		case GET_COUNTY_DATA:
			list = (List<AreaModel>) obj;
			// For a fresh choice the first county becomes the selection. For example, a list [A id
			// 7, B id 9] shows A and sets cityId to 7.
			if(list!=null&&list.size()>0){
				if(isChange){
					county.setText(list.get(0).aname);
					cityId = list.get(0).id;
				}else{
					// keep the saved county selected when editing
					for(AreaModel model:list){
						if(model.id.equals(cityId)){
							county.setText(model.aname);
						}
					}
				}
				countyAdapter = new AddressAdapter(list);
			}
			break;
		// Loads an existing record for editing. Only a saved "0" changes the checkbox, and the
		// area names are filled later by GET_UP and the county reply.
		case GET_DATA:
			isChange = false;
			AddressModel model = (AddressModel) obj;
			id = model.id;
			isdefaultId = model.isdefault;
			if(isdefaultId.equals("0")){
				isdefault.setChecked(false);
			}
			cityId = model.area;
			name.setText(model.name);
			cellphone.setText(model.cellphone);
			address.setText(model.address);
			postcode.setText(model.postcode);
			break;
		case GET_UP:
			// Expects at least two entries: index 0 goes to the province label and index 1 to the
			// city label.
			List<AreaModel> areaModels = (List<AreaModel>) obj;
			province.setText(areaModels.get(0).aname);
			city.setText(areaModels.get(1).aname);
			break;
		case EDIT:
			title.setText("编辑地址");
			break;
		}
	}
	
	/**
	 * Tests the fields in form order and stops at the first failure, showing a short message for
	 * it. It returns true only when area, name, a number accepted by FileUtil.isMobileNO, address
	 * and postcode all pass.
	 */
	private boolean check(){
		boolean result = false;
		if(cityId.length()<1){
			CookieBar cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), "请选择所在地区", 500);
			cookieBar.show();
		}else if(name.getText().toString().length()<1){
			CookieBar cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), "请填写收货人姓名", 500);
			cookieBar.show();
		}else if(!FileUtil.isMobileNO(cellphone.getText().toString())){
			CookieBar cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), "请填写正确的手机号", 500);
			cookieBar.show();
		}else if(address.getText().toString().length()<1){
			CookieBar cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), "请填写详细地址", 500);
			cookieBar.show();
		}else if(postcode.getText().toString().length()<1){
			CookieBar cookieBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), "请填写邮政编码", 500);
			cookieBar.show();
		}else{
			result = true;
		}
		return result;
	}
	
	@Override
	public void onDestroyV() {
		
	}

	@Override
	public void onStopV() {
		
	}

	@Override
	public void onReStartV() {
		
	}

	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// A picker opens only once its adapter exists, that is, after a non-empty list of that
		// level has arrived. The list, title and cancel button are looked up again on each open,
		// because the window content is inflated anew every time.
		case R.id.province:
			if(provinceAdapter!=null){
				alertDialog.show();
				// 关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局
				alertDialog.getWindow().setContentView(R.layout.address_alert);
				listView = (ListView) alertDialog.findViewById(R.id.list);
				check_title = (TextView) alertDialog.findViewById(R.id.check_title);
				check_title.setText("请选择省份");
				cannle = (Button) alertDialog.findViewById(R.id.cannel);
				// The cancel button is routed back into this onClick, where the cannel case
				// dismisses the dialog.
				cannle.setOnClickListener(this);
				listView.setAdapter(provinceAdapter);
				alertDialog.setCanceledOnTouchOutside(true);
				listView.setOnItemClickListener(procinceOnItemClick);
			}
			break;
		case R.id.city:
			if(cityAdapter!=null){
				alertDialog.show();
				alertDialog.getWindow().setContentView(R.layout.address_alert);
				check_title = (TextView) alertDialog.findViewById(R.id.check_title);
				check_title.setText("请选择城市");
				cannle = (Button) alertDialog.findViewById(R.id.cannel);
				cannle.setOnClickListener(this);
				listView = (ListView) alertDialog.findViewById(R.id.list);
				listView.setAdapter(cityAdapter);
				alertDialog.setCanceledOnTouchOutside(true);
				listView.setOnItemClickListener(cityOnItemClick);
			}
			break;
		case R.id.county:
			if(countyAdapter!=null){
				alertDialog.show();
				alertDialog.getWindow().setContentView(R.layout.address_alert);
				check_title = (TextView) alertDialog.findViewById(R.id.check_title);
				check_title.setText("请选择地区");
				cannle = (Button) alertDialog.findViewById(R.id.cannel);
				cannle.setOnClickListener(this);
				listView = (ListView) alertDialog.findViewById(R.id.list);
				listView.setAdapter(countyAdapter);
				alertDialog.setCanceledOnTouchOutside(true);
				listView.setOnItemClickListener(countyOnItemClick);
			}
			break;
		case R.id.submit:
			if(this.check()){
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				bundle.putString("name", this.name.getText().toString());
				bundle.putString("cellphone", cellphone.getText().toString());
				bundle.putString("areaId", cityId);
				bundle.putString("address", address.getText().toString());
				bundle.putString("postcode", postcode.getText().toString());
				bundle.putString("isdefault", isdefaultId);
				// The bundle carries the county id as areaId. An empty id selects ADD; otherwise
				// UPDATE is sent together with the edited record's id.
				if(id.length()<1){
					dataHelp.sendAction(ADD, bundle);
				}else{
					dataHelp.sendAction(UPDATE, bundle);
				}
			}
			break;
		case R.id.cannel:
			alertDialog.dismiss();
			break;
		case com.example.httpbase.R.id.back:
			dataHelp.sendAction(200001, null);
			break;
		}
	}

	/**
	 * Must be called with the host activity before any area label is tapped, because the picker
	 * cases call alertDialog.show() directly.
	 */
	public void createAlert(Activity activity){
		// 创建alertDialog对象,采用alertDialog.show();之后,里面无内容
        alertDialog = new AlertDialog.Builder(activity).create();
	}
	
    /**
     * Marks the choice as fresh, shows the province name, closes the dialog and requests that
     * province's cities by id. The city label keeps its old text until the GET_CITY_DATA reply
     * replaces it.
     */
    private AdapterView.OnItemClickListener procinceOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			isChange = true;
			province.setText(((AreaModel) provinceAdapter.getItem(position)).aname);
			alertDialog.dismiss();
			dataHelp.sendAction(GET_CITY_DATA, ((AreaModel) provinceAdapter.getItem(position)).id);
		}
	};
	
    /**
     * Works the same way one level down: it shows the city and requests that city's counties with
     * GET_COUNTY_DATA.
     */
    private AdapterView.OnItemClickListener cityOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			isChange = true;
			city.setText(((AreaModel) cityAdapter.getItem(position)).aname);
			alertDialog.dismiss();
			dataHelp.sendAction(GET_COUNTY_DATA, ((AreaModel) cityAdapter.getItem(position)).id);
		}
	};
	
    /**
     * The county is the last level, so this listener sets cityId directly and requests nothing
     * more.
     */
    private AdapterView.OnItemClickListener countyOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			isChange = true;
			county.setText(((AreaModel) countyAdapter.getItem(position)).aname);
			cityId = ((AreaModel) countyAdapter.getItem(position)).id;
			alertDialog.dismiss();
		}
	};
}
