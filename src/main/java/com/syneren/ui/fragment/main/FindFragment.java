/*
 * Shows the discovery tab: a title bar over a clickable banner and a list of activities. The view
 * is built and cached on the first onCreateView, which binds the widgets and queues a POST
 * request. Its string response goes to FindActivitiesListener, which fills the package-visible
 * activities, adapter and activityListView fields. Row and banner clicks are passed to listener
 * classes that keep a reference to this fragment.
 */
package com.syneren.ui.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.model.NamedItem;
import com.syneren.network.RequestManager;
import com.syneren.ui.adapter.ActivityListAdapter;
import com.syneren.ui.base.BaseLifeCycleFragment;
import com.syneren.ui.base.TitleStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发现
 *
 */
public class FindFragment extends BaseLifeCycleFragment {
	
	private View view, cachedView;
	private RelativeLayout sunLayout;
	
	ListView activityListView;
	List<NamedItem> activities = new ArrayList<NamedItem>();
	ActivityListAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Later calls reuse the cached view, so the widgets are not bound again and the request is
		// not sent again. init must run before loadActivities because the response listener needs
		// activityListView.
		if (cachedView == null) {
			cachedView = super.onCreateView(inflater, container, savedInstanceState);
			view = inflater.inflate(R.layout.find_fragment, container, false);
			initTitleBar(TitleStyle.TEXTVIEW)
            .setTitleText(getResources().getString(R.string.tab_find))
            .addContentView(view);
			init();
            loadActivities();
		}
		// A reused view may still be attached to its old parent, and a view can have only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) cachedView.getParent();
		if (parent != null) {
			parent.removeView(cachedView);
		}
		return cachedView;
	}
	
	public void init() {
		sunLayout = (RelativeLayout) view.findViewById(R.id.rl_find_sun);
		activityListView = (ListView)view.findViewById(R.id.lv_activity_list);
		
		sunLayout.setOnClickListener(sunClickListener);
        activityListView.setOnItemClickListener(itemClickListener);
	}
    
    public void loadActivities() {
        // The request is sent with an empty parameter map.
        HashMap<String, String> map = new HashMap<String, String>();
        
        StringParamsRequest request = new StringParamsRequest(Method.POST, 
                "https://api.example/index.php/api/Goods/activityInfo", 
                requestListener, 
                errorListener,
                map);
        request.setRetryPolicy(getRetryPolicy());
        // Passes this fragment along with the request to the shared RequestManager.
        RequestManager.getInstance().addToRequestQueue(request, this);
    }
	
	/**
	 * These listener fields are set when the fragment is constructed, so they exist before init
	 * and loadActivities use them.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new FindItemClickListener(this);
	
    public View.OnClickListener sunClickListener = new FindSunClickListener(this);
    
    public Response.Listener<String> requestListener = new FindActivitiesListener(this);

	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
		
	}
	
}
