/*
 * Binds ShareItem entries to list rows, each of which holds two alternative layouts. When complete
 * is "1", oneLayout is shown with the user, time, title, content, period, portrait and up to three
 * pictures. When complete is "0", twoLayout is shown with just the goods image, name and period.
 * While hasMore is true, the last position is replaced by one lazily built LoadMoreView, whose
 * clicks go to the listener set through setLoadMoreListener. Rows are recycled through the
 * SunSharingViewHolder kept as their tag.
 */
package com.syneren.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.syneren.R;
import com.syneren.data.Navigator;
import com.syneren.config.AppConfig;
import com.syneren.model.ImagePath;
import com.syneren.model.ShareItem;
import com.syneren.network.RequestManager;
import com.syneren.util.LoadMoreView;
import com.syneren.util.ResponseParser;
import com.syneren.util.TimeFormatter;

import java.util.List;

/**
 * 晒单适配器
 */
public class SunSharingAdapter extends BaseAdapter{
	/**
	 * The list is kept without copying, so getCount and getView see the caller's later changes
	 * once the adapter is notified.
	 */
	private List<ShareItem> items;
	private Context mContext;
	public Navigator callback;
	/**
	 * When true, the last position renders the footer instead of that item.
	 */
	private boolean hasMore = false;
	/**
	 * This is null until the first footer request, then the same view is returned for every later
	 * one.
	 */
	private LoadMoreView loadMoreView;
	
	public SunSharingAdapter(List<ShareItem> items, Context mContext, Navigator callback) {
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
		// Positions are used as ids, so an id moves with its position when the list changes.
		return position;
	}
	
	public boolean getHasMore(){
		return hasMore;
	}
	
	public void setHasMore(boolean hasMore){
		this.hasMore = hasMore;
	}
	
	/**
	 * This can be null; clicks on the footer are forwarded only when it is set.
	 */
	View.OnClickListener loadMoreListener;
    public void setLoadMoreListener(View.OnClickListener listener) {
        loadMoreListener = listener;
    }
    
