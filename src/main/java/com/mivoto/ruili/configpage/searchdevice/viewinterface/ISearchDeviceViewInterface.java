/*
 * Declares the view contract handed to the search presenter. It declares no methods.
 */
package com.mivoto.ruili.configpage.searchdevice.viewinterface;

public interface ISearchDeviceViewInterface {



}
