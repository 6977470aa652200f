/*
 * Handles the response to the activity-list request. When the parsed code equals "200", it
 * replaces the fragment's list, builds a new adapter over it and attaches that adapter to the list
 * view. Any other code leaves the shown list as it was.
 */
package com.syneren.ui.fragment.main;

import com.android.volley.Response;
import com.syneren.ui.adapter.ActivityListAdapter;
import com.syneren.util.ResponseParser;

class FindActivitiesListener implements Response.Listener<String> {

    final FindFragment fragment;

    FindActivitiesListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if(ResponseParser.getCode(response).equals("200")) {
            // FindItemClickListener indexes this same list by row position.
            this.fragment.activities = ResponseParser.parseActivities(response);
            this.fragment.adapter = new ActivityListAdapter(this.fragment.activities, this.fragment.getActivity(), this.fragment.navigator);
            this.fragment.activityListView.setAdapter(this.fragment.adapter);
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
