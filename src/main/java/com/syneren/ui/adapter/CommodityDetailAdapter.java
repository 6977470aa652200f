/*
 * Lists OrderInfo records as participant rows. Each row has an avatar loaded by Glide, a name, a
 * count line, an address line and a time. Rows are recycled through a CommodityDetailViewHolder
 * kept in the view tag. In the views, payType fills the user name, status the count, totalCount
 * the address text and orderNo the time. Tapping a row's personal area records the other user in
 * UserPrefs and opens PersonalCenterActivity with that user's name, uid and avatar in a Bundle.
 */
package com.syneren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syneren.R;
import com.syneren.data.Navigator;
import com.syneren.model.OrderInfo;
import com.syneren.ui.activity.PersonalCenterActivity;
import com.syneren.util.TimeFormatter;
import com.syneren.util.UserPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommodityDetailAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Public and set once in the constructor; no code in this adapter invokes it.
     */
    public Navigator listener;
    public List<OrderInfo> items;


    public CommodityDetailAdapter(List<OrderInfo> items, Context mContext, Navigator listener) {
        this.mContext = mContext;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Delegates to BaseAdapter, which reports every row as enabled.
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final CommodityDetailViewHolder viewHolder;
        // With no row to reuse, a holder and layout are created and the six views are looked up
        // once; a recycled row returns its holder through getTag.
        if (convertView == null) {
            viewHolder = new CommodityDetailViewHolder(this);
            convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_detailed_list_item, null);
            viewHolder.pictureView = (CircleImageView)convertView.findViewById(R.id.mi_commodity_pic);
            viewHolder.userNameView = (TextView)convertView.findViewById(R.id.tv_commodity_user_name);
            viewHolder.countView =(TextView) convertView.findViewById(R.id.tv_commodity_count);
            viewHolder.ipView =(TextView) convertView.findViewById(R.id.tv_commodity_user_ip);
            viewHolder.timeView =(TextView) convertView.findViewById(R.id.tv_commodity_time);
            viewHolder.personalLayout = (RelativeLayout)convertView.findViewById(R.id.rl_com_personal);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommodityDetailViewHolder) convertView.getTag();
        }

        // final, so the click listener below can capture the order shown by this bind.
        final OrderInfo orderInfo = items.get(position);
        String user_img = orderInfo.user_face;
        // Glide shows the watch drawable while loading and also when the load fails. dontAnimate
        // skips the fade-in, so the image is set directly on the CircleImageView.
        Glide.with(mContext).load(user_img).placeholder(R.drawable.watch).error(R.drawable.watch).dontAnimate().into(viewHolder.pictureView);
        viewHolder.userNameView.setText(orderInfo.payType);
        // status and totalCount are passed as format arguments to string resources, not shown raw.
        viewHolder.countView.setText(mContext.getString(R.string.commodity_detail_period_count, orderInfo.status));
        viewHolder.ipView.setText(mContext.getString(R.string.commodity_win_address, orderInfo.totalCount));
        TimeFormatter t_order = new TimeFormatter();
        // orderNo is parsed as a long and divided by 1000 with integer division, for example
        // "123456789" becomes 123456. A non-numeric orderNo makes Long.valueOf throw
        // NumberFormatException.
        viewHolder.timeView.setText(t_order.format(Long.valueOf(orderInfo.orderNo)/1000));


        // A new listener is set on every bind and replaces the previous one, so a recycled row
        // opens the user of the order it now shows.
        viewHolder.personalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "other" flag and the other user's id are written to UserPrefs before
                // startActivity. The uid is also sent in the Bundle.
                UserPrefs.getInstance(mContext).setPersonalOrOther("other");
                UserPrefs.getInstance(mContext).setOtherUserId(orderInfo.uid);
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", orderInfo.payType);
                bundle.putString("uid", orderInfo.uid);
                bundle.putString("user_img", orderInfo.user_face);

                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return convertView;

    }

}
