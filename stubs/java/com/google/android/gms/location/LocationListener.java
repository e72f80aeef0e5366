// Stands in for Play services' location LocationListener (play-services-location; its Play
// services base is not served by the registry).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
