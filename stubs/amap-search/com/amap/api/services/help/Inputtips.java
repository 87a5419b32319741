// Stand-in for the AMap search SDK's input tips: asks the AMap web service for places matching a keyword.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.a.AMapException;
import com.amap.api.services.a.NetRequest;
import com.amap.api.services.a.RequestListener;
import com.amap.api.services.a.RequestPool;
import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Inputtips {
    private static final String TIPS_URL = "http://restapi.amap.com/v3/assistant/inputtips";
    /**
     * Code of a request that got its answer; any failure gives FAILED and an empty list.
     */
    private static final int OK = 1000;
    private static final int FAILED = 1900;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /**
     * Asks on the search pool; the listener hears onGetInputtips on the main looper.
     */
    public void requestInputtipsAsyn() {
        final InputtipsListener target = listener;
        String form;
        try {
            form = "keywords=" + URLEncoder.encode(query.keyword, "UTF-8")
                    + "&city=" + URLEncoder.encode(query.city, "UTF-8")
                    + "&citylimit=" + query.cityLimit;
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        RequestPool.getInstance(5).makeAsyncRequest(new NetRequest(TIPS_URL, form), new RequestListener() {
            private final List<Tip> tips = new ArrayList<>();
            // Every failure, whether network, reply status or parsing, ends as FAILED, unlike the
            // AMap SDK, which gives each kind of failure its own code.
            private int code = FAILED;

            @Override
            public void onResponse(Map<String, List<String>> headers, byte[] body) {
                try {
                    JSONObject reply = new JSONObject(new String(body, "UTF-8"));
                    if (!"1".equals(reply.optString("status"))) {
                        return;
                    }
                    JSONArray array = reply.getJSONArray("tips");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tip = array.getJSONObject(i);
                        String[] location = tip.optString("location").split(",");
                        LatLonPoint point = location.length != 2 ? null : new LatLonPoint(
                                Double.parseDouble(location[1]), Double.parseDouble(location[0]));
                        tips.add(new Tip(tip.optString("name"), tip.optString("address"), point));
                    }
                    code = OK;
                } catch (Exception e) {
                    tips.clear();
                }
            }

            @Override
            public void afterResponse() {
                if (target != null) {
                    target.onGetInputtips(tips, code);
                }
            }

            @Override
            public void onError(AMapException error) {
                if (target != null) {
                    target.onGetInputtips(new ArrayList<Tip>(), FAILED);
                }
            }
        });
    }
}
