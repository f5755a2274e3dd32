/*
 * Converts a price to hundredths through BigDecimal, so 0.29 gives 29.0 where plain double
 * multiplication gives 28.999999999999996; NaN or infinity makes valueOf throw, yielding 0.0.
 */
package com.pelvelio.ad.sdk.mediation.utils;

import java.math.BigDecimal;

public class PriceUtil {
    public static double toCent(double price) {
        try {
            BigDecimal yuan = BigDecimal.valueOf(price);
            BigDecimal hundred=BigDecimal.valueOf(100);
            double cents = yuan.multiply(hundred).doubleValue();
            return cents;
        }catch (Exception e){

        }
        return 0.0;
    }
}
