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
 * Shows the conversion form with two wired controls, the return icon and the confirm button, both
 * handled by PersonalConvertClickListener. The layout is inflated and wired once, on the first
 * onCreateView, and no data is loaded.
 */
public class PersonalConvertFragment extends BaseTitleFragment {
	private View rootView;
	private ImageView backView;
	private Button confirmButton;
	public View.OnClickListener clickListener = new PersonalConvertClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.personal_conver_fragment, container, false);
			init();
		}
		// Removing the cached root from its previous parent lets it be returned again without the
		// container throwing on a second parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void init() {
		backView = (ImageView) rootView.findViewById(R.id.iv_conver_return);
		confirmButton = (Button) rootView.findViewById(R.id.btn_conver_confirm);
		backView.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
	}
}
