/* Stand-in for the Baidu Map SDK's Marker (not served by any registry): shown as an image view on the
 * stand-in map; a click on it goes to the map's marker click listener. */
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    final ImageView view;
    private final LatLng position;
    private String title;

    Marker(final BaiduMap map, MarkerOptions options) {
        position = options.position;
        view = new ImageView(map.mapView.getContext());
        setIcon(options.icon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.markerClicked(Marker.this);
            }
        });
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        view.setContentDescription(title);
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon != null) {
            view.setImageResource(icon.resourceId);
        }
    }
}
