/*
 * Holds the option sets for attribute search filters: ages, clothing, accessories, vehicle
 * colours, brands, body and plate types, face events and directions. Each nested enum pairs a
 * constant with display text, read once through BCLStringUtils.getString from an R.string id, and
 * with one or two wire codes (an int, a string, or both). Static lookups scan values() in
 * declaration order, return the first exact match and fall back to a fixed constant instead of
 * throwing. Some lookups return the constant and others only its display text. No state is shared
 * between the enums, and every field is final.
 */
package com.dradatro.aisearch.filter.util;

import com.dradatro.R;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * Acts only as a namespace: it has no fields or methods of its own, and callers reach the enums as
 * SearchFilterType.AgeType and so on.
 */
public class SearchFilterType {

    /**
     * Age bands for a person filter, with an int code and a string code for each. The codes run 0
     * to 5 in declaration order.
     */
    public enum AgeType {
        /**
         * Every constant's display text is resolved while the enum class initialises, so the
         * String is fixed from the first use of AgeType onward. Later results from
         * BCLStringUtils.getString are never read again.
         */
        UNKNOWN(BCLStringUtils.getString(R.string.pbm_common_unknown), 0, "unknown"),//未知
        ALL(BCLStringUtils.getString(R.string.pbm_common_all), 1, "all"),//全部
        TEENAGER(BCLStringUtils.getString(R.string.pbm_age_type_teenager), 2, "teenager"),//少年
        YOUTH(BCLStringUtils.getString(R.string.pbm_age_type_youth), 3, "youth"),//青年
        MIDDLE(BCLStringUtils.getString(R.string.pbm_age_type_middle), 4, "middle"),//中年
        OLD(BCLStringUtils.getString(R.string.pbm_age_type_old), 5, "old");//老年

        /**
         * Display text. This private field sits beside java.lang.Enum's own name, so getName()
         * returns the looked-up label while name() still returns the constant identifier such as
         * "UNKNOWN".
         */
        private final String name;
        /**
         * Numeric code matched by getByIntValue. In this enum it equals ordinal(), but other enums
         * in this file break that pattern, so code should not swap the two.
         */
        private final int intValue;
        /**
         * Lowercase code matched by getByStringValue. The comparison is case-sensitive, so "Youth"
         * would not match "youth".
         */
        private final String stringValue;

        /**
         * Enum constructors run only for the constants listed above, so these three values are set
         * once per constant and never change.
         */
        AgeType(String name, int intValue, String stringValue) {
            this.name = name;
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public String getName() {
            return this.name;
        }

        public int getIntValue() {
            return this.intValue;
        }

        public String getStringValue() {
            return this.stringValue;
        }

        /**
         * Walks the constants in declaration order and returns the first one whose intValue equals
         * the argument. For example, 3 returns YOUTH. Any code outside 0..5, such as -1 or 6,
         * finds nothing.
         */
        public static AgeType getByIntValue(int value) {
            AgeType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                AgeType type = types[i];
                if (type.getIntValue() == value) {
                    return type;
                }
            }

            // An unmatched code ends up here, and so does a code of 0, because 0 is UNKNOWN's own
            // code. A caller therefore cannot tell a genuine unknown from a bad input.
            return UNKNOWN;
        }

        /**
         * Unlike the int lookup, this returns only the display text, not the constant. For
         * example, "old" yields OLD's label and "elderly" yields UNKNOWN's label.
         */
        public static String getByStringValue(String value) {
            AgeType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                AgeType type = types[i];
                // equals is called on the stored code, never on the argument, so a null argument
                // matches nothing and falls through to UNKNOWN instead of throwing.
                if (type.getStringValue().equals(value)) {
                    return type.getName();
                }
            }

