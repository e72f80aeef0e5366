/*
 * Sends requests to a wristband over WristbandTransport and turns the bytes it sends and receives
 * into CommandCallback events. sendCommand wraps each request in a frame, then in a packet, and
 * sends it asynchronously. The inner transport listener parses both sent and received bytes into a
 * packet of frames. For each frame the registered interceptors are asked first, in the order
 * added, and only frames that none of them claims reach the callback. Sent frames become numbered
 * notify events, while received frames are decoded by cmdId and key into alarms, configs, counts
 * and other data.
 */
package com.garmetor.wristband.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import com.garmetor.wristband.bean.IWristbandUser;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandNotification;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bean.config.BloodPressureConfig;
import com.garmetor.wristband.bean.config.FunctionConfig;
import com.garmetor.wristband.bean.config.HealthyConfig;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.bean.config.SedentaryConfig;
import com.garmetor.wristband.bean.config.TurnWristLightingConfig;
import com.garmetor.wristband.transport.TransportListener;
import com.garmetor.wristband.transport.WristbandTransport;
import com.garmetor.wristband.util.UserIdSuffix;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Sends commands to the wristband and dispatches the received data.
 */
public class WristbandCommander {
    
    /**
     * Gets every event that no interceptor claims. The listener methods call it without a null
     * check, so it must be non-null.
     */
    private CommandCallback listener;
    
    /**
     * Used to build the transport and, in syncLanguage, to read the current locale.
     */
    private Context context;
    
    private WristbandTransport transport;
    
    /**
     * Checked in insertion order on every transport event; addInterceptor keeps the list free of
     * duplicates.
     */
    private List<CommandInterceptor> interceptors;
    
