// Stand-in for the Baidu map SDK's coordinate helper (com.baidu.mapapi.model), which no registry
// serves, written from its callers: Mercator metres to degrees by the plain spherical Mercator
// projection, and the text forms of a point ("x,y") and of polylines ("x,y,x,y;x,y,...").
package com.baidu.mapapi.model;

import com.baidu.mapapi.model.inner.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class CoordUtil {
    /** the sphere's radius, metres */
    private static final double R = 6378137.0;

    /** a point as "x,y" in Mercator metres; null when there is none */
    public static LatLng decodeLocation(String location) {
        if (location == null || location.length() == 0) {
            return null;
        }
        String[] xy = location.split(",");
        return mc2ll(new GeoPoint(Double.parseDouble(xy[1]), Double.parseDouble(xy[0])));
    }

    public static LatLng mc2ll(GeoPoint point) {
        double longitude = Math.toDegrees(point.getX() / R);
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(point.getY() / R)) - Math.PI / 2);
        return new LatLng(latitude, longitude);
    }

    /** polylines split by ";", each of "x,y" Mercator pairs split by ","; a bad number throws */
    public static List<List<LatLng>> decodeLocationList2D(String polylines) {
        List<List<LatLng>> result = new ArrayList<List<LatLng>>();
        for (String polyline : polylines.split(";")) {
            String[] values = polyline.split(",");
            List<LatLng> points = new ArrayList<LatLng>();
            for (int i = 0; i + 1 < values.length; i += 2) {
                points.add(mc2ll(new GeoPoint(Double.parseDouble(values[i + 1]), Double.parseDouble(values[i]))));
            }
            result.add(points);
        }
        return result;
    }
}
