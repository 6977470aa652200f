package com.syneren.ui.fragment.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syneren.R;
import com.syneren.model.ImagePath;
import com.syneren.util.ProductTourFragment;

import java.util.ArrayList;
import java.util.List;

class GuidePagerAdapter extends FragmentStatePagerAdapter {
	final GuidePageFragment guideFragment;
	private List<ImagePath> tourItems = new ArrayList<>();
	   public GuidePagerAdapter(GuidePageFragment fragment, FragmentManager fmt,List list) {
	      super(fmt);
	      guideFragment = fragment;
	      tourItems = list;
	   }

	   @Override
	   public Fragment getItem(int paramInt) {
		   ProductTourFragment localProductTourFragment = null;
		      // Positions 0 to 3 each get their own layout, and each page receives the full item
		      // list with its index.
		      switch (paramInt) {
		      case 0:
		    	  localProductTourFragment = ProductTourFragment.newInstance(R.layout.welcome_fragment01,
		    			  paramInt,tourItems);
		         break;
		      case 1:
		    	  localProductTourFragment = ProductTourFragment.newInstance(R.layout.welcome_fragment02,
		    			  paramInt,tourItems);
		         break;
		      case 2:
		    	  localProductTourFragment = ProductTourFragment.newInstance(R.layout.welcome_fragment03,
		    			  paramInt,tourItems);
		         break;
		      case 3:
		    	  localProductTourFragment = ProductTourFragment.newInstance(R.layout.welcome_fragment5,
		    			  paramInt,tourItems);
		         break;
		      }
		      // Any position outside 0 to 3 returns null; getCount keeps the pager within that
		      // range.
		      return localProductTourFragment;
	   }

	@Override
	public int getCount(){
		// The page count is fixed at 4 whatever the list size, and it must match the cases in
		// getItem.
		return 4;
	}

}
