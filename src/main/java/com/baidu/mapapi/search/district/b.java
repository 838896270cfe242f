/*
 * Turns a JSON district response string into a DistrictResult. It first fills in the city code,
 * the city name and the decoded center, then builds boundary polylines according to the
 * polylines_isgeo flag. Flag 0 reads a JSON array of comma-separated Mercator x,y strings and
 * converts each pair with CoordUtil.mc2ll. Flag 1 reads a single encoded string and decodes it
 * either with the private helper b or with CoordUtil.decodeLocationList2D. Polylines are attached
 * to the result only when at least one was built.
 */
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class b {

    /**
     * Returns null for null or empty input. It returns a result with error RESULT_NOT_FOUND for
     * malformed JSON or an empty flag-0 array, and a populated result otherwise. A flag other than
     * 0 or 1 leaves the polylines unset.
     */
    public static DistrictResult a(String result) {
        if (result == null || "".equals(result)) {
            return null;
        }
        DistrictResult districtResult = new DistrictResult();
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            districtResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return districtResult;
        }
        // optInt and optString fall back to 0 and an empty string for absent keys, so missing
        // fields do not throw here.
        int cityCode = json.optInt("city_code");
        districtResult.a(cityCode);
        String cityName = json.optString("city_name");
        districtResult.a(cityName);
        districtResult.a(CoordUtil.decodeLocation(json.optString("center")));

        int polylinesIsgeo = json.optInt("polylines_isgeo");
        List<List<LatLng>> listPolyLines = new ArrayList<List<LatLng>>();
        switch (polylinesIsgeo) {
            case 0:
                // Mercator coordinates as comma-separated "x,y" pairs
                JSONArray jsonPolyline = json.optJSONArray("polylines");
                if (jsonPolyline == null || jsonPolyline.length() == 0) {
                    districtResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    return districtResult;
                }
                for (int i = 0; i < jsonPolyline.length(); i++) {
                    List<LatLng> polyline = new ArrayList<LatLng>();
                    // Empty entries are skipped, so they add no polyline at all.
                    String str = (String) jsonPolyline.optString(i);
                    if (str == null || str.length() == 0) {
                        continue;
                    }
                    String[] strs = str.split("\\,");
                    // Values are read two at a time, so "10,20,30,40" gives the points (x=10,y=20)
                    // and (x=30,y=40). A non-numeric token or an unpaired trailing value throws
                    // inside the try, and only that point is dropped.
                    for (int j = 0; j < strs.length; j += 2) {
                        try {
                            double cityX = Double.valueOf(strs[j]);
                            double cityY = Double.valueOf(strs[j + 1]);
                            // GeoPoint takes y first and x second.
                            GeoPoint pt = new GeoPoint(cityY, cityX);
                            polyline.add(CoordUtil.mc2ll(pt));
                        } catch (Exception e) {
                        }
                    }
                    // The polyline is added even when every pair failed, so it can be empty.
                    listPolyLines.add(polyline);
                }
                break;
            case 1:
                List<List<LatLng>> polyLines = null;
                String polyLineStr = json.optString("polylines");
                if (null == cityName) {
                    break;
                }
                // A name of at most three characters that contains either escaped substring takes
                // the pipe-separated format parsed by b. Any other name goes through
                // decodeLocationList2D, and if that throws, polyLines stays null and nothing is
                // added.
                if ((cityName.indexOf("\u798f\u5efa") > -1 || cityName.indexOf("\u6d59\u6c5f") >
                        -1) && cityName.length() <= 3) {
                    polyLines = b(polyLineStr);
                } else {
                    try {
                        polyLines = CoordUtil.decodeLocationList2D(polyLineStr);
                    } catch (Exception e) {
                        polyLines = null;
                        e.printStackTrace();
                    }

                }
                if (polyLines != null) {
                    for (List<LatLng> polyLine : polyLines) {
                        List<LatLng> list = new ArrayList<LatLng>();
                        for (LatLng latlng : polyLine) {
                            list.add(latlng);
                        }
                        listPolyLines.add(list);
                    }
                }
                break;
        }
        // An empty list is never set, so a flag-1 response that decodes to nothing keeps the
        // default polylines and carries no error.
        if (listPolyLines.size() > 0) {
            districtResult.a(listPolyLines);
        }
        return districtResult;
    }

    /**
     * Splits the input on "|", takes the third segment, splits it on ";" into polylines and splits
     * each polyline on "," into x,y pairs. For example, "a|b|1,2,3,4;5,6" gives one polyline with
     * points (1,2) and (3,4) and another with (5,6). Returns null for null or empty input or for
     * fewer than three segments.
     */
    private static List<List<LatLng>> b(String polylineCoors) {
        if (polylineCoors == null || polylineCoors.length() == 0) {
            return null;
        }

        // The third "|"-separated part holds ";"-separated polylines of "x,y" Mercator pairs
        String[] mcSzQueue = polylineCoors.split("\\|");
        if (mcSzQueue.length >= 3) {
            String coorsStr = mcSzQueue[2];
            String[] mcQueue = coorsStr.split("\\;");
            if (mcQueue == null || mcQueue.length == 0) {
                return null;
            }
            List<List<LatLng>> polylines = new ArrayList<List<LatLng>>();
            for (int j = 0; j < mcQueue.length; j++) {
                String[] mcStr = mcQueue[j].split("\\,");
                List<LatLng> listLatLng = new ArrayList<LatLng>();
                for (int i = 0; i < mcStr.length; i += 2) {
                    try {
                        double cityX = Double.valueOf(mcStr[i]);
                        double cityY = Double.valueOf(mcStr[i + 1]);
                        GeoPoint point = new GeoPoint(cityY, cityX);
                        listLatLng.add(CoordUtil.mc2ll(point));
                    } catch (Exception e) {
                    }
                }
                polylines.add(listLatLng);
            }
            return polylines;
        } else {
            return null;
        }
    }

}
