/*
 * Decodes the raw byte stream the wristband sends during a data sync into timestamped samples, and
 * turns them into sync records or an ECG summary. Both public methods call parseItems and return
 * null when it yields nothing. parseItems feeds every byte of every array through one 8-byte
 * buffer, switching between 8-byte headers, which are decoded by parseHeader, and fixed-width
 * values whose width depends on the mode. Each value's time is the header's base time plus its
 * position in the block times the header interval. Parser state carries across array boundaries,
 * so a header or value may span two packets.
 */
package com.garmetor.wristband;

import com.garmetor.wristband.bean.EcgBean;
import com.garmetor.wristband.bean.EcgItemBean;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.util.ByteUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

class RawDataParser {

    /**
     * Only modes 1, 2, 3, 4, 5, 10 and 11 produce records; any other mode returns null even after
     * parsing succeeds. For example, mode 1 becomes type 0 and mode 5 becomes type 1.
     */
    public static List<SyncRawData> toSyncRawDataList(int mode, List<byte[]> values) {

        List<ParsedSample> items = parseItems(mode, values);
        if (items == null || items.size() <= 0) {
            return null;
        }
        // The starting value never survives: every case overwrites it, and the default returns.
        int realmode = 1;
        switch (mode) {
            case 1: {
                realmode = 0;
                break;
            }
            case 2: {
                realmode = 2;
                break;
            }
            case 3: {
                realmode = 3;
                break;
            }
            case 4: {
                realmode = 4;
                break;
            }
            case 5: {
                realmode = 1;
                break;
            }
            case 10: {
                realmode = 5;
                break;
            }
            case 11: {
                realmode = 6;
                break;
            }
            default:
                return null;
        }

        List<SyncRawData> result = new ArrayList<>(items.size());
        SyncRawData data;
        for (ParsedSample item : items) {
            data = new SyncRawData();
            // Converts milliseconds to whole seconds, truncating, so 1500 ms becomes 1.
            data.setTimestamp((int) (item.timeMillis / 1000));
            data.setFirstValue(item.firstValue);
            data.setSecondValue(item.secondValue);
            data.setType(realmode);
            result.add(data);
        }

        return result;
    }

    /**
     * The first value of each sample becomes a plotted ECG point with its own time. The second
     * values are only folded into the min, max and average. The bean's time is the current clock,
     * not any sample time.
     */
    public static EcgBean toEcgBean(int mode, List<byte[]> values) {
        List<ParsedSample> items = parseItems(mode, values);
        if (items == null || items.size() <= 0) {
            return null;
        }

        EcgBean data = new EcgBean();
        data.setTime(System.currentTimeMillis());

        int DATA_MAX = Integer.MIN_VALUE;
        int DATA_MIN = Integer.MAX_VALUE;
        int total = 0;
        EcgItemBean itemBean;
        List<EcgItemBean> itemBeans = new ArrayList<>(items.size());
        for (ParsedSample item : items) {
            itemBean = new EcgItemBean();
            itemBean.setTime(item.timeMillis);
            itemBean.setValue(item.firstValue);
            itemBeans.add(itemBean);
            if (DATA_MIN > item.secondValue) {
                DATA_MIN = item.secondValue;
            }
            if (DATA_MAX < item.secondValue) {
                DATA_MAX = item.secondValue;
            }
            total += item.secondValue;
        }

        // Uses integer division, so second values 3 and 4 give 7 / 2 = 3. items is known to be
        // non-empty here, so the divisor is never zero.
        total /= items.size();
        data.setAverage(total);
        data.setMax(DATA_MAX);
        data.setMin(DATA_MIN);
        data.setItems(itemBeans);

        return data;
    }