    /**
     * Inner listener that the transport calls back. Each method first lets the interceptors act
     * and falls back to the callback.
     */
    private TransportListener transportListener = new TransportListener() {
        @Override
        public void onReady() {
            // One busy interceptor is enough to drop the ready event entirely; the event is not
            // delayed or retried here.
            for (CommandInterceptor interceptor : interceptors) {
                if (interceptor.isBusy()) {
                    return;
                }
            }
            
            listener.onReady();
        }
        
        @Override
        public void onError(int error) {
            // The transport error code is offered to the interceptors as a status. If none claims
            // it, the callback only learns of a pause, not the code.
            for (CommandInterceptor interceptor : interceptors) {
                if (interceptor.shouldInterceptStatus(error)) {
                    return;
                }
            }
            
            listener.onPaused();
        }
        
        @Override
        public void onStringReceived(String string) {
            
        }
        
        @Override
        public void onDisconnected(boolean active, boolean commanded) {
            
            // A transport disconnect reaches the callback as onSwitchChanged, not onDisconnected.
            // onDisconnected is reserved for a received cmdId 0x02 key 0x2A frame.
            for (CommandInterceptor interceptor : interceptors) {
                if (interceptor.shouldInterceptSwitch(active, commanded)) {
                    return;
                }
            }
            
            listener.onSwitchChanged(active, commanded);
        }
        
        @Override
        public void onSent(boolean push, byte[] bytes) {
            
            // The bytes just sent are parsed back so each outgoing frame can be matched to a
            // notify type. Fewer than 2 bytes parse to null, and nothing is reported.
            WristbandPacket packet = WristbandPacket.parse(bytes);
            
            if (packet == null) {
                return;
            }
            
            List<WristbandFrame> frames = packet.getFrames();
            
            for (WristbandFrame frame : frames) {
                
                // Frames that an interceptor claims are skipped, but the remaining frames of the
                // same packet are still handled.
                if (interceptPush(push, packet, frame)) {
                    continue;
                }
                
                // notify type reported to the callback, 0 reports nothing
                int notify = 0;
                // Maps the request's action and key to a notify type. Example: requestDailyData
                // sends action 2 key 0x1E and reports 9, and setAlarms sends key 0x02 and reports
                // 2. Both writeConfigData keys, 0x1D and 0x35, report 14. Every action 4 frame,
                // such as one from pushNotification, reports 23 whatever its key.
                byte cmdId = packet.getCmdId();
                byte key = frame.getKey();
                switch (cmdId) {
                    case 0x01:
                        switch (key) {
                            case 0x01:
                                notify = 1;
                                break;
                        }
                        break;
                    case 0x02:
                        switch (key) {
                            case 0x02:
                                notify = 2;
                                break;
                            case 0x03:
                                notify = 3;
                                break;
                            case 0x08:
                                notify = 4;
                                break;
                            case 0x10:
                                notify = 6;
                                break;
                            case 0x11:
                                notify = 7;
                                break;
                            case 0x14:
                                notify = 10;
                                break;
                            case 0x18:
                                notify = 11;
                                break;
                            case 0x1B:
                                notify = 12;
                                break;
                            case 0x1C:
                                notify = 13;
                                break;
                            case 0x1D:
                                notify = 14;
                                break;
                            case 0x1E:
                                notify = 9;
                                break;
                            case 0x21:
                                notify = 15;
                                break;
                            case 0x22:
                                notify = 8;
                                break;
                            case 0x26:
                                notify = 16;
                                break;
                            case 0x27:
                                notify = 17;
                                break;
                            case 0x29:
                                notify = 18;
                                break;
                            case 0x30:
                                notify = 5;
                                break;
                            case 0x31:
                                notify = 20;
                                break;
                            case 0x32:
                                notify = 21;
                                break;
                            case 0x35:
                                notify = 14;
                                break;
                            case 0x36:
                                notify = 22;
                                break;
                        }
                        break;
                    case 0x04:
                        notify = 23;
                        break;
                    case 0x07:
                        switch (key) {
                            case 0x11:
                                notify = 19;
                                break;
                        }
                        break;
                }
                
                // Zero means the pair has no mapping, as for syncTime's action 2 key 1, so no
                // callback is made. The push flag is passed on as the success argument.
                if (notify != 0) {
                    listener.onNotifyReceived(push, notify);
                }
            }
            
        }
        
        @Override
        public void onDataReceived(byte[] bytes) {
            
            // Received bytes are split into frames the same way. Each frame is dispatched on its
            // own, so a packet with several frames yields several callbacks.
            WristbandPacket packet = WristbandPacket.parse(bytes);
            
            if (packet == null) {
                return;
            }
            
            List<WristbandFrame> frames = packet.getFrames();
            
            for (WristbandFrame frame : frames) {
                
                // A claimed frame is not decoded at all, which lets an interceptor take over any
                // cmdId and key pair.
                if (interceptCommand(packet, frame)) {
                    continue;
                }
                
                byte cmdId = packet.getCmdId();
                byte key = frame.getKey();
                byte[] payload = frame.getPayload();
                
                switch (cmdId) {
                    case 0x01:
                        switch (key) {
                            case 0x02:
                                // Needs at least two payload bytes. A first byte of 0 reports an
                                // error with status 0; otherwise status is the second byte read as
                                // a signed value, so 0xFF gives -1. A shorter payload reports no
                                // error and status 0.
                                int status = 0;
                                boolean error = false;
                                if (payload != null && payload.length >= 2) {
                                    error = payload[0] == 0;
                                    if (!error) {
                                        status = payload[1];
                                    }
                                }
                                listener.onStatusReceived(error, status);
                                break;
                        }
                        break;
                    
                    case 0x02:
                        switch (key) {
                            case 0x04: // 闹铃信息
                                // decodeAlarms returns null when the payload length is not a
                                // positive multiple of 5, and that null is passed to the callback
                                // unchanged.
                                listener.onAlarmsReceived(AlarmCodec.decodeAlarms(payload));
                                break;
                            
                            case 0x09: // 手环设置信息
                                listener.onNotificationConfigReceived(new NotificationConfig(payload));
                                break;
                            
                            case 0x12:
                                listener.onVersionReceived(WristbandVersion.fromBytes(payload));
                                break;
                            
                            case 0x15:
                                // Both counts are read unsigned, from 0 to 255. A payload under
                                // two bytes reports 0 and 0.
                                int recordCount = 0;
                                int totalCount = 0;
                                if (payload != null && payload.length >= 2) {
                                    recordCount = payload[0] & 0xFF;
                                    totalCount = payload[1] & 0xFF;
                                }
                                listener.onCountReceived(recordCount, totalCount);
                                break;
                            
                            case 0x1F:
                                listener.onConfigReceived(WristbandConfig.fromBytes(payload));
                                break;
                            
                            case 0x2A:
                                listener.onDisconnected();
                                break;
                        }
                        break;
                    
                    case 0x04:
                        if (key == 0x20) {
                            listener.onSyncCompleted();
                        }
                        break;
                    
                    case 0x05:
                        if (key == 0x15) {
                            // parseValues returns null below 11 bytes, so a short daily-data frame
                            // produces no callback.
                            int[] values = FeatureCommands.parseValues(payload);
                            if (values != null && values.length == 5) {
                                listener.onDailyDataReceived(values[0], values[1], values[2], values[3], values[4]);
                            }
                        }
                        // Key 0x01 under cmdId 0x05 reports the same completion as cmdId 0x07 key
                        // 0x01.
                        if (key == 0x01) {
                            listener.onFindDeviceCompleted();
                        }
                        break;
                    
                    case 0x07:
                        switch (key) {
                            case 0x01: // 手环寻找设备回复
                                listener.onFindDeviceCompleted();
                                break;
                        }
                        break;
                }
                
            }
            
        }
        
        @Override
        public void onResponseReceived(byte[] bytes) {
            // Raw responses skip packet parsing and the interceptors, and go straight to the
            // callback.
            listener.onRawDataReceived(bytes);
        }
        
    };
    
