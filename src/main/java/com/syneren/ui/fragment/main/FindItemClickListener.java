/*
 * Opens WebActivity for a tapped activity row. The row's name becomes the title and its subtitle
 * becomes the URL, and both are carried in a serializable WebInfo under the "webinfo" extra.
 */
package com.syneren.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syneren.model.WebInfo;
import com.syneren.ui.activity.WebActivity;

//  點擊listview的item，跳转到WebActivity
////    定義 ListView 的選項事件  
class FindItemClickListener implements AdapterView.OnItemClickListener {

	final FindFragment fragment;

	FindItemClickListener(FindFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) { 
		WebInfo webInfo = new WebInfo();
		// 获取ListView中的标题和URL，创建webInfo封装对象

		webInfo.webtitle = fragment.activities.get(position).getName(); // 标题
		// The position indexes fragment.activities directly, which matches the rows because the
		// adapter is built over that same list.
		webInfo.weburl = fragment.activities.get(position).getSubtitle(); // url

		// 跳转到WebActivity
		Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("webinfo", webInfo);
		intent.putExtras(bundle);
		fragment.startActivity(intent);

	}
}
