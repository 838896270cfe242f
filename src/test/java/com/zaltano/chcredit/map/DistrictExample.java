/*
 * Builds a district search reply with a city code, a city name, a centre and one four-corner
 * boundary, with polylines_isgeo 0 meaning Mercator metres, then parses it with b.a and prints the
 * city, the centre and each boundary polyline.
 */
package com.zaltano.chcredit.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.b;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** Parses a district search reply (Mercator metres) with the map parser b.a and prints the result. */
public class DistrictExample {

    public static void main(String[] args) throws Exception {
        // Coordinates are comma-separated x,y pairs, so the eight boundary numbers make four
        // points, and the centre is one pair.
        String reply = new JSONObject().put("city_code", 131).put("city_name", "北京市")
                .put("center", "12957255,4852727").put("polylines_isgeo", 0)
                .put("polylines", new JSONArray()
                        .put("12935325,4836921,12979853,4836921,12979853,4865942,12935325,4865942"))
                .toString();
        System.out.println("reply: " + reply);
        DistrictResult result = b.a(reply);
        System.out.println("city " + result.getCityCode() + " " + result.getCityName() + ", centre " + result.getCenter());
        for (List<LatLng> polyline : result.getPolylines()) {
            System.out.println("boundary " + polyline);
        }
    }
}
