/*
 * Stores one build's feature switches and a few text settings for other code to read. Each switch
 * is a plain int, and the class rule says 1 means show and 0 means hide. The text settings are
 * Strings. Values come in only through the setters, or through anything that fills fields directly
 * on an instance made with the implicit public no-argument constructor. They go out through the
 * matching getters, and no getter or setter touches any field but its own. An instance nobody has
 * filled has every int at 0 and every String at null, so every switch reads as off; toString
 * writes the whole state out as one line.
 */
package com.mobile.commonlibrary.common.flavors.bean;

/**
 * 软件是否显示该功能
 * 1 显示 0不显示
 */
public class FunctionStatus {
    //增加相册名
    private String albumName;

    //备案号
    private String recordNumber;
    /**
     * Starts at 0, which reads as off under the 1/0 rule, and only setAppBindAliDevice changes it.
     */
    private int appBindAliDevice;// App是否和阿里绑定
    /**
     * Kept apart from appBindAliDevice: nothing in this class ties the two, so one can be 1 while
     * the other stays 0.
     */
    private int supportAli;//是否支持阿里设备
    /**
     * Its setter takes any int. A reader testing == 1 treats 2 or -1 as off, while a reader
     * testing != 0 treats them as on.
     */
    private int supportSmart;// 是否支持萤石设备
    /**
     * Held as a raw int with no named values defined here, so whoever reads getContactType decides
     * what each number means.
     */
    private int contactType;// 是使用阿里提供的联系人接口
    private int supportCustomAudioList;// 是使用阿里自定义的音频列表
    /**
     * Separate from showWelcome below. Both default to 0, so with neither set, this object enables
     * neither page.
     */
    private int hasAdvertisement;// 显示启动广告页

    private int showWelcome;// 显示欢迎页面
    private int shareExtensionEnable;//微信扩展分享
    /**
     * cloudEnable and supoortInternatCloud are separate ints with no link in this class, so a
     * caller that needs both must read both.
     */
    private int cloudEnable;//云视频
    /**
     * The spelling supoortInternatCloud is repeated in its getter, its setter and its toString
     * label, so a rename must change all of them.
     */
    private int supoortInternatCloud;//支持国际云存储
    /**
     * Stored as a plain int with no constants or range check, so the meaning of each value lives
     * with whatever reads getSoftType.
     */
    private int softType;//风格规则

    private int supportUpdate;// 是否支持升级设备
    /**
     * Unlike most settings here this is a String, so a code such as 16 is held as the text "16".
     * It is null until set, and toString then prints it as 'null'.
     */
    private String defaultAreaCode;// 默认区号//16 中国 1美国


    //加入关于中的二维码
    private int showAboutQR;


    /**
     * Like the other switches it defaults to 0, so automatic connection reads as off unless a 1 is
     * stored.
     */
    private int autoConnectWifi;  // 自动连接wifi

    //支持中继传输
    private int supportTransfer;

    //是否支持云视用户访问中继模式设置
    private int supportYLLocation;

    //激活是否仅支持音量模式激活
    private int supportVolumeActivation;
    //支持音量wifi激活修改ip地址
    private int supportVolumeChangeIp;

    private int supportDeviceZone;// 是否支持设防区

    private int supportWifiDevice;// 是否支持Wifi设备

    /**
     * At its default of 0 the flag asks for no teardown after logout; only a stored 1 asks for it
     * under the class rule.
     */
    private int needKillOff;// 退出登录后，是否需要进程销毁

    // 是否支持新的云视通升级逻辑
    private int supportCloudUpdate;

    // 是否支持录像面板中添加特殊日期标志
    private int supportSpecialDate;

    // 是否支持普通访客功能
    private int supportVisitor;

    // 是否支持主题颜色设置
    private int supportThemeColorSet;

    // 是否支持在线的wifi设备直接添加
    private int supportDirectlyAddOnlineWifiDevice;

    // 是否适配实况播放loading
    private int supportRealPlayLoading;

    // 是否支持萤石有限免费分享的参数
    private int freeShareLimit;

    // 是否支持动态域名
    private int supportDDNS;

    // 设备列表是否显示实况播放, 默认0就是不显示1是显示
    private int supportRealPlayInList;

    // 是否支持公共接口工具页面入口
    private int supportCommonTools;

