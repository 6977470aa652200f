/*
 * Shows the user's saved addresses and opens AddAddressActivity to add or edit one. onCreateView
 * inflates the layout once, wires the clicks and requests the list from the server. loadListener
 * fills the ListView on code "200", and on code "118" it hides the list and shows the add button.
 * Both add buttons and a tap on a list item start the editor for a result, and a RESULT_OK reply
 * triggers a fresh loadAddresses.
 */
package com.syneren.ui.fragment.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.model.Address;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.AddAddressActivity;
import com.syneren.ui.adapter.AddressListAdapter;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressFragment extends BaseTitleFragment {
    private View view;
    ListView listView;
    /**
     * Request codes for startActivityForResult. Both add and edit launches pass typeAdd, so
     * onActivityResult reloads the list after either.
     */
    private final int typeAdd = 0;
    private final int typeModify = 1;

    AddressListAdapter adapter;

    private TextView addText;
    private ImageView returnView;
    Button addButton;
    /**
     * Starts empty and is replaced whole by each successful load. Item clicks index into it by
     * list position.
     */
    List<Address> addresses = new ArrayList<>();
    Address selectedAddress;//被选中的地址

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built and loaded only on the first call. Later calls reuse the view and do not fetch the
        // list again.
        if (view == null) {
            view = inflater.inflate(R.layout.address_fragment, container, false);
            init();
            loadAddresses();
        }

        // Detaches the cached view from any earlier container so the framework can attach it
        // again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    public void init() {
        addText = (TextView) view.findViewById(R.id.tv_general_save);
        addButton = (Button) view.findViewById(R.id.bt_add_address);
        returnView = (ImageView) view.findViewById(R.id.iv_addaddress_return);
        listView = (ListView) view.findViewById(R.id.lv_address_list);

        addText.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        returnView.setOnClickListener(clickListener);

        listView.setOnItemClickListener(itemClickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_addaddress_return:
                    getActivity().onBackPressed();
                    break;
                case R.id.tv_general_save:
                    openAddPage();
                    break;
                case R.id.bt_add_address:
                    openAddPage();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Opens the editor in mode "2" with the tapped Address serialized into the bundle.
     * AddAddressFragment reads both in onCreate.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedAddress = addresses.get(position);
            Intent intent = new Intent(getActivity(), AddAddressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "2");
            bundle.putSerializable("address", selectedAddress);
            intent.putExtras(bundle);
            startActivityForResult(intent, typeAdd);
        }
    };

    /**
     * Mode "1" carries no address, so the editor starts with empty fields and hides its delete
     * row.
     */
    public void openAddPage() {
        Intent intent = new Intent(getActivity(), AddAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        intent.putExtras(bundle);
        startActivityForResult(intent, typeAdd);
    }

    public void loadAddresses() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", UserPrefs.getInstance(getActivity()).getUserSid());
        params.put("uid", UserPrefs.getInstance(getActivity()).getUserId());
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
                "https://store.example/index.php/api/user/addressList", loadListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> loadListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            String result = ResponseParser.getCode(response);
            if (result.equals("200")) {
                addresses = ResponseParser.parseAddressList(response);
                // A "200" reply with an empty list leaves the visibility of the list and the add
                // button unchanged.
                if (addresses.size() >= 1) {
                    listView.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                    // A new adapter is built on every load, so after an add, edit or delete the
                    // list shows the freshly parsed data.
                    adapter = new AddressListAdapter(addresses, getActivity(), navigator);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Code "118" is taken to mean there are no addresses: the list is hidden and the
                // add button is shown. Any other code changes nothing.
                if (result.equals("118")) {
                    listView.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor sets RESULT_OK only after the server answers "200", so a cancelled or failed
        // edit does not trigger a reload.
        switch (requestCode) {
            case typeAdd:
                if (resultCode == Activity.RESULT_OK)
                    loadAddresses();
                break;
            case typeModify:
                break;
        }
    }
}
