// Stand-in for the AMap search SDK's place search: asks the AMap web service for places around a point.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.a.AMapException;
import com.amap.api.services.a.NetRequest;
import com.amap.api.services.a.RequestListener;
import com.amap.api.services.a.RequestPool;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    private static final String AROUND_URL = "http://restapi.amap.com/v3/place/around";
    /**
     * rCode of a search that got its answer; any failure gives FAILED and an empty result.
     */
    private static final int OK = 1000;
    private static final int FAILED = 1900;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * 0 is the first page.
         */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        /**
         * A circle of radius metres around center.
         */
        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * Searches on the search pool; the listener hears onPoiSearched on the main looper.
     */
    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        String form;
        try {
            // A bound is required here, as only the around search is made; the AMap SDK searches
            // by keyword and city when no bound is set.
            form = "location=" + bound.center.getLongitude() + "," + bound.center.getLatitude()
                    + "&radius=" + bound.radius
                    + "&keywords=" + URLEncoder.encode(query.keyword, "UTF-8")
                    + "&types=" + URLEncoder.encode(query.type, "UTF-8")
                    + "&city=" + URLEncoder.encode(query.city, "UTF-8")
                    + "&offset=" + query.pageSize
                    + "&page=" + (query.pageNum + 1);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        RequestPool.getInstance(5).makeAsyncRequest(new NetRequest(AROUND_URL, form), new RequestListener() {
            private final ArrayList<PoiItem> pois = new ArrayList<>();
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
                    JSONArray array = reply.getJSONArray("pois");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject poi = array.getJSONObject(i);
                        String[] location = poi.getString("location").split(",");
                        pois.add(new PoiItem(poi.optString("name"), poi.optString("address"), new LatLonPoint(
                                Double.parseDouble(location[1]), Double.parseDouble(location[0]))));
                    }
                    code = OK;
                } catch (Exception e) {
                    pois.clear();
                }
            }

            @Override
            public void afterResponse() {
                if (target != null) {
                    target.onPoiSearched(new PoiResult(pois), code);
                }
            }

            @Override
            public void onError(AMapException error) {
                if (target != null) {
                    target.onPoiSearched(new PoiResult(new ArrayList<PoiItem>()), FAILED);
                }
            }
        });
    }
}
