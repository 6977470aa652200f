/*
 * Routes taps on the settings screen to the matching SettingFragment action. These actions are
 * going back, opening the help or about page with a URL read from UserPrefs, checking for updates,
 * clearing the cache, or logging out with the stored session id.
 */
package com.syneren.ui.fragment.other;

import android.view.View;

import com.syneren.R;
import com.syneren.util.UserPrefs;

class SettingClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    SettingClickListener(SettingFragment mySettingFragment) {
        fragment = mySettingFragment;
    }

    @Override
    public void onClick(View v) {
        // Unknown view ids fall through to the default case and are ignored, so any newly wired
        // row needs its own case here.
        switch (v.getId()) {

            case R.id.iv_setting_return:
                fragment.getActivity().onBackPressed();
                break;
            case R.id.rl_setting_ommonproblem:
                fragment.openWebPage(fragment.getResources().getString(R.string.lndiana_commonproblem), UserPrefs.getInstance(fragment.getActivity()).getCommonProblem());
                break;
            case R.id.rl_setting_update:
                fragment.checkUpdate();
                break;

            case R.id.rl_setting_about:
                fragment.openWebPage(fragment.getResources().getString(R.string.setting_about_us), UserPrefs.getInstance(fragment.getActivity()).getAbout());
                break;
            case R.id.rl_setting_ceche:
                fragment.clearCache();
                break;
            case R.id.rl_loginout:
                fragment.logout(UserPrefs.getInstance(fragment.getActivity()).getUserSid());
                break;
            default:
                break;
        }
    }
}
