/*
 * Formats prices as decimal strings with BigDecimal and half-up rounding: a price per month and
 * unit, a two-place price, and a discount on a scale of ten.
 */
package com.belrotor.sharecapacity.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceUtils {

    public static String getMonthPrice(float realPrice, int month, int units) {
        BigDecimal prices = new BigDecimal(realPrice);
        BigDecimal units_ = new BigDecimal(month).multiply(new BigDecimal(units));
        // A price of 100 over 12 months and 1 unit gives 8.33; a month or units value of 0 makes
        // divide throw ArithmeticException.
        BigDecimal monthPrice = prices.divide(units_, 2, RoundingMode.HALF_UP);
        return monthPrice.toString();
    }

    public static String getRealPrice(float originPrice) {
        BigDecimal realPrice = new BigDecimal(Float.toString(originPrice)).setScale(2, RoundingMode.HALF_UP);
        return realPrice.toString();
    }

    public static String getDiscount(float originPrice, float realPrice) {
        BigDecimal origin = new BigDecimal(originPrice);
        if (origin.equals(BigDecimal.ZERO)) {
            return "0";
        }
        BigDecimal real = new BigDecimal(realPrice);
        // An origin of 100 and a real price of 85 give 8.5; a zero origin has already returned
        // "0", so this never divides by zero.
        BigDecimal discount = real.multiply(new BigDecimal(10)).divide(origin, 1, RoundingMode.HALF_UP);
        return discount.toString();
    }

}
