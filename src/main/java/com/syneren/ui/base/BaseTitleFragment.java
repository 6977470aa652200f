/*
 * Builds a title-bar page and gives the pages built on it the shared pieces of a request: a fixed
 * retry policy, one loading dialog at a time and a shared error listener that turns Volley errors
 * into short messages. onCreateView must run before initTitleBar, because the TitleBar looks its
 * views up in the inflated page. onDestroy closes the dialog and cancels the requests
 * RequestManager holds for this fragment.
 */
package com.syneren.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.syneren.R;
import com.syneren.data.Navigator;
import com.syneren.network.RequestManager;

/**
 * A page with a title bar, a loading dialog, short messages and the defaults of its requests.
 */
public class BaseTitleFragment extends BaseFragment {
    /** The host activity when it moves between pages */
    public Navigator navigator;
    /**
     * Set only in onCreateView; until then initTitleBar has no page to search.
     */
    private View page;
    /**
     * At most one dialog is held; showLoading replaces it and hideLoading clears it.
     */
    private ProgressDialog progressDialog;

    /** Hides the loading dialog and tells what went wrong with a request */
    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            hideLoading();
            // Error kinds other than these three only close the dialog and show no message.
            if (error instanceof TimeoutError) {
                showResMsg(R.string.base_msg_timeout);
            } else if (error instanceof ServerError) {
                showResMsg(R.string.base_msg_errorrequest);
            } else if (error instanceof NoConnectionError) {
                showResMsg(R.string.base_msg_nolink);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // For a host that is not a Navigator the field stays null.
        if (activity instanceof Navigator) {
            navigator = (Navigator) activity;
        }
    }

    /** The page: a title bar over a frame for the content */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = inflater.inflate(R.layout.title_page, container, false);
        // The title comes from the "title" argument, which BaseActivity.showTitlePage puts into
        // the intent extras that showPage hands over.
        if (getArguments() != null && getArguments().getString("title") != null) {
            initTitleBar(TitleStyle.TEXTVIEW).setTitleText(getArguments().getString("title"));
        }
        return page;
    }

    public TitleBar initTitleBar(TitleStyle style) {
        return new TitleBar(page);
    }

    public RetryPolicy getRetryPolicy() {
        // A 10 s timeout, one retry and a multiplier of 1.0, so Volley gives the retry a 20 s
        // timeout.
        return new DefaultRetryPolicy(10 * 1000, 1, 1.0f);
    }

    public void showLoading(String text, boolean cancelable) {
        // Closes any dialog still open, so repeated calls never stack dialogs.
        hideLoading();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Cleared even when nothing was shown, so hideLoading can be called any number of times.
        progressDialog = null;
    }

    public void showMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showResMsg(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        // Cancels this fragment's pending requests, so their listeners do not run against a
        // destroyed page.
        RequestManager.getInstance().cancelAll(this);
    }
}
