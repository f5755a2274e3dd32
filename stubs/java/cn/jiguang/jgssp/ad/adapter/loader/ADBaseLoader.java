/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves: the part that the
 * platform adapters (cn.jiguang.jgssp.adapter.*) extend. The SDK hands an adapter the slot to load, the
 * adapter reports back through the call* methods, and the outcome is kept for the SDK to read.
 */
package cn.jiguang.jgssp.ad.adapter.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;

/** A platform's loader for one ad slot. */
public abstract class ADBaseLoader {
    public static final int LOAD_PENDING = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_FAILED = 2;

    private volatile int loadState = LOAD_PENDING;
    private volatile int ecpm;
    private volatile int failCode;
    private volatile String failMessage;
    private boolean bid;
    private boolean reportMaterial;
    private final List<Map<String, Object>> reportedMaterials = new ArrayList<>();
    private int exposeCount;
    private int clickCount;
    private boolean closed;

    public abstract void adapterLoadAd(Context context, String posId, ADExtraData extraData);

    public abstract void adapterRelease();

    public void adapterBiddingCentResult(int result, ArrayList<Integer> prices) {
    }

    public void adapterBiddingResult(int result, ArrayList<Double> prices) {
    }

    public boolean hasExpired() {
        return false;
    }

    /** Whether the slot takes part in client bidding, as configured for it. */
    public void setBid(boolean bid) {
        this.bid = bid;
    }

    public boolean isBid() {
        return bid;
    }

    /** Whether the slot reports the received material, as configured for it. */
    public void setRM(boolean reportMaterial) {
        this.reportMaterial = reportMaterial;
    }

    public boolean isRM() {
        return reportMaterial;
    }

    public void rM(Map<String, Object> material) {
        if (material != null) {
            reportedMaterials.add(material);
        }
    }

    public void rML(List<Map<String, Object>> materials) {
        if (materials != null) {
            for (Map<String, Object> material : materials) {
                rM(material);
            }
        }
    }

    public List<Map<String, Object>> getReportedMaterials() {
        return reportedMaterials;
    }

    public void callSuccess() {
        loadState = LOAD_SUCCESS;
    }

    public void callSuccess(int ecpm) {
        this.ecpm = ecpm;
        loadState = LOAD_SUCCESS;
    }

    public void callFailed(int code, String message) {
        failCode = code;
        failMessage = message;
        loadState = LOAD_FAILED;
    }

    public void callExpose() {
        exposeCount++;
    }

    public void callClick() {
        clickCount++;
    }

    public void callClose() {
        closed = true;
    }

    public int getLoadState() {
        return loadState;
    }

    public int getEcpm() {
        return ecpm;
    }

    public int getFailCode() {
        return failCode;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public int getExposeCount() {
        return exposeCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public boolean isClosed() {
        return closed;
    }
}