    /**
     * Works as a byte-level state machine. It fills cacheValueKey up to keylen bytes, then either
     * reads that unit as a header (keylen 8) or as one value (keylen VALUE_KEY_LENGTH). After
     * marker values it goes back to reading a header. Returns null only for null or empty input;
     * otherwise it returns a list that may be empty.
     */
    private static List<ParsedSample> parseItems(int mode, List<byte[]> values) {

        if (values == null || values.size() <= 0) {
            return null;
        }

        System.currentTimeMillis();
        final int VALUE_KEY_LENGTH;
        // Value width per mode: modes 1 and 10 use two bytes, modes 12, 13 and 15 use four, and
        // every other mode uses one.
        if (mode == 1 || mode == 10) {
            VALUE_KEY_LENGTH = 2;
        } else if (mode == 12 || mode == 13 || mode == 15) {
            VALUE_KEY_LENGTH = 4;
        } else {
            VALUE_KEY_LENGTH = 1;
        }
        //a header takes 8 bytes, each value VALUE_KEY_LENGTH bytes
        final byte[] cacheValueKey = new byte[8];
        List<ParsedSample> items;
        if (mode == 12 || mode == 13 || mode == 15) {
            // This is only a capacity hint; the list still grows past it.
            items = new ArrayList<>(10000);
        } else {
            items = new ArrayList<>(1000);
        }

        // These variables persist across arrays, which lets a unit be completed from the bytes of
        // the next packet.
        RawHeader header = null;
        boolean headMode = true;
        long now = System.currentTimeMillis();
        int keylen = 8;
        int keyindex = 0;
        int vaildFirstMin = 0;
        int vaildFirstMax = 0;
        int vaildSecondMin = 0;
        int vaildSecondMax = 0;
        int firstValue;
        int secondValue;

        // All bounds below are exclusive, because the filter uses strict comparisons. Mode 1
        // accepts first values 1 to 3000. The other listed modes accept any positive first value.
        // A mode that is in none of these lists keeps every bound at 0, and since no value is both
        // above and below 0, no samples are kept for it.
        if (mode == 2
                || mode == 3
                || mode == 4
                || mode == 11
                || mode == 5) {
            vaildFirstMin = 0;
            vaildFirstMax = Integer.MAX_VALUE;

            vaildSecondMin = Integer.MIN_VALUE;
            vaildSecondMax = Integer.MAX_VALUE;

        } else if (mode == 10
                || mode == 12
                || mode == 13
                || mode == 15) {
            vaildFirstMin = 0;
            vaildFirstMax = Integer.MAX_VALUE;

            vaildSecondMin = 0;
            vaildSecondMax = Integer.MAX_VALUE;

        } else if (mode == 1) {
            vaildFirstMin = 0;
            vaildFirstMax = 3001;

            vaildSecondMin = Integer.MIN_VALUE;
            vaildSecondMax = Integer.MAX_VALUE;
        }

        for (byte[] datas : values) {
            if (datas == null || datas.length == 0) {
                continue;
            }
            for (byte data : datas) {

                // keylen is at most 8, and keyindex is reset when it reaches keylen, so the index
                // stays inside the buffer. In value mode, only the first keylen bytes hold fresh
                // data.
                cacheValueKey[keyindex++] = data;
                if (keyindex != keylen) {
                    continue;
                }

                keyindex = 0;
                if (headMode) {
                    header = parseHeader(cacheValueKey, mode);
                    // A header with a zero marker announces no values, so parsing stays in header
                    // mode and reads the next 8 bytes as another header.
                    if (header.marker == 0) {
                        continue;
                    }
                    headMode = false;
                    keylen = VALUE_KEY_LENGTH;
                    continue;
                }

                if (header == null) {
                    continue;
                }

                //ok parse value
                if (VALUE_KEY_LENGTH == 1) {
                    firstValue = cacheValueKey[0] & 0xff;
                    secondValue = 0;

                } else if (VALUE_KEY_LENGTH == 2) {

                    if (mode == 1) {
                        // In mode 1 the value is one big-endian 16-bit number; for example 0x01,
                        // 0x2C gives 300. Mode 10 instead treats the two bytes as two separate
                        // unsigned values.
                        firstValue = (cacheValueKey[0] & 0xff) << 8;
                        firstValue |= cacheValueKey[1] & 0xff;
                        secondValue = 0;
                    } else {
                        firstValue = cacheValueKey[0] & 0xff;
                        secondValue = cacheValueKey[1] & 0xff;
                    }

                } else if (VALUE_KEY_LENGTH == 4) {

                    firstValue = ByteUtils.bytesToInt(cacheValueKey, 0, 2, true);
                    secondValue = ByteUtils.bytesToInt(cacheValueKey, 2, 2, true);

                } else {
                    firstValue = 0;
                    secondValue = 0;
                }

                // The time is taken before count is incremented, so the first value of a block
                // gets baseTime and the second gets baseTime plus one interval.
                long time = header.getTimestamp();
                //filter abnormal value
                if (time < now && firstValue > vaildFirstMin && firstValue < vaildFirstMax
                        && secondValue > vaildSecondMin && secondValue < vaildSecondMax) {
                    ParsedSample sample = new ParsedSample();
                    sample.timeMillis = time;
                    sample.firstValue = firstValue;
                    sample.secondValue = secondValue;
                    items.add(sample);
                }

                //check count
                if (++header.count == header.marker) {
                    if (mode == 12
                            || mode == 13
                            || mode == 15) {
                        return items;
                    }
                    headMode = true;
                    keylen = 8;
                }
            }
        }
        return items;
    }

