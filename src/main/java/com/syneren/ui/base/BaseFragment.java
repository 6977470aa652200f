package com.syneren.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * The base of every page: keeps the context it is attached to.
 */
public class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Null until the first attach, and kept after a detach.
        context = activity;
    }
}
