/*
 * Shows a static add-number layout and loads no data. The first onCreateView inflates the layout
 * once and sends its only wired view, the return icon, to PersonalAddNumberClickListener.
 */
package com.syneren.ui.fragment.dis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syneren.R;
import com.syneren.ui.base.BaseTitleFragment;

public class PersonalAddNumberFragment extends BaseTitleFragment {
	private View rootView;
	private ImageView backView;
	public View.OnClickListener clickListener = new PersonalAddNumberClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.personal_add_number_fragment, container, false);
			init();
		}
		// The cached root is detached from its old parent because a view with a parent cannot be
		// added to a new container.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void init() {
		backView = (ImageView) rootView.findViewById(R.id.iv_add_return);
		backView.setOnClickListener(clickListener);
	}
}
