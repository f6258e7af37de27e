/*
 * Binds shopping-cart goods, one per row, each with an optional company header, quantity controls,
 * a check box and a delete button. Selection and edit state come in through public fields:
 * companyIds and editCompanyIds are searched for a company id, isEdit opens edit mode on every
 * row, and the inherited isCheckAll and isNoCheckAll flags force the check state. getView writes
 * that forced state back into each model's isCheck. Click handling belongs to the caller through
 * the public listeners, which find the row's model, or the company id for header labels, in the
 * view tag. Typed quantities are reported through OnNumChanged and long presses through
 * onItemLongClick.
 */
package com.sylavik.home.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.home.model.ShoppingCarGoodModel;
import com.sylavik.impl.OnNumChanged;
import com.sylavik.util.StringUtil;
import com.sylavik.view.CountDownProgressBar;
import com.sylavik.view.PercentLinearLayout;
import com.sylavik.view.PercentRelativeLayout;
import com.yun.imageloader.ImageLoader;

import java.util.ArrayList;

public class MyShoppingCarAdapter extends BaseListAdapter {

    /**
     * When true, the edit controls show on every row, whatever editCompanyIds holds.
     */
    public boolean isEdit = false;//是否编辑
    private int editGoodId;
    private com.sylavik.impl.OnNumChanged OnNumChanged;

    /**
     * Both id strings are matched with String.contains against the company id as text, so the
     * caller decides the separator format.
     */
    public String companyIds = "";//选中项列表
    public String editCompanyIds = "";//编辑项列表

    private onItemLongClick onItemLongClick;

    /**
     * Attached to the header's check and edit labels, whose tag is the company id.
     */
    public View.OnClickListener companyCheckListenter;
    public View.OnClickListener companyEditListenter;

    /**
     * Attached to the plus, minus and delete controls, whose tag is the row's
     * ShoppingCarGoodModel.
     */
    public View.OnClickListener addOnclickListener;
    public View.OnClickListener decOnclickListener;
    public View.OnClickListener delOnclickListener;

    /**
     * The long-press handler receives the row's item layout, whose tag is the row's model.
     */
    public interface onItemLongClick {
        void onLongClick(View view);
    }

    public onItemLongClick getOnItemLongClick() {
        return onItemLongClick;
    }

    public void setOnItemLongClick(onItemLongClick onItemLongClick) {
        this.onItemLongClick = onItemLongClick;
    }

    public com.sylavik.impl.OnNumChanged getOnNumChanged() {
        return OnNumChanged;
    }

    public void setOnNumChanged(OnNumChanged onNumChanged) {
        this.OnNumChanged = onNumChanged;
    }

    public MyShoppingCarAdapter(ArrayList data) {
        super(data);
    }

