/*
 * Feeds a list view with LotteryInfo rows. Each row shows the period, announce time, winner texts,
 * lucky number and portrait, and a click on it opens PersonalCenterActivity for that winner. While
 * hasMore is true, the last position is drawn as one shared LoadMoreView instead of an item row.
 * That view is built the first time it is needed, and its clicks are passed to the listener given
 * through setLoadMoreListener. The caller toggles hasMore and drives the footer's state through
 * setLoadMoreStatus. Recycled rows are rebound through the AnnounceViewHolder stored as their tag.
 */
package com.syneren.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.syneren.R;
import com.syneren.data.Navigator;
import com.syneren.config.AppConfig;
import com.syneren.model.LotteryInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.PersonalCenterActivity;
import com.syneren.util.LoadMoreView;
import com.syneren.util.TimeFormatter;
import com.syneren.util.UserPrefs;

import java.util.List;

/**
 * 待揭晓Item
 */
public class AnnounceAdapter extends BaseAdapter{
	/**
	 * The list is assigned without copying, so getCount and getView read its current contents; the
	 * caller must notify the adapter after changing it.
	 */
	private List<LotteryInfo> items;
	public Navigator callback;
	Context mContext;
	/**
	 * When true, the row at the last position becomes the load-more footer and that item's data is
	 * not drawn.
	 */
	private boolean hasMore = false;
	/**
	 * This stays null until the footer row is first requested, and the same view is reused for
	 * every later footer request.
	 */
	private LoadMoreView loadMoreView;
	
	public AnnounceAdapter(List<LotteryInfo> items, Context mContext, Navigator callback) {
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
		// The position doubles as the id, so ids follow positions and change when items are
		// inserted or removed.
		return position;
	}
	
	public boolean getHasMore(){
    	return hasMore;
    }
    
    public void setHasMore(boolean hasMore){
    	this.hasMore = hasMore;
    }
    
    /**
     * This may be null; the footer checks for null before forwarding a click.
     */
    View.OnClickListener loadMoreListener;
    public void setLoadMoreListener(View.OnClickListener listener) {
        loadMoreListener = listener;
    }
    
    /**
     * Returns the default display's width in pixels. The call site casts mContext to Activity, so
     * a Context that is not an Activity throws ClassCastException there.
     */
    private int getScreenWidth(Activity context) {
        return context.getWindowManager().getDefaultDisplay().getWidth();
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For example, with 10 items and hasMore true, position 9 returns the footer and positions
		// 0 to 8 return item rows.
		if (hasMore && position == items.size() - 1) {
            if (null == loadMoreView) {
                loadMoreView = new LoadMoreView(parent.getContext());
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(getScreenWidth((Activity) mContext), AbsListView.LayoutParams.WRAP_CONTENT);
                loadMoreView.setLayoutParams(lp);
                // The footer's listener reads loadMoreListener when the click happens, so a
                // listener set after the footer is built still takes effect.
                loadMoreView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != loadMoreListener) {
                            loadMoreListener.onClick(v);
                        }
                    }
                });
            }
            // The footer is reset to idle each time it is handed out, so a status set earlier does
            // not survive a rebind.
            setLoadMoreStatus(LoadMoreView.STATUS_IDLE);
            return loadMoreView;
		} else {
			AnnounceViewHolder holder;
			// The footer carries no AnnounceViewHolder tag, so when it comes back as convertView a
			// fresh row is inflated instead of reading its tag.
			if (convertView == null || (convertView != null && convertView == loadMoreView)) {
				holder = new AnnounceViewHolder(this);
				convertView = LayoutInflater.from(mContext).inflate(R.layout.to_announce_itme, null);
				holder.nperView = (TextView) convertView.findViewById(R.id.tv_announce_nper);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_announce_time);
				holder.portraitView = (ImageView) convertView.findViewById(R.id.iv_announce_portrait);
				holder.addressView = (TextView) convertView.findViewById(R.id.tv_announce_address);
				holder.userIdView = (TextView) convertView.findViewById(R.id.tv_announce_uiser_id);
				holder.numberView = (TextView) convertView.findViewById(R.id.tv_announce_number);
				holder.periodView = (TextView) convertView.findViewById(R.id.tv_announce_period);
				holder.userNameView = (TextView) convertView.findViewById(R.id.tv_announce_username);
				holder.allLayout = (LinearLayout) convertView.findViewById(R.id.ll_announce_all);
				convertView.setTag(holder);
			} else {
				holder = (AnnounceViewHolder) convertView.getTag();
			}
			
			final LotteryInfo item = items.get(position);
			// The period shown is NPER_BASE plus nper_id parsed as an int; a non-numeric nper_id
			// throws NumberFormatException.
			holder.nperView.setText(mContext.getString(R.string.newest_no,AppConfig.NPER_BASE + Integer.valueOf(item.nper_id)));
			TimeFormatter tf = new TimeFormatter();
			// open_time must be a numeric string; it is parsed as a long and formatted by
			// TimeFormatter.
			holder.timeView.setText(mContext.getString(R.string.announce_time, tf.format(Long.valueOf(item.open_time))));
			// The name, address and id texts are filled from status, totalCount and buyCount, in
			// that order.
			holder.userNameView.setText(mContext.getString(R.string.commodity_win_name, item.status));
			holder.addressView.setText(mContext.getString(R.string.commodity_win_address, item.totalCount));
			holder.userIdView.setText(mContext.getString(R.string.commodity_win_id, item.buyCount));
			// The lucky number shown is AppConfig.LUCK_NUMBER_BASE added to luck_num.
			holder.numberView.setText(mContext.getString(R.string.sunsharing_lucky_number, AppConfig.LUCK_NUMBER_BASE + Integer.valueOf(item.luck_num)));
			holder.periodView.setText(mContext.getString(R.string.commodity_win_period, item.remark));
			
			// An empty user_face shows the default drawable directly. Otherwise Volley loads the
			// image, using that same drawable while loading and on error.
			String portrait = item.user_face;
			if (!portrait.equals("")) {
				ImageListener listener = ImageLoader.getImageListener(holder.portraitView, R.drawable.shiwan, R.drawable.shiwan);
		        RequestManager.getInstance().getImageLoader().get(portrait, listener);
			} else {
				holder.portraitView.setImageResource(R.drawable.shiwan);
			}
			// A new listener is set on every bind, so it captures this position's item even when
			// the row view is recycled.
			holder.allLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// UserPrefs is marked as viewing another user, with buyCount as that user's
	            	// id, before PersonalCenterActivity starts with the name, uid and image
	            	// extras.
	            	UserPrefs.getInstance(mContext).setPersonalOrOther("other");
	        		UserPrefs.getInstance(mContext).setOtherUserId(item.buyCount);
	        		Intent intent = new Intent(mContext, PersonalCenterActivity.class);
	        		Bundle b = new Bundle();
	        		b.putString("name", item.status);
	        		b.putString("uid", item.buyCount);
	        		b.putString("user_img", item.user_face);
	        		intent.putExtras(b);
	        		mContext.startActivity(intent);
	            }
	        });
		}
		return convertView;
	}
	/**
	 * Returns null until getView has produced the footer at least once.
	 */
	public LoadMoreView getLoadMoreView() {
        return loadMoreView;
    }
	/**
	 * Calls made before the footer exists are ignored, because there is no view yet to update.
	 */
	public void setLoadMoreStatus(int status) {
        if (null != loadMoreView) {
            loadMoreView.setStatus(status);
        }
    }
}
