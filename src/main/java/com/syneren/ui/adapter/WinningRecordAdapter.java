/*
 * Lists CommodityInfo winning records. Each record is bound to a row showing the commodity image
 * and name, participant count, period number, highlighted lucky number, announce time, and a
 * button or label chosen by winstatus. Unlike the other adapters, convertView is never reused:
 * every item row is inflated fresh with a new holder. While hasMore is true, the last position
 * becomes one shared LoadMoreView, whose clicks are forwarded to the listener from
 * setLoadMoreListener. Both the whole row and the action button open WinningRecordActivity with
 * the record as the Serializable "confirmation" extra.
 */
package com.syneren.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.syneren.R;
import com.syneren.data.Navigator;
import com.syneren.config.AppConfig;
import com.syneren.model.CommodityInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.WinningRecordActivity;
import com.syneren.util.LoadMoreView;
import com.syneren.util.TimeFormatter;

import java.util.List;

public class WinningRecordAdapter extends BaseAdapter {
	/**
	 * The list is assigned without copying; click handlers read it again when a click happens.
	 */
	List<CommodityInfo> items;
	public Navigator callback;
	Context mContext;
	/**
	 * When true, the last position is drawn as the load-more footer rather than as a record.
	 */
	private boolean hasMore = false;
	/**
	 * Built on first use and then shared by every footer request.
	 */
	private LoadMoreView loadMoreView;
	
	public WinningRecordAdapter(List<CommodityInfo> items, Context mContext, Navigator callback) {
		super();
		this.items = items;
		this.mContext = mContext;
		this.callback = callback;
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
		// The position is the id, so ids are not stable across list changes.
		return position;
	}
    
    public boolean getHasMore(){
    	return hasMore;
    }
    
    public void setHasMore(boolean hasMore){
    	this.hasMore = hasMore;
    }
    
    /**
     * This may be null; the footer forwards clicks only when it is set.
     */
    View.OnClickListener loadMoreListener;
    public void setLoadMoreListener(View.OnClickListener listener) {
        loadMoreListener = listener;
    }
    
    /**
     * Returns the display width in pixels; the caller casts mContext to Activity, which throws if
     * the context is not one.
     */
    private int getScreenWidth(Activity context) {
        return context.getWindowManager().getDefaultDisplay().getWidth();
    }
    
    public LoadMoreView getLoadMoreView() {
        return loadMoreView;
    }
    
