/*
 * Converts a weekday bit mask into a comma list of day numbers or a day name, and re-packs that
 * list into a different byte layout. parseWeekMask depends on formatWeekMask with type 1, so both
 * must agree on bit order. In the input mask, bit 0 is Monday and bit 6 is Sunday. In the byte
 * that parseWeekMask returns, Monday to Saturday sit in bits 1 to 6 and Sunday moves to bit 0.
 */
package com.mivoto.ruili.ProductList.utils;

public class WeekUtils {
    /**
     * Rotates the mask by one day so Sunday comes first. For example, 1 (Monday only) gives "1"
     * and then 2, and 64 (Sunday only) gives "7" and then 1. Zero is widened to all days and gives
     * 127.
     */
    public static byte parseWeekMask(int weekMask) {
        byte result = 0;
        try {
            // Type 1 returns the comma list of day numbers 1 to 7.
            String maskStr = formatWeekMask(weekMask, 1, 401);
            // If no day bit matched, the list is empty and split yields one empty string. parseInt
            // then throws and the method returns 0; a mask of 128 takes this path.
            String[] days = maskStr.split(",");
            for (String str : days) {
                // Each day number n from 1 to 6 sets bit n, so days 1 and 2 from a mask of 3 give
                // 2|4 = 6.
                switch (Integer.parseInt(str)) {
                    case 1:
                        result = (byte) (result|2);
                        break;
                    case 2:
                        result = (byte) (result|4);
                        break;
                    case 3:
                        result = (byte) (result|8);
                        break;
                    case 4:
                        result = (byte) (result|16);
                        break;
                    case 5:
                        result = (byte) (result|32);
                        break;
                    case 6:
                        result = (byte) (result|64);
                        break;
                    case 7:
                        result = (byte) (result|1);
                        break;
                }
            }
        }catch (Exception e){
            // keep the days parsed before the failure
        }
        return result;
    }

    /**
     * Tests each bit with remainders rather than masks: for a non-negative mask, weekMask % 4 >= 2
     * holds exactly when bit 1 is set, so 5 (binary 101) yields "1,3". With type 0 only the
     * highest matched day's name is returned, because each match overwrites result. Any language
     * other than 401 or 402 leaves that name empty.
     */
    public static String formatWeekMask(int weekMask, int type, int language) {
        String day = "";
        String result = "";

        // Zero is treated as every day, so it formats as "1,2,3,4,5,6,7".
        if (weekMask == 0) {
            weekMask = 127;
        }

        if (weekMask % 2 == 1) {
            day = "1";
            if (language == 401) {
                result = "周一";
            } else if (language == 402) {
                result = "MONDAY";
            }
        }
        if (weekMask % 4 >= 2) {
            // This first-day check reads the list, so each later day appends to it.
            if ("".equals(day)) {
                day = "2";
                if (language == 401) {
                    result = "周二";
                } else if (language == 402) {
                    result = "TUESDAY";
                }
            } else {
                day = day + ",2";
                if (language == 401) {
                    result = "周二";
                } else if (language == 402) {
                    result = "TUESDAY";
                }
            }
        }
        if (weekMask % 8 >= 4) {
            if ("".equals(day)) {
                day = "3";
                if (language == 401) {
                    result = "周三";
                } else if (language == 402) {
                    result = "WEDNESDAY";
                }
            } else {
                day = day + ",3";
                if (language == 401) {
                    result = "周三";
                } else if (language == 402) {
                    result = "WEDNESDAY";
                }
            }
        }
        if (weekMask % 16 >= 8) {
            if ("".equals(day)) {
                day = "4";
                if (language == 401) {
                    result = "周四";
                } else if (language == 402) {
                    result = "THURSDAY";
                }
            } else {
                day = day + ",4";
                if (language == 401) {
                    result = "周四";
                } else if (language == 402) {
                    result = "THURSDAY";
                }
            }
        }
        if (weekMask % 32 >= 16) {
            if ("".equals(day)) {
                day = "5";
                if (language == 401) {
                    result = "周五";
                } else if (language == 402) {
                    result = "FRIDAY";
                }
            } else {
                day = day + ",5";
                if (language == 401) {
                    result = "周五";
                } else if (language == 402) {
                    result = "FRIDAY";
                }
            }
        }
        if (weekMask % 64 >= 32) {
            if ("".equals(day)) {
                day = "6";
                if (language == 401) {
                    result = "周六";
                } else if (language == 402) {
                    result = "SATURDAY";
                }
            } else {
                day = day + ",6";
                if (language == 401) {
                    result = "周六";
                } else if (language == 402) {
                    result = "SATURDAY";
                }
            }
        }
        // Sunday is matched only when weekMask / 64 equals 1, that is for masks 64 to 127; a mask
        // of 192 gives 3 and adds no Sunday.
        if (weekMask / 64 == 1) {
            if ("".equals(day)) {
                day = "7";
                if (language == 401) {
                    result = "周日";
                } else if (language == 402) {
                    result = "SUNDAY";
                }
            } else {
                day = day + ",7";
                if (language == 401) {
                    result = "周日";
                } else if (language == 402) {
                    result = "SUNDAY";
                }
            }
        }

        // Type 0 selects the day name and any other type selects the comma list.
        return type == 0 ? result : day;
    }
}
