/*
 * Describes a device's version report as XML parsed by XStream. The root element DeviceInfo maps
 * onto one CGIVersionDetailBean, whose string fields each hold one version element, and a nested
 * platformVersionList maps onto PlatformInfo items. The outer class has getters but no setters, so
 * its fields are filled only by XStream's field-level reflection when unmarshalling, or by Java
 * deserialization. Both classes are Serializable, so instances can also pass through Java object
 * streams, and toString on each exists for logging.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

/**
 * Fields with no alias are matched to child elements by their exact Java name, so renaming a field
 * changes the XML it reads. McuVersion, for example, expects an element spelled McuVersion with a
 * capital M.
 */
@XStreamAlias("DeviceInfo")
public class CGIVersionDetailBean implements Serializable {
    //基础版本

    /**
     * sdk版本
     */
    private String sdkVersion;
    /**
     * web版本
     */
    private String webVersion;
    /**
     * ui版本
     */
    private String uiVersion;
    /**
     * accessModule版本
     */
    private String accessModule;
    /**
     * media版本
     */
    private String mediaVersion;
    /**
     * alg版本
     */
    private String algVersion;
    /**
     * algModel版本
     */
    private String algModelVersion;

    /**
     * It has no alias, so the element must be named aiModuleVersion. A missing element leaves the
     * field null, as it does for every string field here.
     */
    private String aiModuleVersion;
    /**
     * isp版本
     */
    private String ispVersion;
    /**
     * m3版本
     */
    private String m3VersionList;
    /**
     * Mcu版本
     */
    private String McuVersion;
    /**
     * lteModuleVersion and wifiModuleVersion follow the same rule: plain strings that are null
     * when the device omits them.
     */
    private String lteModuleVersion;
    private String wifiModuleVersion;
    //固件版本

    /**
     * 固件版本
     */
    private String firmwareVersion;
    /**
     * 硬件版本
     */
    private String hardwareVersion;
    /**
     * 固件特殊版本
     */
    private String firewareSpecialVersion;
    /**
     * 软件特殊版本
     */
    private String softSpecialVersion;

    /**
     * The list is wrapped in a platformVersionList element whose children are platformInfo
     * elements, the alias on PlatformInfo. Each child becomes one entry in document order, and
     * without the wrapper element the list stays null.
     */
    @XStreamAlias("platformVersionList")
    private List<PlatformInfo> platformInfos;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getWebVersion() {
        return webVersion;
    }

    public String getUiVersion() {
        return uiVersion;
    }

    public String getAccessModule() {
        return accessModule;
    }

    public String getMediaVersion() {
        return mediaVersion;
    }

    public String getAlgVersion() {
        return algVersion;
    }

    public String getAlgModelVersion() {
        return algModelVersion;
    }

    public String getAiModuleVersion() {
        return aiModuleVersion;
    }

    public String getIspVersion() {
        return ispVersion;
    }

    public String getM3VersionList() {
        return m3VersionList;
    }

    public String getMcuVersion() {
        return McuVersion;
    }

    public String getLteModuleVersion() {
        return lteModuleVersion;
    }

    public String getWifiModuleVersion() {
        return wifiModuleVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getFirewareSpecialVersion() {
        return firewareSpecialVersion;
    }

    public String getSoftSpecialVersion() {
        return softSpecialVersion;
    }

    public List<PlatformInfo> getPlatformInfos() {
        return platformInfos;
    }

    @Override
    public String toString() {
        // Every field is printed even when null, which shows as the text null inside the quotes,
        // for example sdkVersion='null'. platformInfos prints through List.toString, which calls
        // PlatformInfo.toString for each entry.
        return "CGIVersionDetailBean{" +
                "sdkVersion='" + sdkVersion + '\'' +
                ", webVersion='" + webVersion + '\'' +
                ", uiVersion='" + uiVersion + '\'' +
                ", accessModule='" + accessModule + '\'' +
                ", mediaVersion='" + mediaVersion + '\'' +
                ", algVersion='" + algVersion + '\'' +
                ", algModelVersion='" + algModelVersion + '\'' +
                ", aiModuleVersion='" + aiModuleVersion + '\'' +
                ", ispVersion='" + ispVersion + '\'' +
                ", m3VersionList='" + m3VersionList + '\'' +
                ", McuVersion='" + McuVersion + '\'' +
                ", lteModuleVersion='" + lteModuleVersion + '\'' +
                ", wifiModuleVersion='" + wifiModuleVersion + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", firewareSpecialVersion='" + firewareSpecialVersion + '\'' +
                ", softSpecialVersion='" + softSpecialVersion + '\'' +
                ", platformInfos=" + platformInfos +
                '}';
    }

    /**
     * One platform entry, read from a platformInfo element with name and version children. Unlike
     * the outer class it has setters, so it can also be built in code.
     */
    @XStreamAlias("platformInfo")
    public static class PlatformInfo implements Serializable {
        /**
         * name
         */
        private String name;
        /**
         * 版本
         */
        private String version;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "PlatformInfo{" +
                    "name='" + name + '\'' +
                    ", version='" + version + '\'' +
                    '}';
        }
    }
}