    /**
     * Header layout: bytes 0–1 hold a big-endian value count. Byte 2, bits 1–6, hold the year
     * offset from 2000, and its bit 0 is the month's high bit. Byte 3 holds the low three month
     * bits in its top bits and the day in its low five bits. Bytes 4–5 hold the minute of the day,
     * and bytes 6–7 hold the interval. For example, minute 615 becomes 10:15.
     */
    private static RawHeader parseHeader(byte[] data, int mode) {

        RawHeader header = new RawHeader();
        header.marker = ((data[0] & 0xff) << 8) | (data[1] & 0xff);

        int year = (data[2] & 0x7e) >> 1;
        // Applying & 0x7 after the signed shift removes the sign extension that a byte of 0x80 or
        // above would otherwise bring in.
        int month = (data[2] & 0x1) << 3 | ((data[3] >> 5) & 0x7);
        int day = data[3] & 0x1f;
        int minuteOfDay = (data[4] & 0xff) << 8 | (data[5] & 0xff);
        // GregorianCalendar() starts from the current time in the default time zone, so base times
        // depend on the device's zone setting. Seconds and milliseconds are zeroed explicitly.
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, 2000 + year);
        calendar.set(Calendar.MONTH, month - 1);//January is month 0
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60);
        calendar.set(Calendar.MINUTE, minuteOfDay % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        header.baseTime = calendar.getTimeInMillis();

        int timeIntervalMinutes = (data[6] & 0xff) << 8 | (data[7] & 0xff);
        // For modes 12, 13 and 15 the raw field is added to millisecond times as it is. All other
        // modes treat it as minutes, so 5 becomes 300000 ms.
        if (mode == 12 || mode == 13 || mode == 15) {
            header.interval = timeIntervalMinutes;
        } else {
            header.interval = timeIntervalMinutes * 60 * 1000;
        }
        header.count = 0;
        return header;
    }

    /**
     * Per-block state: marker is the number of values the block announces, and count is how many
     * of them have been consumed so far.
     */
    private static class RawHeader {
        int marker;
        long baseTime;
        long interval;

        int count;

        public long getTimestamp() {
            // count is widened to long because interval is a long; for example, base + 3 × 60000
            // places the fourth value three minutes after the base.
            return baseTime + count * interval;
        }
    }

    private static class ParsedSample {
        private long timeMillis;
        private int firstValue;
        private int secondValue;
    }

}
