/*
 * Builds a form that creates or edits one delivery address and posts it to the server. onCreate
 * reads the mode and, in edit mode, the existing Address from the fragment arguments. onCreateView
 * inflates the layout once, and init wires the listeners, parses the bundled
 * province/city/district XML and fills three cascading spinners. Picking a province rebuilds the
 * city list, and picking a city rebuilds the district list from the remembered province. Save
 * sends the form values and spinner positions to addAddress or modifyAddress, delete sends
 * deleteAddress, and a "200" reply sets RESULT_OK and finishes the host activity.
 */
package com.syneren.ui.fragment.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.model.Address;
import com.syneren.model.Area;
import com.syneren.model.CategoryGroup;
import com.syneren.model.CategoryInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AddAddressFragment extends BaseTitleFragment {

    /**
     * These are filled from the form in the save branch of clickListener, just before the request
     * is built.
     */
    String provinceName, city, areaName, name, phone;
    String addressDetail;
    private ImageView returnView;
    private TextView saveView;
    private Switch defaultSwitch;
    private View view;
    private RelativeLayout deleteLayout;
    //1 添加  2修改
    String type;
    private TextView titleView;

    EditText phoneEdit, nameEdit, addressEdit;
    Spinner provinceSpinner, citySpinner, areaSpinner;

    /**
     * Sent as the "type" parameter: "1" when the default switch is on, "0" otherwise.
     * checkedListener keeps it in step with the switch, including the setChecked call made in edit
     * mode, because init attaches that listener before onCreateView sets the switch.
     */
    String defaultFlag = "0";

    ArrayAdapter<CategoryGroup> provinceAdapter;
    ArrayAdapter<CategoryInfo> cityAdapter;
    ArrayAdapter<Area> areaAdapter;

    List<CategoryGroup> provinces;
    /**
     * Only the province spinner's listener sets this. The city listener reads its children, so the
     * city list only reacts once a province selection event has run.
     */
    CategoryGroup selectedProvince;

    Address selectedAddress;//被选中的地址

    /**
     * These are zero-based spinner positions. They are sent as the provice_id, city_id and area_id
     * parameters, not the ids parsed from the XML.
     */
    int provinceIndex, cityIndex, areaIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from AddressFragment. "type" is "1" for add or "2" for edit, and only
        // edit mode puts a serialized Address under "address".
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            if (type.equals("2"))
                selectedAddress = (Address) bundle.getSerializable("address");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and built only once, so when the fragment comes
        // back it reuses the same widgets and the text already typed.
        if (view == null) {
            view = inflater.inflate(R.layout.add_address_fragment, container, false);
            init();
            if (type.equals("1")) {
                titleView.setText(R.string.personal_address_add);
                deleteLayout.setVisibility(View.GONE);
            } else {
                titleView.setText(R.string.personal_address_modify);
                deleteLayout.setVisibility(View.VISIBLE);
                phoneEdit.setText(selectedAddress.phone);
                nameEdit.setText(selectedAddress.name);
                addressEdit.setText(selectedAddress.address);
                // The saved address's region is not matched against the lists here. Each spinner
                // is set to its first entry.
                provinceSpinner.setSelection(0);
                citySpinner.setSelection(0);
                areaSpinner.setSelection(0);
                // An Address whose type is "1" is the default one, matching the "1"/"0" convention
                // of defaultFlag.
                if (selectedAddress.type.equals("1"))
                    defaultSwitch.setChecked(true);
                else
                    defaultSwitch.setChecked(false);
            }
        }

        // A cached view can still be attached to the previous container. Detaching it lets the
        // framework add it again without Android's "child already has a parent" error.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Looks up the widgets, attaches the click and switch listeners, then builds the three spinner
     * adapters from the parsed region tree. The order matters: loadProvinces must finish before
     * any adapter reads provinces.
     */
    public void init() {
        provinceSpinner = (Spinner) view.findViewById(R.id.sp_address_province);
        citySpinner = (Spinner) view.findViewById(R.id.sp_address_city);
        areaSpinner = (Spinner) view.findViewById(R.id.sp_address_region);
        returnView = (ImageView) view.findViewById(R.id.iv_address_return);

        phoneEdit = (EditText) view.findViewById(R.id.et_address_phone);
        nameEdit = (EditText) view.findViewById(R.id.et_address_name);
        addressEdit = (EditText) view.findViewById(R.id.et_address_region);

        defaultSwitch = (Switch) view.findViewById(R.id.st_address_default);
        saveView = (TextView) view.findViewById(R.id.tv_address_save);

        titleView = (TextView) view.findViewById(R.id.tv_general_name);

        deleteLayout = (RelativeLayout) view.findViewById(R.id.rl_address_delete);

        deleteLayout.setOnClickListener(clickListener);
        saveView.setOnClickListener(clickListener);
        returnView.setOnClickListener(clickListener);
        defaultSwitch.setOnCheckedChangeListener(checkedListener);

        // The adapter setup below indexes provinces.get(0) and that province's first city. It
        // relies on the raw XML parsing into at least one province, and that province having at
        // least one city.
        loadProvinces();

        provinceAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, provinces);
        provinceSpinner.setAdapter(provinceAdapter);
        // The initial city and district lists come from the first province and its first city.
        // Before any selection event, all three spinners therefore show one consistent chain.
        provinceSpinner.setSelection(0, true);

        cityAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, provinces.get(0).getChildren());
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setSelection(0, true);

        Logger.e("地区：" + provinces.get(0).getChildren().get(0).getChildren().get(0).getName());

        provinces.get(0).getChildren().get(0).getChildren().get(0).getName();

        areaAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, provinces.get(0).getChildren().get(0).getChildren());
        areaSpinner.setAdapter(areaAdapter);
        areaSpinner.setSelection(0, true);

        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keep the province so the city listener can index into its cities. Then swap in a
                // city adapter built from that province's children.
                selectedProvince = provinces.get(position);
                cityAdapter = new ArrayAdapter<CategoryInfo>(getActivity(), android.R.layout.simple_list_item_1, provinces.get(position).getChildren());
                citySpinner.setAdapter(cityAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the remembered province's city list, which is the same list the
                // current city adapter was built from. The district spinner then shows that city's
                // areas.
                areaAdapter = new ArrayAdapter<Area>(getActivity(), android.R.layout.simple_list_item_1, selectedProvince.getChildren().get(position).getChildren());
                areaSpinner.setAdapter(areaAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Fills provinces from the raw resource. If parsing fails, the stack trace is printed and
     * provinces keeps its previous value.
     */
    public void loadProvinces() {
        try {
            provinces = parseProvinces();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取XML文件信息 解析城市
     *
     * @throws XmlPullParserException
     * @throws IOException
     */
    public List<CategoryGroup> parseProvinces() throws XmlPullParserException, IOException {
        // A pull parser walks the raw XML once and builds a three-level tree. A <p> element with a
        // p_id attribute holds a <pn> name and <c> cities. Each <c> has a c_id, a <cn> name and
        // <d> districts with a d_id and the name as text. The current province, city and area list
        // are held in locals and attached to their parent when the parent's end tag arrives. For
        // example, <p p_id="1"><pn>A</pn><c c_id="2"><cn>B</cn><d d_id="3">C</d></c></p> yields
        // province A with city B holding district C.
        List<CategoryGroup> provinceList = null;
        CategoryGroup province = null;
        List<CategoryInfo> cityList = null;
        CategoryInfo cityItem = null;
        List<Area> areaList = null;

        InputStream stream = getResources().openRawResource(
                R.raw.citys_weather);
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        // The bytes are decoded as UTF-8, so the names read from the XML must be stored in that
        // encoding.
        parser.setInput(stream, "utf-8");
        int event = parser.getEventType(); // 获取事件类型
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT: // 判断当前事件是否是文档开始事件
                    provinceList = new ArrayList<CategoryGroup>(); // 初始化省份集合
                    break;
                case XmlPullParser.START_TAG: // 判断当前事件是否是标签元素开始事件
                    String name = parser.getName(); // 获取解析器当前指向的元素的名称
                    if ("p".equals(name)) { // 判断解析的元素是否是省份
                        province = new CategoryGroup();// 创建一个省份对象
                        // Each province gets a fresh city list, which becomes its children when
                        // </p> is reached.
                        cityList = new ArrayList<CategoryInfo>();
                        int count = parser.getAttributeCount(); // 获取该元素中属性的个数
                        for (int i = 0; i < count; i++) { // 获取到该元素中所有属性名称和值
                            String pname = parser.getAttributeName(i);
                            String pid = parser.getAttributeValue(i);
                            if ("p_id".equals(pname))
                                province.setId(pid);
                        }
                    }
                    if ("pn".equals(name)) { // 判断解析的是否是省份名称元素
                        // nextText returns the element's text and leaves the parser on its end
                        // tag. The next() at the bottom of the loop then continues after </pn>.
                        String pname = parser.nextText();
                        province.setName(pname);
                    }
                    if ("c".equals(name)) { // 判断解析的元素是否是城市
                        cityItem = new CategoryInfo();
                        // Each city gets a fresh area list, filled by the <d> elements before
                        // </c>.
                        areaList = new ArrayList<Area>();
                        int count = parser.getAttributeCount(); // 获取该元素中属性的个数
                        for (int i = 0; i < count; i++) { // 获取到该元素中所有属性名称和值
                            String cname = parser.getAttributeName(i);
                            String cid = parser.getAttributeValue(i);
                            if ("c_id".equals(cname))
                                cityItem.setId(cid);
                        }
                    }
                    if ("cn".equals(name)) { // 判断解析的是否是城市名称元素
                        String cname = parser.nextText();
                        cityItem.setName(cname);
                    }
                    if ("d".equals(name)) {
                        Area area = new Area();
                        int count = parser.getAttributeCount(); // 获取该元素中属性的个数
                        for (int i = 0; i < count; i++) { // 获取到该元素中所有属性名称和值
                            String dname = parser.getAttributeName(i);
                            String did = parser.getAttributeValue(i);
                            if ("d_id".equals(dname))
                                area.setId(did);
                        }
                        // The district name is the element's text rather than an attribute.
                        // Reading it here moves the parser to </d>, so the END_TAG branch never
                        // sees a "d" end.
                        area.setName(parser.nextText());
                        Logger.e("区县: " + area);
                        areaList.add(area);
                    }
                    break;
                case XmlPullParser.END_TAG: // 判断当前事件是否是标签元素结束事件
                    // Children are attached at end tags, so a city's area list and a province's
                    // city list are complete before they are added to their parents.
                    if ("c".equals(parser.getName())) { // 判断结束标签元素是否是城市
                        cityItem.setChildren(areaList);
                        cityList.add(cityItem);
                    }
                    if ("p".equals(parser.getName())) { // 判断结束标签元素是否是省份
                        province.setChildren(cityList);
                        provinceList.add(province); // 将省份对象添加到集合中
                    }
                    break;
                default:
                    break;
            }
            event = parser.next(); // 进入下一个元素并触发相应事件
        }
        stream.close();
        return provinceList; // 返回解析完成的集合
    }

    /**
     * Mirrors the default switch into defaultFlag as "1" or "0", the form the server's "type"
     * parameter takes.
     */
    public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked)
                defaultFlag = "1";
            else
                defaultFlag = "0";
        }
    };

    /**
     * Dispatches by view id. Back leaves through the activity, save validates and sends the form,
     * and delete sends the current address id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_address_return:
                    getActivity().onBackPressed();
                    break;

                case R.id.tv_address_save:
                    phone = phoneEdit.getText().toString().trim();
                    name = nameEdit.getText().toString().trim();
                    addressDetail = addressEdit.getText().toString().trim();
                    // Each label is the selected item's toString, which is what ArrayAdapter
                    // displays. It is compared below against the placeholder label "请选择".
                    provinceName = provinceSpinner.getSelectedItem().toString().trim();
                    city = citySpinner.getSelectedItem().toString().trim();
                    areaName = areaSpinner.getSelectedItem().toString().trim();

                    provinceIndex = provinceSpinner.getSelectedItemPosition();
                    cityIndex = citySpinner.getSelectedItemPosition();
                    areaIndex = areaSpinner.getSelectedItemPosition();
                    if (type.equals("1")) {
                        // If any of the three spinners shows the placeholder, showMsg asks the
                        // user to choose an address and no request is sent. Phone and name are
                        // sent as typed, after trimming.
                        if (provinceName.equals("请选择") || city.equals("请选择") || areaName.equals("请选择"))
                            showMsg("请选择地址");
                        else
                            addAddress(phone, name, addressDetail, provinceName, provinceIndex, city, cityIndex, areaName, areaIndex, defaultFlag);
                    } else {
                        if (provinceName.equals("请选择") || city.equals("请选择") || areaName.equals("请选择"))
                            showMsg("请选择地址");
                        else
                            modifyAddress(phone, name, addressDetail, provinceName, provinceIndex, city, cityIndex, areaName, areaIndex, defaultFlag, selectedAddress.address_id);
                    }
                    break;
                case R.id.rl_address_delete:
                    // The delete row is only visible in edit mode, so selectedAddress was set from
                    // the arguments when this runs.
                    Logger.e("address_id" + selectedAddress.address_id);
                    deleteAddress(selectedAddress.address_id);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Serves both add and modify. Only code "200" acts: it returns RESULT_OK to the caller and
     * finishes the activity. Other codes leave the form open, and transport errors go to
     * errorListener.
     */
    public Response.Listener<String> addResponseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            String result = ResponseParser.getCode(response);
            if (result.equals("200")) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    };
    /**
     * Handled exactly like an add or modify result, so AddressFragment reloads its list after a
     * successful delete.
     */
    public Response.Listener<String> deleteResponseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            String result = ResponseParser.getCode(response);
            if (result.equals("200")) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    };

    /**
     * 删除收货地址
     */
    public void deleteAddress(String address_id) {
        // The server identifies the user by session_id and the record by address_id.
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", UserPrefs.getInstance(getActivity()).getUserSid());
        params.put("address_id", address_id);
        StringParamsRequest postRequest = new StringParamsRequest(Request.Method.POST,
                "https://store.example/index.php/api/user/addressDelete",
                deleteResponseListener, errorListener, params);
        postRequest.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(postRequest, this);
    }

    /**
     * Posts a new address as form parameters. The ids are spinner positions turned into strings;
     * for example, the third province in the list gives provice_id "2". "type" carries
     * defaultFlag.
     */
    public void addAddress(String phone, String name, String address, String provinceName, int provinceIndex, String city,
                           int cityIndex, String areaName, int areaIndex, String defaultFlag) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", UserPrefs.getInstance(getActivity()).getUserSid());
        params.put("uid", UserPrefs.getInstance(getActivity()).getUserId());
        params.put("name", name);
        params.put("phone", phone);
        params.put("provice", provinceName);
        params.put("provice_id", provinceIndex + "");
        params.put("city", city);
        params.put("city_id", cityIndex + "");
        params.put("area", areaName);
        params.put("area_id", areaIndex + "");
        params.put("address", address);
        params.put("type", defaultFlag);
        StringParamsRequest postRequest = new StringParamsRequest(Request.Method.POST,
                "https://store.example/index.php/api/user/addressAdd",
                addResponseListener, errorListener, params);
        // The retry policy comes from the base fragment. Tagging the request with this fragment in
        // RequestManager's queue ties it to this screen.
        postRequest.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(postRequest, this);
    }

    /**
     * Sends the same parameters as addAddress plus the address_id of the record being edited. The
     * reply goes to addResponseListener, so success finishes the activity in the same way.
     */
    public void modifyAddress(String phone, String name, String address, String provinceName, int provinceIndex, String city,
                              int cityIndex, String areaName, int areaIndex, String defaultFlag, String address_id) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", UserPrefs.getInstance(getActivity()).getUserSid());
        params.put("uid", UserPrefs.getInstance(getActivity()).getUserId());
        params.put("name", name);
        params.put("phone", phone);
        params.put("provice", provinceName);
        params.put("provice_id", provinceIndex + "");
        params.put("city", city);
        params.put("city_id", cityIndex + "");
        params.put("area", areaName);
        params.put("area_id", areaIndex + "");
        params.put("address", address);
        params.put("type", defaultFlag);
        params.put("address_id", address_id);
        StringParamsRequest postRequest = new StringParamsRequest(Request.Method.POST,
                "https://store.example/index.php/api/user/addressModify",
                addResponseListener, errorListener, params);
        postRequest.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(postRequest, this);
    }
}
