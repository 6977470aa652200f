/*
 * Receives the outcome of each AnnounceLoader page request: a page of periods, empty when there
 * are no more, or an error text.
 */
package com.syneren.util;

import com.syneren.model.LotteryInfo;

import java.util.List;

/** 往期揭晓下一页的回调 */
public interface AnnounceLoadCallback {
	/** 一页已揭晓的期；空表示没有更多 */
	void onLoaded(List<LotteryInfo> list);
	void onError(String error);
}