            return UNKNOWN.getName();
        }
    }

    /**
     * Whether a person is carrying things. The int codes are not in declaration order: YES holds 2
     * and NO holds 1, so ordinal() and intValue differ for both.
     */
    public enum CarryingThingsType {
        UNKNOWN(BCLStringUtils.getString(R.string.pbm_common_unknown), 0, "unknown"),//未知
        /**
         * Declared before NO but given code 2. A lookup by 2 returns YES and a lookup by 1 returns
         * NO, whatever their positions in values().
         */
        YES(BCLStringUtils.getString(R.string.pbm_carrying_things_type_yes), 2, "yes"),//带物品
        NO(BCLStringUtils.getString(R.string.pbm_carrying_things_type_no), 1, "no");//未带物品

        private final String name;
        private final int intValue;
        private final String stringValue;

        CarryingThingsType(String name, int intValue, String stringValue) {
            this.name = name;
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public String getName() {
            return this.name;
        }

        public int getIntValue() {
            return this.intValue;
        }

        public String getStringValue() {
            return this.stringValue;
        }

        /**
         * Returns the constant, not its label. Codes 1 and 2 map to NO and YES, and anything else,
         * including 0, returns UNKNOWN.
         */
        public static CarryingThingsType getByIntValue(int value) {
            CarryingThingsType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                CarryingThingsType type = types[i];
                if (type.getIntValue() == value) {
                    return type;
                }
            }

            return UNKNOWN;
        }

        /**
         * Exact, case-sensitive match on "unknown", "yes" or "no". Null or any other text falls
         * back to UNKNOWN without throwing.
         */
        public static CarryingThingsType getByStringValue(String value) {
            CarryingThingsType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                CarryingThingsType type = types[i];
                if (type.getStringValue().equals(value)) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Hair length for a person filter, with int codes 0..2 that match declaration order. It has no
     * ALL option, unlike AgeType and CyclingType.
     */
    public enum HairstyleType {
        UNKNOWN(BCLStringUtils.getString(R.string.pbm_common_unknown), 0, "unknown"),//未知
        SHORT(BCLStringUtils.getString(R.string.pbm_hairstyle_type_short), 1, "short"),//短发
        LONG(BCLStringUtils.getString(R.string.pbm_hairstyle_type_long), 2, "long");

        private final String name;
        private final int intValue;
        private final String stringValue;

        HairstyleType(String name, int intValue, String stringValue) {
            this.name = name;
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public String getName() {
            return this.name;
        }

        public int getIntValue() {
            return this.intValue;
        }

        public String getStringValue() {
            return this.stringValue;
        }

        /**
         * A linear scan over three constants. For example, 2 gives LONG, and 7 finds no match and
         * gives UNKNOWN.
         */
        public static HairstyleType getByIntValue(int value) {
            HairstyleType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                HairstyleType type = types[i];
                if (type.getIntValue() == value) {
                    return type;
                }
            }

            return UNKNOWN;
        }

        /**
         * Returns the constant. The text "short" matches SHORT here, while the same text resolves
         * separately within UpperType.
         */
        public static HairstyleType getByStringValue(String value) {
            HairstyleType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                HairstyleType type = types[i];
                if (type.getStringValue().equals(value)) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Riding type for a person filter, with int codes 0..4 in declaration order and an ALL option
     * at code 1.
     */
    public enum CyclingType {
        UNKNOWN(BCLStringUtils.getString(R.string.pbm_common_unknown), 0, "unknown"),//未知
        ALL(BCLStringUtils.getString(R.string.pbm_common_all), 1, "all"),//全部
        /**
         * The string code for this constant is "twowheel". Only exactly that text matches it
         * through getByStringValue.
         */
        TWO_WHEEL(BCLStringUtils.getString(R.string.pbm_cycling_type_two_wheel), 2, "twowheel"),//两轮车
        THREE_CIRCLE(BCLStringUtils.getString(R.string.pbm_cycling_type_three_circle), 3, "tricircle"),//三轮车
        /**
         * NOT_RIDING uses the text "no" as its string code, so getByStringValue("no") returns
         * NOT_RIDING rather than any yes/no style value.
         */
        NOT_RIDING(BCLStringUtils.getString(R.string.pbm_cycling_type_not_riding), 4, "no");//非骑行者

        private final String name;
        private final int intValue;
        private final String stringValue;

        CyclingType(String name, int intValue, String stringValue) {
            this.name = name;
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public String getName() {
            return this.name;
        }

        public int getIntValue() {
            return this.intValue;
        }

        public String getStringValue() {
            return this.stringValue;
        }

        /**
         * For example, 4 returns NOT_RIDING. Codes outside 0..4 return UNKNOWN.
         */
        public static CyclingType getByIntValue(int value) {
            CyclingType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                CyclingType type = types[i];
                if (type.getIntValue() == value) {
                    return type;
                }
            }

            return UNKNOWN;
        }

        /**
         * Returns the constant for "unknown", "all", "twowheel", "tricircle" or "no". Null or any
         * other text returns UNKNOWN.
         */
        public static CyclingType getByStringValue(String value) {
            CyclingType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                CyclingType type = types[i];
                if (type.getStringValue().equals(value)) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Upper-body clothing for a person filter. Its int codes 0..3 follow declaration order.
     */
    public enum UpperType {
        UNKNOWN(BCLStringUtils.getString(R.string.pbm_common_unknown), 0, "unknown"),//未知
        /**
         * SHORT_SLEEVE and LONG_SLEEVE use "short" and "long", the same texts as HairstyleType.
         * Each enum resolves these texts independently.
         */
        SHORT_SLEEVE(BCLStringUtils.getString(R.string.pbm_upper_type_short_sleeve), 1, "short"),//短袖
        LONG_SLEEVE(BCLStringUtils.getString(R.string.pbm_upper_type_long_sleeve), 2, "long"),//长袖
        OTHER(BCLStringUtils.getString(R.string.pbm_upper_type_other), 3, "other");//其他

        private final String name;
        private final int intValue;
        private final String stringValue;

        UpperType(String name, int intValue, String stringValue) {
            this.name = name;
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public String getName() {
            return this.name;
        }

        public int getIntValue() {
            return this.intValue;
        }

        public String getStringValue() {
            return this.stringValue;
        }

        /**
         * Unlike most int lookups in this file, this returns the display text. For example, 2
         * gives LONG_SLEEVE's label and 9 gives UNKNOWN's label.
         */
        public static String getByIntValue(int value) {
            UpperType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                UpperType type = types[i];
                if (type.getIntValue() == value) {
                    return type.getName();
                }
            }

            return UNKNOWN.getName();
        }

        /**
         * Returns the constant, not the label. Here "other" resolves to OTHER, while unmatched or
         * null text resolves to UNKNOWN.
         */
        public static UpperType getByStringValue(String value) {
            UpperType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                UpperType type = types[i];
                if (type.getStringValue().equals(value)) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Lower-body clothing for a person filter, with int codes 0..4 in declaration order. Lookup is
     * by int only, and it returns the label.
     */
    public enum LowerType {
        UNKNOWN(BCLStringUtils.getString(R.string.pbm_common_unknown), 0, "unknown"),//未知
        PANTS(BCLStringUtils.getString(R.string.pbm_lower_type_pants), 1, "pants"),//长裤
        SHORTS(BCLStringUtils.getString(R.string.pbm_lower_type_shorts), 2, "shorts"),//短裤
        SKIRT(BCLStringUtils.getString(R.string.pbm_lower_type_skirt), 3, "skirt"),//裙子
        OTHER(BCLStringUtils.getString(R.string.pbm_lower_type_other), 4, "other");//其他

        private final String name;
        private final int intValue;
        private final String stringValue;

        LowerType(String name, int intValue, String stringValue) {
            this.name = name;
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public String getName() {
            return this.name;
        }

        public int getIntValue() {
            return this.intValue;
        }

        public String getStringValue() {
            return this.stringValue;
        }

        /**
         * For example, 3 returns SKIRT's display text. Any code outside 0..4 returns UNKNOWN's
         * display text.
         */
        public static String getByIntValue(int value) {
            LowerType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                LowerType type = types[i];
                if (type.getIntValue() == value) {
                    return type.getName();
                }
            }

            return UNKNOWN.getName();
        }
    }

    /**
     * Yes/no filter with no int code. It carries only a single string value next to its display
     * text.
     */
    public enum HatType {
        UNKNOWN(BCLStringUtils.getString(R.string.pbm_common_unknown), "unknown"),//未知
        ALL(BCLStringUtils.getString(R.string.pbm_common_all), "all"),//全部
        YES(BCLStringUtils.getString(R.string.pbm_hat_type_yes), "yes"),//是
        NO(BCLStringUtils.getString(R.string.pbm_hat_type_no), "no");//否

        /**
         * Display text. As in the other enums, name() still gives the constant identifier, such as
         * "YES".
         */
        private final String name;
        private final String value;

        HatType(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Exact match on "unknown", "all", "yes" or "no". Other text or null returns UNKNOWN.
         */
        public static HatType getByValue(String value) {
            HatType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                HatType type = types[i];
                if (type.getValue().equals(value)) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Backpack filter with the same four-way shape as HatType: UNKNOWN, ALL, YES and NO, keyed by
     * string only.
     */
    public enum BackpackType {
        UNKNOWN(BCLStringUtils.getString(R.string.pbm_common_unknown), "unknown"),//未知
        ALL(BCLStringUtils.getString(R.string.pbm_common_all), "all"),//全部
        YES(BCLStringUtils.getString(R.string.pbm_backpack_type_yes), "yes"),//是
        NO(BCLStringUtils.getString(R.string.pbm_backpack_type_no), "no");//否

        private final String name;
        private final String value;

        BackpackType(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Exact, case-sensitive match on the value. For example, "Yes" does not match YES and
         * yields UNKNOWN.
         */
        public static BackpackType getByValue(String value) {
            BackpackType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                BackpackType type = types[i];
                if (type.getValue().equals(value)) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Mask filter. Its codes are "wear" and "without" rather than "yes" and "no", so values built
     * for HatType or BackpackType do not match here.
     */
    public enum MaskType {
        UNKNOWN(BCLStringUtils.getString(R.string.pbm_common_unknown), "unknown"),//未知
        ALL(BCLStringUtils.getString(R.string.pbm_common_all), "all"),//全部
        WEAR(BCLStringUtils.getString(R.string.pbm_mask_type_wear), "wear"),//是
        WITHOUT(BCLStringUtils.getString(R.string.pbm_mask_type_without), "without");//否

        private final String name;
        private final String value;

        MaskType(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Returns the constant for an exact match. Anything else, null included, returns UNKNOWN.
         */
        public static MaskType getByValue(String value) {
            MaskType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                MaskType type = types[i];
                if (type.getValue().equals(value)) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Glasses filter, keyed by the same "wear" and "without" codes as MaskType.
     */
    public enum GlassesType {
        UNKNOWN(BCLStringUtils.getString(R.string.pbm_common_unknown), "unknown"),//未知
        ALL(BCLStringUtils.getString(R.string.pbm_common_all), "all"),//全部
        WEAR(BCLStringUtils.getString(R.string.pbm_glasses_type_wear), "wear"),//戴眼镜
        WITHOUT(BCLStringUtils.getString(R.string.pbm_glasses_type_without), "without");//不戴眼镜

        private final String name;
        private final String value;

        GlassesType(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * A linear scan over four constants. For example, "without" returns WITHOUT and "none"
         * returns UNKNOWN.
         */
        public static GlassesType getByValue(String value) {
            GlassesType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                GlassesType type = types[i];
                if (type.getValue().equals(value)) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Vehicle colours keyed by string code. UNKNOWN is declared first and ALL last, so values()
     * lists ALL at the end, and unmatched lookups go to OTHER instead of UNKNOWN.
     */
    public enum CarColor {
        UNKNOWN(BCLStringUtils.getString(R.string.pbm_common_unknown), "unknown"),//未知
        WHITE(BCLStringUtils.getString(R.string.pbm_car_color_white), "white"),//白色
        GRAY(BCLStringUtils.getString(R.string.pbm_car_color_gray), "gray"),//灰色
        BROWN(BCLStringUtils.getString(R.string.pbm_car_color_brown), "brown"),//棕色
        RED(BCLStringUtils.getString(R.string.pbm_car_color_red), "red"),//红色
        BLUE(BCLStringUtils.getString(R.string.pbm_car_color_blue), "blue"),//蓝色
        YELLOW(BCLStringUtils.getString(R.string.pbm_car_color_yellow), "yellow"),//黄色
        GREEN(BCLStringUtils.getString(R.string.pbm_car_color_green), "green"),//绿色
        PINK(BCLStringUtils.getString(R.string.pbm_car_color_pink), "pink"),//粉色
        ORANGE(BCLStringUtils.getString(R.string.pbm_car_color_orange), "orange"),//橙色
        CYAN(BCLStringUtils.getString(R.string.pbm_car_color_cyan), "cyan"),//青色
        PURPLE(BCLStringUtils.getString(R.string.pbm_car_color_purple), "purple"),//紫色
        /**
         * Multi-word codes here are camelCase, such as "lightBlue", "changeGreen" and
         * "yellowToGreen". Matching is exact, so "lightblue" does not find LIGHT_BLUE.
         */
        LIGHT_BLUE(BCLStringUtils.getString(R.string.pbm_car_color_light_blue), "lightBlue"),//淡蓝
        BLACK(BCLStringUtils.getString(R.string.pbm_car_color_black), "black"),//黑色
        COLOUR(BCLStringUtils.getString(R.string.pbm_car_color_colour), "colour"),//彩色
        TRANSPARENT(BCLStringUtils.getString(R.string.pbm_car_color_transparent), "transparent"),//透明
        /**
         * CHANGE_GREEN and YELLOW_TO_GREEN reuse the same codes as the constants of the same name
         * in CarPlateColor. The two enums still resolve them separately.
         */
        CHANGE_GREEN(BCLStringUtils.getString(R.string.pbm_car_color_change_green), "changeGreen"),//渐变绿
        YELLOW_TO_GREEN(BCLStringUtils.getString(R.string.pbm_car_color_yellow_to_green), "yellowToGreen"),//黄绿双拼色
        OTHER(BCLStringUtils.getString(R.string.pbm_car_color_other), "other"),//其他
        ALL(BCLStringUtils.getString(R.string.pbm_common_all), "all");//全部

        private final String name;
        private final String value;

        CarColor(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Returns display text, not the constant. For example, "red" yields RED's label, "unknown"
         * yields UNKNOWN's label, and "magenta" or null yields OTHER's label.
         */
        public static String getNameByValue(String value) {
            CarColor[] colors = values();
            int count = colors.length;

            for (int i = 0; i < count; ++i) {
                CarColor color = colors[i];
                if (color.getValue().equals(value)) {
                    return color.getName();
                }
            }

            // The fallback is OTHER, so unmatched input shows as the OTHER label rather than the
            // UNKNOWN one.
            return OTHER.getName();
        }
    }

    /**
     * Vehicle brands keyed by a single int code. The codes run without gaps from 0 for UNKNOWN to
     * 154 for the last constant, in declaration order, so each code here equals ordinal().
     */
    public enum CarBrand {
        /**
         * Code 0 is UNKNOWN's own code, so a lookup of 0 and a lookup of an unmatched value give
         * the same result.
         */
        UNKNOWN(BCLStringUtils.getString(R.string.pbm_common_unknown), 0),//未知
        VOLKSWAGEN(BCLStringUtils.getString(R.string.pbm_car_brand_volkswagen), 1),//大众
        HONDA(BCLStringUtils.getString(R.string.pbm_car_brand_honda), 2),//本田
        TOYOTA(BCLStringUtils.getString(R.string.pbm_car_brand_toyota), 3),//丰田
        DONGFENG(BCLStringUtils.getString(R.string.pbm_car_brand_dongfeng), 4),//东风
        FAWCAR(BCLStringUtils.getString(R.string.pbm_car_brand_fawcar), 5),//一汽
        BUICK(BCLStringUtils.getString(R.string.pbm_car_brand_buick), 6),//别克
        SUZUKI(BCLStringUtils.getString(R.string.pbm_car_brand_suzuki), 7),//铃木
        CITROEN(BCLStringUtils.getString(R.string.pbm_car_brand_citroen), 8),//雪铁龙
        KIA(BCLStringUtils.getString(R.string.pbm_car_brand_kia), 9),//起亚
        XIALI(BCLStringUtils.getString(R.string.pbm_car_brand_xiali), 10),//夏利
        AUDI(BCLStringUtils.getString(R.string.pbm_car_brand_audi), 11),//奥迪
        HYUNDAI(BCLStringUtils.getString(R.string.pbm_car_brand_hyundai), 12),//现代
        SGMW(BCLStringUtils.getString(R.string.pbm_car_brand_sgmw), 13),//五菱
        CHEERY(BCLStringUtils.getString(R.string.pbm_car_brand_cheery), 14),//奇瑞
        MAZDA(BCLStringUtils.getString(R.string.pbm_car_brand_mazda), 15),//马自达
        HAFEI(BCLStringUtils.getString(R.string.pbm_car_brand_hafei), 16),//哈飞
        CCAG(BCLStringUtils.getString(R.string.pbm_car_brand_ccag), 17),//长安
        NISSAN(BCLStringUtils.getString(R.string.pbm_car_brand_nissan), 18),//日产
        GREATWALL(BCLStringUtils.getString(R.string.pbm_car_brand_greatwall), 19),//长城
        BUILDYD(BCLStringUtils.getString(R.string.pbm_car_brand_buildyd), 20),//比亚迪
        FORD(BCLStringUtils.getString(R.string.pbm_car_brand_ford), 21),//福特
        CHEVROLET(BCLStringUtils.getString(R.string.pbm_car_brand_chevrolet), 22),//雪佛兰
        BAOJUN(BCLStringUtils.getString(R.string.pbm_car_brand_baojun), 23),//宝骏
        BENZ(BCLStringUtils.getString(R.string.pbm_car_brand_benz), 24),//奔驰
        EMGRAND(BCLStringUtils.getString(R.string.pbm_car_brand_emgrand), 25),//帝豪
        LEXUS(BCLStringUtils.getString(R.string.pbm_car_brand_lexus), 26),//雷克萨斯
        MG(BCLStringUtils.getString(R.string.pbm_car_brand_mg), 27),//名爵
        BMW(BCLStringUtils.getString(R.string.pbm_car_brand_bmw), 28),//宝马
        PEUGEOT(BCLStringUtils.getString(R.string.pbm_car_brand_peugeot), 29),//标致
        /**
         * Some brands have second entries with a suffix, such as PEUGEOT2, CCAG2, JAGUAR2, JMC2
         * and FOTON2. Each has its own code and its own string resource, so a lookup never merges
         * them.
         */
        PEUGEOT2(BCLStringUtils.getString(R.string.pbm_car_brand_peugeot2), 30),//标致2
        HAIMA(BCLStringUtils.getString(R.string.pbm_car_brand_haima), 31),//海马
        ZHONGHUA(BCLStringUtils.getString(R.string.pbm_car_brand_zhonghua), 32),//中华
        SKODA(BCLStringUtils.getString(R.string.pbm_car_brand_skoda), 33),//斯柯达
        SOUTHEAST(BCLStringUtils.getString(R.string.pbm_car_brand_southeast), 34),//东南
        CROWN(BCLStringUtils.getString(R.string.pbm_car_brand_crown), 35),//皇冠
        JINBEI(BCLStringUtils.getString(R.string.pbm_car_brand_jinbei), 36),//金杯
        MITSUBISHI(BCLStringUtils.getString(R.string.pbm_car_brand_mitsubishi), 37),//三菱
        ROEWE(BCLStringUtils.getString(R.string.pbm_car_brand_roewe), 38),//荣威
        GEELY(BCLStringUtils.getString(R.string.pbm_car_brand_geely), 39),//吉利汽车
        ENGLONCAR(BCLStringUtils.getString(R.string.pbm_car_brand_engloncar), 40),
        GLEAGLE(BCLStringUtils.getString(R.string.pbm_car_brand_gleagle), 41),//吉利
        ANKAI(BCLStringUtils.getString(R.string.pbm_car_brand_ankai), 42),//安凯
        PORSCHE(BCLStringUtils.getString(R.string.pbm_car_brand_porsche), 43),//保时捷
        BAICBAW(BCLStringUtils.getString(R.string.pbm_car_brand_baicbaw), 44),//北汽BJ
        BAICMOTOR(BCLStringUtils.getString(R.string.pbm_car_brand_baicmotor), 45),//北京长久
        BAICWEIWANG(BCLStringUtils.getString(R.string.pbm_car_brand_baicweiwang), 46),//北汽威旺
        CCAG2(BCLStringUtils.getString(R.string.pbm_car_brand_ccag2), 47),//长安
        CHANGHE(BCLStringUtils.getString(R.string.pbm_car_brand_changhe), 48),
        DODGE(BCLStringUtils.getString(R.string.pbm_car_brand_dodge), 49),//道奇
        FIAT(BCLStringUtils.getString(R.string.pbm_car_brand_fiat), 50),//菲亚特
        FOTON(BCLStringUtils.getString(R.string.pbm_car_brand_foton), 51),//福田
        QOROS(BCLStringUtils.getString(R.string.pbm_car_brand_qoros), 52),
        HIGER(BCLStringUtils.getString(R.string.pbm_car_brand_higer), 53),//海格
        HAVAL(BCLStringUtils.getString(R.string.pbm_car_brand_haval), 54),//哈弗
        CNHTCHOWO(BCLStringUtils.getString(R.string.pbm_car_brand_cnhtchowo), 55),//豪沃
        HONGQI(BCLStringUtils.getString(R.string.pbm_car_brand_hongqi), 56),//红旗
        HUANGHAI(BCLStringUtils.getString(R.string.pbm_car_brand_huanghai), 57),//黄海
        HUIZHONG(BCLStringUtils.getString(R.string.pbm_car_brand_huizhong), 58),//汇众
        JAGUAR(BCLStringUtils.getString(R.string.pbm_car_brand_jaguar), 59),//捷豹
        JAGUAR2(BCLStringUtils.getString(R.string.pbm_car_brand_jaguar2), 60),//捷豹路虎
        JEEP(BCLStringUtils.getString(R.string.pbm_car_brand_jeep), 61),//Jeep
        KINGLONG(BCLStringUtils.getString(R.string.pbm_car_brand_kinglong), 62),//金龙
        GOLDENDRAGON(BCLStringUtils.getString(R.string.pbm_car_brand_goldendragon), 63),//金龙汽车
        JAC(BCLStringUtils.getString(R.string.pbm_car_brand_jac), 64),//江淮汽车
        JMC(BCLStringUtils.getString(R.string.pbm_car_brand_jmc), 65),//江铃
        JMC2(BCLStringUtils.getString(R.string.pbm_car_brand_jmc2), 66),//江铃汽车
        CADILLAC(BCLStringUtils.getString(R.string.pbm_car_brand_cadillac), 67),//凯迪拉克
        CHRYSLER(BCLStringUtils.getString(R.string.pbm_car_brand_chrysler), 68),//克莱斯勒
        LINCOLN(BCLStringUtils.getString(R.string.pbm_car_brand_lincoln), 69),//林肯
        RENAULT(BCLStringUtils.getString(R.string.pbm_car_brand_renault), 70),//雷诺
        LIFAN(BCLStringUtils.getString(R.string.pbm_car_brand_lifan), 71),//力帆
        EVERUS(BCLStringUtils.getString(R.string.pbm_car_brand_everus), 72),
        LEOPAARD(BCLStringUtils.getString(R.string.pbm_car_brand_leopaard), 73),//猎豹汽车
        MINI(BCLStringUtils.getString(R.string.pbm_car_brand_mini), 74),//迷你
        MASERATI(BCLStringUtils.getString(R.string.pbm_car_brand_maserati), 75),//玛莎拉蒂
        ACURA(BCLStringUtils.getString(R.string.pbm_car_brand_acura), 76),//讴歌
        SHANXIAUTOMOBILE(BCLStringUtils.getString(R.string.pbm_car_brand_shanxiautomobile), 77),//陕汽
        SHAOLINBUS(BCLStringUtils.getString(R.string.pbm_car_brand_shaolinbus), 78),//少林
        SUBARU(BCLStringUtils.getString(R.string.pbm_car_brand_subaru), 79),//斯巴鲁
        SMART(BCLStringUtils.getString(R.string.pbm_car_brand_smart), 80),//Smart
        VOLVO(BCLStringUtils.getString(R.string.pbm_car_brand_volvo), 81),//沃尔沃
        ISUZU(BCLStringUtils.getString(R.string.pbm_car_brand_isuzu), 82),//五十铃
        INFINITI(BCLStringUtils.getString(R.string.pbm_car_brand_infiniti), 83),//英菲尼迪
        YUEJIN(BCLStringUtils.getString(R.string.pbm_car_brand_yuejin), 84),//跃进
        NAVECO(BCLStringUtils.getString(R.string.pbm_car_brand_naveco), 85),//依维柯
        YUTONGBUS(BCLStringUtils.getString(R.string.pbm_car_brand_yutongbus), 86),//宇通
        ZHONGTONGBUS(BCLStringUtils.getString(R.string.pbm_car_brand_zhongtongbus), 87),//中通
        JINLING(BCLStringUtils.getString(R.string.pbm_car_brand_jinling), 88),//金陵
        SUNWIN(BCLStringUtils.getString(R.string.pbm_car_brand_sunwin), 89),//申沃
        YANGTSE(BCLStringUtils.getString(R.string.pbm_car_brand_yangtse), 90),//扬子
        LUXGEN(BCLStringUtils.getString(R.string.pbm_car_brand_luxgen), 91),//纳智捷
        TKING(BCLStringUtils.getString(R.string.pbm_car_brand_tking), 92),
        FOTON2(BCLStringUtils.getString(R.string.pbm_car_brand_foton2), 93),//奥铃
        KAMA(BCLStringUtils.getString(R.string.pbm_car_brand_kama), 94),//卡玛
        FORLAND(BCLStringUtils.getString(R.string.pbm_car_brand_forland), 95),//福田乘用车
        BMC(BCLStringUtils.getString(R.string.pbm_car_brand_bmc), 96),//北京现代
        DS(BCLStringUtils.getString(R.string.pbm_car_brand_ds), 97),//DS
        WEY(BCLStringUtils.getString(R.string.pbm_car_brand_wey), 98),//WEY
        SANY(BCLStringUtils.getString(R.string.pbm_car_brand_sany), 99),//三一
        DFLIUQI(BCLStringUtils.getString(R.string.pbm_car_brand_dfluiqi), 100),
        ZXAUTO(BCLStringUtils.getString(R.string.pbm_car_brand_zxauto), 101),//中兴
        ZHONGSHUN(BCLStringUtils.getString(R.string.pbm_car_brand_zhongshun), 102),//中顺
        WUZHENG(BCLStringUtils.getString(R.string.pbm_car_brand_wuzheng), 103),//五征
        ZOTYE(BCLStringUtils.getString(R.string.pbm_car_brand_zotye), 104),//众泰
        TRUMPCHI(BCLStringUtils.getString(R.string.pbm_car_brand_trumpchi), 105),//传祺
        KAICHI(BCLStringUtils.getString(R.string.pbm_car_brand_kaichi), 106),//凯驰
        BEIBEN(BCLStringUtils.getString(R.string.pbm_car_brand_beiben), 107),//北奔重车
        BAW(BCLStringUtils.getString(R.string.pbm_car_brand_baw), 108),//北汽制造
        BAICHC(BCLStringUtils.getString(R.string.pbm_car_brand_baichc), 109),//北汽幻速
        SENOVA(BCLStringUtils.getString(R.string.pbm_car_brand_senova), 110),
        SMA(BCLStringUtils.getString(R.string.pbm_car_brand_sma), 111),
        HUATAI(BCLStringUtils.getString(R.string.pbm_car_brand_huatai), 112),//华泰
        CAMC(BCLStringUtils.getString(R.string.pbm_car_brand_camc), 113),//华菱
        YOUYI(BCLStringUtils.getString(R.string.pbm_car_brand_youyi), 114),//优益汽车
        SECO(BCLStringUtils.getString(R.string.pbm_car_brand_seco), 115),//赛可
        SSANGYONG(BCLStringUtils.getString(R.string.pbm_car_brand_ssangyong), 116),//双龙
        VENUCIA(BCLStringUtils.getString(R.string.pbm_car_brand_venucia), 117),//启辰
        DAEWOO(BCLStringUtils.getString(R.string.pbm_car_brand_daewoo), 118),//大宇
        MAXUS(BCLStringUtils.getString(R.string.pbm_car_brand_maxus), 119),//MAXUS
        BESTURN(BCLStringUtils.getString(R.string.pbm_car_brand_besturn), 120),//奔腾
        BORGWARD(BCLStringUtils.getString(R.string.pbm_car_brand_borgward), 121),//宝沃
        BENTLEY(BCLStringUtils.getString(R.string.pbm_car_brand_bentley), 122),//宾利
        GONOW(BCLStringUtils.getString(R.string.pbm_car_brand_gonow), 123),
        HINO(BCLStringUtils.getString(R.string.pbm_car_brand_hino), 124),//日野
        KARRY(BCLStringUtils.getString(R.string.pbm_car_brand_karry), 125),//开瑞
        HAMMER(BCLStringUtils.getString(R.string.pbm_car_brand_hammer), 126),//悍马
        SWM(BCLStringUtils.getString(R.string.pbm_car_brand_swm), 127),//斯威
        SHIFENG(BCLStringUtils.getString(R.string.pbm_car_brand_shifeng), 128),
        OPEL(BCLStringUtils.getString(R.string.pbm_car_brand_opel), 129),//欧宝
        BISU(BCLStringUtils.getString(R.string.pbm_car_brand_bisu), 130),//比速
        JONWAY(BCLStringUtils.getString(R.string.pbm_car_brand_jonway), 131),
        FUDI(BCLStringUtils.getString(R.string.pbm_car_brand_fudi), 132),//富迪
        HONGYAN(BCLStringUtils.getString(R.string.pbm_car_brand_hongyan), 133),//红岩
        LOTUS(BCLStringUtils.getString(R.string.pbm_car_brand_lotus), 134),//路特斯
        SEAT(BCLStringUtils.getString(R.string.pbm_car_brand_seat), 135),//西雅特
        FAW(BCLStringUtils.getString(R.string.pbm_car_brand_faw), 136),//一汽参股
        LANDROVER(BCLStringUtils.getString(R.string.pbm_car_brand_landrover), 137),//路虎
        QINGQI(BCLStringUtils.getString(R.string.pbm_car_brand_qingqi), 138),//青汽
        YEMA(BCLStringUtils.getString(R.string.pbm_car_brand_yema), 139),//野马汽车
        CHANGANSY(BCLStringUtils.getString(R.string.pbm_car_brand_changansy), 140),//长安商用
        LANDWIND(BCLStringUtils.getString(R.string.pbm_car_brand_landwind), 141),//猎豹
        YOUNGMAN(BCLStringUtils.getString(R.string.pbm_car_brand_youngman), 142),//青年
        LINGYU(BCLStringUtils.getString(R.string.pbm_car_brand_lingyu), 143),//凌宇汽车
        FENGXING(BCLStringUtils.getString(R.string.pbm_car_brand_fengxing), 144),//风行
        FENGCHI(BCLStringUtils.getString(R.string.pbm_car_brand_fengchi), 145),//风驰
        WAW(BCLStringUtils.getString(R.string.pbm_car_brand_waw), 146),//威虎
        DONGFENGXK(BCLStringUtils.getString(R.string.pbm_car_brand_dongfengxk), 147),//东风小康
        DONGFENGFD(BCLStringUtils.getString(R.string.pbm_car_brand_dongfengfd), 148),
        DONGFENGFS(BCLStringUtils.getString(R.string.pbm_car_brand_dongfengfs), 149),//东风风神
        COWIN(BCLStringUtils.getString(R.string.pbm_car_brand_cowin), 150),//开沃
        CHTC(BCLStringUtils.getString(R.string.pbm_car_brand_chtc), 151),//昌河铃木
        TESLA(BCLStringUtils.getString(R.string.pbm_car_brand_tesla), 152),//特斯拉
        SUNLONG(BCLStringUtils.getString(R.string.pbm_car_brand_sunlong), 153),//申龙客车
        JINMA(BCLStringUtils.getString(R.string.pbm_car_brand_jinma), 154);//金马汽车

        /**
         * Display text. The int code is held separately in value.
         */
        private final String name;
        /**
         * Int code matched by getNameByValue. The codes are unique in this enum, so the scan finds
         * at most one constant.
         */
        private final int value;

        CarBrand(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Scans up to 155 constants in declaration order and returns the label of the first whose
         * code equals the argument. For example, 0 gives UNKNOWN's label, and 155 or -1 match
         * nothing.
         */
        public static String getNameByValue(int value) {
            CarBrand[] brands = values();
            int count = brands.length;

            for (int i = 0; i < count; ++i) {
                CarBrand brand = brands[i];
                if (brand.getValue() == value) {
                    return brand.getName();
                }
            }

            // Any code outside 0..154 ends up here and yields UNKNOWN's label.
            return UNKNOWN.getName();
        }
    }

    /**
     * Vehicle body types keyed by string code. This enum has no UNKNOWN constant: ALL comes first
     * and OTHER last, and OTHER serves as the fallback.
     */
    public enum CarType {
        ALL(BCLStringUtils.getString(R.string.pbm_common_all), "all"),//全部
        BUS(BCLStringUtils.getString(R.string.pbm_car_type_bus), "bus"),//巴士
        MPV(BCLStringUtils.getString(R.string.pbm_car_type_mpv), "mpv"),//MPV
        SEDAN_CAR(BCLStringUtils.getString(R.string.pbm_car_type_sedan_car), "sedanCar"),//轿车
        SUV(BCLStringUtils.getString(R.string.pbm_car_type_suv), "suv"),//SUV
        TRUCK(BCLStringUtils.getString(R.string.pbm_car_type_truck), "truck"),//大卡车
        VAN(BCLStringUtils.getString(R.string.pbm_car_type_van), "van"),//小卡车
        /**
         * The code stored for TWO_WHEEL is "twowhell", while CyclingType uses "twowheel". Exact
         * matching means only "twowhell" reaches this constant, and "twowheel" falls back to
         * OTHER.
         */
        TWO_WHEEL(BCLStringUtils.getString(R.string.pbm_car_type_two_wheel), "twowhell"),//两轮车
        THREE_CIRCLE(BCLStringUtils.getString(R.string.pbm_car_type_three_circle), "tricircle"),//三轮车
        OTHER(BCLStringUtils.getString(R.string.pbm_car_type_other), "other");//其他

        private final String name;
        private final String value;

        CarType(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Returns display text. For example, "suv" yields SUV's label, and unmatched or null text
         * yields OTHER's label.
         */
        public static String getByValue(String value) {
            CarType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                CarType type = types[i];
                if (type.getValue().equals(value)) {
                    return type.getName();
                }
            }

            return OTHER.getName();
        }
    }

    /**
     * Licence plate colours keyed by string code. There is no UNKNOWN constant, so OTHER takes
     * unmatched input.
     */
    public enum CarPlateColor {
        ALL(BCLStringUtils.getString(R.string.pbm_common_all), "all"),//全部
        WHITE(BCLStringUtils.getString(R.string.pbm_car_plate_color_white), "white"),//白色
        YELLOW(BCLStringUtils.getString(R.string.pbm_car_plate_color_yellow), "yellow"),//黄色
        BLUE(BCLStringUtils.getString(R.string.pbm_car_plate_color_blue), "blue"),//蓝色
        YELLOW_TO_GREEN(BCLStringUtils.getString(R.string.pbm_car_plate_color_yellow_to_green), "yellowToGreen"),//双拼绿
        CHANGE_GREEN(BCLStringUtils.getString(R.string.pbm_car_plate_color_change_green), "changeGreen"),//渐变绿
        BLACK(BCLStringUtils.getString(R.string.pbm_car_plate_color_black), "black"),//黑色
        OTHER(BCLStringUtils.getString(R.string.pbm_car_plate_color_other), "other");//其他

        private final String name;
        private final String value;

        CarPlateColor(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Returns the constant. For example, "blue" gives BLUE, and "green" gives OTHER because
         * the only green codes are "yellowToGreen" and "changeGreen".
         */
        public static CarPlateColor getByValue(String value) {
            CarPlateColor[] colors = values();
            int count = colors.length;

            for (int i = 0; i < count; ++i) {
                CarPlateColor color = colors[i];
                if (color.getValue().equals(value)) {
                    return color;
                }
            }

            // Null and unmatched text both land here. A caller therefore cannot tell a bad code
            // from a real "other" plate.
            return OTHER;
        }
    }

    /**
     * Licence plate categories keyed by camelCase string codes such as "bigNormal" and
     * "newEnerge". ALL is first and OTHER serves as the fallback.
     */
    public enum LicensePlateType {
        ALL(BCLStringUtils.getString(R.string.pbm_common_all), "all"),//全部
        BIG_NORMAL(BCLStringUtils.getString(R.string.pbm_license_plate_type_big_normal), "bigNormal"),//大型普通车
        CAR_NORMAL(BCLStringUtils.getString(R.string.pbm_license_plate_type_car_normal), "carNormal"),//小型普通车
        POLICE(BCLStringUtils.getString(R.string.pbm_license_plate_type_police), "police"),//警牌
        WJ(BCLStringUtils.getString(R.string.pbm_license_plate_type_wj), "wj"),//武警牌
        AMBASSADOR(BCLStringUtils.getString(R.string.pbm_license_plate_type_ambassador), "ambassador"),//大使牌
        MILITARY(BCLStringUtils.getString(R.string.pbm_license_plate_type_military), "military"),//军牌
        DOUBLE_LINE(BCLStringUtils.getString(R.string.pbm_license_plate_type_double_line), "doubleLine"),//双行军牌
        XUE(BCLStringUtils.getString(R.string.pbm_license_plate_type_xue), "xue"),//雪地牌
        GUA(BCLStringUtils.getString(R.string.pbm_license_plate_type_gua), "gua"),//挂车牌
        /**
         * The stored code is "newEnerge", spelled exactly as shown. Only that text matches
         * NEW_ENERGE through getByValue.
         */
        NEW_ENERGE(BCLStringUtils.getString(R.string.pbm_license_plate_type_new_energe), "newEnerge"),//新能源
        HK(BCLStringUtils.getString(R.string.pbm_license_plate_type_hk), "hk"),//港牌
        MOTOR(BCLStringUtils.getString(R.string.pbm_license_plate_type_motor), "motor"),//摩托车牌
        OTHER(BCLStringUtils.getString(R.string.pbm_license_plate_type_other), "other");//其他

        private final String name;
        private final String value;

        LicensePlateType(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Exact, case-sensitive scan. For example, "police" gives POLICE, and "Police" or null
         * give OTHER.
         */
        public static LicensePlateType getByValue(String value) {
            LicensePlateType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                LicensePlateType type = types[i];
                if (type.getValue().equals(value)) {
                    return type;
                }
            }

            return OTHER;
        }
    }

    /**
     * Face event kinds keyed by string code. Unlike the other enums here, unmatched input resolves
     * to ALL.
     */
    public enum FaceEventType {
        ALL(BCLStringUtils.getString(R.string.pbm_common_all), "all"),//全部
        DETECT(BCLStringUtils.getString(R.string.pbm_face_event_type_detect), "detect"),//人脸检测
        COMPARE(BCLStringUtils.getString(R.string.pbm_face_event_type_compare), "compare"),//人脸对比
        STRANGER(BCLStringUtils.getString(R.string.pbm_face_event_type_stranger), "stranger"),//陌生人
        STAY(BCLStringUtils.getString(R.string.pbm_face_event_type_stay), "stay");//人员停留

        private final String name;
        private final String value;

        FaceEventType(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Returns the constant for "all", "detect", "compare", "stranger" or "stay".
         */
        public static FaceEventType getByValue(String value) {
            FaceEventType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                FaceEventType type = types[i];
                if (type.getValue().equals(value)) {
                    return type;
                }
            }

            // Unmatched or null input returns ALL. A caller that passes a bad code therefore gets
            // the broadest filter, not an error or an empty one.
            return ALL;
        }
    }

    /**
     * Whether a target is a non-motorised vehicle. It has the same layout as CarryingThingsType:
     * YES holds 2 and NO holds 1, in reverse declaration order.
     */
    public enum NonMotorizedType {
        UNKNOWN(BCLStringUtils.getString(R.string.pbm_common_unknown), 0, "unknown"),//未知
        /**
         * Code 2 maps to YES and code 1 to NO, so an int lookup must not be swapped for ordinal(),
         * which gives 1 for YES and 2 for NO.
         */
        YES(BCLStringUtils.getString(R.string.pbm_non_motorized_type_yes), 2, "yes"),//非机动车
        NO(BCLStringUtils.getString(R.string.pbm_non_motorized_type_no), 1, "no");

        private final String name;
        private final int intValue;
        private final String stringValue;

        NonMotorizedType(String name, int intValue, String stringValue) {
            this.name = name;
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public String getName() {
            return this.name;
        }

        public int getIntValue() {
            return this.intValue;
        }

        public String getStringValue() {
            return this.stringValue;
        }

        /**
         * Codes 1 and 2 give NO and YES. Every other code, including 0, gives UNKNOWN.
         */
        public static NonMotorizedType getByIntValue(int value) {
            NonMotorizedType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                NonMotorizedType type = types[i];
                if (type.getIntValue() == value) {
                    return type;
                }
            }

            return UNKNOWN;
        }

        /**
         * Exact match on "unknown", "yes" or "no". Any other text, or null, returns UNKNOWN.
         */
        public static NonMotorizedType getByStringValue(String value) {
            NonMotorizedType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                NonMotorizedType type = types[i];
                if (type.getStringValue().equals(value)) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Vehicle movement directions, with int codes 0..7 in declaration order and a matching
     * lowercase string code for each.
     */
    public enum MotorDirecType {
        UNKNOWN(BCLStringUtils.getString(R.string.pbm_common_unknown), 0, "unknown"),//未知
        /**
         * The constant NULL uses the four-letter text "null" as its string code.
         * getByStringValue("null") returns NULL, while a Java null argument matches nothing and
         * returns UNKNOWN.
         */
        NULL(BCLStringUtils.getString(R.string.pbm_car_direction_none), 1, "null"),//无前进/后退意识
        DIRECT(BCLStringUtils.getString(R.string.pbm_car_direction_direct), 2, "direct"),//正向
        CONVERSE(BCLStringUtils.getString(R.string.pbm_car_direction_converse), 3, "converse"),//反向
        UP(BCLStringUtils.getString(R.string.pbm_car_direction_up), 4, "up"),//朝上
        DOWN(BCLStringUtils.getString(R.string.pbm_car_direction_down), 5, "down"),//朝下
        LEFT(BCLStringUtils.getString(R.string.pbm_car_direction_left), 6, "left"),//左
        RIGHT(BCLStringUtils.getString(R.string.pbm_car_direction_right), 7, "right");//右

        private final String name;
        private final int intValue;
        private final String stringValue;

        MotorDirecType(String name, int intValue, String stringValue) {
            this.name = name;
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public String getName() {
            return this.name;
        }

        public int getIntValue() {
            return this.intValue;
        }

        public String getStringValue() {
            return this.stringValue;
        }

        /**
         * For example, 6 gives LEFT. Codes below 0 or above 7 give UNKNOWN.
         */
        public static MotorDirecType getByIntValue(int value) {
            MotorDirecType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                MotorDirecType type = types[i];
                if (type.getIntValue() == value) {
                    return type;
                }
            }

            return UNKNOWN;
        }

        /**
         * Exact, case-sensitive match. For example, "converse" gives CONVERSE and "Right" gives
         * UNKNOWN.
         */
        public static MotorDirecType getByStringValue(String value) {
            MotorDirecType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                MotorDirecType type = types[i];
                if (type.getStringValue().equals(value)) {
                    return type;
                }
            }

            // This fallback is reached for null, for an empty string and for any text not listed
            // among the eight codes.
            return UNKNOWN;
        }
    }
}
