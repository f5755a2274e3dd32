/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.config;

/**
 * Each Builder call writes straight into one config object and build returns that same object, so
 * later builder calls still change it; the four permission flags start true, while appId, debug,
 * agreePrivacyStrategy and customController start false or null.
 */
public class ADJgInitConfig {
    private String appId;
    private boolean debug;
    private boolean agreePrivacyStrategy;
    private boolean canUseLocation = true;
    private boolean canUsePhoneState = true;
    private boolean canUseOaid = true;
    private boolean canReadInstallList = true;
    private CustomDeviceInfoController customController;

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isAgreePrivacyStrategy() {
        return agreePrivacyStrategy;
    }

    public boolean isCanUseLocation() {
        return canUseLocation;
    }

    public boolean isCanUsePhoneState() {
        return canUsePhoneState;
    }

    public boolean isCanUseOaid() {
        return canUseOaid;
    }

    public boolean isCanReadInstallList() {
        return canReadInstallList;
    }

    public CustomDeviceInfoController getCustomController() {
        return customController;
    }

    public static class Builder {
        private final ADJgInitConfig config = new ADJgInitConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder agreePrivacyStrategy(boolean agree) {
            config.agreePrivacyStrategy = agree;
            return this;
        }

        public Builder isCanUseLocation(boolean canUse) {
            config.canUseLocation = canUse;
            return this;
        }

        public Builder isCanUsePhoneState(boolean canUse) {
            config.canUsePhoneState = canUse;
            return this;
        }

        public Builder isCanUseOaid(boolean canUse) {
            config.canUseOaid = canUse;
            return this;
        }

        public Builder isCanReadInstallList(boolean canRead) {
            config.canReadInstallList = canRead;
            return this;
        }

        public Builder setCustomDeviceInfoController(CustomDeviceInfoController controller) {
            config.customController = controller;
            return this;
        }

        public ADJgInitConfig build() {
            return config;
        }
    }
}
