/*
 * Shows LuckyDrawExtra draws in a grid. Each cell either runs a CountdownView to the period's draw
 * time, shows the winner and lucky number, or shows a drawing message. The draw times are fixed
 * once in the constructor from each item's quantity in seconds, on SystemClock.elapsedRealtime,
 * and every getView compares them with the current clock. A cell tap starts
 * CommodityDetailActivity with the draw's nper_id.
 */
package com.syneren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.data.Navigator;
import com.syneren.model.LuckyDrawExtra;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.CommodityDetailActivity;
import com.syneren.util.CountdownView;

import java.util.List;

/**
 * The home page's newest draws: a period counting down shows its countdown (quantity, the seconds
 * left when the list came), a drawn one its winner and lucky number; a tap opens the period.
 */
public class LotteryAdapter extends BaseAdapter {
    private List<LuckyDrawExtra> items;
    private Context mContext;
    private final Navigator navigator;
    /** When each period draws, on the elapsed-time clock, so a redrawn cell goes on counting */
    private long[] drawTimes;

    public LotteryAdapter(List<LuckyDrawExtra> items, Context mContext, Navigator navigator) {
        this.items = items;
        this.mContext = mContext;
        this.navigator = navigator;
        // elapsedRealtime does not move when the wall clock is set, so the countdowns keep their
        // length.
        long now = SystemClock.elapsedRealtime();
        // The array matches items as they are now, so items must keep this size for the adapter's
        // life; a new list needs a new adapter.
        drawTimes = new long[items.size()];
        for (int i = 0; i < items.size(); i++) {
            // quantity is in seconds; 90 gives now plus 90000 ms. The 1000L keeps the product a
            // long.
            drawTimes[i] = now + items.get(i).quantity * 1000L;
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lottery_grid_item, parent, false);
            holder = new ViewHolder();
            holder.pictureView = (NetworkImageView) convertView.findViewById(R.id.iv_lottery_pic);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_lottery_name);
            holder.countdownLayout = (LinearLayout) convertView.findViewById(R.id.ll_lottery_countdown);
            holder.countdownView = (CountdownView) convertView.findViewById(R.id.cv_lottery_countdown);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.ll_lottery_result);
            holder.winnerView = (TextView) convertView.findViewById(R.id.tv_lottery_winner);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_lottery_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LuckyDrawExtra draw = items.get(position);
        holder.pictureView.setDefaultImageResId(R.drawable.watch);
        holder.pictureView.setErrorImageResId(R.drawable.watch);
        holder.pictureView.setImageUrl(draw.imageSrc, RequestManager.getInstance().getImageLoader());
        holder.nameView.setText(draw.name);
        // For example, with quantity 90, a bind 30 seconds after construction gives left = 60000
        // ms, and the countdown starts at 60 seconds.
        long left = drawTimes[position] - SystemClock.elapsedRealtime();
        // A quantity of 0 or less, or a countdown that has run out, falls through to the result
        // branches.
        if (draw.quantity > 0 && left > 0) {
            holder.countdownLayout.setVisibility(View.VISIBLE);
            holder.resultLayout.setVisibility(View.GONE);
            // A recycled cell's countdown restarts with this period's remaining time instead of
            // the last period's.
            holder.countdownView.start(left);
        } else if (draw.luck_num != null && !draw.luck_num.equals("")) {
            holder.countdownLayout.setVisibility(View.GONE);
            holder.resultLayout.setVisibility(View.VISIBLE);
            holder.winnerView.setText(mContext.getString(R.string.commodity_win_name, draw.remark));
            // luck_num must be a decimal integer string; the shown number is LUCK_NUMBER_BASE plus
            // it, added as ints.
            holder.numberView.setText(mContext.getString(R.string.sunsharing_lucky_number, AppConfig.LUCK_NUMBER_BASE + Integer.valueOf(draw.luck_num)));
        } else {
            // the countdown is over and the draw's result has not come yet
            holder.countdownLayout.setVisibility(View.GONE);
            holder.resultLayout.setVisibility(View.VISIBLE);
            holder.winnerView.setText(R.string.lottery_drawing);
            // Clears any number left from the period this recycled cell showed before.
            holder.numberView.setText("");
        }
        // Set on every bind so a recycled cell opens the draw it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("commodity_id", draw.nper_id);
                intent.putExtras(bundle);
                navigator.startIntent(intent);
            }
        });
        return convertView;
    }

    /** The views of one draw cell */
    static class ViewHolder {
        NetworkImageView pictureView;
        TextView nameView;
        LinearLayout countdownLayout;
        CountdownView countdownView;
        LinearLayout resultLayout;
        TextView winnerView;
        TextView numberView;
    }
}
