// Stands in for Play services' Api (play-services-base, not served by the registry): names an API
// a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
    final String name;

    public Api(String name) {
        this.name = name;
    }
}
