package com.syneren.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** 位图转字节（微信分享的缩略图数据，微信要求不超过 32KB） */
public class BitmapUtil {

	/** 以 JPEG 编码位图（缩略图大小的 JPEG 只有几 KB）；recycle 为 true 时随后回收位图 */
	public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 85 of 100. JPEG keeps no alpha, so transparent pixels get flattened.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		if (recycle) {
			// The bytes are already in out. After recycle, the caller must not use the bitmap
			// again.
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