    /**
     * Returns the width in pixels of the activity's default display, which is used as the footer's
     * width.
     */
    private int getScreenWidth(Activity context) {
        return context.getWindowManager().getDefaultDisplay().getWidth();
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For example, with 5 items and hasMore true, position 4 gets the footer and positions 0
		// to 3 get share rows.
		if (hasMore && position == items.size() - 1) {
            if (null == loadMoreView) {
                loadMoreView = new LoadMoreView(parent.getContext());
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(getScreenWidth((Activity) mContext), AbsListView.LayoutParams.WRAP_CONTENT);
                loadMoreView.setLayoutParams(lp);
                // The listener is read at click time, so it can be set before or after the footer
                // is built.
                loadMoreView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != loadMoreListener) {
                            loadMoreListener.onClick(v);
                        }
                    }
                });
            }
            // Each time the footer is returned its status is set back to idle.
            setLoadMoreStatus(LoadMoreView.STATUS_IDLE);
            return loadMoreView;
		} else {
			SunSharingViewHolder holder;
			// The footer has no SunSharingViewHolder tag, so reusing it as convertView makes a new
			// row be inflated instead.
			if (convertView == null || (convertView != null && convertView == loadMoreView)) {
				holder = new SunSharingViewHolder(this);
				convertView = LayoutInflater.from(mContext).inflate(R.layout.sun_sharing_item, null);
				
				holder.userNameView =(TextView) convertView.findViewById(R.id.tv_share_user_name);
				holder.timeView =(TextView) convertView.findViewById(R.id.tv_share_time);
				holder.titleView =(TextView) convertView.findViewById(R.id.tv_share_title);
				holder.goodsNameView =(TextView) convertView.findViewById(R.id.tv_share_com_name);
				holder.nperNoView =(TextView) convertView.findViewById(R.id.tv_share_no);
				holder.contentView =(TextView) convertView.findViewById(R.id.tv_share_content);
				holder.sunGoodsNameView =(TextView) convertView.findViewById(R.id.tv_share_sun_com_name);
				holder.nperIdView =(TextView) convertView.findViewById(R.id.tv_share_nper_id);
				holder.shareOnceView =(TextView) convertView.findViewById(R.id.btn_share_once);
				holder.picOne =(ImageView) convertView.findViewById(R.id.iv_share_one);
				holder.picTwo =(ImageView) convertView.findViewById(R.id.iv_share_two);
				holder.picThree =(ImageView) convertView.findViewById(R.id.iv_share_three);
				holder.portraitView =(ImageView) convertView.findViewById(R.id.iv_share_portrait);
				holder.goodsPicView =(ImageView) convertView.findViewById(R.id.iv_share_com_pic);
				holder.twoLayout =(RelativeLayout) convertView.findViewById(R.id.ll_share_two);
				holder.oneLayout =(LinearLayout) convertView.findViewById(R.id.ll_share_one);
				convertView.setTag(holder);
			} else {
				holder = (SunSharingViewHolder) convertView.getTag();
			}
			
			ShareItem item = items.get(position);
			
			// complete chooses the layout. A value other than "1" or "0" runs neither branch, and
			// the row keeps the visibility and contents it already had.
			if (item.complete.equals("1") && !item.complete.equals("")) {
				holder.twoLayout.setVisibility(View.GONE);
				holder.oneLayout.setVisibility(View.VISIBLE);
				
				holder.userNameView.setText(item.username);
				TimeFormatter tf = new TimeFormatter();
				// create_time must be a numeric string; it is parsed as a long before formatting.
				holder.timeView.setText(tf.format(Long.valueOf(item.create_time)));
				holder.titleView.setText(item.title);
				holder.goodsNameView.setText(item.goods_name);
				holder.contentView.setText(item.content);

				// The shown number is AppConfig.NPER_BASE plus nper_id; for example, if NPER_BASE
				// were 10 and nper_id "5", it would show 15.
				holder.nperNoView.setText(mContext.getString(R.string.newest_no,AppConfig.NPER_BASE + Integer.valueOf(item.nper_id)));
				
				// An empty user_face sets the default drawable as the background. Otherwise Volley
				// loads the portrait, with the same drawable as placeholder and error image.
				String portrait = item.user_face;
				if (!portrait.equals("")) {
					ImageListener listener = ImageLoader.getImageListener(holder.portraitView, R.drawable.shiwan, R.drawable.shiwan);
			        RequestManager.getInstance().getImageLoader().get(portrait, listener);
				} else {
					holder.portraitView.setBackgroundResource(R.drawable.shiwan);
				}
				
				// Up to three images are shown; with fewer paths the remaining image views are left
				// empty, as in a new row, and show nothing of a recycled row's share.
				List<ImagePath> paths = ResponseParser.parseImagePaths(item.pic_list);
				// For example, if pic_list parses to two paths, picOne and picTwo load their
				// images and picThree is cleared.
				if (paths.size() >=1) {
					String onePath = paths.get(0).img_path;
					// An empty path sets the watch drawable as the background instead of starting
					// a network load.
					if (!onePath.equals("")) {
						ImageListener listener = ImageLoader.getImageListener(holder.picOne, R.drawable.watch, R.drawable.watch);
	        	        RequestManager.getInstance().getImageLoader().get(onePath, listener);
	        		} else {
	        			holder.picOne.setBackgroundResource(R.drawable.watch);
	        		}
				} else {
					holder.picOne.setImageDrawable(null);
				}
				
				if (paths.size() >=2) {
					String twoPath = paths.get(1).img_path;
					if (!twoPath.equals("")) {
						ImageListener listener = ImageLoader.getImageListener(holder.picTwo, R.drawable.watch, R.drawable.watch);
	        	        RequestManager.getInstance().getImageLoader().get(twoPath, listener);
	        		} else {
	        			holder.picTwo.setBackgroundResource(R.drawable.watch);
	        		}
				} else {
					holder.picTwo.setImageDrawable(null);
				}
				
				if (paths.size() >=3) {
					String threePath = paths.get(2).img_path;
					if (!threePath.equals("")) {
						ImageListener listener = ImageLoader.getImageListener(holder.picThree, R.drawable.watch, R.drawable.watch);
	        	        RequestManager.getInstance().getImageLoader().get(threePath, listener);
	        		} else {
	        			holder.picThree.setBackgroundResource(R.drawable.watch);
	        		}
				} else {
					holder.picThree.setImageDrawable(null);
				}
				
			} else if (item.complete.equals("0") && !item.complete.equals("")) {
				// The goods layout binds only the goods image, name and period number; the
				// share-layout views are hidden.
				holder.twoLayout.setVisibility(View.VISIBLE);
				holder.oneLayout.setVisibility(View.GONE);
				
				String goodsImage = item.img_src;
				// An empty img_src sets the default drawable as the background; otherwise Volley
				// loads it with that drawable as placeholder and error image.
				if (!goodsImage.equals("")) {
					ImageListener listener = ImageLoader.getImageListener(holder.goodsPicView, R.drawable.shiwan, R.drawable.shiwan);
			        RequestManager.getInstance().getImageLoader().get(goodsImage, listener);
				} else {
					holder.goodsPicView.setBackgroundResource(R.drawable.shiwan);
				}
				holder.sunGoodsNameView.setText(item.goods_name);
				// This gives the same NPER_BASE-plus-nper_id result as the share layout, and needs
				// a numeric nper_id.
				holder.nperIdView.setText(mContext.getString(R.string.newest_no,AppConfig.NPER_BASE +  Integer.valueOf(item.nper_id)));
			}
		}
		
		return convertView;
	}
	/**
	 * Returns null until getView has built the footer.
	 */
	public LoadMoreView getLoadMoreView() {
        return loadMoreView;
    }
	/**
	 * Calls made before the footer exists change nothing.
	 */
	public void setLoadMoreStatus(int status) {
        if (null != loadMoreView) {
            loadMoreView.setStatus(status);
        }
    }
}
