/*
 * Reports the combined size of the internal and external cache directories to a Handler, as
 * formatted text in Message.obj. The first run only measures. From then on state is 1, and each
 * run first empties both directories, so the reported size is what deletion left behind.
 */
package com.syneren.util;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;

import com.syneren.APP;

import java.io.File;

/**
 * 缓存大小：第一次运行算出应用缓存（内部与外部缓存目录）的大小，之后再运行则清空缓存再算；
 * 结果（可读的大小文字）作为 Message.obj 发给 handler
 */
public class CacheSizeTask implements Runnable {
	/** 0 还没算过；1 已算出大小，再运行就清空 */
	private int state = 0;
	private Handler handler;

	public CacheSizeTask(Handler handler) {
		this.handler = handler;
	}

	public int getState() {
		return state;
	}

	@Override
	public void run() {
		// getExternalCacheDir returns null when external storage is not available; both sizeOf and
		// clear treat null as empty.
		File[] dirs = {APP.context.getCacheDir(), APP.context.getExternalCacheDir()};
		long size = 0;
		for (File dir : dirs) {
			if (state == 1) {
				clear(dir);
			}
			size += sizeOf(dir);
		}
		// Set only after the work, so the first run never deletes, and getState tells a caller
		// whether the next run will clear.
		state = 1;
		Message msg = handler.obtainMessage();
		msg.obj = Formatter.formatFileSize(APP.context, size);
		handler.sendMessage(msg);
	}

	private long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/** 删除目录里的内容，目录本身保留 */
	private void clear(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Children go first, because File.delete fails on a directory that is not empty.
				clear(child);
			}
			if (!child.delete()) {
				Logger.e("缓存文件删除失败：" + child.getPath());
			}
		}
	}
}