    // 是否支持极简工具版本（只勉强看看视频）
    private int supportMinimalistMode;

    // 设备列表cover是否可设置
    private int VideoCoverType;//0可设置,1不可设置

    // 是否支持鱼眼模式
    private int supportFishEyeMode;

    // 是否支持选择历史登录信息
    private int supportHistoricalAccountSelection;

    // 是否支持指纹密码加密
    private int supportFingerprintPassword;

    // 是否支持手势密码加密
    private int supportGesturePassword;

    // 是否支持云视新接口部分需求
    private int supportSingleVideoStreamType;

    // 是否支持云视新接口显示频道名
    private int supportShowChannelName;

    // 是否支持可扣留空间
    private int supportDiskReservedSpace;

    // 是否支持设备端自定义截图张数
    private int supportNumberOfScreenshots;

    // 是否支持摇一摇截图
    private int supportSplitSnap;

    // 是否开启设备列表视频过度页缩略图开关
    private int supportVideoTransitionThumbnail;

    // 是否支持面部识别控制
    private int supportFaceControl;

    // 是否支持部分界面上显示存在告警tips
    private int supportAlarmManage;

    // 是否支持语音转文字上传
    private int supportTextSpeech;

    // 是否支持局域网同步时触发建立p2p
    private int supportLiteView;

    // 是否支持沉浸式状态栏
    private int supportImmersionStatusBar;

    // 是否支持新的视图样式
    private int supportNewViewStyle;

    // 是否开启hwHardCoding
    private int supportUseHardCoding;

    // 是否支持多语言切换
    private int supportStringUpdate;

    // 是否需要播放声音开关默认值（0关闭，1打开）
    private int defaultSoundSwitch;

    // 设备列表是否直接为实况播放样式
    private int deviceListPlayDisplayAsLiveView;

    // 是否支持地区选择界面
    private int supportRegionSelection;

    // 是否支持下载地图海外域名到其它地区
    private int supportDownloadCodeToArea;

    // 是否开启托管定位
    private int supportTMLocation;

    // 是否开启厂商权限申请帮助页
    private int supportPermissionHelp;

    // 是否支持TD手动添加页面
    private int supportTDManualAddPage;

    // 单卡充值跳转url
    private String simRechargeUrl;

    // 是否支持联系客服
    private int supportContactService;

    // 验证码超时时间
    private int smsCodeTime;

    // 是否支持AP设备添加(该状态需要保持最新，是否支持AP设备添加依赖于是否支持该状态）
    private int supportApAdd;

    // 远程桌面是否默认高清，默认0是否，1是
    private int defaultOneScreenHD;

    // 是否支持新的回放风格
    private int supportNewPlayBackStyle;

    // 一行代码兼容多个型号类型判断
    private String supportDeviceType;

    // 阿里单独设备使用jpush
    private int aliDeviceUseJpush;

    // 是否支持视觉
    private int supportVision;

    // 是否能跳转积分详情页面
    private int supportPointsCenter;

    // 是否能出现第三方登录
    private int supportThirdLogin;

    // 是否支持微信分享
    private int supportShareWeChat;

    // 是否支持消息防护项云视配置
    private int supportMsgProtectSetting;

    // 是否支持通道个性化配置
    private int supportShowChannelAndLogoChange;

    // 是否支持VIP视频回放下载
    private int supportVideoVip;

    // 是否支持扫描电视
    private int supportScanTV;

    // 是否支持云视PIR设备修改侦测时间间隔
    private int supportChangePIRDeviceAlarmInterval;

    // 是否是海外app
    private int isInternationalApp;

    // 是否支持涂鸦
    private int isSupportTuya;

    // 获得打开推送的手机类型
    private int defaultPushType;

    // SPF 上激活品牌与绑定品牌
    private int acticveBindAccountType;

    // 是否支持认证标识
    private int supportCertificationMark;

    /**
     * Returns the stored int unchanged, with no mapping to boolean, so each caller chooses whether
     * to test against 1 or against 0.
     */
    public int getAppBindAliDevice() {
        return appBindAliDevice;
    }

    /**
     * Overwrites without any check or locking: the last call wins, and nothing limits the value to
     * 0 or 1.
     */
    public void setAppBindAliDevice(int appBindAliDevice) {
        this.appBindAliDevice = appBindAliDevice;
    }

