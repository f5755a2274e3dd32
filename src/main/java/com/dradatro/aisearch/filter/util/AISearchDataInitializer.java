/*
 * Fills caller-supplied lists with filter option beans for the AI search panel: each bean pairs a
 * display label with a preselected flag and, in most methods, a value string. Every method clears
 * each target list and then refills it in place, so a repeat call resets the options and their
 * selection instead of appending duplicates. Labels come either from string resources or from
 * SearchFilterType enum constants, and enum-driven entries follow the declaration order of
 * values(). No state is kept between calls.
 */
package com.dradatro.aisearch.filter.util;

import com.dradatro.R;
import com.dradatro.aisearch.filter.PBMSearchObjectBean;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class AISearchDataInitializer {

    /**
     * Four fixed time ranges with today preselected. These beans are built without an explicit
     * value argument, only a label and a flag.
     */
    public static void initTimeFilterData(List<PBMSearchObjectBean> list) {
        list.clear();
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_time_today), true));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_time_last_3_days), false));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_time_last_7_days), false));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_time_custom), false));
    }

    /**
     * Adds one entry for every FaceEventType constant, index 0 included, in declaration order.
     * Only ALL is preselected, so exactly one entry starts checked.
     */
    public static void initFaceEventTypeData(List<PBMSearchObjectBean> list) {
        list.clear();
        boolean flag;
        for (SearchFilterType.FaceEventType faceEventType : SearchFilterType.FaceEventType.values()) {
            flag = false;
            if (faceEventType == SearchFilterType.FaceEventType.ALL) {
                flag = true;
            }
            list.add(new PBMSearchObjectBean(faceEventType.getName(), flag, faceEventType.getValue()));
        }
    }

    /**
     * Two fixed entries, all (preselected) and abnormal, whose values are the literal strings
     * given here.
     */
    public static void initTemperatureData(List<PBMSearchObjectBean> list) {
        list.clear();
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_common_all), true, "all"));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_temperature_abnormal), false, "Abnormal"));
    }

    /**
     * Fills two lists in one call: first three fixed gender entries with all preselected, then the
     * age ranges from AgeType.
     */
    public static void initFaceAttributeData(List<PBMSearchObjectBean> sexList, List<PBMSearchObjectBean> ageList) {
        sexList.clear();
        sexList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_common_all), true, "all"));
        sexList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_gender_male), false, "male"));
        sexList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_gender_female), false, "female"));
        ageList.clear();
        boolean flag;
        SearchFilterType.AgeType[] values = SearchFilterType.AgeType.values();
        // Starts at index 1, so the first AgeType constant is never offered, and the entry taken
        // from index 1 is the preselected one. Example: with five constants, four entries are
        // added and the first of them, values[1], is checked.
        for (int i = 1; i < values.length; i++) {
            SearchFilterType.AgeType ageType = values[i];
            flag = false;
            if (i == 1) {
                flag = true;
            }
            ageList.add(new PBMSearchObjectBean(ageType.getName(), flag, ageType.getStringValue()));
        }
    }

    public static void initHatData(List<PBMSearchObjectBean> list) {
        list.clear();
        boolean flag;
        SearchFilterType.HatType[] values = SearchFilterType.HatType.values();
        // Index 0 is skipped here too, but selection is by identity with ALL rather than by
        // position. An entry is therefore preselected only if ALL sits at index 1 or later.
        for (int i = 1; i < values.length; i++) {
            SearchFilterType.HatType hatType = values[i];
            flag = false;
            if (hatType == SearchFilterType.HatType.ALL) {
                flag = true;
            }
            list.add(new PBMSearchObjectBean(hatType.getName(), flag, hatType.getValue()));
        }
    }

    public static void initHairstyleData(List<PBMSearchObjectBean> list) {
        list.clear();
        // A resource-labelled all entry leads the list in place of HairstyleType index 0, which
        // the loop below skips. The remaining constants follow unselected, with their string
        // values.
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_common_all), true, "all"));
        // values() returns a fresh copy of the constants on each call, here on every check and
        // every pass. Order and length are the same each time.
        for (int i = 1; i < SearchFilterType.HairstyleType.values().length; i++) {
            SearchFilterType.HairstyleType style = SearchFilterType.HairstyleType.values()[i];
            list.add(new PBMSearchObjectBean(style.getName(), false, style.getStringValue()));
        }
    }

    /**
     * Same shape as initHairstyleData: a fixed all entry first, then the CarryingThingsType
     * constants from index 1 on, none preselected.
     */
    public static void initCarryingThingsData(List<PBMSearchObjectBean> list) {
        list.clear();
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_common_all), true, "all"));
        for (int i = 1; i < SearchFilterType.CarryingThingsType.values().length; i++) {
            SearchFilterType.CarryingThingsType type = SearchFilterType.CarryingThingsType.values()[i];
            list.add(new PBMSearchObjectBean(type.getName(), false, type.getStringValue()));
        }
    }

    /**
     * Ten fixed clothing colours, with all first and preselected. The values come from the
     * CarColor enum, while the labels use the generic colour strings, not the car colour strings
     * used for vehicles.
     */
    public static void initTopColorData(List<PBMSearchObjectBean> list) {
        list.clear();
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_common_all), true, SearchFilterType.CarColor.ALL.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_black), false, SearchFilterType.CarColor.BLACK.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_white), false, SearchFilterType.CarColor.WHITE.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_gray), false, SearchFilterType.CarColor.GRAY.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_red), false, SearchFilterType.CarColor.RED.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_yellow), false, SearchFilterType.CarColor.YELLOW.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_blue), false, SearchFilterType.CarColor.BLUE.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_green), false, SearchFilterType.CarColor.GREEN.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_purple), false, SearchFilterType.CarColor.PURPLE.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_other), false, SearchFilterType.CarColor.OTHER.getValue()));
    }

    /**
     * A fixed all entry, then the UpperType constants from index 1 on, unselected, mirroring
     * initHairstyleData.
     */
    public static void initTopTypeData(List<PBMSearchObjectBean> list) {
        list.clear();
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_common_all), true, "all"));
        for (int i = 1; i < SearchFilterType.UpperType.values().length; i++) {
            SearchFilterType.UpperType type = SearchFilterType.UpperType.values()[i];
            list.add(new PBMSearchObjectBean(type.getName(), false, type.getStringValue()));
        }
    }

    /**
     * Builds the same ten entries, in the same order, as initTopColorData. The beans are new
     * objects, so the top and bottom lists never share an instance or its selected flag.
     */
    public static void initBottomColorData(List<PBMSearchObjectBean> list) {
        list.clear();
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_common_all), true, SearchFilterType.CarColor.ALL.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_black), false, SearchFilterType.CarColor.BLACK.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_white), false, SearchFilterType.CarColor.WHITE.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_gray), false, SearchFilterType.CarColor.GRAY.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_red), false, SearchFilterType.CarColor.RED.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_yellow), false, SearchFilterType.CarColor.YELLOW.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_blue), false, SearchFilterType.CarColor.BLUE.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_green), false, SearchFilterType.CarColor.GREEN.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_purple), false, SearchFilterType.CarColor.PURPLE.getValue()));
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_color_other), false, SearchFilterType.CarColor.OTHER.getValue()));
    }

    /**
     * A fixed all entry, then the LowerType constants from index 1 on, none preselected.
     */
    public static void initBottomTypeData(List<PBMSearchObjectBean> list) {
        list.clear();
        list.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_common_all), true, "all"));
        for (int i = 1; i < SearchFilterType.LowerType.values().length; i++) {
            SearchFilterType.LowerType type = SearchFilterType.LowerType.values()[i];
            list.add(new PBMSearchObjectBean(type.getName(), false, type.getStringValue()));
        }
    }

    public static void initCyclingTypeData(List<PBMSearchObjectBean> list) {
        list.clear();
        boolean flag;
        SearchFilterType.CyclingType[] values = SearchFilterType.CyclingType.values();
        // Works like the age list: index 0 is skipped, and the first entry added, values[1], is
        // preselected by position.
        for (int i = 1; i < values.length; i++) {
            SearchFilterType.CyclingType type = values[i];
            flag = false;
            if (i == 1) {
                flag = true;
            }
            list.add(new PBMSearchObjectBean(type.getName(), flag, type.getStringValue()));
        }
    }

    public static void initGlassesData(List<PBMSearchObjectBean> list) {
        list.clear();
        boolean flag;
        SearchFilterType.GlassesType[] values = SearchFilterType.GlassesType.values();
        // Index 0 is skipped, and preselection is by identity with GlassesType.ALL, as in
        // initHatData.
        for (int i = 1; i < values.length; i++) {
            SearchFilterType.GlassesType glasses = values[i];
            flag = false;
            if (glasses == SearchFilterType.GlassesType.ALL) {
                flag = true;
            }
            list.add(new PBMSearchObjectBean(glasses.getName(), flag, glasses.getValue()));
        }
    }

    public static void initMaskData(List<PBMSearchObjectBean> list) {
        list.clear();
        boolean flag;
        SearchFilterType.MaskType[] values = SearchFilterType.MaskType.values();
        // Index 0 is skipped, and only the MaskType.ALL constant, if reached by the loop, starts
        // checked.
        for (int i = 1; i < values.length; i++) {
            SearchFilterType.MaskType maskType = values[i];
            flag = false;
            if (maskType == SearchFilterType.MaskType.ALL) {
                flag = true;
            }
            list.add(new PBMSearchObjectBean(maskType.getName(), flag, maskType.getValue()));
        }
    }

    public static void initBackpackData(List<PBMSearchObjectBean> list) {
        list.clear();
        boolean flag;
        SearchFilterType.BackpackType[] values = SearchFilterType.BackpackType.values();
        // Index 0 is skipped, and only BackpackType.ALL, if reached by the loop, is preselected.
        for (int i = 1; i < values.length; i++) {
            SearchFilterType.BackpackType type = values[i];
            flag = false;
            if (type == SearchFilterType.BackpackType.ALL) {
                flag = true;
            }
            list.add(new PBMSearchObjectBean(type.getName(), flag, type.getValue()));
        }
    }

    /**
     * Resets eight vehicle filter lists in one call, each cleared just before it is refilled. A
     * null argument therefore throws only after the lists before it have already been rebuilt.
     */
    public static void initCarAttributeData(List<PBMSearchObjectBean> plateColorList,
                                            List<PBMSearchObjectBean> carTypeList,
                                            List<PBMSearchObjectBean> plateTypeList,
                                            List<PBMSearchObjectBean> colorList,
                                            List<PBMSearchObjectBean> licensePlateTypeList,
                                            List<PBMSearchObjectBean> nonMotorizedList,
                                            List<PBMSearchObjectBean> carBrandList,
                                            List<PBMSearchObjectBean> directionList) {
        plateColorList.clear();
        // Plate colour here is a fixed three-item list (all, black, white). It is separate from
        // plateTypeList below, which is built from CarPlateColor.
        plateColorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_common_all), true, "all"));
        plateColorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_plate_black), false, "black"));
        plateColorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_plate_white), false, "white"));

        carTypeList.clear();
        boolean flag;
        // Every CarType constant is included, index 0 too, and only ALL starts checked.
        for (SearchFilterType.CarType carType : SearchFilterType.CarType.values()) {
            flag = false;
            if (carType == SearchFilterType.CarType.ALL) {
                flag = true;
            }
            carTypeList.add(new PBMSearchObjectBean(carType.getName(), flag, carType.getValue()));
        }

        plateTypeList.clear();
        // plateTypeList takes all CarPlateColor constants, with only ALL preselected.
        for (SearchFilterType.CarPlateColor carPlateColor : SearchFilterType.CarPlateColor.values()) {
            flag = false;
            if (carPlateColor == SearchFilterType.CarPlateColor.ALL) {
                flag = true;
            }
            plateTypeList.add(new PBMSearchObjectBean(carPlateColor.getName(), flag, carPlateColor.getValue()));
        }

        colorList.clear();
        // Thirteen vehicle colours: all plus twelve CarColor values. These include brown, pink and
        // cyan, which the clothing colour lists do not offer, and the order differs from those
        // lists.
        colorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_common_all), true, SearchFilterType.CarColor.ALL.getValue()));
        colorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_color_red), false, SearchFilterType.CarColor.RED.getValue()));
        colorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_color_green), false, SearchFilterType.CarColor.GREEN.getValue()));
        colorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_color_blue), false, SearchFilterType.CarColor.BLUE.getValue()));
        colorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_color_yellow), false, SearchFilterType.CarColor.YELLOW.getValue()));
        colorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_color_white), false, SearchFilterType.CarColor.WHITE.getValue()));
        colorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_color_gray), false, SearchFilterType.CarColor.GRAY.getValue()));
        colorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_color_black), false, SearchFilterType.CarColor.BLACK.getValue()));
        colorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_color_purple), false, SearchFilterType.CarColor.PURPLE.getValue()));
        colorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_color_brown), false, SearchFilterType.CarColor.BROWN.getValue()));
        colorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_color_pink), false, SearchFilterType.CarColor.PINK.getValue()));
        colorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_color_cyan), false, SearchFilterType.CarColor.CYAN.getValue()));
        colorList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_color_other), false, SearchFilterType.CarColor.OTHER.getValue()));

        licensePlateTypeList.clear();
        // All LicensePlateType constants are added in declaration order, with ALL the single
        // preselected entry.
        for (SearchFilterType.LicensePlateType licensePlateType : SearchFilterType.LicensePlateType.values()) {
            flag = false;
            if (licensePlateType == SearchFilterType.LicensePlateType.ALL) {
                flag = true;
            }
            licensePlateTypeList.add(new PBMSearchObjectBean(licensePlateType.getName(), flag, licensePlateType.getValue()));
        }

        nonMotorizedList.clear();
        nonMotorizedList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_common_all), true, "all"));
        // After the fixed all entry, the loop adds every NonMotorizedType constant except UNKNOWN,
        // index 0 included, none selected.
        for (SearchFilterType.NonMotorizedType nonMotorizedType : SearchFilterType.NonMotorizedType.values()) {
            if (nonMotorizedType == SearchFilterType.NonMotorizedType.UNKNOWN) {
                continue;
            }
            nonMotorizedList.add(new PBMSearchObjectBean(nonMotorizedType.getName(), false, nonMotorizedType.getStringValue()));
        }

        carBrandList.clear();
        carBrandList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_common_all), true, "all"));
        SearchFilterType.CarBrand[] values = SearchFilterType.CarBrand.values();
        // CarBrand index 0 is skipped in favour of the fixed all entry. Appending getValue() to an
        // empty string turns it into the string value the bean takes.
        for (int i = 1; i < values.length; i++) {
            SearchFilterType.CarBrand carBrand = values[i];
            carBrandList.add(new PBMSearchObjectBean(carBrand.getName(), false, carBrand.getValue() + ""));
        }

        directionList.clear();
        // Eight fixed direction entries, with all first and preselected.
        directionList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_common_all), true, "all"));
        // The value is the four-letter text null, not a null reference, so this bean holds an
        // ordinary string.
        directionList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_direction_none), false, "null"));
        directionList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_direction_direct), false, "direct"));
        directionList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_direction_converse), false, "converse"));
        directionList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_direction_up), false, "up"));
        directionList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_direction_down), false, "down"));
        directionList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_direction_left), false, "left"));
        directionList.add(new PBMSearchObjectBean(BCLStringUtils.getString(R.string.pbm_car_direction_right), false, "right"));
    }
}
