/*
 * Builds a four-page guide pager in which each position gets its own layout. Every page is made
 * through the same factory, with its index and the same list of tour items handed in at
 * construction.
 */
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
	   public GuidePagerAdapter(GuidePageFragment fragment, FragmentManager fm, List<ImagePath> list) {
	      super(fm);
	      guideFragment = fragment;
	      tourItems = list;
	   }

	   @Override
	   public Fragment getItem(int position) {
		   // The switch chooses only the layout by index; the position and the shared list pass
		   // through unchanged, so page 2, for example, gets welcome_fragment03.
		   ProductTourFragment page = null;
		      switch (position) {
		      case 0:
		    	  page = ProductTourFragment.newInstance(R.layout.welcome_fragment01,
		    			  position,tourItems);
		         break;
		      case 1:
		    	  page = ProductTourFragment.newInstance(R.layout.welcome_fragment02,
		    			  position,tourItems);
		         break;
		      case 2:
		    	  page = ProductTourFragment.newInstance(R.layout.welcome_fragment03,
		    			  position,tourItems);
		         break;
		      case 3:
		    	  page = ProductTourFragment.newInstance(R.layout.welcome_fragment5,
		    			  position,tourItems);
		         break;
		      }
		      return page;
	   }

	@Override
	public int getCount(){
		// This fixes positions 0 to 3, and it must stay equal to the number of cases in getItem.
		return 4;
	}

}
