/*
 * Lazily created singleton owning one Volley RequestQueue and an ImageLoader built on that queue
 * with BitmapCache's shared instance, so requests and image loads share a queue. getInstance
 * builds it from APP.context on first use; requests enter through addToRequestQueue with an
 * optional tag and can be cancelled together by that tag.
 */
package com.syneren.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.syneren.APP;
import com.syneren.cache.BitmapCache;

public class RequestManager {
    private static RequestManager instance;

    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;

    /**
     * The queue must exist before the ImageLoader is built on it, hence this order; the
     * constructor is public, so a separate instance with its own queue can still be made.
     */
    public RequestManager(Context application) {
        mRequestQueue = initRequestQueue(application);
        mImageLoader = new ImageLoader(mRequestQueue, BitmapCache.getInstance());
    }

    /**
     * Synchronized on the class so two threads can't both see null and build two queues.
     */
    public synchronized static RequestManager getInstance() {
        if (null == instance) {
            instance = new RequestManager(APP.context);
        }
        return instance;
    }

    /**
     * 新建一个请求队列,如果已经存在返回
     *
     * @param application 上下文
     */
    public RequestQueue initRequestQueue(Context application) {
        // The field is null only during construction, so the constructor creates the queue; later
        // calls return that same queue.
        if (null == mRequestQueue)
            mRequestQueue = Volley.newRequestQueue(application);
        return mRequestQueue;

    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * 添加请求到请求队列中
     *
     * @param req 请求
     * @param tag 一个TAG对象
     */
    public void addToRequestQueue(Request<?> req, Object tag) {
        // A null tag leaves whatever tag the request already carries.
        if (null != tag) {
            req.setTag(tag);
        }
        getRequestQueue().add(req);
    }

    public void cancelAll(Object tag) {
        // Volley rejects a null tag here with IllegalArgumentException; only requests added with
        // this tag are cancelled.
        getRequestQueue().cancelAll(tag);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

}
