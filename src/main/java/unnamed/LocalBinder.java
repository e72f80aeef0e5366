/*
 * A Binder that takes a BLEService but keeps no reference to it.
 */
package unnamed;

import android.os.Binder;

import com.jalbetec.scale.service.BLEService;

public final class LocalBinder extends Binder {
    public LocalBinder(final BLEService bleService) {
    }
}
