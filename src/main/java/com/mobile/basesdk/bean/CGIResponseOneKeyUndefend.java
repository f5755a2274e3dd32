/*
 * Turns a OneKeyUndefend XML document into nested Serializable objects. These are an Undefend mode
 * and state pair, a PeriodList of time blocks, two separate sets of linkage switches and a list of
 * IO input ports. The LinkageItem type is shared: the root holds one directly and each IOInputPort
 * holds its own. All nested classes are inner, non-static classes, so each instance is bound to an
 * enclosing CGIResponseOneKeyUndefend. Code outside must create them as outer.new Undefend() and
 * so on. Getters and setters only store and return values, with no checks.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Because the nested types are inner classes, Java serialization of any of them also writes the
 * enclosing instance through its hidden outer reference.
 */
@XStreamAlias("OneKeyUndefend")
public class CGIResponseOneKeyUndefend implements Serializable {
    @XStreamAlias("Undefend")
    private Undefend undefend;
    @XStreamAlias("PeriodList")
    private PeriodList periodList;
    /**
     * This is kept apart from linkageItem. IPCLinkageItem has its own switches and element name,
     * so the two sections are read independently even where element names overlap.
     */
    @XStreamAlias("IPCLinkageItem")
    private IPCLinkageItem ipcLinkageItem;
    @XStreamAlias("LinkageItem")
    private LinkageItem linkageItem;
    /**
     * This list is not marked implicit, so the ports must sit inside an IOInputList wrapper
     * element rather than directly under the root.
     */
    @XStreamAlias("IOInputList")
    private ArrayList<IOInputPort> iOInputPortList;

    public Undefend getUndefend() {
        return undefend;
    }

    public void setUndefend(Undefend undefend) {
        this.undefend = undefend;
    }

    public PeriodList getPeriodList() {
        return periodList;
    }

    public void setPeriodList(PeriodList periodList) {
        this.periodList = periodList;
    }

    public IPCLinkageItem getIpcLinkageItem() {
        return ipcLinkageItem;
    }

    public void setIpcLinkageItem(IPCLinkageItem ipcLinkageItem) {
        this.ipcLinkageItem = ipcLinkageItem;
    }

    public LinkageItem getLinkageItem() {
        return linkageItem;
    }

    public void setLinkageItem(LinkageItem linkageItem) {
        this.linkageItem = linkageItem;
    }

    /**
     * The accessor names keep the field's lower-case i, giving getiOInputPortList and
     * setiOInputPortList.
     */
    public ArrayList<IOInputPort> getiOInputPortList() {
        return iOInputPortList;
    }

    public void setiOInputPortList(ArrayList<IOInputPort> iOInputPortList) {
        this.iOInputPortList = iOInputPortList;
    }

    /**
     * Mode and state are kept as raw ints with no range check here. An absent element leaves 0,
     * which cannot be told apart from an explicit 0.
     */
    @XStreamAlias("Undefend")
    public class Undefend implements Serializable {
        @XStreamAlias("undefendMode")
        private int undefendMode;
        @XStreamAlias("undefendState")
        private int undefendState;

        public int getUndefendMode() {
            return undefendMode;
        }

        public void setUndefendMode(int undefendMode) {
            this.undefendMode = undefendMode;
        }

        public int getUndefendState() {
            return undefendState;
        }

        public void setUndefendState(int undefendState) {
            this.undefendState = undefendState;
        }
    }

    /**
     * Holds the TimeBlockList element. That list is not implicit either, so its entries are nested
     * inside TimeBlockList.
     */
    @XStreamAlias("PeriodList")
    public class PeriodList implements Serializable {

        @XStreamAlias("TimeBlockList")
        private ArrayList<CGITimeBlock> timeBlockList;

        /**
         * Returns the stored list reference itself, so a caller that changes it changes this
         * PeriodList too.
         */
        public ArrayList<CGITimeBlock> getTimeBlockList() {
            return timeBlockList;
        }

        public void setTimeBlockList(ArrayList<CGITimeBlock> timeBlockList) {
            this.timeBlockList = timeBlockList;
        }
    }

