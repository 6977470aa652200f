/*
 * Each row shows a name and a formatted number string with every character but the last two tinted
 * grey. Rows are inflated once and reused through the ConfirmOrderViewHolder stored in the row
 * tag. The Navigator is kept but never called here.
 */
package com.syneren.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.data.Navigator;
import com.syneren.model.NameInfo;

import java.util.List;

/**
 * Lists the order's goods with their shares, one NameInfo per row.
 */
public class ConfirmOrderAdapter extends BaseAdapter {
    private List<NameInfo> items;
    private Context mContext;
    public Navigator listener;

    public ConfirmOrderAdapter(List<NameInfo> items, Context mContext, Navigator listener) {
        this.items = items;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    //获取列表条目指定索引的对象
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    //获取列表条目指定索引的id
    @Override
    public long getItemId(int position) {
        // The position is returned as the id; ids change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ConfirmOrderViewHolder holder;
        // Inflate and look up the two views only for a new row; a recycled row brings its holder
        // through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(
                    R.layout.confirm_order_item, null);
            holder = new ConfirmOrderViewHolder(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_confirm_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_confirm_number);

            convertView.setTag(holder);
        } else {
            holder = (ConfirmOrderViewHolder) convertView.getTag();
        }
        NameInfo nameInfo = items.get(position);
        holder.nameView.setText(nameInfo.name);
        // The item's reason value is the format argument of commodity_win_number.
        String win_num = mContext.getString(R.string.commodity_win_number, nameInfo.reason);
        SpannableString spannableString = new SpannableString(win_num);
        // The grey span covers indices 0 up to length minus 2, exclusive. A 10-character string
        // greys indices 0 to 7 and leaves the last two in the view's own colour. The string needs
        // at least two characters or the end index falls below zero.
        spannableString.setSpan(new ForegroundColorSpan(
            mContext.getResources().getColor(R.color.gray_font)), 0,
            spannableString.length() - 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.numberView.setText(spannableString);
        return convertView;
    }
}
