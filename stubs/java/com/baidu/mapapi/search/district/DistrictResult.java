// Stand-in for the Baidu map SDK's district search result (com.baidu.mapapi.search.district),
// which no registry serves: what the district parser b.a fills in.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DistrictResult extends SearchResult {
    private int cityCode;
    private String cityName;
    private LatLng center;
    private List<List<LatLng>> polylines;

    void a(int cityCode) {
        this.cityCode = cityCode;
    }

    void a(String cityName) {
        this.cityName = cityName;
    }

    void a(LatLng center) {
        this.center = center;
    }

    void a(List<List<LatLng>> polylines) {
        this.polylines = polylines;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLng getCenter() {
        return center;
    }

    /** null when the reply held none */
    public List<List<LatLng>> getPolylines() {
        return polylines;
    }
}
