package com.syneren.ui.fragment.general;

import android.content.Context;

import com.syneren.model.DetailedInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the local cart's lines into the cart_info JSON array a login hands to the server.
 */
public class CartSerializer {

    /**
     * Needs no context: pages build it in field initialisers, before theirs exists.
     */
    public CartSerializer(Context context) {
    }

    /**
     * One {"nper_id":..,"num":..} object per line, num being the count of shares the line buys.
     */
    public JSONArray toJson(List<DetailedInfo> infos) {
        JSONArray array = new JSONArray();
        // An empty list gives []; LoginHelper never passes one, sending an empty string instead.
        for (int i = 0; i < infos.size(); i++) {
            DetailedInfo info = infos.get(i);
            // LinkedHashMap hands over nper_id and num in the order they are put.
            Map<String, String> line = new LinkedHashMap<String, String>();
            line.put("nper_id", info.nper_id);
            // Sent as a string: a count of 3 becomes "3".
            line.put("num", String.valueOf(info.detailedComnum));
            array.put(new JSONObject(line));
        }
        return array;
    }
}
