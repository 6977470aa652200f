/*
 * Shows the user's nickname and phone from UserPrefs and opens MeActivity to change the nickname,
 * the phone or the addresses. A tap on a row starts MeActivity for a result, with the row's
 * PageType as an extra. onActivityResult stores a returned phone or name in UserPrefs. onResume
 * then reads UserPrefs again, so the rows show the new values as soon as the fragment is back in
 * front. A changed phone also posts a TypeParam("1") on the default EventBus.
 */
package com.syneren.ui.fragment.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.config.TypeParam;
import com.syneren.data.PageType;
import com.syneren.ui.activity.MeActivity;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.ui.base.TitleStyle;
import com.syneren.util.UserPrefs;

import de.greenrobot.event.EventBus;

/**
 * The personal info page: the nickname, the phone and the addresses, each opening its page.
 */
public class PersonalFragment extends BaseTitleFragment {
    private TextView nickText, phoneText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the titled page; the inflated layout goes into its content area,
        // and the page, not the layout, is returned.
        View page = super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.personal_fragment, container, false);
        initTitleBar(TitleStyle.TEXTVIEW).addContentView(view);
        nickText = (TextView) view.findViewById(R.id.tv_personal_nick);
        phoneText = (TextView) view.findViewById(R.id.tv_personal_phone);
        nickText.setOnClickListener(rowListener);
        phoneText.setOnClickListener(rowListener);
        view.findViewById(R.id.tv_personal_address).setOnClickListener(rowListener);
        return page;
    }

    /** Each row opens its page */
    private final View.OnClickListener rowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Chosen by identity: the nickname row gives NICKNAME, the phone row PHONE, and any
            // other view, here the address row, ADDRESS.
            PageType type = v == nickText ? PageType.NICKNAME : v == phoneText ? PageType.PHONE : PageType.ADDRESS;
            // Request code 0 is never checked in onActivityResult; only the result code and the
            // extras decide what is stored.
            startActivityForResult(new Intent(getActivity(), MeActivity.class).putExtra("metype", type), 0);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        UserPrefs prefs = UserPrefs.getInstance(getActivity());
        // Refreshed on every resume rather than once in onCreateView, so a value saved by
        // onActivityResult shows without any further call.
        nickText.setText(getString(R.string.personal_modify_nick) + "：" + prefs.getUserName());
        phoneText.setText(getString(R.string.personal_modify_phone) + "：" + prefs.getPhone());
    }

    /** A new phone is the login's from now on; the me tab logs in again with it */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result carrying a phone wins; the name branch runs only when no phone extra is
        // present.
        if (resultCode == Activity.RESULT_OK && data.getStringExtra("phone") != null) {
            UserPrefs.getInstance(getActivity()).setPhone(data.getStringExtra("phone"));
            EventBus.getDefault().post(new TypeParam("1"));
        } else if (resultCode == Activity.RESULT_OK && data.getStringExtra("name") != null) {
            UserPrefs.getInstance(getActivity()).setUserName(data.getStringExtra("name"));
        }
    }
}
