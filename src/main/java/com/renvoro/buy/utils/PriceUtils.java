/*
 * Turns float prices into two-decimal strings for two-year pricing. Each static helper wraps its
 * float in a BigDecimal and rounds to two places with HALF_UP where it divides or sets scale. The
 * helpers share no state.
 */
package com.renvoro.buy.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 类描述：价格处理
 */
public class PriceUtils {
    /**
     * 计算两年定价
     * @param sourcePrice 原价
     * @return
     */
    public static String getTwoYearPrice(float sourcePrice){
        // new BigDecimal(float) keeps the float's exact binary value, so 99.9f becomes
        // 99.90000152587890625. The divide with scale 2 rounds that to 49.95.
        BigDecimal sp = new BigDecimal(sourcePrice);
        BigDecimal td = new BigDecimal("2.00");
        BigDecimal price = sp.divide(td,2, RoundingMode.HALF_UP);
        return price.toString();
    }

    /**
     * 计算两年应付价格
     * @param sourcePrice 原价
     * @param discountPrice 优惠价
     * @return
     */
    public static String getTwoYearNeedPay(float sourcePrice,float discountPrice){
        BigDecimal discount = new BigDecimal(discountPrice);

        BigDecimal sp = new BigDecimal(sourcePrice);
        BigDecimal td = new BigDecimal("2.00");
        // Only the halved price is rounded. The discount is added at its full float expansion, so
        // the string can have more than two decimals.
        BigDecimal price = sp.divide(td,2, RoundingMode.HALF_UP).add(discount);
        return price.toString();
    }

    /**
     * 计算两年优惠价
     * @param sourcePrice 原价
     * @param discountPrice 优惠价
     * @return
     */
    public static String getTwoYearPreferential(float sourcePrice,float discountPrice){
        BigDecimal discount = new BigDecimal(discountPrice);

        BigDecimal sp = new BigDecimal(sourcePrice);
        BigDecimal td = new BigDecimal("2.00");
        // The result is source minus discount plus half of source. For 10 and 3 that is 10 - 3 =
        // 7, plus 5.00, giving "12.00".
        BigDecimal price = sp.subtract(discount).add(sp.divide(td,2, RoundingMode.HALF_UP));
        return price.toString();
    }

    /**
     * 获取不格式化的最终价格
     * @param realPrice 原价
     * @return
     */
    public static String getRealPrice(float realPrice){
        BigDecimal price = new BigDecimal(realPrice);
        // Rounding to scale 2 pads as well as rounds, so 7.5f gives "7.50".
        return price.setScale(2,RoundingMode.HALF_UP).toString();
    }
}
