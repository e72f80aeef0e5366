/*
 * Converts wristband alarms to and from fixed 5-byte records. decodeAlarms cuts a byte array into
 * 5-byte chunks and turns each chunk into an alarm through decodeAlarm, while encodeAlarms joins
 * the records that encodeAlarm builds. The first four bytes of a record pack year offset (6 bits),
 * month (4), day (5), hour (5), minute (6) and repeat (3). The fifth byte holds the enabled flag
 * in its top bit and the type in its low 7 bits.
 */
package com.garmetor.wristband.bluetooth;

import com.garmetor.wristband.bean.WristbandAlarm;

import java.util.ArrayList;
import java.util.List;

/**
 * Util of encode and decode alarm data
 *
 */
public class AlarmCodec {
    
    public static List<WristbandAlarm> decodeAlarms(byte[] data) {
        
        // A null result marks a bad length, so an empty array or a 12-byte one returns null rather
        // than a partial list.
        if (data.length < 5 || data.length % 5 != 0) return null;
        
        List<WristbandAlarm> alarms = new ArrayList<>();
        
        byte[] buffer = new byte[5];
        
        int count = data.length / 5;
        
        for (int i = 0; i < count; i++) {
            // One buffer is reused for every record. This works because decodeAlarm copies each
            // field into a new alarm before the next copy overwrites the buffer.
            System.arraycopy(data, i * 5, buffer, 0, buffer.length);
            
            WristbandAlarm alarm = decodeAlarm(buffer);
            
            if (alarm != null) {
                alarms.add(alarm);
            }
        }
        
        return alarms;
    }
    
    public static byte[] encodeAlarm(WristbandAlarm alarm) {
        
        // The year is sent as an offset from 2000 and the month goes up by one. Only a year above
        // 2000 is shifted; the alarm passed in is left as it is.
        int year = alarm.getYear();
        int month = alarm.getMonth();
        if (year > 2000) {
            year -= 2000;
            month += 1;
        }
        
        byte[] data = new byte[5];
        
        // No field is masked before shifting, so each value must fit its width or it spills into
        // the neighbouring field. Example: a year offset of 24 and a month of 6 give data[0] =
        // 24<<2 | 6>>2 = 0x61.
        data[0] = (byte) ((year << 2) | (month >> 2));
        data[1] = (byte) ((month << 6) | (alarm.getDay() << 1) | (alarm.getHour() >> 4));
        data[2] = (byte) ((alarm.getHour() << 4) | (alarm.getMinute() >> 2));
        data[3] = (byte) ((alarm.getMinute() << 6) | (alarm.getRepeat() << 3));
        int enabled = alarm.isEnabled() ? 0x80 : 0x00;
        data[4] = (byte) (enabled | alarm.getType());
        
        return data;
    }
    
    public static byte[] encodeAlarms(List<WristbandAlarm> alarms) {
        if (alarms == null || alarms.size() == 0) return null;
        
        byte[] data = new byte[alarms.size() * 5];
        
        for (int i = 0; i < alarms.size(); i++) {
            byte[] temp = encodeAlarm(alarms.get(i));
            System.arraycopy(temp, 0, data, i * 5, temp.length);
        }
        
        return data;
    }
    
    private static WristbandAlarm decodeAlarm(byte[] data) {
        int _year = (data[0] >> 2) & (0xFF >> 2);
        int month = ((data[0] << 2) & (0xFF >> 4)) | (data[1] >> 6 & (0xFF >> 6));
        int _day = (data[1] >> 1) & (0xFF >> 3);
        int hour = ((data[1] << 4) & 0x10) | (data[2] >> 4 & (0xFF >> 4));
        int minute = ((data[2] << 2) & (0xFF >> 2)) | (data[3] >> 6 & (0xFF >> 6));
        int cycle = (data[3] >> 3) & (0xFF >> 5);
        boolean enabled = ((data[4] >> 7) & 0x1) == 1;
        int type = data[4] & (0xFF >> 1);
        
        WristbandAlarm alarm = new WristbandAlarm();
        alarm.setRepeat(cycle);
        alarm.setType(type);
        alarm.setEnabled(enabled);
        // Decoding always adds 2000 and subtracts one from the month, which undoes the shift that
        // encodeAlarm applies to years above 2000.
        alarm.setYear(_year + 2000);
        alarm.setMonth(month - 1);
        alarm.setDay(_day);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        return alarm;
    }
    
}
