/*
 * Describes one wristband type: its service, write and read UUIDs, an address, an enabled flag, an
 * SDK class and a data class, all set only in the constructor and exposed through getters.
 * createSdkInstance uses the stored SDK class reflectively to obtain an ICommonSDKIntf.
 */
package com.mivoto.ruili.ProductNeed.entity;

import com.mivoto.ruili.ProductNeed.Jinterface.ICommonSDKIntf;

import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

public class BandModel {
    /**
     * Must declare a public static getInstance() whose result implements ICommonSDKIntf, or
     * createSdkInstance fails.
     */
    private Class sdkClass;
    private boolean enabled;
    private Class dataClass;
    private String notifyUuid;
    private UUID serviceUuid;
    private UUID writeUuid;
    private UUID readUuid;
    private String address;

    public BandModel(String name, boolean enabled, Class clazz, Class dataClass,
                     UUID serviceUuid, UUID writeUuid, UUID readUuid, String address) {
        // The name argument is kept in notifyUuid, and getName returns that same value.
        this.notifyUuid = name;
        this.enabled = enabled;
        this.serviceUuid = serviceUuid;
        this.writeUuid = writeUuid;
        this.readUuid = readUuid;
        this.address = address;
        this.dataClass = dataClass;
        this.sdkClass = clazz;
    }

    public UUID getReadUuid() {
        return readUuid;
    }

    public Class getDataClass() {
        return dataClass;
    }

    public String getName() {
        return notifyUuid;
    }

    public UUID getWriteUuid() {
        return writeUuid;
    }

    // obtains the SDK singleton through its static getInstance()
    public ICommonSDKIntf createSdkInstance() throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // A null receiver works only because getInstance is static; a missing method throws
        // NoSuchMethodException, and a result that is not an ICommonSDKIntf throws
        // ClassCastException.
        return (ICommonSDKIntf) sdkClass.getMethod("getInstance").invoke(null);
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public String getAddress() {
        return address;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
