/*
 * Reuses the forgotten-password page with its fields switched to registering, and changes its
 * heading.
 */
package com.syneren.ui.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syneren.R;

/**
 * The register page: the forgotten-password page with a code for registering and the register action.
 */
public class RegistFragment extends ForGetPasswordFragment {
    /**
     * The fields are set in the constructor, so they are in place before any lifecycle callback
     * reads them.
     */
    public RegistFragment() {
        codeType = "regist";
        action = "register";
        successMsg = R.string.regist_success;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The heading changes after the inherited view is built, since the TextView exists only
        // then.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_forget_title)).setText(R.string.page_regist);
        return view;
    }
}
