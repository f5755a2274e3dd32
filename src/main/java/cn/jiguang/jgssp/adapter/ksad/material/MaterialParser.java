/*
 * Turns ad SDK ad objects into flat material maps with the keys title, describe, landingPageUrl,
 * images, video, promotedApp, promotedDeveloperInfo and, optionally, bidPrice. Each public builder
 * reads the eCPM, calls buildMaterialMap with a channel name, then applies withBidPrice. For the
 * native channel with a KsNativeAd, values come from the public getters. Other channels go through
 * collectSnapshots, which reaches into internal fields by reflection. Each snapshot becomes its
 * own map, and mergeMaterial folds these maps so that the first one supplying a scalar key wins
 * while images accumulate. Any failure yields null rather than an exception.
 */
package cn.jiguang.jgssp.adapter.ksad.material;

import android.text.TextUtils;

import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialParser {

    public static Map<String, Object> buildBannerMaterial(KsNativeAd ad) {
        // The price is read before parsing. A null ad gives 0, and withBidPrice then returns the
        // null map unchanged; the other builders follow the same pattern.
        int price = ad == null ? 0 : ad.getECPM();
        Map<String, Object> map = buildMaterialMap("banner", ad);
        return withBidPrice(map, price);
    }

    public static Map<String, Object> buildInterstitialMaterial(KsInterstitialAd ad) {
        int price = ad == null ? 0 : ad.getECPM();
        Map<String, Object> map = buildMaterialMap("interstitial", ad);
        return withBidPrice(map, price);
    }

    public static Map<String, Object> buildFeedExpressMaterial(KsFeedAd ad) {
        int price = ad == null ? 0 : ad.getECPM();
        Map<String, Object> map = buildMaterialMap("native_express", ad);
        return withBidPrice(map, price);
    }

    public static Map<String, Object> buildNativeMaterial(KsNativeAd ad) {
        int price = ad == null ? 0 : ad.getECPM();
        Map<String, Object> map = buildMaterialMap("native", ad);
        return withBidPrice(map, price);
    }

    public static Map<String, Object> buildRewardMaterial(KsRewardVideoAd ad) {
        int price = ad == null ? 0 : ad.getECPM();
        Map<String, Object> map = buildMaterialMap("reward", ad);
        return withBidPrice(map, price);
    }

    public static Map<String, Object> buildSplashMaterial(KsSplashScreenAd ad) {
        int price = ad == null ? 0 : ad.getECPM();
        Map<String, Object> map = buildMaterialMap("splash", ad);
        return withBidPrice(map, price);
    }

    /**
     * bidPrice is added only for a positive price, so an eCPM of 0 or below leaves the key absent.
     * A null map stays null: an ad whose parsing found nothing returns null even with a price of
     * 500.
     */
    private static Map<String, Object> withBidPrice(Map<String, Object> map, int price) {
        if (map != null && price > 0) {
            map.put("bidPrice", price);
        }
        return map;
    }

    /**
     * Returns null both when no value could be found and when parsing throws, so callers see a
     * single signal for no material.
     */
    private static Map<String, Object> buildMaterialMap(String channel, Object ad) {
        if (ad == null) {
            return null;
        }
        try {
            // Only this branch uses the public getters. A KsNativeAd passed under the banner
            // channel takes the reflection path instead.
            if ("native".equals(channel) && ad instanceof KsNativeAd) {
                Map<String, Object> ksNativeMaterial = parseNativeMaterial((KsNativeAd) ad);
                if (ksNativeMaterial == null || ksNativeMaterial.isEmpty()) {
                    ADJgLogUtil.d("ksad rm empty material, scene=" + channel);
                    return null;
                }
                ADJgLogUtil.d("ksad rm material parsed, scene=" + channel + ", material=" + ksNativeMaterial);
                return ksNativeMaterial;
            }

            Map<String, Object> outMap = new HashMap<>();
            // Snapshots may be null entries. buildSnapshotMaterial turns those into empty maps,
            // which mergeMaterial ignores.
            List<AdSnapshot> adResults = collectSnapshots(channel, ad);
            if (adResults != null) {
                // Order matters: the first snapshot's scalar values win over those of later
                // snapshots.
                for (int i = 0; i < adResults.size(); i++) {
                    mergeMaterial(outMap, buildSnapshotMaterial(adResults.get(i)));
                }
            }
            if (outMap.isEmpty()) {
                ADJgLogUtil.d("ksad rm empty material, scene=" + channel);
                return null;
            }
            ADJgLogUtil.d("ksad rm material parsed, scene=" + channel + ", material=" + outMap);
            return outMap;
        } catch (Throwable tr) {
            ADJgLogUtil.e("ksad rm parse " + channel + " material failed: " + tr.getMessage());
            return null;
        }
    }

    private static Map<String, Object> parseNativeMaterial(KsNativeAd nativeAd) {
        if (nativeAd == null) {
            return null;
        }
        // An exception from any SDK getter drops the whole map to null rather than returning a
        // partial one.
        try {
            Map<String, Object> nativeMap = new HashMap<>();
            // Title prefers the product name over the app name, and describe prefers the ad
            // description over the introduction info. Blank candidates are skipped, so a product
            // name of spaces with an app name of Foo gives the title Foo.
            String title = firstNonEmpty(new String[]{toTrimmedString(nativeAd.getProductName()), toTrimmedString(nativeAd.getAppName())});
            String describe = firstNonEmpty(new String[]{toTrimmedString(nativeAd.getAdDescription()), toTrimmedString(nativeAd.getIntroductionInfo())});
            if (!TextUtils.isEmpty(title)) {
                nativeMap.put("title", title);
            }
            if (!TextUtils.isEmpty(describe)) {
                nativeMap.put("describe", describe);
            }

            String landingPageUrl = toTrimmedString(nativeAd.getIntroductionInfoUrl());
            if (!TextUtils.isEmpty(landingPageUrl)) {
                nativeMap.put("landingPageUrl", landingPageUrl);
            }

            // Image order is the video cover, then the image list, then the app icon. addImageUrl
            // drops duplicates and stops at 8 entries.
            List<String> contentImages = new ArrayList<>();
            String coverImageUrl = extractImageUrl(nativeAd.getVideoCoverImage());
            addImageUrl(contentImages, coverImageUrl);
            addImages(contentImages, nativeAd.getImageList());
            String appImage = toTrimmedString(nativeAd.getAppIconUrl());
            addImageUrl(contentImages, appImage);
            if (!contentImages.isEmpty()) {
                nativeMap.put("images", contentImages);
            }

            String videoUrl = toTrimmedString(nativeAd.getVideoUrl());
            // The video is kept when isPlayableUrl accepts it, meaning any http or https URL, or
            // one containing .mp4 or .m3u8.
            if (isPlayableUrl(videoUrl)) {
                nativeMap.put("video", videoUrl);
            }

            // The promoted app and developer are filled only when the interaction type is 1.
            if (nativeAd.getInteractionType() == 1) {
                String promotedApp = toTrimmedString(nativeAd.getAppName());
                if (!TextUtils.isEmpty(promotedApp)) {
                    nativeMap.put("promotedApp", promotedApp);
                }
                String promotedDeveloperInfo = toTrimmedString(nativeAd.getCorporationName());
                if (!TextUtils.isEmpty(promotedDeveloperInfo)) {
                    nativeMap.put("promotedDeveloperInfo", promotedDeveloperInfo);
                }
            }
            return nativeMap;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static List<AdSnapshot> collectSnapshots(String channel, Object ad) {
        List<AdSnapshot> list = new ArrayList<>();
        Object adResult;
        // These four channels yield two candidates from the ad object: its mAdInfo field, and the
        // first entry of mAdTemplate.adInfoList. A missing link anywhere along either path yields
        // a null snapshot.
        if ("banner".equals(channel) || "native".equals(channel) || "native_express".equals(channel) || "reward".equals(channel)) {
            adResult = ad;
            list.add(createSnapshot(adResult, getFieldValue(adResult, "mAdInfo")));
            list.add(createSnapshot(adResult, firstListItem(getFieldValue(getFieldValue(adResult, "mAdTemplate"), "adInfoList"))));
            return list;
        }
        // Any channel other than the six handled here gets an empty list and therefore no
        // material.
        if (!"splash".equals(channel) && !"interstitial".equals(channel)) {
            return list;
        }
        adResult = ad;
        Object template = getFieldValue(adResult, "mAdTemplate");
        // Splash and interstitial take the first adInfoList entry of mAdTemplate, then the same
        // entry from the first template in mAdResultData.mAdTemplateList.
        list.add(createSnapshot(adResult, firstListItem(getFieldValue(template, "adInfoList"))));
        Object adResultData = getFieldValue(adResult, "mAdResultData");
        Object firstTemplate = firstListItem(getFieldValue(adResultData, "mAdTemplateList"));
        list.add(createSnapshot(adResult, firstListItem(getFieldValue(firstTemplate, "adInfoList"))));
        return list;
    }

    /**
     * Each value is the first non-empty entry of an ordered list of sources, so earlier sources
     * win. Getter-based sources return null unless the snapshot's owner resolved to native_like.
     */
    private static Map<String, Object> buildSnapshotMaterial(AdSnapshot snapshot) {
        Map<String, Object> materialMap = new HashMap<>();
        if (snapshot == null || snapshot.adResult == null) {
            return materialMap;
        }
        // Title sources in order: the product name getter, the app name getter, baseInfo.appName,
        // then downloadSafeInfo.appName.
        String title = firstNonEmpty(new String[]{
                readSnapshotString(snapshot, "getProductName"),
                readSnapshotString(snapshot, "getAppName"),
                toTrimmedString(getFieldValue(snapshot.baseInfo, "appName")),
                toTrimmedString(getFieldValue(snapshot.downloadSafeInfo, "appName"))
        });
        String describe = firstNonEmpty(new String[]{
                readSnapshotString(snapshot, "getAdDescription"),
                toTrimmedString(getFieldValue(snapshot.baseInfo, "adDescription")),
                toTrimmedString(getFieldValue(snapshot.downloadSafeInfo, "introductionInfo"))
        });
        if (!TextUtils.isEmpty(title)) {
            materialMap.put("title", title);
        }
        if (!TextUtils.isEmpty(describe)) {
            materialMap.put("describe", describe);
        }

        // Landing page sources in order: h5Url, kwaiLandingPageUrl, deeplinkUrl, the introduction
        // URL getter, then downloadSafeInfo's introductionInfoUrl.
        String landingPageUrl = firstNonEmpty(new String[]{
                toTrimmedString(getFieldValue(snapshot.conversionInfo, "h5Url")),
                toTrimmedString(getFieldValue(snapshot.conversionInfo, "kwaiLandingPageUrl")),
                toTrimmedString(getFieldValue(snapshot.conversionInfo, "deeplinkUrl")),
                readSnapshotString(snapshot, "getIntroductionInfoUrl"),
                toTrimmedString(getFieldValue(snapshot.downloadSafeInfo, "introductionInfoUrl"))
        });
        if (!TextUtils.isEmpty(landingPageUrl)) {
            materialMap.put("landingPageUrl", landingPageUrl);
        }
        // Only downloadSafeInfo supplies promotedApp here, unlike parseNativeMaterial, which uses
        // the app name getter.
        String promotedApp = firstNonEmpty(new String[]{
                toTrimmedString(getFieldValue(snapshot.downloadSafeInfo, "appName"))
        });
        if (!TextUtils.isEmpty(promotedApp)) {
            materialMap.put("promotedApp", promotedApp);
        }
        String promotedDeveloperInfo = firstNonEmpty(new String[]{
                readSnapshotString(snapshot, "getCorporationName"),
                toTrimmedString(getFieldValue(snapshot.baseInfo, "corporationName")),
                toTrimmedString(getFieldValue(snapshot.downloadSafeInfo, "corporationName"))
        });
        if (!TextUtils.isEmpty(promotedDeveloperInfo)) {
            materialMap.put("promotedDeveloperInfo", promotedDeveloperInfo);
        }

        // materialUrl plays two roles. It goes into the images when isVideoMaterial rejects it,
        // and otherwise becomes the first video candidate.
        String videoUrl = toTrimmedString(getFieldValue(snapshot.materialFeature, "materialUrl"));
        List<String> imageList = new ArrayList<>();
        // For example, a materialUrl ending in .jpg, with neither type field equal to 1, is added
        // as an image, while one ending in .mp4 is not.
        if (!isVideoMaterial(snapshot, videoUrl)) {
            addImageUrl(imageList, videoUrl);
        }
        addImageUrl(imageList, toTrimmedString(getFieldValue(snapshot.materialFeature, "coverUrl")));
        addImageUrl(imageList, toTrimmedString(getFieldValue(snapshot.materialFeature, "firstFrame")));
        addImageUrl(imageList, toTrimmedString(getFieldValue(snapshot.materialFeature, "blurBackgroundUrl")));
        addImageUrl(imageList, readImageField(snapshot, "getVideoCoverImage"));
        addImages(imageList, readSnapshotField(snapshot, "getImageList"));
        addImageUrl(imageList, toTrimmedString(getFieldValue(snapshot.advertiserInfo, "portraitUrl")));
        addImages(imageList, getFieldValue(snapshot.baseInfo, "appImageUrl"));
        addImageUrl(imageList, toTrimmedString(getFieldValue(snapshot.baseInfo, "appIconUrl")));
        if (!imageList.isEmpty()) {
            materialMap.put("images", imageList);
        }

        // The chosen candidate must still pass isVideoMaterial. A videoUrl field without .mp4 or
        // .m3u8 is therefore dropped unless a type field marks the material as video.
        String playableVideoUrl = firstNonEmpty(new String[]{
                isVideoMaterial(snapshot, videoUrl) ? videoUrl : null,
                toTrimmedString(getFieldValue(snapshot.materialFeature, "videoUrl")),
                readSnapshotString(snapshot, "getVideoUrl")
        });
        if (isVideoMaterial(snapshot, playableVideoUrl)) {
            materialMap.put("video", playableVideoUrl);
        }

        return materialMap;
    }

    /**
     * Getters are called only when the owner's class matched in resolveSourceName. For other
     * owners this returns null, so every getter-based source is skipped.
     */
    private static Object readSnapshotField(AdSnapshot snapshot, String method) {
        if (snapshot == null || TextUtils.isEmpty(method)) {
            return null;
        }
        if (!"native_like".equals(snapshot.channel)) {
            return null;
        }
        return invokeNoArgMethod(snapshot.ad, method);
    }

    private static String readSnapshotString(AdSnapshot snapshot, String method) {
        Object value = readSnapshotField(snapshot, method);
        return toTrimmedString(value);
    }

    private static String readImageField(AdSnapshot snapshot, String method) {
        Object value = readSnapshotField(snapshot, method);
        return extractImageUrl(value);
    }

    /**
     * Returns null for values that are not KsImage and for images whose isValid is false.
     */
    private static String extractImageUrl(Object object) {
        if (object instanceof KsImage) {
            KsImage image = (KsImage) object;
            return image.isValid() ? toTrimmedString(image.getImageUrl()) : null;
        }
        return null;
    }

    /**
     * Accepts a list that mixes KsImage and String entries. Other element types and non-list
     * values are ignored.
     */
    private static void addImages(List<String> list, Object objectList) {
        if (!(objectList instanceof List)) {
            return;
        }
        List<?> imageList = (List<?>) objectList;
        for (int i = 0; i < imageList.size(); i++) {
            Object object = imageList.get(i);
            if (object instanceof KsImage) {
                KsImage image = (KsImage) object;
                if (image != null && image.isValid()) {
                    addImageUrl(list, image.getImageUrl());
                }
            } else if (object instanceof String) {
                addImageUrl(list, String.valueOf(object));
            }
        }
    }

    /**
     * Keeps at most 8 distinct trimmed URLs. Once the list is full, later URLs are dropped, so the
     * order of the sources decides which survive.
     */
    private static void addImageUrl(List<String> urls, String url) {
        String trimmed = trimToNull(url);
        if (urls == null || TextUtils.isEmpty(trimmed)) {
            return;
        }
        if (!urls.contains(trimmed) && urls.size() < 8) {
            urls.add(trimmed);
        }
    }

    /**
     * A non-empty URL counts as video if the feature type or the material type equals 1, or if the
     * lowercased URL contains .mp4 or .m3u8. Missing type fields give null and fall through to the
     * URL check.
     */
    private static boolean isVideoMaterial(AdSnapshot snapshot, String videoUrl) {
        String url = trimToNull(videoUrl);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Integer featureType = toInteger(getFieldValue(snapshot.materialFeature, "featureType"));
        if (featureType != null && featureType == 1) {
            return true;
        }
        Integer materialType = toInteger(getFieldValue(snapshot.materialInfo, "materialType"));
        if (materialType != null && materialType == 1) {
            return true;
        }
        String lower = url.toLowerCase();
        return lower.contains(".mp4") || lower.contains(".m3u8");
    }

    private static boolean isPlayableUrl(String url) {
        String value = trimToNull(url);
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String lower = value.toLowerCase();
        return lower.contains(".mp4")
                || lower.contains(".m3u8")
                || lower.startsWith("http://")
                || lower.startsWith("https://");
    }

    /**
     * Numbers are narrowed with intValue. Strings that are not plain integers, such as 1.0, give
     * null.
     */
    private static Integer toInteger(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.valueOf(String.valueOf(value));
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Each candidate is trimmed, so whitespace-only strings count as empty; returns null when none
     * remain.
     */
    private static String firstNonEmpty(String... values) {
        if (values == null) {
            return null;
        }
        for (int i = 0; i < values.length; i++) {
            String value = trimToNull(values[i]);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Scalar keys are copied only when the target lacks them, so earlier sources keep priority,
     * while images are merged.
     */
    private static void mergeMaterial(Map<String, Object> target, Map<String, Object> source) {
        if (target == null || source == null || source.isEmpty()) {
            return;
        }
        if (!target.containsKey("title") && source.containsKey("title")) {
            target.put("title", source.get("title"));
        }
        if (!target.containsKey("describe") && source.containsKey("describe")) {
            target.put("describe", source.get("describe"));
        }
        if (!target.containsKey("landingPageUrl") && source.containsKey("landingPageUrl")) {
            target.put("landingPageUrl", source.get("landingPageUrl"));
        }
        if (!target.containsKey("video") && source.containsKey("video")) {
            target.put("video", source.get("video"));
        }
        if (!target.containsKey("promotedApp") && source.containsKey("promotedApp")) {
            target.put("promotedApp", source.get("promotedApp"));
        }
        if (!target.containsKey("promotedDeveloperInfo") && source.containsKey("promotedDeveloperInfo")) {
            target.put("promotedDeveloperInfo", source.get("promotedDeveloperInfo"));
        }
        if (source.containsKey("images")) {
            mergeImageList(target, source.get("images"));
        }
    }

    /**
     * Builds a new list of the existing images followed by the new ones, so de-duplication and the
     * 8-URL cap apply to the combined result.
     */
    private static void mergeImageList(Map<String, Object> target, Object imagesObject) {
        if (target == null || !(imagesObject instanceof List)) {
            return;
        }
        List<String> merged = new ArrayList<>();
        Object existingImages = target.get("images");
        if (existingImages instanceof List) {
            addAllImageUrls(merged, (List<?>) existingImages);
        }
        addAllImageUrls(merged, (List<?>) imagesObject);
        if (!merged.isEmpty()) {
            target.put("images", merged);
        }
    }

    private static void addAllImageUrls(List<String> target, List<?> source) {
        if (target == null || source == null) {
            return;
        }
        for (int i = 0; i < source.size(); i++) {
            addImageUrl(target, toTrimmedString(source.get(i)));
        }
    }

    /**
     * Non-string values are converted with String.valueOf, so a number becomes its decimal text.
     */
    private static String toTrimmedString(Object object) {
        if (object == null) {
            return null;
        }
        if (object instanceof String) {
            return trimToNull((String) object);
        }
        return trimToNull(String.valueOf(object));
    }

    private static String trimToNull(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.length() == 0 ? null : trimmed;
    }

    /**
     * Maps one specific internal class name to the native_like tag, which enables getter reads;
     * any other class keeps its full name.
     */
    private static String resolveSourceName(Object target) {
        if (target == null) {
            return null;
        }
        String className = target.getClass().getName();
        if ("com.kwad.components.ad.nativead.d".equals(className)) {
            return "native_like";
        }
        return className;
    }

    /**
     * Returns null when the info object is missing, so no snapshot is built without data. Each
     * part is read by field name and may be null, and materialFeature is the first entry of
     * adMaterialInfo.materialFeatureList.
     */
    private static AdSnapshot createSnapshot(Object owner, Object adResult) {
        if (adResult == null) {
            return null;
        }
        return new AdSnapshot(
                resolveSourceName(owner),
                owner,
                adResult,
                getFieldValue(adResult, "adBaseInfo"),
                getFieldValue(adResult, "adConversionInfo"),
                getFieldValue(adResult, "adMaterialInfo"),
                firstListItem(getFieldValue(getFieldValue(adResult, "adMaterialInfo"), "materialFeatureList")),
                getFieldValue(adResult, "downloadSafeInfo"),
                getFieldValue(adResult, "advertiserInfo"),
                getFieldValue(adResult, "fullScreenVideoInfo")
        );
    }

    private static Object firstListItem(Object value) {
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            if (!list.isEmpty()) {
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * Walks up the class hierarchy, stopping below Object, until a declared field with this name
     * is read. Returns null when no class declares it or every read fails.
     */
    private static Object getFieldValue(Object target, String name) {
        if (target == null || TextUtils.isEmpty(name)) {
            return null;
        }
        Class<?> current = target.getClass();
        while (current != null && current != Object.class) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (Throwable ignored) {
                current = current.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Uses the same upward walk for a no-argument method, so non-public and inherited methods are
     * found. A call that throws is treated like a missing method, and the search moves up to the
     * superclass.
     */
    private static Object invokeNoArgMethod(Object target, String name) {
        if (target == null || TextUtils.isEmpty(name)) {
            return null;
        }
        Class<?> current = target.getClass();
        while (current != null && current != Object.class) {
            try {
                Method method = current.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (Throwable ignored) {
                current = current.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Holds one ad-info object and its sub-objects, read once in createSnapshot; any field may be
     * null. channel holds resolveSourceName's result, not the channel name passed to
     * buildMaterialMap.
     */
    private static final class AdSnapshot {

        final String channel;
        final Object ad;
        final Object adResult;
        final Object baseInfo;
        final Object conversionInfo;
        final Object materialInfo;
        final Object materialFeature;
        final Object downloadSafeInfo;
        final Object advertiserInfo;
        final Object fullScreenVideoInfo;

        AdSnapshot(String channel, Object ad, Object adResult, Object baseInfo, Object conversionInfo, Object materialInfo, Object materialFeature, Object downloadSafeInfo, Object advertiserInfo, Object fullScreenVideoInfo) {
            this.channel = channel;
            this.ad = ad;
            this.adResult = adResult;
            this.baseInfo = baseInfo;
            this.conversionInfo = conversionInfo;
            this.materialInfo = materialInfo;
            this.materialFeature = materialFeature;
            this.downloadSafeInfo = downloadSafeInfo;
            this.advertiserInfo = advertiserInfo;
            this.fullScreenVideoInfo = fullScreenVideoInfo;
        }
    }
}