    /**
     * Eleven boolean switches plus chnList. Each boolean reads false when its element is absent,
     * so an omitted switch looks the same as one set to false.
     */
    @XStreamAlias("LinkageItem")
    public class LinkageItem implements Serializable {
        @XStreamAlias("audioshowEnable")
        private boolean audioshowEnable;
        @XStreamAlias("screenshowEnable")
        private boolean screenshowEnable;
        @XStreamAlias("recordEnable")
        private boolean recordEnable;
        @XStreamAlias("snapshotEnable")
        private boolean snapshotEnable;
        @XStreamAlias("voiceMsgEnable")
        private boolean voiceMsgEnable;
        @XStreamAlias("singlepictureEnable")
        private boolean singlepictureEnable;
        @XStreamAlias("outputIOEnable")
        private boolean outputIOEnable;
        @XStreamAlias("emailEnable")
        private boolean emailEnable;
        @XStreamAlias("appEnable")
        private boolean appEnable;
        @XStreamAlias("planEnable")
        private boolean planEnable;
        @XStreamAlias("ipcUndefendEnable")
        private boolean ipcUndefendEnable;
        /**
         * The channel list is kept as one String. Any splitting into separate channels is left to
         * callers.
         */
        @XStreamAlias("chnList")
        private String chnList;

        public boolean isAudioshowEnable() {
            return audioshowEnable;
        }

        public void setAudioshowEnable(boolean audioshowEnable) {
            this.audioshowEnable = audioshowEnable;
        }

        public boolean isScreenshowEnable() {
            return screenshowEnable;
        }

        public void setScreenshowEnable(boolean screenshowEnable) {
            this.screenshowEnable = screenshowEnable;
        }

        public boolean isEmailEnable() {
            return emailEnable;
        }

        public void setEmailEnable(boolean emailEnable) {
            this.emailEnable = emailEnable;
        }

        public boolean isSinglepictureEnable() {
            return singlepictureEnable;
        }

        public void setSinglepictureEnable(boolean singlepictureEnable) {
            this.singlepictureEnable = singlepictureEnable;
        }

        public boolean isPlanEnable() {
            return planEnable;
        }

        public void setPlanEnable(boolean planEnable) {
            this.planEnable = planEnable;
        }

        public boolean isVoiceMsgEnable() {
            return voiceMsgEnable;
        }

        public void setVoiceMsgEnable(boolean voiceMsgEnable) {
            this.voiceMsgEnable = voiceMsgEnable;
        }

        public boolean isOutputIOEnable() {
            return outputIOEnable;
        }

        public void setOutputIOEnable(boolean outputIOEnable) {
            this.outputIOEnable = outputIOEnable;
        }


        /**
         * The accessors are grouped in a different order from the field declarations, but each
         * pair reads and writes only its own field.
         */
        public boolean isRecordEnable() {
            return recordEnable;
        }

        public void setRecordEnable(boolean recordEnable) {
            this.recordEnable = recordEnable;
        }

        public boolean isSnapshotEnable() {
            return snapshotEnable;
        }

        public void setSnapshotEnable(boolean snapshotEnable) {
            this.snapshotEnable = snapshotEnable;
        }

        public boolean isAppEnable() {
            return appEnable;
        }

        public void setAppEnable(boolean appEnable) {
            this.appEnable = appEnable;
        }

        public boolean isIpcUndefendEnable() {
            return ipcUndefendEnable;
        }

        public void setIpcUndefendEnable(boolean ipcUndefendEnable) {
            this.ipcUndefendEnable = ipcUndefendEnable;
        }

        public String getChnList() {
            return chnList;
        }

        public void setChnList(String chnList) {
            this.chnList = chnList;
        }
    }

    /**
     * Thirteen boolean switches for the camera-side section. recordEnable and emailEnable share
     * element names with LinkageItem but live in this object, so the same XML name can carry
     * different values in the two sections.
     */
    @XStreamAlias("IPCLinkageItem")
    public class IPCLinkageItem implements Serializable {
        @XStreamAlias("soundEnable")
        private boolean soundEnable;
        @XStreamAlias("whiteLightEnable")
        private boolean whiteLightEnable;
        @XStreamAlias("recordEnable")
        private boolean recordEnable;
        @XStreamAlias("snapEnable")
        private boolean snapEnable;
        @XStreamAlias("portOutEnable")
        private boolean portOutEnable;
        @XStreamAlias("laserEnable")
        private boolean laserEnable;
        @XStreamAlias("ptzEnable")
        private boolean ptzEnable;
        @XStreamAlias("dualLightEnable")
        private boolean dualLightEnable;
        @XStreamAlias("guardLightEnable")
        private boolean guardLightEnable;
        @XStreamAlias("smartLightEnable")
        private boolean smartLightEnable;
        @XStreamAlias("emailEnable")
        private boolean emailEnable;
        @XStreamAlias("ftpEnable")
        private boolean ftpEnable;
        @XStreamAlias("uploadNotifyEnable")
        private boolean uploadNotifyEnable;