    /**
     * The transport is created with the inner listener here, so its events are routed through the
     * interceptors to the given callback.
     */
    public WristbandCommander(Context context, CommandCallback listener) {
        this.context = context;
        this.listener = listener;
        this.transport = new WristbandTransport(context, transportListener);
        this.interceptors = new ArrayList<>();
    }
    
    public boolean isConnected() {
        return this.transport.isConnected();
    }
    
    public void disconnect() {
        this.transport.disconnect();
    }
    
    public void connect(String deviceAddress) {
        this.transport.connect(deviceAddress);
    }
    
    public boolean writeRaw(byte[] data) {
        // Unlike sendCommand, the bytes get no frame or packet header and go through sendDirect
        // rather than sendAsync.
        return this.transport.sendDirect(data);
    }
    
    public boolean sendFileData(byte[] payload) {
        return sendCommand((byte) 0x05, (byte) 0x01, payload);
    }
    
    public boolean writeConfigData(boolean extended, byte[] data) {
        // Key 53 (0x35) or 29 (0x1D) selects the extended or the plain form; onSent reports both
        // as notify type 14.
        return sendCommand((byte) 2, extended ? (byte) 53 : (byte) 29, data);
    }
    
    public boolean resetDevice() {
        // The payload is one zero byte rather than none, so the frame's length field reads 1.
        return sendCommand((byte) 3, (byte) 5, new byte[1]);
    }
    
    public boolean requestSettings() {
        return sendCommand((byte) 2, (byte) 51, null);
    }
    
    public boolean startCalibration() {
        return sendCommand((byte) 5, (byte) 50, null);
    }
    
    public boolean stopMeasurement() {
        return sendCommand((byte) 5, (byte) 35, null);
    }
    
    public boolean setFindDeviceEnabled(boolean enabled) {
        // Enabled sends a single 0 byte, and disabled sends a single 1 byte.
        return sendCommand((byte) 5, (byte) 32, enabled ? new byte[1] : new byte[]{1});
    }
    
    public boolean startMeasurement() {
        return sendCommand((byte) 5, (byte) 33, null);
    }
    