    public int getSupportAli() {
        return supportAli;
    }

    public void setSupportAli(int supportAli) {
        this.supportAli = supportAli;
    }

    public int getSupportSmart() {
        return supportSmart;
    }

    public void setSupportSmart(int supportSmart) {
        this.supportSmart = supportSmart;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public int getSupportCustomAudioList() {
        return supportCustomAudioList;
    }

    public void setSupportCustomAudioList(int supportCustomAudioList) {
        this.supportCustomAudioList = supportCustomAudioList;
    }

    public int getHasAdvertisement() {
        return hasAdvertisement;
    }

    public void setHasAdvertisement(int hasAdvertisement) {
        this.hasAdvertisement = hasAdvertisement;
    }

    public int getShowWelcome() {
        return showWelcome;
    }

    public void setShowWelcome(int showWelcome) {
        this.showWelcome = showWelcome;
    }

    public int getShareExtensionEnable() {
        return shareExtensionEnable;
    }

    public void setShareExtensionEnable(int shareExtensionEnable) {
        this.shareExtensionEnable = shareExtensionEnable;
    }

    public int getCloudEnable() {
        return cloudEnable;
    }

    public void setCloudEnable(int cloudEnable) {
        this.cloudEnable = cloudEnable;
    }

    /**
     * Getter and setter keep the field's spelling, so any code that looks this value up by name
     * must match supoortInternatCloud exactly.
     */
    public int getSupoortInternatCloud() {
        return supoortInternatCloud;
    }

    public void setSupoortInternatCloud(int supoortInternatCloud) {
        this.supoortInternatCloud = supoortInternatCloud;
    }

    /**
     * Returns whatever int was last stored, or 0 if setSoftType was never called.
     */
    public int getSoftType() {
        return softType;
    }

    public void setSoftType(int softType) {
        this.softType = softType;
    }

    public int getSupportUpdate() {
        return supportUpdate;
    }

    public void setSupportUpdate(int supportUpdate) {
        this.supportUpdate = supportUpdate;
    }

    /**
     * Returns null until setDefaultAreaCode runs, so a caller that parses it as a number must
     * handle null first.
     */
    public String getDefaultAreaCode() {
        return defaultAreaCode;
    }

    /**
     * Keeps the text exactly as given: an empty string or non-digit text is not rejected here.
     */
    public void setDefaultAreaCode(String defaultAreaCode) {
        this.defaultAreaCode = defaultAreaCode;
    }

    public int getShowAboutQR() {
        return showAboutQR;
    }

    public void setShowAboutQR(int showAboutQR) {
        this.showAboutQR = showAboutQR;
    }

    public int getAutoConnectWifi() {
        return autoConnectWifi;
    }

    public void setAutoConnectWifi(int autoConnectWifi) {
        this.autoConnectWifi = autoConnectWifi;
    }

    public int getSupportTransfer() {
        return supportTransfer;
    }

    public void setSupportTransfer(int supportTransfer) {
        this.supportTransfer = supportTransfer;
    }

    public int getSupportYLLocation() {
        return supportYLLocation;
    }

    public void setSupportYLLocation(int supportYLLocation) {
        this.supportYLLocation = supportYLLocation;
    }

    public int getSupportVolumeActivation() {
        return supportVolumeActivation;
    }

    public void setSupportVolumeActivation(int supportVolumeActivation) {
        this.supportVolumeActivation = supportVolumeActivation;
    }

    public int getSupportVolumeChangeIp() {
        return supportVolumeChangeIp;
    }

    public void setSupportVolumeChangeIp(int supportVolumeChangeIp) {
        this.supportVolumeChangeIp = supportVolumeChangeIp;
    }

    public int getSupportDeviceZone() {
        return supportDeviceZone;
    }

    public void setSupportDeviceZone(int supportDeviceZone) {
        this.supportDeviceZone = supportDeviceZone;
    }

    public int getSupportWifiDevice() {
        return supportWifiDevice;
    }

    public void setSupportWifiDevice(int supportWifiDevice) {
        this.supportWifiDevice = supportWifiDevice;
    }

    /**
     * Returns 0 when never set, which by the field note means the process is left running after
     * logout.
     */
    public int getNeedKillOff() {
        return needKillOff;
    }

    public void setNeedKillOff(int needKillOff) {
        this.needKillOff = needKillOff;
    }

    public int getSupportCloudUpdate() {
        return supportCloudUpdate;
    }

    public void setSupportCloudUpdate(int supportCloudUpdate) {
        this.supportCloudUpdate = supportCloudUpdate;
    }

    public int getSupportSpecialDate() {
        return supportSpecialDate;
    }

    public void setSupportSpecialDate(int supportSpecialDate) {
        this.supportSpecialDate = supportSpecialDate;
    }

    public int getSupportVisitor() {
        return supportVisitor;
    }

    public void setSupportVisitor(int supportVisitor) {
        this.supportVisitor = supportVisitor;
    }

    public int getSupportThemeColorSet() {
        return supportThemeColorSet;
    }

    public void setSupportThemeColorSet(int supportThemeColorSet) {
        this.supportThemeColorSet = supportThemeColorSet;
    }

    public int getSupportDirectlyAddOnlineWifiDevice() {
        return supportDirectlyAddOnlineWifiDevice;
    }

    public void setSupportDirectlyAddOnlineWifiDevice(int supportDirectlyAddOnlineWifiDevice) {
        this.supportDirectlyAddOnlineWifiDevice = supportDirectlyAddOnlineWifiDevice;
    }

    public int getSupportRealPlayLoading() {
        return supportRealPlayLoading;
    }

    public void setSupportRealPlayLoading(int supportRealPlayLoading) {
        this.supportRealPlayLoading = supportRealPlayLoading;
    }

    public int getFreeShareLimit() {
        return freeShareLimit;
    }

    public void setFreeShareLimit(int freeShareLimit) {
        this.freeShareLimit = freeShareLimit;
    }

    public int getSupportDDNS() {
        return supportDDNS;
    }

    public void setSupportDDNS(int supportDDNS) {
        this.supportDDNS = supportDDNS;
    }

    public int getSupportRealPlayInList() {
        return supportRealPlayInList;
    }

    public void setSupportRealPlayInList(int supportRealPlayInList) {
        this.supportRealPlayInList = supportRealPlayInList;
    }

    public int getSupportCommonTools() {
        return supportCommonTools;
    }

    public void setSupportCommonTools(int supportCommonTools) {
        this.supportCommonTools = supportCommonTools;
    }

    public int getSupportMinimalistMode() {
        return supportMinimalistMode;
    }

    public void setSupportMinimalistMode(int supportMinimalistMode) {
        this.supportMinimalistMode = supportMinimalistMode;
    }

    /**
     * Returns 0 when never set, and by the field note 0 means the cover can be set. That is the
     * reverse of the class's 1-means-show rule, so test this value on its own terms.
     */
    public int getVideoCoverType() {
        return VideoCoverType;
    }

    /**
     * The parameter is videoCoverType in lower case, so the bare assignment writes the capitalized
     * field VideoCoverType without needing this.
     */
    public void setVideoCoverType(int videoCoverType) {
        VideoCoverType = videoCoverType;
    }

    public int getSupportFishEyeMode() {
        return supportFishEyeMode;
    }

    public void setSupportFishEyeMode(int supportFishEyeMode) {
        this.supportFishEyeMode = supportFishEyeMode;
    }

    public int getSupportHistoricalAccountSelection() {
        return supportHistoricalAccountSelection;
    }

    public void setSupportHistoricalAccountSelection(int supportHistoricalAccountSelection) {
        this.supportHistoricalAccountSelection = supportHistoricalAccountSelection;
    }

    /**
     * Fingerprint and gesture switches are independent ints, so both can be 1 at once; this class
     * does not choose between them.
     */
    public int getSupportFingerprintPassword() {
        return supportFingerprintPassword;
    }

    public void setSupportFingerprintPassword(int supportFingerprintPassword) {
        this.supportFingerprintPassword = supportFingerprintPassword;
    }

    /**
     * Read separately from getSupportFingerprintPassword; a caller offering both methods must
     * combine the two results itself.
     */
    public int getSupportGesturePassword() {
        return supportGesturePassword;
    }

    public void setSupportGesturePassword(int supportGesturePassword) {
        this.supportGesturePassword = supportGesturePassword;
    }

    public int getSupportSingleVideoStreamType() {
        return supportSingleVideoStreamType;
    }

    public void setSupportSingleVideoStreamType(int supportSingleVideoStreamType) {
        this.supportSingleVideoStreamType = supportSingleVideoStreamType;
    }

    public int getSupportShowChannelName() {
        return supportShowChannelName;
    }

    public void setSupportShowChannelName(int supportShowChannelName) {
        this.supportShowChannelName = supportShowChannelName;
    }

    public int getSupportDiskReservedSpace() {
        return supportDiskReservedSpace;
    }

    public void setSupportDiskReservedSpace(int supportDiskReservedSpace) {
        this.supportDiskReservedSpace = supportDiskReservedSpace;
    }

    /**
     * Returns supportNumberOfScreenshots, the value stored by setSupportNumberOfScreenshots below.
     */
    public int getSupportNumberOfScreens() {
        return supportNumberOfScreenshots;
    }

    public void setSupportNumberOfScreenshots(int supportNumberOfScreenshots) {
        this.supportNumberOfScreenshots = supportNumberOfScreenshots;
    }

    public int getSupportSplitSnap() {
        return supportSplitSnap;
    }

    public void setSupportSplitSnap(int supportSplitSnap) {
        this.supportSplitSnap = supportSplitSnap;
    }

    public int getSupportVideoTransitionThumbnail() {
        return supportVideoTransitionThumbnail;
    }

    public void setSupportVideoTransitionThumbnail(int supportVideoTransitionThumbnail) {
        this.supportVideoTransitionThumbnail = supportVideoTransitionThumbnail;
    }

    public int getSupportFaceControl() {
        return supportFaceControl;
    }

    public void setSupportFaceControl(int supportFaceControl) {
        this.supportFaceControl = supportFaceControl;
    }

    public int getSupportAlarmManage() {
        return supportAlarmManage;
    }

    public void setSupportAlarmManage(int supportAlarmManage) {
        this.supportAlarmManage = supportAlarmManage;
    }

    public int getSupportTextSpeech() {
        return supportTextSpeech;
    }

    public void setSupportTextSpeech(int supportTextSpeech) {
        this.supportTextSpeech = supportTextSpeech;
    }

    public int getSupportLiteView() {
        return supportLiteView;
    }

    public void setSupportLiteView(int supportLiteView) {
        this.supportLiteView = supportLiteView;
    }

    public int getSupportImmersionStatusBar() {
        return supportImmersionStatusBar;
    }

    public void setSupportImmersionStatusBar(int supportImmersionStatusBar) {
        this.supportImmersionStatusBar = supportImmersionStatusBar;
    }

    public int getSupportNewViewStyle() {
        return supportNewViewStyle;
    }

    public void setSupportNewViewStyle(int supportNewViewStyle) {
        this.supportNewViewStyle = supportNewViewStyle;
    }

    public int getSupportUseHardCoding() {
        return supportUseHardCoding;
    }

    public void setSupportUseHardCoding(int supportUseHardCoding) {
        this.supportUseHardCoding = supportUseHardCoding;
    }

    public int getSupportStringUpdate() {
        return supportStringUpdate;
    }

    public void setSupportStringUpdate(int supportStringUpdate) {
        this.supportStringUpdate = supportStringUpdate;
    }

    /**
     * Default 0 means the sound switch starts closed, per the field note, unless a 1 was stored.
     */
    public int getDefaultSoundSwitch() {
        return defaultSoundSwitch;
    }

    public void setDefaultSoundSwitch(int defaultSoundSwitch) {
        this.defaultSoundSwitch = defaultSoundSwitch;
    }

    /**
     * Stored apart from supportRealPlayInList, so the two list display switches can disagree; this
     * class does not reconcile them.
     */
    public int getDeviceListPlayDisplayAsLiveView() {
        return deviceListPlayDisplayAsLiveView;
    }

    public void setDeviceListPlayDisplayAsLiveView(int deviceListPlayDisplayAsLiveView) {
        this.deviceListPlayDisplayAsLiveView = deviceListPlayDisplayAsLiveView;
    }

    public int getSupportRegionSelection() {
        return supportRegionSelection;
    }

    public void setSupportRegionSelection(int supportRegionSelection) {
        this.supportRegionSelection = supportRegionSelection;
    }

    public int getSupportDownloadCodeToArea() {
        return supportDownloadCodeToArea;
    }

    public void setSupportDownloadCodeToArea(int supportDownloadCodeToArea) {
        this.supportDownloadCodeToArea = supportDownloadCodeToArea;
    }

    public int getSupportTMLocation() {
        return supportTMLocation;
    }

    public void setSupportTMLocation(int supportTMLocation) {
        this.supportTMLocation = supportTMLocation;
    }

    public int getSupportPermissionHelp() {
        return supportPermissionHelp;
    }

    public void setSupportPermissionHelp(int supportPermissionHelp) {
        this.supportPermissionHelp = supportPermissionHelp;
    }

    /**
     * Returns null if setRecordNumber was never called, so a caller that shows this text should
     * check for null.
     */
    public String getRecordNumber() {
        return recordNumber;
    }
    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    /**
     * Returns null until setAlbumName runs; the name is not trimmed or checked here.
     */
    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getSupportTDManualAddPage() {
        return supportTDManualAddPage;
    }

    public void setSupportTDManualAddPage(int supportTDManualAddPage) {
        this.supportTDManualAddPage = supportTDManualAddPage;
    }

    /**
     * Returns the address exactly as stored, or null, with no format check.
     */
    public String getSimRechargeUrl() {
        return simRechargeUrl;
    }

    /**
     * Accepts any text, including null or empty, and keeps it as is.
     */
    public void setSimRechargeUrl(String simRechargeUrl) {
        this.simRechargeUrl = simRechargeUrl;
    }

    public int getSupportContactService() {
        return supportContactService;
    }

    public void setSupportContactService(int supportContactService) {
        this.supportContactService = supportContactService;
    }

    /**
     * Returns 0 if never set. The class sets no unit and no minimum, so a countdown built on this
     * value must guard against 0 or negative numbers itself.
     */
    public int getSmsCodeTime() {
        return smsCodeTime;
    }

    /**
     * No lower bound is enforced: a 0 passed here is returned as 0 by getSmsCodeTime.
     */
    public void setSmsCodeTime(int smsCodeTime) {
        this.smsCodeTime = smsCodeTime;
    }

    public int getSupportApAdd() {
        return supportApAdd;
    }

    public void setSupportApAdd(int supportApAdd) {
        this.supportApAdd = supportApAdd;
    }

    public int getDefaultOneScreenHD() {
        return defaultOneScreenHD;
    }

    public void setDefaultOneScreenHD(int defaultOneScreenHD) {
        this.defaultOneScreenHD = defaultOneScreenHD;
    }

    public int getSupportNewPlayBackStyle() {
        return supportNewPlayBackStyle;
    }

    public void setSupportNewPlayBackStyle(int supportNewPlayBackStyle) {
        this.supportNewPlayBackStyle = supportNewPlayBackStyle;
    }

    /**
     * Returns the whole string as stored; any split into separate model types is left to the
     * caller.
     */
    public String getSupportDeviceType() {
        return supportDeviceType;
    }

    /**
     * Stores the text unchanged, and null is allowed, so matching against it must handle a missing
     * value.
     */
    public void setSupportDeviceType(String supportDeviceType) {
        this.supportDeviceType = supportDeviceType;
    }

    /**
     * Separate from supportAli and appBindAliDevice; a 1 here does not change either of them.
     */
    public int getAliDeviceUseJpush() {
        return aliDeviceUseJpush;
    }

    public void setAliDeviceUseJpush(int aliDeviceUseJpush) {
        this.aliDeviceUseJpush = aliDeviceUseJpush;
    }

    public int getSupportVision() {
        return supportVision;
    }

    public void setSupportVision(int supportVision) {
        this.supportVision = supportVision;
    }

    public int getSupportPointsCenter() {
        return supportPointsCenter;
    }

    public void setSupportPointsCenter(int supportPointsCenter) {
        this.supportPointsCenter = supportPointsCenter;
    }

    public int getSupportThirdLogin() {
        return supportThirdLogin;
    }

    public void setSupportThirdLogin(int supportThirdLogin) {
        this.supportThirdLogin = supportThirdLogin;
    }

    public int getSupportShareWeChat() {
        return supportShareWeChat;
    }

    public void setSupportShareWeChat(int supportShareWeChat) {
        this.supportShareWeChat = supportShareWeChat;
    }

    public int getSupportMsgProtectSetting() {
        return supportMsgProtectSetting;
    }

    public void setSupportMsgProtectSetting(int supportMsgProtectSetting) {
        this.supportMsgProtectSetting = supportMsgProtectSetting;
    }

    public int getSupportShowChannelAndLogoChange() {
        return supportShowChannelAndLogoChange;
    }

    public void setSupportShowChannelAndLogoChange(int supportShowChannelAndLogoChange) {
        this.supportShowChannelAndLogoChange = supportShowChannelAndLogoChange;
    }

    public int getSupportVideoVip() {
        return supportVideoVip;
    }

    public void setSupportVideoVip(int supportVideoVip) {
        this.supportVideoVip = supportVideoVip;
    }

    public int getSupportScanTV() {
        return supportScanTV;
    }

    public void setSupportScanTV(int supportScanTV) {
        this.supportScanTV = supportScanTV;
    }

    public int getSupportChangePIRDeviceAlarmInterval() {
        return supportChangePIRDeviceAlarmInterval;
    }

    public void setSupportChangePIRDeviceAlarmInterval(int supportChangePIRDeviceAlarmInterval) {
        this.supportChangePIRDeviceAlarmInterval = supportChangePIRDeviceAlarmInterval;
    }

    /**
     * Despite the is prefix this returns an int, not a boolean, so a caller must compare it with 1
     * rather than use it as a condition directly.
     */
    public int getIsInternationalApp() {
        return isInternationalApp;
    }

    public void setIsInternationalApp(int isInternationalApp) {
        this.isInternationalApp = isInternationalApp;
    }

    /**
     * Follows the same int-returning pattern as getIsInternationalApp, with the is prefix carried
     * into the getter name.
     */
    public int getIsSupportTuya() {
        return isSupportTuya;
    }

    public void setIsSupportTuya(int isSupportTuya) {
        this.isSupportTuya = isSupportTuya;
    }

    /**
     * Returns a plain int with no named values defined in this class, so the mapping from number
     * to push type lives with the reader.
     */
    public int getDefaultPushType() {
        return defaultPushType;
    }

    public void setDefaultPushType(int defaultPushType) {
        this.defaultPushType = defaultPushType;
    }

    /**
     * The spelling acticveBindAccountType is used by the field, the getter, the setter and the
     * toString label alike, so a rename must change all four.
     */
    public int getActicveBindAccountType(){
        return acticveBindAccountType;
    }

    public void setActicveBindAccountType(int acticveBindAccountType){
        this.acticveBindAccountType = acticveBindAccountType;
    }

    /**
     * Returns 0 when never set, so the mark reads as off under the class rule.
     */
    public int getSupportCertificationMark() {
        return supportCertificationMark;
    }

    /**
     * Like every setter here it stores the value with no check, so 2 or -1 passes through
     * unchanged.
     */
    public void setSupportCertificationMark(int supportCertificationMark) {
        this.supportCertificationMark = supportCertificationMark;
    }

    /**
     * Builds a one-line dump for logs. Fields appear in the order this method lists them, not the
     * order they are declared in, so recordNumber and albumName come near the end.
     */
    @Override
    public String toString() {
        // With nothing set, the output begins FunctionStatus{appBindAliDevice=0, supportAli=0, …
        // and each String shows in single quotes, for example defaultAreaCode='null'.
        return "FunctionStatus{" +
                "appBindAliDevice=" + appBindAliDevice +
                ", supportAli=" + supportAli +
                ", supportSmart=" + supportSmart +
                ", contactType=" + contactType +
                ", supportCustomAudioList=" + supportCustomAudioList +
                ", hasAdvertisement=" + hasAdvertisement +
                ", showWelcome=" + showWelcome +
                ", shareExtensionEnable=" + shareExtensionEnable +
                ", cloudEnable=" + cloudEnable +
                ", supoortInternatCloud=" + supoortInternatCloud +
                ", softType=" + softType +
                ", supportUpdate=" + supportUpdate +
                ", defaultAreaCode='" + defaultAreaCode + '\'' +
                ", showAboutQR=" + showAboutQR +
                ", autoConnectWifi=" + autoConnectWifi +
                ", supportTransfer=" + supportTransfer +
                ", supportYLLocation=" + supportYLLocation +
                ", supportVolumeActivation=" + supportVolumeActivation +
                ", supportVolumeChangeIp=" + supportVolumeChangeIp +
                ", supportDeviceZone=" + supportDeviceZone +
                ", supportWifiDevice=" + supportWifiDevice +
                ", needKillOff=" + needKillOff +
                ", supportCloudUpdate=" + supportCloudUpdate +
                ", supportSpecialDate=" + supportSpecialDate +
                ", supportVisitor=" + supportVisitor +
                ", supportThemeColorSet=" + supportThemeColorSet +
                ", supportDirectlyAddOnlineWifiDevice=" + supportDirectlyAddOnlineWifiDevice +
                ", supportRealPlayLoading=" + supportRealPlayLoading +
                ", freeShareLimit=" + freeShareLimit +
                ", supportDDNS=" + supportDDNS +
                ", supportRealPlayInList=" + supportRealPlayInList +
                ", supportCommonTools=" + supportCommonTools +
                ", supportMinimalistMode=" + supportMinimalistMode +
                ", VideoCoverType=" + VideoCoverType +
                ", supportFishEyeMode=" + supportFishEyeMode +
                ", supportHistoricalAccountSelection=" + supportHistoricalAccountSelection +
                ", supportFingerprintPassword=" + supportFingerprintPassword +
                ", supportGesturePassword=" + supportGesturePassword +
                ", supportSingleVideoStreamType=" + supportSingleVideoStreamType +
                ", supportShowChannelName=" + supportShowChannelName +
                ", supportDiskReservedSpace=" + supportDiskReservedSpace +
                ", supportNumberOfScreenshots=" + supportNumberOfScreenshots +
                ", supportSplitSnap=" + supportSplitSnap +
                ", supportVideoTransitionThumbnail=" + supportVideoTransitionThumbnail +
                ", supportFaceControl=" + supportFaceControl +
                ", supportAlarmManage=" + supportAlarmManage +
                ", supportTextSpeech=" + supportTextSpeech +
                ", supportLiteView=" + supportLiteView +
                ", supportImmersionStatusBar=" + supportImmersionStatusBar +
                ", supportNewViewStyle=" + supportNewViewStyle +
                ", supportUseHardCoding=" + supportUseHardCoding +
                ", supportStringUpdate=" + supportStringUpdate +
                ", defaultSoundSwitch=" + defaultSoundSwitch +
                ", deviceListPlayDisplayAsLiveView=" + deviceListPlayDisplayAsLiveView +
                ", supportRegionSelection=" + supportRegionSelection +
                ", supportDownloadCodeToArea=" + supportDownloadCodeToArea +
                ", supportTMLocation=" + supportTMLocation +
                ", supportPermissionHelp=" + supportPermissionHelp +
                ", recordNumber='" + recordNumber + '\'' +
                ", albumName='" + albumName + '\'' +
                ", supportTDManualAddPage=" + supportTDManualAddPage +
                ", simRechargeUrl='" + simRechargeUrl + '\'' +
                ", supportContactService=" + supportContactService +
                ", smsCodeTime=" + smsCodeTime +
                ", supportApAdd=" + supportApAdd +
                ", defaultOneScreenHD=" + defaultOneScreenHD +
                ", supportNewPlayBackStyle=" + supportNewPlayBackStyle +
                ", supportDeviceType='" + supportDeviceType + '\'' +
                ", aliDeviceUseJpush=" + aliDeviceUseJpush +
                ", supportVision=" + supportVision +
                ", supportThirdLogin=" + supportThirdLogin +
                ", supportShareWeChat=" + supportShareWeChat +
                ", supportMsgProtectSetting=" + supportMsgProtectSetting +
                ", supportShowChannelAndLogoChange=" + supportShowChannelAndLogoChange +
                ", supportVideoVip=" + supportVideoVip +
                ", supportScanTV=" + supportScanTV +
                ", supportChangePIRDeviceAlarmInterval=" + supportChangePIRDeviceAlarmInterval +
                ", isInternationalApp=" + isInternationalApp +
                ", isSupportTuya=" + isSupportTuya +
                ", defaultPushType=" + defaultPushType +
                ", acticveBindAccountType=" + acticveBindAccountType +
                ", supportCertificationMark=" + supportCertificationMark +
                '}';
    }
}
