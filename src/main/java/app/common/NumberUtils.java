/*
 * Static helpers for unit conversion and number formatting. The converting and rounding methods
 * truncate toward zero with BigDecimal ROUND_DOWN, while formatThousands rounds through
 * DecimalFormat.
 */
package app.common;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {
    public static int milesToKm(int miles) {
        // The int is divided by a float, so the quotient is a float before BigDecimal truncates
        // it; for example 10 miles gives about 16.09, which becomes 16.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(miles / 0.62137F));
        int result = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN).intValue();
        return result;
    }

    public static String formatThousands(String number) {
        // Null or non-numeric input throws from parseFloat. The pattern has no fraction digits, so
        // DecimalFormat rounds half-even, and the grouping separator follows the default locale.
        float num = Float.parseFloat(number);
        DecimalFormat df = new DecimalFormat("#,###");
        return df.format(num);
    }

    public static float roundToOneDecimalFloat(double value) {
        float result = 0;
        try {
            // Going through String.valueOf keeps the short decimal form, so 2.68 gives 2.6 and
            // -2.68 gives -2.6.
            result = new BigDecimal(String.valueOf(value)).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        } catch (NumberFormatException ex) {
            // NaN or infinite values keep 0
        }

        return result;

    }

    public static double roundToOneDecimalDouble(double value) {
        double result = 0;
        try {
            result = new BigDecimal(String.valueOf(value)).setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
        } catch (NumberFormatException ex) {
            // NaN or infinite values keep 0
        }

        return result;
    }

    public static float roundToTwoDecimals(float value) {
        // Unlike the one-decimal methods there is no catch here, so NaN or infinite input throws
        // NumberFormatException.
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
    }

    @SuppressLint("DefaultLocale")
    public static String formatTwoDecimals(float value){
        float finalValue = roundToTwoDecimals(value);
        // The value is truncated first, so 1.239 prints as 1.23 and not 1.24. The decimal
        // separator follows the device locale.
        return String.format("%.2f", finalValue);
    }

}
