package com.dranonix.pluginmodule.bean.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * H5/JS 播放器请求入参.
 */
public class TDH5PlayerRequest {

    /**
     * 视频地址
     * Video url
     */
    private String videoUrl;

    /**
     * 视频封面 URL，可选；无封面时可不传或传空字符串
     */
    private String thumbnailUrl;

    /**
     * 字幕地址（单个）
     */
    private String subtitleUrl;

    /**
     * 多语言字幕列表，兼容旧版单 `subtitleUrl` 入参。
     */
    private List<SubtitleItem> subtitleUrlList;

    /**
     * 播放器显示区域 [x, y, w, h]
     */
    private int[] rect;

    /**
     * 播放起始位置（毫秒），默认 0
     * Start position in milliseconds, default 0
     */
    private long startPositionMs;

    /**
     * 播放倍速（范围 [0.25, 4]），默认 1.0
     * Playback speed (range [0.25, 4]), default 1.0
     */
    private float speed = 1.0f;

    /**
     * 是否自动播放，默认 true
     * Auto play when loaded, default true
     */
    private boolean autoplay = true;

    /**
     * 字幕样式配置（原始 JSON）
     * JSON of subtitle style config
     */
    private JSONObject subtitleStyle;

    /**
     * 从 JS 传入的 params 构建 {@link TDH5PlayerRequest}
     * Build {@link TDH5PlayerRequest} from JS params
     *
     * @param params JS 传入的 params 对象，可为 {@code null}
     * @return 解析后的请求对象
     * @throws IllegalArgumentException <ul>
     *     <li>{@code params == null}</li>
     *     <li>{@code videoUrl} 为空/空白</li>
     *     <li>{@code rect} 缺失或 {@code w}/{@code h} 非正数</li>
     * </ul>
     */
    public static TDH5PlayerRequest fromJson(JSONObject params) {
        // Invalid input throws instead of returning null, so callers must catch
        // IllegalArgumentException.
        if (params == null) {
            throw new IllegalArgumentException("param is null");
        }

        TDH5PlayerRequest req = new TDH5PlayerRequest();

        // isEmpty trims, so a missing, empty or whitespace-only videoUrl is rejected.
        req.videoUrl = params.optString("videoUrl");
        if (isEmpty(req.videoUrl)) {
            throw new IllegalArgumentException("videoUrl is empty");
        }

        // Stored as "" when absent; getThumbnailUrl maps blank to null.
        req.thumbnailUrl = params.optString("thumbnailUrl");
        req.subtitleUrl = params.optString("subtitleUrl");
        // A non-empty list takes priority. The single subtitleUrl is used only when the list
        // yields no valid entries, e.g. [{"label":"en"}] with no url.
        req.subtitleUrlList = parseSubtitleList(params.optJSONArray("subtitleUrlList"));
        if ((req.subtitleUrlList == null || req.subtitleUrlList.isEmpty()) && !isEmpty(req.subtitleUrl)) {
            req.subtitleUrlList = new ArrayList<SubtitleItem>();
            req.subtitleUrlList.add(new SubtitleItem(req.subtitleUrl, "", ""));
        }

        JSONObject rectObj = params.optJSONObject("rect");
        if (rectObj == null) {
            throw new IllegalArgumentException("rect is null");
        }
        // x and y default to 0 and are not range-checked. A missing w or h reads as 0 and is
        // rejected.
        int x = rectObj.optInt("x");
        int y = rectObj.optInt("y");
        int w = rectObj.optInt("w");
        int h = rectObj.optInt("h");
        if (w <= 0 || h <= 0) {
            throw new IllegalArgumentException("rect w/h must be positive");
        }
        req.rect = new int[]{x, y, w, h};

        // Not range-checked; a negative value is kept as given.
        req.startPositionMs = params.optLong("startPositionMs", 0L);

        // speed 可选；非法时保留默认值 1.0
        float s = (float) params.optDouble("speed", 1.0);
        // Bounds are inclusive: 0.25 and 4 are kept, while 5.0 leaves the default 1.0. NaN fails
        // both comparisons and also leaves 1.0.
        if (s >= 0.25f && s <= 4f) {
            req.speed = s;
        }

        req.autoplay = params.optBoolean("autoplay", true);
        req.subtitleStyle = params.optJSONObject("subtitleStyle");

        return req;
    }

    /**
     * Entries that are not objects or have a blank url are skipped. Returns null, never an empty
     * list, when nothing is usable.
     */
    private static List<SubtitleItem> parseSubtitleList(JSONArray arr) {
        if (arr == null || arr.length() == 0) {
            return null;
        }
        List<SubtitleItem> list = new ArrayList<SubtitleItem>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String url = item.optString("url");
            if (isEmpty(url)) {
                continue;
            }
            list.add(new SubtitleItem(url, item.optString("label"), item.optString("language")));
        }
        return list.isEmpty() ? null : list;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    // ==================== Getters ====================

    /** @return 视频地址 / video url */
    public String getVideoUrl() {
        return videoUrl;
    }

    /** @return 封面地址；未设置时返回 {@code null} */
    public String getThumbnailUrl() {
        return isEmpty(thumbnailUrl) ? null : thumbnailUrl;
    }

    /** @return 字幕地址 */
    public String getSubtitleUrl() {
        return subtitleUrl;
    }

    /** @return 字幕列表；未设置时返回 {@code null} */
    public List<SubtitleItem> getSubtitleUrlList() {
        // Returns the stored list itself, so changes by the caller show up in this request.
        return subtitleUrlList;
    }

    /** @return 显示区域 [x, y, w, h] */
    public int[] getRect() {
        // Returns the stored array itself, so changes by the caller show up in this request.
        return rect;
    }

    /** @return 起始播放位置（毫秒） */
    public long getStartPositionMs() {
        return startPositionMs;
    }

    /** @return 播放倍速 */
    public float getSpeed() {
        return speed;
    }

    /** @return 是否自动播放 */
    public boolean isAutoplay() {
        return autoplay;
    }

    /** @return 字幕样式 JSON；未设置时返回 {@code null} */
    public JSONObject getSubtitleStyle() {
        return subtitleStyle;
    }

    public static class SubtitleItem {
        public final String url;
        public final String label;
        public final String language;

        /**
         * A null label or language becomes "", while url is kept exactly as passed.
         */
        public SubtitleItem(String url, String label, String language) {
            this.url = url;
            this.label = label == null ? "" : label;
            this.language = language == null ? "" : language;
        }
    }
}
