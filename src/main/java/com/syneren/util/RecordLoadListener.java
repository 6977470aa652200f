/*
 * Callbacks of RecordPager: one page of win records, or an error text ready to show.
 */
package com.syneren.util;

import com.syneren.model.CommodityInfo;

import java.util.List;

/** 中奖记录下一页的回调 */
public interface RecordLoadListener {
	/** 一页中奖记录；空表示没有更多 */
	void onLoaded(List<CommodityInfo> list);
	void onError(String error);
}