    /**
     * Does nothing until getView has created the footer.
     */
    public void setLoadMoreStatus(int status) {
        if (null != loadMoreView) {
            loadMoreView.setStatus(status);
        }
    }
	
	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		// For example, with 8 records and hasMore true, position 7 returns the footer.
		if (hasMore && position == items.size() - 1) {
            if (null == loadMoreView) {
                loadMoreView = new LoadMoreView(parent.getContext());
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(getScreenWidth((Activity) mContext), AbsListView.LayoutParams.WRAP_CONTENT);
                loadMoreView.setLayoutParams(lp);
                // loadMoreListener is read when the click happens, so setting it late still works.
                loadMoreView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != loadMoreListener) {
                            loadMoreListener.onClick(v);
                        }
                    }
                });
            }
            // The footer's status is reset to idle on every return.
            setLoadMoreStatus(LoadMoreView.STATUS_IDLE);
            return loadMoreView;
		} else {
			WinningRecordViewHolder holder;
			
			// The convertView argument is overwritten here, so each call inflates a new row and a
			// recycled view is discarded.
			holder = new WinningRecordViewHolder(this);
			convertView = LayoutInflater.from(mContext).inflate(R.layout.winning_record_itme, null);
			
			holder.totalView = (TextView) convertView.findViewById(R.id.tv_win_total_assengers);
			holder.commodityNameView = (TextView) convertView.findViewById(R.id.tv_winning_commodity_name);
			holder.noView = (TextView) convertView.findViewById(R.id.tv_win_no);
			holder.luckyNumberView = (TextView) convertView.findViewById(R.id.tv_win_number);
			holder.periodView = (TextView) convertView.findViewById(R.id.tv_win_period);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_win_time);
			holder.statusTextView = (TextView) convertView.findViewById(R.id.tv_winning_record_tv);
			holder.commodityImage = (ImageView) convertView.findViewById(R.id.iv_win_commodity);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_winnig_item);
			holder.actionButton = (Button) convertView.findViewById(R.id.btn_winning_record);
			
			convertView.setTag(holder);
		
			CommodityInfo item = items.get(position);
			
			String commodityPic = item.commodityImg;
			// An empty commodityImg sets the watch drawable as the background; otherwise Volley
			// loads the image, using that drawable as placeholder and on error.
			if (!commodityPic.equals("")) {
				ImageListener imageListener = ImageLoader.getImageListener(holder.commodityImage, R.drawable.watch, R.drawable.watch);
				
        	    RequestManager.getInstance().getImageLoader().get(commodityPic, imageListener);
        	} else {
        		holder.commodityImage.setBackgroundResource(R.drawable.watch);
        	}
			
        	holder.commodityNameView.setText(item.commodityname);
        	// winningalways fills the participant-count string.
        	holder.totalView.setText(mContext.getString(R.string.commodity_total_assengers, item.winningalways));
        	// Shows NPER_BASE plus commoditynperid; commoditynperid must be a numeric string.
        	holder.noView.setText(mContext.getString(R.string.sunsharing_period_no, AppConfig.NPER_BASE + Integer.valueOf(item.commoditynperid)));

        	// The shown number is LUCK_NUMBER_BASE plus winningnumber.
        	String text =mContext.getString(R.string.sunsharing_lucky_number, AppConfig.LUCK_NUMBER_BASE + Integer.valueOf(item.winningnumber));
        	SpannableString spannableString = new SpannableString(text);
        	// The color runs from character 5 to the end of the text. For example, a 12-character
        	// text colors characters 5 to 11, and a text shorter than 5 characters makes setSpan
        	// throw.
        	spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorAccent)),5,spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	holder.luckyNumberView.setText(spannableString);
        	
        	holder.periodView.setText(mContext.getString(R.string.sunsharing_period, item.winningperiod));
        	TimeFormatter tf = new TimeFormatter();
        	// winningtime must be numeric; it is parsed as a long before formatting.
        	String time = tf.format(Long.valueOf(item.winningtime));
        	holder.timeView.setText(mContext.getString(R.string.sunsharing_announce, time));
        	// The status codes map as follows: "0" shows the confirm button, "1" a red dividend
        	// label, "2" the see button, "3" and "4" the confirm-take button, and any other value
        	// a grey sign-already label. Each branch sets the visibility of both views.
        	if (item.winstatus.equals("0")) {
        		holder.actionButton.setVisibility(View.VISIBLE);
        		holder.actionButton.setText(R.string.winning_record_tv_confirm);
        		holder.statusTextView.setVisibility(View.GONE);
        	} else if (item.winstatus.equals("1")) {
        		holder.actionButton.setVisibility(View.GONE);
        		holder.statusTextView.setVisibility(View.VISIBLE);
        		holder.statusTextView.setText(R.string.winning_record_dividend);
        		holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.color_currency_red));
        	} else if (item.winstatus.equals("2")) {
        		holder.actionButton.setVisibility(View.VISIBLE);
        		holder.actionButton.setText(R.string.winning_record_tv_see);
        		holder.statusTextView.setVisibility(View.GONE);
        	} else if (item.winstatus.equals("3")){
        		holder.actionButton.setText(R.string.winning_record_tv_confirm_take);
        		holder.actionButton.setVisibility(View.VISIBLE);
        		holder.statusTextView.setVisibility(View.GONE);
        	} else if (item.winstatus.equals("4")) {
        		holder.actionButton.setText(R.string.winning_record_tv_confirm_take);
        		holder.actionButton.setVisibility(View.VISIBLE);
        		holder.statusTextView.setVisibility(View.GONE);
        	} else {
        		holder.actionButton.setVisibility(View.GONE);
        		holder.statusTextView.setVisibility(View.VISIBLE);
        		holder.statusTextView.setText(R.string.winning_record_tv_sign_already);
        		holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.page_viewer_margin_color));
        	}
        	
        	// The position tags are set, but both listeners below use the captured final position
        	// rather than these tags.
        	holder.itemLayout.setTag(position);
        	holder.actionButton.setTag(position);
        	
        	// Clicking anywhere on the row passes the same extra as the action button.
        	holder.itemLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	Intent intent = new Intent(mContext, WinningRecordActivity.class);
	            	Bundle b = new Bundle();
	            	// The item is looked up when the click happens, so the list must still hold
	            	// this position.
	            	b.putSerializable("confirmation", items.get(position));
	            	intent.putExtras(b);
	            	mContext.startActivity(intent);
	            }
	        });
        	
        	// The action button opens the same activity as the row, whatever text winstatus gave
        	// it.
        	holder.actionButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	Intent intent = new Intent(mContext, WinningRecordActivity.class);
	            	Bundle b = new Bundle();
	            	b.putSerializable("confirmation", items.get(position));
	            	intent.putExtras(b);
	            	mContext.startActivity(intent);
	            }
	        });
			
		}
		return convertView;
	}
}
