// Stands in for Google Maps' BitmapDescriptorFactory (play-services-maps, not served by the registry).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
