package com.mobile.tdalisdk;

/**
 * Aliyun IoT environment chosen for testing. Until switchTo is called it is not switched and the
 * SDK keeps its release defaults.
 */
public class Env {

    private static final Env INSTANCE = new Env();
    private boolean switched;
    private String apiEnv;
    private String boneEnv;
    private String productEnv;

    public static Env getInstance() {
        return INSTANCE;
    }

    /**
     * Selects the API, bone and product environments to use at the next SDK start.
     */
    public synchronized void switchTo(String apiEnv, String boneEnv, String productEnv) {
        this.apiEnv = apiEnv;
        this.boneEnv = boneEnv;
        this.productEnv = productEnv;
        this.switched = true;
    }

    public synchronized void reset() {
        switched = false;
        apiEnv = null;
        boneEnv = null;
        productEnv = null;
    }

    public synchronized boolean isSwitched() {
        return switched;
    }

    public synchronized String getApiEnv() {
        return apiEnv;
    }

    public synchronized String getBoneEnv() {
        return boneEnv;
    }

    public synchronized String getProductEnv() {
        return productEnv;
    }
}
