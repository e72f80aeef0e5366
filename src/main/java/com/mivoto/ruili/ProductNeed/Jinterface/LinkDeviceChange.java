package com.mivoto.ruili.ProductNeed.Jinterface;

import java.util.List;

/**
 * The lists are raw types, so implementations must cast each element. modelSelected likewise
 * arrives as a plain Object.
 */
public interface LinkDeviceChange {
    /**
     * Called when the link has changed.
     *
     * @param modelSelected Link has changed to this model
     */
    void onLinkChanged(Object modelSelected);
    /**
     * Callback called when devices are added
     *
     * @param devicesAdded List of devices that were added
     */
    void onDevicesAdded(List devicesAdded);
    /**
     * Callback called when devices are removed
     *
     * @param devicesRemoved List of devices that were removed
     */
    void onDevicesRemoved(List devicesRemoved);
}
