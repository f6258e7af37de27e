/*
 * Binds the shipping addresses, one AddressListModel per row: a name, an address, a
 * DeleteRelativelayout carrying the model, and a highlight for the default address. The container
 * gets checkOnclickListenter as its delete callback and onclickListenter as its click callback,
 * with the model as both tags, so each listener receives the address itself. The last position
 * becomes a progress footer tagged "progress" when the base flag is on, and the other rows reuse a
 * cached ViewHolder when one is present.
 */
package com.sylavik.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavik.base.BaseListAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.model.AddressListModel;
import com.sylavik.view.CountDownProgressBar;
import com.sylavik.view.DeleteRelativelayout;
import com.sylavik.view.PercentLinearLayout;

import java.util.ArrayList;

public class ReceivingAddressAdapter extends BaseListAdapter {

    public ReceivingAddressAdapter(ArrayList data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With the footer flag on, the last position is always a fresh progress row whose bar
        // replaces progressBar.
        if(isShowProgressBar&&position==getCount()-1){
            convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.home_hot_progress_item, null);
            progressBar=( CountDownProgressBar) convertView.findViewById(R.id.hot_progress);
            convertView.setTag("progress");
        }else{
            // A null or footer convertView is replaced by a new address row; only other recycled
            // views reach the holder check.
            if (convertView!=null&&(convertView.getTag()==null||!convertView.getTag().equals("progress"))) {
                if(convertView.getTag()==null){
                    convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.receiving_address_adapter, null);
                    holder = new ViewHolder();
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.address = (TextView) convertView.findViewById(R.id.address);
                    holder.image= (ImageView) convertView.findViewById(R.id.image);
                    holder.content= (  PercentLinearLayout  ) convertView.findViewById(R.id.content);
                    holder.del= (  DeleteRelativelayout  ) convertView.findViewById(R.id.del);
                    convertView.setTag(holder);
                }else{
                    holder = (ViewHolder) convertView.getTag();
                }
            }else{
                convertView = ViewGroup.inflate(MainApplication.getContext(), R.layout.receiving_address_adapter, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.image= (ImageView) convertView.findViewById(R.id.image);
                holder.content= (  PercentLinearLayout  ) convertView.findViewById(R.id.content);
                holder.del= (  DeleteRelativelayout  ) convertView.findViewById(R.id.del);
                convertView.setTag(holder);
            }
            AddressListModel addressListModel= (AddressListModel) getData().get(position);
            holder.name.setText(addressListModel.name);
            holder.address.setText(addressListModel.address);

            // The delete path uses the base checkOnclickListenter rather than a separate delete
            // listener field.
            holder.del.setOnDel(checkOnclickListenter);
            holder.del.setDelTag(addressListModel);
            holder.del.setClickTag(addressListModel);
            holder.del.onClickListener=onclickListenter;
            // An isdefault of "1" tints the content area with R.color.bg and shows the marker
            // image; any other value makes no change to either here.
            if(addressListModel.isdefault.equals("1")){
                holder.content.setBackgroundColor(MainApplication.getContext().getResources().getColor(R.color.bg));
                holder.image.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
    /**
     * Caches the row's child views, including the content area tinted for the default address.
     */
    private class ViewHolder {
        public TextView name;
        public TextView address;
        public ImageView image;
        public   PercentLinearLayout  content;
        public  DeleteRelativelayout del;
    }

}
