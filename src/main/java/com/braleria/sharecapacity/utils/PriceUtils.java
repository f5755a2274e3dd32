/*
 * Formats prices with HALF_UP rounding: a per-unit monthly price, a two-decimal price, and a
 * discount as tenths of the original price.
 */
package com.braleria.sharecapacity.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceUtils {

    public static String getMonthPrice(float price, int openNumber, int months) {
        // Divides by openNumber × months and throws ArithmeticException if either is 0; for
        // example 60, 2, 3 gives "10.00".
        BigDecimal original = new BigDecimal(price);
        BigDecimal divide = new BigDecimal(openNumber).multiply(new BigDecimal(months));
        BigDecimal result = original.divide(divide, 2, RoundingMode.HALF_UP);
        return result.toString();
    }

    public static String getRealPrice(float price) {
        // Going through Float.toString avoids the float's binary expansion, so 9.9f becomes
        // "9.90".
        BigDecimal bigDecimal = new BigDecimal(Float.toString(price));
        BigDecimal result = bigDecimal.setScale(2, RoundingMode.HALF_UP);
        return result.toString();

    }

    public static String getDiscount(float originalPrice,float realPrice) {
       BigDecimal originBig = new BigDecimal(originalPrice);
       if (originBig.equals(BigDecimal.ZERO))return "0";
       BigDecimal x = new  BigDecimal(realPrice);
       // For example, real price 8 and original price 10 give 80 / 10 = "8.0".
       BigDecimal y = x.multiply(new BigDecimal(10));
       BigDecimal z = y.divide(originBig, 1, RoundingMode.HALF_UP);
        return z.toString();

    }
}
