/*
 * Callbacks of PageLoader: one page of join records, or an error text ready to show.
 */
package com.syneren.util;

import com.syneren.model.JoinInfo;

import java.util.List;

/** 夺宝记录下一页的回调 */
public interface PageLoadListener {
	/** 一页夺宝记录；空表示没有更多 */
	void onPageLoaded(List<JoinInfo> list);
	void onPageError(String error);
}
