package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A request that sends its parameter map as a form POST and hands the body, read as UTF-8, to
 * its listener.
 */
public class StringParamsRequest extends Request<String> {
    /**
     * Called by Volley once the response is parsed.
     */
    private final Response.Listener<String> listener;
    /**
     * Sent as the form body; Volley's own getParams returns null, which sends no body.
     */
    private final Map<String, String> params;

    public StringParamsRequest(int method, String url, Response.Listener<String> listener,
                               Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
        // Volley keys a cached request by its method and address, not its parameters, and holds
        // one behind an unfinished one with the same key: a form POST's answer belongs to its
        // parameters
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Every Java platform must support UTF-8, so the fallback below only satisfies the
            // checked exception.
            body = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
