package com.syneren.ui.fragment.dis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.syneren.R;
import com.syneren.ui.base.BaseTitleFragment;

/**
 * Static success screen with two wired controls, the return icon and the see button, both handled
 * by PersonalCSuccessClickListener. The layout is inflated and wired only on the first
 * onCreateView.
 */
public class PersonalCSuccessFragment extends BaseTitleFragment {
	private View rootView;
	private ImageView backView;
	private Button seeButton;
	public View.OnClickListener clickListener = new PersonalCSuccessClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.personal_csuccess_fragment, container, false);
			init();
		}
		// Detaching the reused root from its previous parent keeps the container from throwing
		// when it adds the view again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void init() {
		backView = (ImageView) rootView.findViewById(R.id.iv_conver_success_return);
		seeButton = (Button) rootView.findViewById(R.id.btn_conver_see);
		backView.setOnClickListener(clickListener);
		seeButton.setOnClickListener(clickListener);
	}
}
