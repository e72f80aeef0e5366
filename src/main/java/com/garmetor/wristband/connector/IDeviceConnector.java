package com.garmetor.wristband.connector;

import com.garmetor.wristband.bean.IWristbandUser;

/**
 * connect and disconnect return nothing. Their outcomes can only reach callers through the
 * ConnectorListener given to setListener.
 */
public interface IDeviceConnector {

    /**
     * set Connect Listener
     *
     * @param listener connect listener
     */
    void setListener(ConnectorListener listener);

    /**
     * connect device
     *
     * @param address      device address
     * @param wristbandUser wristband user
     */
    void connect(String address, IWristbandUser wristbandUser);

    /**
     * disconnect device
     *
     * @param address      device address
     * @param wristbandUser wristband user
     */
    void disconnect(String address, IWristbandUser wristbandUser);

    /**
     * close
     */
    void close();

}
