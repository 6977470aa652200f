/*
 * Routes taps on the share detail screen by view id, using the fragment's shareData that
 * ShareDetailListener fills in. The back arrow calls the host activity's onBackPressed. The poster
 * row records the poster as the "other" user in UserPrefs, then opens PersonalCenterActivity. The
 * goods row opens CommodityDetailActivity. Unknown ids fall through to the empty default case.
 */
package com.syneren.ui.fragment.detailed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syneren.R;
import com.syneren.ui.activity.CommodityDetailActivity;
import com.syneren.ui.activity.PersonalCenterActivity;
import com.syneren.util.UserPrefs;

class ShareDetailClickListener implements View.OnClickListener {
	final ShareDetailedFragment fragment;

	ShareDetailClickListener(ShareDetailedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_sun_detail_return:
			fragment.getActivity().onBackPressed();
			break;
		case R.id.rl_share_user_name:
			// shareData is null until a successful response arrives: till then a tap does nothing
			if (fragment.shareData == null) break;
			// 其他类型
			UserPrefs.getInstance(fragment.getActivity()).setPersonalOrOther("other");
			// The "other" mode and the poster's uid are written to UserPrefs before
			// PersonalCenterActivity starts, and the same uid, name and face URL also travel as
			// extras.
			UserPrefs.getInstance(fragment.getActivity()).setOtherUserId(fragment.shareData.uid);
			Intent intent = new Intent(fragment.getActivity(), PersonalCenterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("name", fragment.shareData.username);
			bundle.putString("uid", fragment.shareData.uid);
			bundle.putString("user_img", fragment.shareData.user_face);
			intent.putExtras(bundle);
			fragment.startActivity(intent);
			break;
		case R.id.ll_share_deta_com:
			if (fragment.shareData == null) break;
			Intent intent2 = new Intent(fragment.getActivity(), CommodityDetailActivity.class);
			Bundle bundle2 = new Bundle();
			// The commodity screen receives the share's nper_id under the commodity_id key.
			bundle2.putString("commodity_id", fragment.shareData.nper_id);
			intent2.putExtras(bundle2);
			fragment.startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
