// Stands in for Google Maps' UiSettings (play-services-maps, not served by the registry): the
// switches are kept; the stand-in map draws no controls.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean zoomGesturesEnabled = true;
    boolean zoomControlsEnabled;
    boolean myLocationButtonEnabled;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
