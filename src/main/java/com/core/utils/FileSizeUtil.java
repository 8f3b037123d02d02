/*
 * Formats a byte count with 1024-based units, as megabytes when the value is above one megabyte
 * and as kilobytes otherwise.
 */
package com.core.utils;

import java.math.BigDecimal;

public class FileSizeUtil {
    public static final String MB = "MB";
    public static final String KB = "KB";
    public static final int NUM1024 = 1024;

    public static String bytes2kb(long bfileSize) {
        String result;
        BigDecimal filesize = new BigDecimal(bfileSize);
        BigDecimal megabyte = new BigDecimal(NUM1024 * NUM1024);
        // Rounded up to two decimals: 1,572,864 bytes gives 1.5 and "1.5MB", while exactly
        // 1,048,576 gives 1.0, which is not above 1, so the result is "1024.0KB".
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
        if (returnValue > 1) {
            result = (returnValue + MB);
            return result;
        }
        BigDecimal kilobyte = new BigDecimal(NUM1024);
        // For example, 500 bytes gives 0.488..., which rounds up to "0.49KB".
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
        result = (returnValue + KB);
        return result;
    }
}
