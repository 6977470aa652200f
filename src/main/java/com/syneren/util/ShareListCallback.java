/*
 * Receives share lists or a user-facing message from ShareListRequester's responses.
 */
package com.syneren.util;

import com.syneren.model.ShareItem;

import java.util.List;

public interface ShareListCallback {
	void onSharesLoaded(List<ShareItem> list);
	void showMessage(String message);
}
