// Stand-in for the Baidu map SDK's Mercator point (com.baidu.mapapi.model.inner), which no
// registry serves: y (northing) and x (easting) in metres, y first.
package com.baidu.mapapi.model.inner;

public class GeoPoint {
    private final double y;
    private final double x;

    public GeoPoint(double y, double x) {
        this.y = y;
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public double getX() {
        return x;
    }
}
