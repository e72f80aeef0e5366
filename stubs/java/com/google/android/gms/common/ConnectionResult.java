// Stands in for Play services' ConnectionResult (play-services-basement; the Play services set is
// not served by the registry).
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