    public boolean syncTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, so one is added to send 1 to 12. The fields come from the
        // default time zone.
        DateTimeCommand cmd = new DateTimeCommand(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        );
        return sendCommand((byte) 2, (byte) 1, cmd.toBytes());
    }
    
    public boolean requestStatus() {
        return sendCommand((byte) 2, (byte) 3, null);
    }
    
    public boolean setAlarms(List<WristbandAlarm> alarms) {
        // A null or empty list encodes to null, which sends a frame with length 0.
        return sendCommand((byte) 2, (byte) 2, AlarmCodec.encodeAlarms(alarms));
    }
    
    public boolean setNotificationConfig(NotificationConfig cfg) {
        // Key 48 (0x30) is reported by onSent as notify type 5.
        return sendCommand((byte) 2, (byte) 48, cfg.getBytes());
    }
    
    public boolean setHealthyConfig(HealthyConfig cfg) {
        return sendCommand((byte) 2, (byte) 28, cfg.getBytes());
    }
    
    public boolean setTurnWristLightingConfig(TurnWristLightingConfig cfg) {
        return sendCommand((byte) 2, (byte) 54, cfg.getBytes());
    }
    
    public boolean setBloodPressureConfig(BloodPressureConfig cfg) {
        return sendCommand((byte) 2, (byte) 38, cfg.getBytes());
    }
    
    public boolean setFunctionConfig(FunctionConfig cfg) {
        return sendCommand((byte) 2, (byte) 27, cfg.getBytes());
    }
    
    
    public boolean setSedentaryConfig(SedentaryConfig cfg) {
        return sendCommand((byte) 2, (byte) 33, cfg.getBytes());
    }
    
    public boolean setFeature1On() {
        // Every feature switch shares action 5 key 6. Only the payload from FeatureCommands tells
        // the wristband which feature and which direction.
        return sendCommand((byte) 5, (byte) 6, FeatureCommands.buildSwitch1(true));
    }
    
    public boolean setFeature1Off() {
        return sendCommand((byte) 5, (byte) 6, FeatureCommands.buildSwitch1(false));
    }
    
    public boolean setFeature2On() {
        return sendCommand((byte) 5, (byte) 6, FeatureCommands.buildSwitch2(true));
    }
    
    public boolean setFeature2Off() {
        return sendCommand((byte) 5, (byte) 6, FeatureCommands.buildSwitch2(false));
    }
    
    public boolean setFeature4On() {
        return sendCommand((byte) 5, (byte) 6, FeatureCommands.buildSwitch4(true));
    }
    
    public boolean setFeature4Off() {
        return sendCommand((byte) 5, (byte) 6, FeatureCommands.buildSwitch4(false));
    }
    
    public boolean setFeature8On() {
        return sendCommand((byte) 5, (byte) 6, FeatureCommands.buildSwitch8(true));
    }
    
    public boolean setFeature8Off() {
        return sendCommand((byte) 5, (byte) 6, FeatureCommands.buildSwitch8(false));
    }
    
    public boolean setFeature32On() {
        return sendCommand((byte) 5, (byte) 6, FeatureCommands.buildSwitch32(true));
    }
    
    public boolean setFeature32Off() {
        return sendCommand((byte) 5, (byte) 6, FeatureCommands.buildSwitch32(false));
    }
    
    public boolean requestSportData() {
        return sendCommand((byte) 2, (byte) 0x27, null);
    }
    
    public boolean requestSleepData() {
        return sendCommand((byte) 2, (byte) 20, null);
    }
    
    public boolean requestWeatherInfo() {
        return sendCommand((byte) 2, (byte) 0x2B, null);
    }
    
    public boolean requestDeviceInfo() {
        return sendCommand((byte) 2, (byte) 0x08, null);
    }
    
    public boolean requestDailyData() {
        return sendCommand((byte) 2, (byte) 0x1E, null);
    }
    
    
    public boolean setUserNickname(String nickname) {
        return sendCommand((byte) 3, (byte) 3, encodeUserId(nickname));
    }
    
    public boolean setUserId(String userId) {
        return sendCommand((byte) 3, (byte) 1, encodeUserId(userId));
    }
    
    public String getDeviceAddress() {
        return this.transport.getDeviceAddress();
    }
    
    public BluetoothDevice getBluetoothDevice() {
        return this.transport.getDevice();
    }
    
    public void setAutoReconnect(boolean auto) {
        this.transport.setResponseMode(auto);
    }
    
    public boolean syncLanguage(boolean supportJapanese) {
        // Stays -1 when no branch matches, when Japanese is not supported, for Italian and Dutch,
        // or after an exception. setDisplayMode then sends -1.
        int language = -1;
        
        try {
            Locale locale;
            // From API 24 the first entry of the locale list is used; older releases expose a
            // single locale field.
            if (Build.VERSION.SDK_INT >= 24) {
                locale = this.context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = this.context.getResources().getConfiguration().locale;
            }
            if (locale != null) {
                String code = locale.getLanguage().toLowerCase();
                // Matching uses contains on the language code. Chinese with a country containing
                // CN gives 1 and other Chinese regions give 2. English gives 3, German 4, "ru" 5,
                // "es" 6, "pt" 7, French 8 and Japanese 9.
                if (code.contains(Locale.CHINA.getLanguage().toLowerCase())) {
                    if (locale.getCountry().toUpperCase().contains("CN")) {
                        language = 1;
                    } else {
                        language = 2;
                    }
                } else if (code.contains(Locale.ENGLISH.getLanguage().toLowerCase())) {
                    language = 3;
                } else if (code.contains(Locale.GERMAN.getLanguage().toLowerCase())) {
                    language = 4;
                } else if (code.contains("ru")) {
                    language = 5;
                } else if (code.contains("es")) {
                    language = 6;
                } else if (code.contains("pt")) {
                    language = 7;
                } else if (code.contains(Locale.FRENCH.getLanguage().toLowerCase())) {
                    language = 8;
                } else if (code.contains(Locale.JAPANESE.getLanguage().toLowerCase())) {
                    if (supportJapanese) {
                        language = 9;
                    }
                } else if (code.contains(Locale.ITALIAN.getLanguage().toLowerCase())) {
                    
                } else if (code.contains("nl")) {
                    
                }
            }
            
        } catch (Exception e) {
            // The exception is only printed, so a failed locale lookup still sends a display-mode
            // command with -1.
            e.printStackTrace();
        }
        
        return setDisplayMode((byte) language);
    }
    
    public boolean setBindingEnabled(boolean enabled) {
        // 1 turns binding on and 2 turns it off.
        return sendCommand((byte) 2, (byte) 34, enabled ? new byte[]{1} : new byte[]{2});
    }
    
    public boolean pushNotification(WristbandNotification wristbandNotification) {
        // The notification's type becomes the frame key under action 4, and onSent reports every
        // such frame as notify type 23.
        return sendCommand((byte) 4, wristbandNotification.getType(), NotificationEncoder.encode(wristbandNotification));
    }
    
    /**
     * Values outside 1..9 are sent as -1.
     */
    public boolean setDisplayMode(byte mode) {
        // The mode goes in the first byte, followed by three zero bytes.
        return sendCommand((byte) 2, (byte) 50, new byte[]{(mode < 1 || mode > 9) ? -1 : mode, 0, 0, 0});
    }
    
    public boolean setUserProfile(IWristbandUser user) {
        // Age is the difference of the two year values, so month and day are ignored and someone
        // born in December counts a year older from January. A zero or negative age, as for a
        // birthday in the current or a later year, falls back to 20.
        int age = (new Date().getYear() - user.getBirthday().getYear());
        if (age <= 0) {
            age = 20;
        }
        RangeSettingCommand cmd = new RangeSettingCommand(user.getSex(), age, user.getHeight(), user.getWeight());
        return sendCommand((byte) 2, (byte) 16, cmd.toBytes());
    }
    
    /**
     * 发送命令
     *
     * @param action  命令动作
     * @param command 命令id
     * @param payload 命令内容
     */
    private boolean sendCommand(byte action, byte command, byte[] payload) {
        // Example: requestStatus encodes key 3 with no payload as frame {0x03, 0x00, 0x00}, then
        // as packet {0x02, 0x00, 0x03, 0x00, 0x00}. The result is whatever sendAsync returns.
        byte[] commandFrame = WristbandFrame.encode(command, payload);
        byte[] packetData = WristbandPacket.encode(action, commandFrame);
        return this.transport.sendAsync(packetData);
    }
    
    private boolean interceptCommand(WristbandPacket packet, WristbandFrame frame) {
        // The first interceptor returning true wins, and later interceptors are not asked.
        for (CommandInterceptor interceptor : interceptors) {
            if (interceptor.shouldInterceptCommand(packet, frame)) {
                return true;
            }
        }
        return false;
    }
    
    private boolean interceptPush(boolean push, WristbandPacket packet, WristbandFrame frame) {
        for (CommandInterceptor interceptor : interceptors) {
            if (interceptor.shouldInterceptPush(push, packet, frame)) {
                return true;
            }
        }
        return false;
    }
    
    public void addInterceptor(CommandInterceptor interceptor) {
        // indexOf compares with equals, so an interceptor equal to one already added is ignored,
        // and the earlier one keeps its position.
        if (interceptors.indexOf(interceptor) == -1) {
            interceptors.add(interceptor);
        }
    }
    
    /**
     * Places the id bytes right-aligned before the three suffix bytes.
     */
    private byte[] encodeUserId(String userId) {
        // Builds a fixed 32-byte buffer: the three suffix bytes fill indexes 29 to 31, and the id
        // ends at index 28 with zeros before it. Example: "abc" lands at indexes 26 to 28, while a
        // 28-byte id fills 1 to 28 and leaves index 0 zero.
        byte[] data = new byte[4 + 28];
        data[31] = UserIdSuffix.third();
        data[30] = UserIdSuffix.second();
        data[29] = UserIdSuffix.first();
        // getBytes uses the platform default charset, so the limit of 28 counts encoded bytes, not
        // characters.
        byte[] bytes = userId.getBytes();
        if (bytes.length > 28) {
            throw new IllegalArgumentException("wristbandUserId. When converted to bytes, the bytes length must be less than 28");
        }
        System.arraycopy(bytes, 0, data, 29 - bytes.length, bytes.length);
        return data;
    }
    
}
