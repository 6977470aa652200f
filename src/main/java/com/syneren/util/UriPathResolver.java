package com.syneren.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选中图片的 Uri 转成文件路径：file:// 直接取路径；content:// 先查媒体库的文件路径，查不到（如新系统的分区存储）
 * 就把内容复制到缓存目录里的文件
 */
public class UriPathResolver {

	/** @return 文件路径；读不出时返回 null */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Any other scheme, or a null one, gives null.
		if (!"content".equalsIgnoreCase(uri.getScheme())) {
			return null;
		}
		String path = null;
		if (DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			// 文档 id 形如 image:123
			String[] parts = DocumentsContract.getDocumentId(uri).split(":");
			// An id that does not split into exactly two parts leaves path null, so the copy below
			// is used. A non-numeric second part makes parseLong throw.
			if (parts.length == 2) {
				Uri mediaUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(parts[1]));
				path = queryDataColumn(context, mediaUri);
			}
		} else {
			path = queryDataColumn(context, uri);
		}
		// A path can be recorded in the media store yet not be readable by the app, so readability
		// decides whether to copy.
		if (path != null && new File(path).canRead()) {
			return path;
		}
		return copyToCache(context, uri);
	}

	/** 媒体库记录的文件路径 */
	private static String queryDataColumn(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				return index < 0 ? null : cursor.getString(index);
			}
		} catch (RuntimeException e) {
			Logger.e("查询图片路径失败：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** 把 Uri 的内容复制到缓存目录，返回新文件路径 */
	private static String copyToCache(Context context, Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			// Each call creates a new, uniquely named file, and nothing here deletes it.
			File file = File.createTempFile("picked_", ".img", context.getCacheDir());
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return file.getPath();
		} catch (IOException e) {
			Logger.e("复制图片失败：" + e.getMessage());
			return null;
		} finally {
			try {
				// Both streams are closed here whether the copy succeeded or failed.
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Logger.e(e.getMessage());
			}
		}
	}
}