        public boolean isSoundEnable() {
            return soundEnable;
        }

        public void setSoundEnable(boolean soundEnable) {
            this.soundEnable = soundEnable;
        }

        public boolean isWhiteLightEnable() {
            return whiteLightEnable;
        }

        public void setWhiteLightEnable(boolean whiteLightEnable) {
            this.whiteLightEnable = whiteLightEnable;
        }

        public boolean isRecordEnable() {
            return recordEnable;
        }

        public void setRecordEnable(boolean recordEnable) {
            this.recordEnable = recordEnable;
        }

        public boolean isSnapEnable() {
            return snapEnable;
        }

        public void setSnapEnable(boolean snapEnable) {
            this.snapEnable = snapEnable;
        }

        public boolean isPortOutEnable() {
            return portOutEnable;
        }

        public void setPortOutEnable(boolean portOutEnable) {
            this.portOutEnable = portOutEnable;
        }

        public boolean isLaserEnable() {
            return laserEnable;
        }

        public void setLaserEnable(boolean laserEnable) {
            this.laserEnable = laserEnable;
        }

        public boolean isPtzEnable() {
            return ptzEnable;
        }

        public void setPtzEnable(boolean ptzEnable) {
            this.ptzEnable = ptzEnable;
        }

        public boolean isDualLightEnable() {
            return dualLightEnable;
        }

        public void setDualLightEnable(boolean dualLightEnable) {
            this.dualLightEnable = dualLightEnable;
        }

        public boolean isGuardLightEnable() {
            return guardLightEnable;
        }

        public void setGuardLightEnable(boolean guardLightEnable) {
            this.guardLightEnable = guardLightEnable;
        }

        public boolean isEmailEnable() {
            return emailEnable;
        }

        public void setEmailEnable(boolean emailEnable) {
            this.emailEnable = emailEnable;
        }

        public boolean isFtpEnable() {
            return ftpEnable;
        }

        public void setFtpEnable(boolean ftpEnable) {
            this.ftpEnable = ftpEnable;
        }

        public boolean isUploadNotifyEnable() {
            return uploadNotifyEnable;
        }

        public void setUploadNotifyEnable(boolean uploadNotifyEnable) {
            this.uploadNotifyEnable = uploadNotifyEnable;
        }

        /**
         * smartLightEnable's accessors come last, though the field is declared before emailEnable,
         * and they touch only that field.
         */
        public boolean isSmartLightEnable() {
            return smartLightEnable;
        }

        public void setSmartLightEnable(boolean smartLightEnable) {
            this.smartLightEnable = smartLightEnable;
        }
    }

    /**
     * Every scalar field here is a String, including enabled. Unlike LinkageItem's booleans, the
     * value arrives as raw text that callers must compare or parse themselves, and it is null when
     * absent.
     */
    @XStreamAlias("IOInputPort")
    public class IOInputPort implements Serializable {
        @XStreamAlias("id")
        private String id;
        /**
         * The field name starts upper-case, so its accessors are getIOInputId and setIOInputId,
         * and the alias maps the element of the same spelling.
         */
        @XStreamAlias("IOInputId")
        private String IOInputId;
        @XStreamAlias("mode")
        private String mode;
        @XStreamAlias("enabled")
        private String enabled;
        @XStreamAlias("triggering")
        private String triggering;
        /**
         * Each port carries its own LinkageItem instance, separate from the root's linkageItem,
         * even though both use the same inner class.
         */
        @XStreamAlias("LinkageItem")
        private LinkageItem linkageItem;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIOInputId() {
            return IOInputId;
        }

        public void setIOInputId(String IOInputId) {
            this.IOInputId = IOInputId;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getEnabled() {
            return enabled;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public String getTriggering() {
            return triggering;
        }

        public void setTriggering(String triggering) {
            this.triggering = triggering;
        }

        public LinkageItem getLinkageItem() {
            return linkageItem;
        }

        public void setLinkageItem(LinkageItem linkageItem) {
            this.linkageItem = linkageItem;
        }
    }


}
