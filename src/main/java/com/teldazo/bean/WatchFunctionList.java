/*
 * Keeps the raw function-table bytes the watch reports and answers feature queries by reading
 * single bits from them. initResult copies the bytes in and turns null into an empty array. Each
 * named helper calls isSupport with one of the bit-number constants. A short or empty table makes
 * any query past its end answer false instead of throwing.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Function table the watch reports (reply 0x01/0x98): one bit per function, byte 0 bit 0 first.
 * The raw bytes are kept so the table survives being stored as JSON ("fun_list").
 */
public class WatchFunctionList implements Serializable {
    public static final int MSG_SWITCH = 0;
    public static final int WEATHER_24 = 1;
    public static final int WOMEN_HEALTH_CARE = 2;
    public static final int HR_DATA_V2 = 3;
    public static final int FIND_PHONE = 4;
    public static final int DRINK_WATER_REMIND = 5;
    public static final int SPORT_RECOGNIZE = 6;
    public static final int WALLPAPER_DIAL = 7;
    public static final int CUSTOMER_MAX_HR = 8;
    public static final int BLOOD_OXYGEN_V2 = 9;

    public byte[] functions = new byte[0];

    /**
     * Cloning means later changes to the caller's array do not alter the stored table.
     */
    public void initResult(byte[] deviceFunc) {
        functions = deviceFunc == null ? new byte[0] : deviceFunc.clone();
    }

    public boolean isSupport(int function) {
        // Bit n sits in byte n/8 at bit n%8, low bit first; CUSTOMER_MAX_HR (8) is byte 1, bit 0,
        // and BLOOD_OXYGEN_V2 (9) is byte 1, bit 1.
        int index = function / 8;
        // The byte is sign-extended before the shift, but masking with 1 keeps only the wanted
        // bit. For example, 0x80 becomes -128, and -128 >> 7 is -1, so & 1 gives 1 and bit 7 reads
        // as set.
        return index < functions.length && ((functions[index] >> (function % 8)) & 1) == 1;
    }

    public boolean isSupportMsgSwitch() {
        return isSupport(MSG_SWITCH);
    }

    public boolean isSupport24Weather() {
        return isSupport(WEATHER_24);
    }

    public boolean isWomenHealthCareSupport() {
        return isSupport(WOMEN_HEALTH_CARE);
    }

    public boolean isHrDataSyncSupportDataV2() {
        return isSupport(HR_DATA_V2);
    }

    public boolean isSupportFindPhone() {
        return isSupport(FIND_PHONE);
    }

    public boolean isDrinkWaterRemindSettingSupport() {
        return isSupport(DRINK_WATER_REMIND);
    }

    public boolean isSportRecognizeSettingSupport() {
        return isSupport(SPORT_RECOGNIZE);
    }

    public boolean isWallpaperDialSupport() {
        return isSupport(WALLPAPER_DIAL);
    }

    public boolean isBloodOxygenSyncSupportV2() {
        return isSupport(BLOOD_OXYGEN_V2);
    }

    public boolean isCustomerMaxHrSupport() {
        return isSupport(CUSTOMER_MAX_HR);
    }

    @Override
    public String toString() {
        return "WatchFunctionList{" +
                "functions=" + Arrays.toString(functions) +
                '}';
    }
}
