// Stand-in for AMap's marker: a position, or a screen pixel it stays pinned to.
package com.amap.api.maps2d.model;

public class Marker {
    private LatLng position;
    private int pixelX = -1;
    private int pixelY = -1;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
    }

    /**
     * Pins the marker to a pixel of the map view, so it stays there while the camera moves.
     */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }
}