    @Override
    public ArrayList<ShoppingCarGoodModel> getData() {
        return data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Same progress-row rule as the other adapters: the last row shows the inherited progress
        // bar when the base flag is set.
        if (isShowProgressBar && position == (getCount() - 1)) {
            convertView =  ViewGroup.inflate(MainApplication.getContext(),R.layout.home_hot_progress_item, null );
            progressBar = (CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
            convertView.setTag("progress");
        } else {
            ViewHolder viewHolder;

            // A new row is inflated when there is no view to reuse, when the recycled view is the
            // progress row or has no tag, or for the first two positions. Only views tagged with a
            // ViewHolder reach the cast.
            if (convertView == null || (convertView.getTag() != null && convertView.getTag().equals("progress")) || convertView.getTag() == null || position < 2) {
                convertView =  ViewGroup.inflate(MainApplication.getContext(),R.layout.car_product_item, null );
                viewHolder = new ViewHolder();

                viewHolder.title = (TextView)convertView.findViewById(com.lib.umshare.R.id.title);
                viewHolder.count = (TextView)convertView.findViewById(R.id.count);
                viewHolder.item_count = (EditText)convertView.findViewById(R.id.item_count);
                viewHolder.price = (TextView)convertView.findViewById(R.id.price);
                viewHolder.type = (TextView)convertView.findViewById(R.id.type);
                viewHolder.type1 = (TextView)convertView.findViewById(R.id.type1);
                viewHolder.btn_add = (ImageView)convertView.findViewById(R.id.btn_add);
                viewHolder.check = (CheckBox)convertView.findViewById(R.id.check);
                viewHolder.item_img = (ImageView)convertView.findViewById(R.id.item_img);
                viewHolder.btn_dec = (ImageView)convertView.findViewById(R.id.btn_dec);
                viewHolder.item_edit_layout = (PercentRelativeLayout)convertView.findViewById(R.id.item_edit_layout);
                viewHolder.title_layout = (PercentRelativeLayout)convertView.findViewById(R.id.titlelayout);
                viewHolder.tilte_check = (TextView)convertView.findViewById(R.id.tilte_check);
                viewHolder.tilte_edit = (TextView)convertView.findViewById(R.id.tilte_edit);

                convertView.setTag(viewHolder);
                viewHolder.item = (PercentLinearLayout)convertView.findViewById(R.id.item);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Declared final because the TextWatcher below captures it to report which model's
            // quantity changed.
            final ShoppingCarGoodModel shoppingCarGoodsModel = (ShoppingCarGoodModel) getData().get(position);

            viewHolder.title.setText(shoppingCarGoodsModel.goodsName);
            viewHolder.count.setText("×" + shoppingCarGoodsModel.quantity + "");
            viewHolder.price.setText("￥" + shoppingCarGoodsModel.goodsprice + "");
            viewHolder.item_count.setText(shoppingCarGoodsModel.quantity + "");
            viewHolder.btn_dec.setTag(shoppingCarGoodsModel);
            viewHolder.btn_add.setTag(shoppingCarGoodsModel);
            viewHolder.btn_add.setOnClickListener(addOnclickListener);
            viewHolder.btn_dec.setTag(shoppingCarGoodsModel);
            viewHolder.btn_dec.setOnClickListener(decOnclickListener);
            viewHolder.type.setText(shoppingCarGoodsModel.gstandard);
            viewHolder.type1.setText(shoppingCarGoodsModel.gstandard);
            viewHolder.check.setTag(shoppingCarGoodsModel);
            viewHolder.check.setOnClickListener(checkOnclickListenter);
            viewHolder.item.setTag(shoppingCarGoodsModel);
            viewHolder.item.setOnClickListener(onclickListenter);
            // Empty text is ignored. Any other text goes to Integer.parseInt, which throws
            // NumberFormatException if the text is not a valid int.
            viewHolder.item_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(OnNumChanged !=null && StringUtil.isNotEmpty(s.toString())) {
                        OnNumChanged.onChanged(shoppingCarGoodsModel, Integer.parseInt(s.toString()));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // The delete button is looked up on every bind, not cached when the row is inflated.
            viewHolder.del_button = (TextView)convertView.findViewById(R.id.del_button);
            // Edit controls are hidden only when global edit mode is off and this company is not
            // in editCompanyIds. The header label then reads 编辑; otherwise it reads 完成.
            if (!isEdit && !editCompanyIds.contains(shoppingCarGoodsModel.companyId + "")) {
                viewHolder.item_edit_layout.setVisibility(View.GONE);
                viewHolder.tilte_edit.setText("编辑");
            } else {
                viewHolder.tilte_edit.setText("完成");
                viewHolder.item_edit_layout.setVisibility(View.VISIBLE);
            }

            // The header is shown only for models with a companyTitle. Its labels carry companyId
            // as their tag, which the company listeners read.
            if (shoppingCarGoodsModel.companyTitle != null) {
                viewHolder.title_layout.setVisibility(View.VISIBLE);
                viewHolder.tilte_check.setText("  " + shoppingCarGoodsModel.companyTitle);
                viewHolder.tilte_check.setTag(shoppingCarGoodsModel.companyId);
                viewHolder.tilte_check.setOnClickListener(companyCheckListenter);
                viewHolder.tilte_edit.setTag(shoppingCarGoodsModel.companyId);
                viewHolder.tilte_edit.setOnClickListener(companyEditListenter);
            } else {
                viewHolder.title_layout.setVisibility(View.GONE);
            }

            // With loading off and no bitmap held for this URL, the plain placeholder image is
            // set. Otherwise the image loads over bg_default.
            if(!isLoadImage && ImageLoader.getInstance(MainApplication.getContext()).getBitmap(shoppingCarGoodsModel.img, viewHolder.item_img) == null){
                viewHolder.item_img.setImageResource(R.drawable.bg_default);
            }else{
                ImageLoader.getInstance(MainApplication.getContext()).load(viewHolder.item_img, shoppingCarGoodsModel.img, R.drawable.bg_default,true,getDrawabel1());
            }
            // The header's left icon shows checked or unchecked depending on whether companyIds
            // contains this company's id.
            if (companyIds.contains(shoppingCarGoodsModel.companyId + "")) {
                viewHolder.tilte_check.setCompoundDrawablesWithIntrinsicBounds(MainApplication.getAppInstance().getResources().getDrawable(R.drawable.shpping_car_checked), null, null, null);
            } else {
                viewHolder.tilte_check.setCompoundDrawablesWithIntrinsicBounds(MainApplication.getAppInstance().getResources().getDrawable(R.drawable.shpping_car_no_checked), null, null, null);
            }

            // This clearing runs before the select-all check below, so if both flags are set the
            // box ends up checked.
            if (isNoCheckAll) {
                shoppingCarGoodsModel.isCheck = false;
                viewHolder.check.setChecked(false);
            }

            // Cases: with both isCheckAll and isCheck false, the box is unchecked. With isCheck
            // true, the box is checked and the model is left unchanged. With isCheckAll true, the
            // box is checked and isCheck is stored as true, so the selection stays in the data
            // after the flag is cleared.
            if (!isCheckAll && !shoppingCarGoodsModel.isCheck) {
                shoppingCarGoodsModel.isCheck = false;
                viewHolder.check.setChecked(false);
            } else {
                viewHolder.check.setChecked(true);
                if (isCheckAll) {
                    shoppingCarGoodsModel.isCheck = true;
                }
            }

            viewHolder.del_button.setOnClickListener(delOnclickListener);
            viewHolder.del_button.setTag(shoppingCarGoodsModel);

            // Returning false leaves the long press unconsumed after the callback runs.
            viewHolder.item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClick != null) {
                        onItemLongClick.onLongClick(v);
                    }
                    return false;
                }
            });
        }
        return convertView;
    }


    /**
     * Caches the row's child views, stored as the row tag. The delete button is set again on each
     * bind.
     */
    private class ViewHolder{
        public TextView title;
        public TextView count;
        public EditText item_count;
        public TextView price;
        public TextView type;
        public TextView type1;
        public TextView del_button;
        public ImageView btn_add;
        public ImageView btn_dec;
        public CheckBox check;
        public ImageView item_img;
        public TextView tilte_check;
        public TextView tilte_edit;
        public PercentLinearLayout item;
        public PercentRelativeLayout item_edit_layout;
        private PercentRelativeLayout title_layout;
    }

}
