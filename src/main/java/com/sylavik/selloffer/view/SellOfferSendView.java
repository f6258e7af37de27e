/*
 * Drives a two-step form for posting a sell offer: a content step (title and description with a
 * live character counter) and a contact step, switched back and forth by the next button, plus a
 * strip of up to five picked images. Validation and the form's own layout changes happen here.
 * Navigation, image picking, deletion and submission are handed to the activity through
 * dataHelp.sendAction with the tag constants below. Picked or deleted images come back as static
 * state on ImageCheck and Constant, which onReStartV reads and then clears. imageBitmaps and the
 * thumbnails in check_image_layout are kept in step so a tapped thumbnail's tag can index back
 * into the list.
 */
package com.sylavik.selloffer.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.util.Constant;
import com.sylavik.util.FileUtil;
import com.sylavik.view.CookieBar;
import com.sylavik.view.PercentLinearLayout;
import com.yun.imagecheck.ImageCheck;
import com.yun.imagescan.NativeImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SellOfferSendView implements BaseView,View.OnClickListener {
	View view;

	/**
	 * Sent when a thumbnail is tapped, after its bitmap is put in ImageCheck.checkedBitmap and its
	 * index in selectItem; a later isDelImage flag makes onReStartV remove that entry.
	 */
	public static final int DEL = 300004;
	/**
	 * Sent from the add button after ImageCheck.max has been set to the number of free image
	 * slots.
	 */
	public static final int GO_TO_CHECK_IMAGE = 300003;

	/**
	 * Carries a Bundle of all form fields, sent only after checkMessage passes.
	 */
	public static final int SUBMIT = 100001;

	@Override
	public View getView() {
		return view;
	}

	private CookieBar cueBar;
	private BaseActivity.BaseDataHelp dataHelp;
	
	private TextView title,next;
	
	private TextView content_bt, message_bt;
	private PercentLinearLayout content_layout, message_layout,
			check_image_layout;
	
	private ImageView back,add;
	
	private Button submit;
	
	private EditText
		content_title,
		content,
		contact_man,
		tel,
		company,
		address;
	
	private RadioButton man,woman;
	
	private TextView content_length;
	
	/**
	 * True while the content step is shown; the next button flips it together with the visible
	 * layout.
	 */
	private boolean isNext = true;

	@Override
	public void init(LayoutInflater layoutInflater, ViewGroup viewGroup) {

		view = layoutInflater.inflate(R.layout.activity_sell_offer_send,
				viewGroup, false);

		back = (ImageView) view.findViewById(R.id.back);
		
		title = (TextView) view.findViewById(R.id.title);
		title.setText("发布信息");
		
		// A single message bar is reused for every prompt; callers set its title just before show.
		cueBar = CookieBar.make(MainApplication.getContext(), view, "手机号/邮箱输入错误，请重新填写", 2000);
		
		// Created in init so onReStartV and the add button can use it without a null check.
		imageBitmaps = new ArrayList<Bitmap>();
		
		back.setOnClickListener(this);

		add = (ImageView) view.findViewById(R.id.add);
		add.setOnClickListener(this);
		
		next = (TextView) view.findViewById(R.id.next);
		next.setOnClickListener(this);
		
		submit = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		
		content_bt = (TextView) view.findViewById(R.id.content_bt);
		message_bt = (TextView) view.findViewById(R.id.message_bt);
		
		
		content_title = (EditText) view.findViewById(R.id.content_title);
		content = (EditText) view.findViewById(R.id.content);
		
		content_length = (TextView) view.findViewById(R.id.content_length);

		content_layout = (PercentLinearLayout) view
				.findViewById(R.id.content_layout);
		message_layout = (PercentLinearLayout) view
				.findViewById(R.id.message_layout);
		check_image_layout = (PercentLinearLayout) view
				.findViewById(R.id.check_image_layout);

		contact_man = (EditText) view.findViewById(R.id.contact_man);
		tel = (EditText) view.findViewById(R.id.tel);
		company = (EditText) view.findViewById(R.id.company);
		address = (EditText) view.findViewById(R.id.address);
		
		man = (RadioButton) view.findViewById(R.id.man);
		
		// Only afterTextChanged does work, so the counter is refreshed once per edit with the
		// final text.
		content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Character counter shown as "length/100"
				content_length.setText(new StringBuilder().append(content.getText().length()).append("/100").toString());
			}
		});

	}
	
	@Override
	public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
		this.dataHelp = dataHelp;
	}

	@Override
	public void onDataChange(int tag, Object data) {
		// Only tag 500003 is handled: the data's toString becomes the shown message. Other tags
		// are ignored.
		switch (tag) {
		case 500003:
			cueBar.setTitle(data.toString());
			cueBar.show();
			break;

		}
	}

	@Override
	public void onDestroyV() {
	}

	@Override
	public void onStopV() {
	}

	/**
	 * temp and selectItem record the thumbnail tapped last, so a returning delete can remove both
	 * its view and its bitmap.
	 */
	private ImageView temp;
	private int selectItem = 0;
	public List<Bitmap> imageBitmaps;

	@Override
	public void onReStartV() {
		// Three hand-offs are checked in order: a pending delete, a single picked bitmap, then a
		// list of picked paths. The delete removes the entry at selectItem, so it depends on the
		// index stored by the last thumbnail tap. The flag is reset so the delete runs only once.
		if(Constant.getInstance().isDelImage){
			imageBitmaps.remove(selectItem);
			check_image_layout.removeView(temp);
			Constant.getInstance().isDelImage = false;
		}else if(ImageCheck.checkedBitmap != null){
			
			View v = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.image_item, check_image_layout,false);
			
			final ImageView image = (ImageView) v.findViewById(R.id.image);
			
			// The tag is the list size before the add, which is the index the bitmap gets. For
			// example, with 2 images held the new one gets tag 2 and lands at index 2.
			image.setTag(imageBitmaps.size());
			
			image.setImageBitmap(ImageCheck.checkedBitmap);
			
			imageBitmaps.add(ImageCheck.checkedBitmap);
			
			check_image_layout.addView(v);
			
			image.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag holds an Integer; it is turned into a string and parsed back to use
					// as the list index.
					ImageCheck.checkedBitmap = imageBitmaps.get(Integer.parseInt(""+v.getTag()));
					selectItem = Integer.parseInt(""+v.getTag());
					dataHelp.sendAction(DEL, null);
					temp = (ImageView) v;
				}
			});
			// Both static hand-off fields are cleared so the same pick is not added again on the
			// next restart. Clearing the list also skips the path branch below.
			ImageCheck.checkedBitmapList = null;
			ImageCheck.checkedBitmap = null;
		}
		if(ImageCheck.checkedBitmapList != null){
			
			for (int i = 0; i < ImageCheck.checkedBitmapList.size(); i++) {
				
				View v = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.image_item, check_image_layout,false);
				
				final ImageView image = (ImageView) v.findViewById(R.id.image);
				image.setTag(i);
				
				// mPoint is passed as the requested size for each loaded path.
				Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(ImageCheck.checkedBitmapList.get(i),mPoint, new NativeImageLoader.NativeImageCallBack() {
					
					@Override
					public void onImageLoader(Bitmap bitmap, String path) {
						// The deferred path adds the bitmap and the ImageView the same way the
						// cached path below does.
						image.setImageBitmap(bitmap);
						imageBitmaps.add(bitmap);
						check_image_layout.addView(image);
					}
				});
				
				// A cached bitmap is returned directly; otherwise the callback adds it later
				if(bitmap != null){
					image.setImageBitmap(bitmap);
					imageBitmaps.add(bitmap);
					check_image_layout.addView(image);
				}
				
				image.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ImageCheck.checkedBitmap = imageBitmaps.get(Integer.parseInt(""+v.getTag()));
						selectItem = Integer.parseInt(""+v.getTag());
						dataHelp.sendAction(DEL, null);
						temp = (ImageView) v;
					}
				});
			}
			
			// Cleared after the loop so these paths are handled only once.
			ImageCheck.checkedBitmapList = null;
		}
		// Five is the image cap. The add button hides at 5 or more and shows again once a delete
		// brings the count below 5; the same 5 sets ImageCheck.max in onClick.
		if(imageBitmaps.size() >= 5){
			add.setVisibility(View.GONE);
		}else{
			if(add.getVisibility() == View.GONE)
				add.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Size requested from NativeImageLoader for each picked path.
	 */
	private Point mPoint = new Point(150, 150);

	/**
	 * Checks the contact fields in form order and stops at the first failure, showing one prompt.
	 * The phone number must be non-empty and then pass FileUtil.isMobileNO. Returns true only when
	 * every check passes.
	 */
	private boolean checkMessage() {
		if (contact_man.getText().toString().length() < 1) {
			cueBar.setTitle("请输入联系人");
			cueBar.show();
			return false;
		}else if(tel.getText().toString().length() < 1){
			cueBar.setTitle("请输入联系电话");
			cueBar.show();
			return false;
		}else if (!FileUtil.isMobileNO(tel.getText().toString())) {
			cueBar.setTitle("请输入正确的手机号");
			cueBar.show();
			return false;
		} else if (company.getText().toString().length() < 1) {
			cueBar.setTitle("请输入公司名称");
			cueBar.show();
			return false;
		}else if (address.getText().toString().length() < 1) {
			cueBar.setTitle("请输入联系地址");
			cueBar.show();
			return false;
		}
		return true;
	}
	
	/**
	 * Same pattern for the content step: title, then description, must be non-empty.
	 */
	private boolean checkContent() {
		if (content_title.getText().toString().length() < 1) {
			cueBar.setTitle("请输入标题");
			cueBar.show();
			return false;
		}else if(content.getText().toString().length() < 1){
			cueBar.setTitle("请输入详细介绍");
			cueBar.show();
			return false;
		}
		return true;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back is forwarded as tag 200001 for the activity to handle.
			dataHelp.sendAction(200001, null);
			break;
		case R.id.add:
			// Tells the picker how many more images fit; for example, with 3 held, max becomes 2.
			com.yun.imagecheck.ImageCheck.max = 5 - imageBitmaps.size();
			dataHelp.sendAction(GO_TO_CHECK_IMAGE, null);
			break;
		case R.id.next:
			// Moving forward needs checkContent to pass. Every other case, including a failed
			// check, takes the else branch and shows the content step.
			if(isNext&&checkContent()){
				next.setText("上一步");
				isNext = false;
				message_layout.setVisibility(View.VISIBLE);
				content_layout.setVisibility(View.GONE);
				// The tab highlight follows the step: the content tab's background is cleared and
				// the message tab gets the checked drawable.
				content_bt.setBackground(null);
				message_bt
						.setBackgroundDrawable(MainApplication.getContext()
								.getResources()
								.getDrawable(R.drawable.send_bt_right_checked));
				// Submit is visible only on the contact step.
				submit.setVisibility(View.VISIBLE);
			}else{
				next.setText("下一步");
				isNext = true;
				message_bt.setBackground(null);
				content_bt
						.setBackgroundDrawable(MainApplication.getContext()
								.getResources()
								.getDrawable(R.drawable.send_bt_left_checked));
				message_layout.setVisibility(View.GONE);
				content_layout.setVisibility(View.VISIBLE);
				submit.setVisibility(View.GONE);
			}
			break;
		case R.id.submit:
			// Only the contact fields are checked here, because the content fields were checked
			// when leaving the first step.
			if(checkMessage()){
				Bundle bundle = new Bundle();
				bundle.putString("title", content_title.getText().toString());
				bundle.putString("content", content.getText().toString());
				bundle.putString("contactMan", contact_man.getText().toString());
				// Gender is sent as 1 when man is checked, otherwise 0.
				bundle.putString("gender", man.isChecked()?"1":"0");
				bundle.putString("tel", tel.getText().toString());
				bundle.putString("company", company.getText().toString());
				bundle.putString("address", address.getText().toString());
				dataHelp.sendAction(SUBMIT, bundle);
			}
			break;
		}
	}

}
