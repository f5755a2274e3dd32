/*
 * Keeps one shared registry of remote playback objects and one of local playback objects, and
 * routes SDK notifications to them. createPlayer picks a concrete player class by name according
 * to the device's connection type and registers it under a tag; createLocalPlayer does the same
 * for local players under a random UUID. MainNotifyFun finds the target by its play, talk or
 * download handle and forwards the message through sendMainMessage; some message types also go to
 * every local player. getPlayerInfo refreshes the login handle from TDDeviceManage on each lookup,
 * and destroyPlayer removes a player from syncPlaybackGroupMap before destroying and unregistering
 * it.
 */
package com.mobile.basesdk.businness;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.mobile.basesdk.bean.TDBaseLocalPlayerInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDMP4LocalPlayerInfo;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

/**
 * 软件播放和设备连接关联数据管理操作类
 *
 * @ClassName: TDPlayerManage
 */
public class TDPlayerManage {

    /**
     * Marks a device ID used by a download player; it is removed wherever the real device must be
     * looked up, so "abc_download" becomes "abc".
     */
    public static final String DEVICE_ID_SUFFIX = "_download";


    /** 播放器Map */
    private Map<String, TDBasePlayerInfo> tdPlayerInfoMap = new HashMap<String, TDBasePlayerInfo>();

    /** 本地播放器列表 */
    private Map<String, TDBaseLocalPlayerInfo> tdLocalPlayerInfoMap = new HashMap<String, TDBaseLocalPlayerInfo>();

    /**
     * Shared instance returned by getInstance; both player maps live on it, so every caller sees
     * the same registrations.
     */
    private static TDPlayerManage instance;

    /**
     * Synchronized-playback groups: destroyPlayer parses each key as an int for
     * deleteSyncPlayback, and each value lists the player tags in that group.
     */
    private ConcurrentHashMap<String, ArrayList<String>> syncPlaybackGroupMap = new ConcurrentHashMap<String, ArrayList<String>>();

    /**
     * Returns the live map rather than a copy, so groups added by callers are the same ones
     * destroyPlayer later prunes.
     */
    public ConcurrentHashMap<String, ArrayList<String>> getSyncPlaybackGroupMap() {
        return syncPlaybackGroupMap;
    }

    public void startUp() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static TDPlayerManage getInstance() {
        if (null == instance) {
            instance = new TDPlayerManage();
        }
        return instance;
    }


    /**
     * 全局的SDK消息通知
     *
     * @param logonFd     用于查找播放对象的句柄（播放、对讲或下载fd）
     * @param messageType 消息类型
     * @param msg         字符串消息
     * @param arg         数字型消息
     * @param obj         附加对象（未使用）
     */
    public void MainNotifyFun(int logonFd, int messageType, String msg, int arg, Object obj) {
        BCLLog.e("MainNotifyFun", "---" + messageType + "---");
        TDBasePlayerInfo tdPlayerInfo;
        // The type numbers choose only the lookup: most groups match by play handle, 116/117 and
        // 75/78/17/18 match by talk handle, and the 90–111 group matches by download handle. 55
        // and 26/27 also reach every local player, 28 reaches only local players, and any other
        // type is dropped. A message whose handle matches no player is dropped without a log.
        switch (messageType) {
            case 14:
            case 21:
            case 23:
            case 30:
            case 63:
                tdPlayerInfo = getPlayerInfoByFd(logonFd);
                if (tdPlayerInfo != null) {
                    tdPlayerInfo.sendMainMessage(messageType, msg, arg);
                }
                return;
            case 55:
                tdPlayerInfo = getPlayerInfoByFd(logonFd);
                if (tdPlayerInfo != null) {
                    tdPlayerInfo.sendMainMessage(messageType, msg, arg);
                }
                // Local players are not matched by logonFd; every non-null local player receives
                // the message.
                for (TDBaseLocalPlayerInfo media : tdLocalPlayerInfoMap.values()) {
                    if (media != null) {
                        media.sendMainMessage(messageType, msg, arg);
                    }
                }
                return;
            case 57:
            case 58:
            case 59:
                tdPlayerInfo = getPlayerInfoByFd(logonFd);
                if (tdPlayerInfo != null) {
                    tdPlayerInfo.sendMainMessage(messageType, msg, arg);
                }
                return;
            case 116:
            case 117:
                // The talk-handle lookup can return an MS player even when its talk handle
                // differs; see getPlayerInfoByTalkFd.
                tdPlayerInfo = getPlayerInfoByTalkFd(logonFd);
                if (tdPlayerInfo != null) {
                    tdPlayerInfo.sendMainMessage(messageType, msg, arg);
                }
                return;
            case 118:
            case 119:
                tdPlayerInfo = getPlayerInfoByFd(logonFd);
                if (tdPlayerInfo != null) {
                    tdPlayerInfo.sendMainMessage(messageType, msg, arg);
                }
                return;
            case 75:
            case 78:
            case 17:
            case 18:
                tdPlayerInfo = getPlayerInfoByTalkFd(logonFd);
                if (tdPlayerInfo != null) {
                    tdPlayerInfo.sendMainMessage(messageType, msg, arg);
                }
                return;
            case 40:
            case 41:
            case 81:
            case 82:
                tdPlayerInfo = getPlayerInfoByFd(logonFd);
                if (tdPlayerInfo != null) {
                    tdPlayerInfo.sendMainMessage(messageType, msg, arg);
                }
                return;
            case 53:
            case 54:
                tdPlayerInfo = getPlayerInfoByFd(logonFd);
                if (tdPlayerInfo != null) {
                    tdPlayerInfo.sendMainMessage(messageType, msg, arg);
                }
                return;
            case 87:
            case 88:
            case 89:
            case 93:
            case 94:
            case 96:
            case 112:
            case 113:
            case 114:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
                tdPlayerInfo = getPlayerInfoByFd(logonFd);
                if (tdPlayerInfo != null) {
                    tdPlayerInfo.sendMainMessage(messageType, msg, arg);
                }
                return;
            case 90:
            case 91:
            case 92:
            case 95:
            case 97:
            case 108:
            case 109:
            case 110:
            case 111:
                // A handle of -1 finds no player here, so such messages are dropped.
                tdPlayerInfo = getPlayerInfoByDownloadFd(logonFd);
                if (tdPlayerInfo != null) {
                    tdPlayerInfo.sendMainMessage(messageType, msg, arg);
                }
                return;
            case 26:
            case 27:
                tdPlayerInfo = getPlayerInfoByFd(logonFd);
                if (tdPlayerInfo != null) {
                    tdPlayerInfo.sendMainMessage(messageType, msg, arg);
                }
                for (TDBaseLocalPlayerInfo media : tdLocalPlayerInfoMap.values()) {
                    if (media != null) {
                        media.sendMainMessage(messageType, msg, arg);
                    }
                }
                return;
            case 28:
                // logonFd is ignored for this type; only local players are notified.
                for (TDBaseLocalPlayerInfo media : tdLocalPlayerInfoMap.values()) {
                    if (media != null) {
                        media.sendMainMessage(messageType, msg, arg);
                    }
                }
                return;
            default:
                return;
        }

    }


    /**
     * Looks up by tag and, on a hit, overwrites the player's login handle with the current one
     * from TDDeviceManage. Every lookup, including the one in destroyPlayer, therefore refreshes
     * that handle as a side effect. An unknown tag is logged and returns null.
     */
    public TDBasePlayerInfo getPlayerInfo(String tagRID) {

        TDBasePlayerInfo tdBasePlayerInfo = tdPlayerInfoMap.get(tagRID);
        if (tdBasePlayerInfo == null) {
            BCLLog.e("tdPlayerInfo == null");
            return null;
        }
        String tempDeviceId = tdBasePlayerInfo.getDeviceId();
        // replaceAll removes every occurrence of the suffix, not only a trailing one, and the
        // check uses contains. createPlayer instead strips only when the ID ends with the suffix.
        if (!TextUtils.isEmpty(tempDeviceId) && tempDeviceId.contains(DEVICE_ID_SUFFIX)) {
            tempDeviceId = tempDeviceId.replaceAll(DEVICE_ID_SUFFIX, "");
        }
        tdBasePlayerInfo.setLogonFd(TDDeviceManage.getInstance().getLogonFdByDeviceId(tempDeviceId));
        return tdBasePlayerInfo;
    }

	/**
	 * Unlike getPlayerInfo, this only logs a miss and still returns the null.
	 */
	public TDBaseLocalPlayerInfo getLocalPlayerInfo(String tagRID) {
        TDBaseLocalPlayerInfo tdLocalPlayerInfo = tdLocalPlayerInfoMap.get(tagRID);

        if (tdLocalPlayerInfo == null) {
            BCLLog.e("tdPlayerInfo == null");
        }
		return tdLocalPlayerInfo;
	}

    /**
     * The tag is deviceId followed by the channel number; for example, "abc" and channel 2 give
     * "abc2". P2PPRO and default devices extend that tag with a timestamp before registering.
     */
    public TDBasePlayerInfo createPlayer(String deviceId, int channelNum, int nSwitchStream) {
        String tagRID = deviceId + channelNum;
		TDBasePlayerInfo tdPlayerInfo = null;
        // 去掉下载后缀的设备ID，用于查找设备
        String realDeviceId = deviceId;
        // Only the device lookup uses the stripped ID. Most player constructors still receive the
        // suffixed deviceId.
        if (deviceId != null && deviceId.endsWith(DEVICE_ID_SUFFIX)) {
            realDeviceId = deviceId.replaceAll(DEVICE_ID_SUFFIX, "");
        }
        TDDeviceBaseInfo tdDeviceInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(realDeviceId);
        // MS devices skip the reuse check: each call builds a new player, and put replaces any
        // earlier entry under the same tag.
        if (tdDeviceInfo!=null && tdDeviceInfo.getiAddType() == TDEnumeration.ConnType.MS.getValue()) {
            try {
                // The player class is loaded by name. If it is absent or its constructor fails,
                // the exception is printed and null is returned without registering anything.
                Class<?> mSPlayerInfoClass = Class.forName("com.mobile.tdmssdk.TDMSPlayerInfo");
                Constructor<?> mDeviceConstructor = mSPlayerInfoClass.getConstructor(String.class,String.class,int.class,int.class);
                tdPlayerInfo = (TDBasePlayerInfo) mDeviceConstructor.newInstance(tagRID, deviceId, channelNum, nSwitchStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tdPlayerInfo != null) {
                tdPlayerInfoMap.put(tagRID, tdPlayerInfo);
            }
            return tdPlayerInfo;
        }else {
            // Reuse works only for players stored under the plain tag. For example, an ALI player
            // for "abc" channel 2 is stored as "abc2" and returned again on the next call. P2PPRO
            // and default players are stored under timestamped tags, so each call for them creates
            // another player.
            TDBasePlayerInfo existPlayer = tdPlayerInfoMap.get(tagRID);
            if (existPlayer != null) {
                return existPlayer;
            }
        }
        // An unknown device yields null, and nothing is created or registered.
        if (tdDeviceInfo == null) {
            return null;
        }
        if (tdDeviceInfo.getiAddType() == TDEnumeration.ConnType.ALI.getValue()) {
            // ALI players are built from the channel's IoT ID taken from the device info, plus the
            // stripped device ID.
            String ChannelSN = tdDeviceInfo.getChannelIotIdByNum(channelNum);
            try {
                Class<?> aliPlayerInfoClass = Class
                        .forName("com.mobile.tdalisdk.TDAliPlayerInfo");
                Constructor<?> aliDeviceConstructor = aliPlayerInfoClass
                        .getConstructor(String.class, String.class, String.class, int.class, int.class);
                tdPlayerInfo = (TDBasePlayerInfo) aliDeviceConstructor
                        .newInstance(tagRID, ChannelSN, realDeviceId, channelNum, nSwitchStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tdDeviceInfo.getiAddType() == TDEnumeration.ConnType.MS.getValue()) {
            try {
                Class<?> mSPlayerInfoClass = Class.forName("com.mobile.tdmssdk.TDMSPlayerInfo");
                Constructor<?> mDeviceConstructor = mSPlayerInfoClass.getConstructor(String.class,String.class,int.class,int.class);
                tdPlayerInfo = (TDBasePlayerInfo) mDeviceConstructor.newInstance(tagRID, deviceId, channelNum, nSwitchStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tdDeviceInfo.getiAddType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            // Appending the current millisecond count makes each tag distinct, so callers cannot
            // rebuild it from deviceId and channel; they must keep the returned object.
            tagRID += System.currentTimeMillis();
            try {
                Class<?> proPlayerInfoClass = Class
                        .forName("com.mobile.tdp2pprosdk.TDProPlayerInfo");
                Constructor<?> proDeviceConstructor = proPlayerInfoClass
                        .getConstructor(String.class, String.class, String.class, int.class, int.class);
                // This constructor receives both the suffixed ID and the stripped ID.
                tdPlayerInfo = (TDBasePlayerInfo) proDeviceConstructor
                        .newInstance(tagRID, deviceId, realDeviceId, channelNum, nSwitchStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tagRID += System.currentTimeMillis();
            try {
                Class<?> playerInfoClass = Class
                        .forName("com.mobile.common.TDPlayerInfo");
                Constructor<?> proDeviceConstructor = playerInfoClass
                        .getConstructor(String.class, String.class, int.class, int.class);
                tdPlayerInfo = (TDBasePlayerInfo) proDeviceConstructor
                        .newInstance(tagRID, deviceId, channelNum, nSwitchStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only a successfully built player is registered; a failed build returns null.
        if (tdPlayerInfo != null) {
            tdPlayerInfoMap.put(tagRID, tdPlayerInfo);
        }
        return tdPlayerInfo;
    }

    /**
     * The local player is keyed by a fresh UUID. The class is loaded by name, and a loading or
     * constructor failure yields null with nothing stored.
     */
    public TDBaseLocalPlayerInfo createLocalPlayer(FrameLayout frameLayout) {
        String random = UUID.randomUUID().toString();
        TDBaseLocalPlayerInfo tdLocalPlayerInfo=null;

        try {
            Class<?> tdLocalPlayerInfoCls = Class.forName("com.mobile.wiget.audiovideo.TDLocalPlayerInfo");
            Constructor<?> tdLocalPlayerInfoConstructor = tdLocalPlayerInfoCls.getConstructor(String.class,FrameLayout.class);
            tdLocalPlayerInfo = (TDBaseLocalPlayerInfo) tdLocalPlayerInfoConstructor.newInstance(random,frameLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tdLocalPlayerInfo != null) {
            tdLocalPlayerInfoMap.put(random, tdLocalPlayerInfo);
        }
        return tdLocalPlayerInfo;
    }

    /**
     * Type 1 builds a TDMP4LocalPlayerInfo directly. Any other value takes the same reflective
     * path as the single-argument overload.
     */
    public TDBaseLocalPlayerInfo createLocalPlayer(int type,FrameLayout frameLayout) {
        String random = UUID.randomUUID().toString();
        TDBaseLocalPlayerInfo tdLocalPlayerInfo=null;
        if (type==1){
            tdLocalPlayerInfo = new TDMP4LocalPlayerInfo(random,frameLayout);
        }else {
            try {
                Class<?> tdLocalPlayerInfoCls = Class.forName("com.mobile.wiget.audiovideo.TDLocalPlayerInfo");
                Constructor<?> tdLocalPlayerInfoConstructor = tdLocalPlayerInfoCls.getConstructor(String.class,FrameLayout.class);
                tdLocalPlayerInfo = (TDBaseLocalPlayerInfo) tdLocalPlayerInfoConstructor.newInstance(random,frameLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (tdLocalPlayerInfo != null) {
            tdLocalPlayerInfoMap.put(random, tdLocalPlayerInfo);
        }
        return tdLocalPlayerInfo;
    }

    /**
     * 对讲fd获取播放对象
     *
     * @param nTalkFd
     * @return
     */
    private TDBasePlayerInfo getPlayerInfoByTalkFd(int nTalkFd) {
        TDBasePlayerInfo tdPlayerInfo = null;

        // An empty registry returns null straight away.
        if (null == tdPlayerInfoMap || 0 == tdPlayerInfoMap.size()) {

            return tdPlayerInfo;
        }
        // In this branch, the first entry in HashMap iteration order wins if it is either an MS
        // player or has a matching talk handle. So a matching non-MS player visited first beats an
        // MS player visited later. With a single entry and a non-zero handle, a non-MS player that
        // does not match gives null.
        if ((1 == tdPlayerInfoMap.size() || 0 == nTalkFd)) {

            // 只有一个实例或nTalkFd为0时，优先返回MS模式的播放对象，
            // 否则返回对讲fd匹配的播放对象。

            for (TDBasePlayerInfo mapValue : tdPlayerInfoMap.values()) {
                Class<?> cls = mapValue.getClass();
                boolean flag = cls.getName().contains("TDMSPlayerInfo");
                if (flag) {
                    tdPlayerInfo = mapValue;
                    return tdPlayerInfo;
                } else if (mapValue.getTalkFd() == nTalkFd) {
                    tdPlayerInfo = mapValue;
                    return tdPlayerInfo;
                }
            }

            return tdPlayerInfo;
        }

        // With several players and a non-zero handle, the first player whose talk handle matches
        // is returned, or null if none matches.
        for (TDBasePlayerInfo mapValue : tdPlayerInfoMap.values()) {

            if (mapValue.getTalkFd() == nTalkFd) {

                tdPlayerInfo = mapValue;

                break;
            }
        }

        return tdPlayerInfo;
    }

    /**
     * 播放fd获取播放对象
     *
     * @param nFd
     * @return
     */
    private TDBasePlayerInfo getPlayerInfoByFd(int nFd) {
        // Returns the first player whose play handle equals nFd, or null. Unlike the download
        // lookup, there is no guard for -1.
        TDBasePlayerInfo tdPlayerInfo = null;

        for (TDBasePlayerInfo mapValue : tdPlayerInfoMap.values()) {

            if (mapValue.getPlayFd() == nFd) {

                tdPlayerInfo = mapValue;

                break;
            }
        }

        return tdPlayerInfo;
    }

    /**
     * 下载fd获取播放对象
     *
     * @param nFd
     * @return
     */
    private TDBasePlayerInfo getPlayerInfoByDownloadFd(int nFd) {
        TDBasePlayerInfo tdPlayerInfo = null;
        // -1 is treated as "no download handle", so it matches nothing, even players whose
        // download handle is -1.
        if (nFd == -1) {
            return tdPlayerInfo;
        }
        for (TDBasePlayerInfo mapValue : tdPlayerInfoMap.values()) {

            if (mapValue.getDownloadFd() == nFd) {

                tdPlayerInfo = mapValue;

                break;
            }
        }

        return tdPlayerInfo;
    }

    /**
     * 播放fd获取本地播放对象
     *
     * @param nFd
     * @return
     */
    private TDBaseLocalPlayerInfo getLocalPlayerInfoByFd(int nFd) {
        // Same first-match rule as getPlayerInfoByFd, applied to local players.
        TDBaseLocalPlayerInfo tdLocalPlayerInfo = null;

        for (TDBaseLocalPlayerInfo mapValue : tdLocalPlayerInfoMap.values()) {

            if (mapValue.getPlayFd() == nFd) {

                tdLocalPlayerInfo = mapValue;

                break;
            }
        }

        return tdLocalPlayerInfo;
    }


    /**
     * Returns true if at least one remote player has a talk handle other than -1; -1 is taken to
     * mean no talk session. Scanning continues after a hit, but the result does not change.
     */
    public boolean checkExistDeviceHasTalk() {
        boolean result = false;
        for (TDBasePlayerInfo mapValue : tdPlayerInfoMap.values()) {
            if (mapValue.getTalkFd() != -1) {
                result = true;
            }
        }
        return result;
    }


    /**
     * 当前surfaceView是否未被播放对象占用
     *
     * @param surfaceView
     * @return
     */
    public boolean checkSurfaceViewCanUse(SurfaceView surfaceView) {
        // Views are compared by getId, not by reference. Two distinct views with the same ID count
        // as occupied, and players with no surface are skipped.
        boolean canUse = true;
        // This is another reference to the same map, not a snapshot.
        Map<String, TDBasePlayerInfo> tdPlayerInfoMapTemp = tdPlayerInfoMap;
        Set<Entry<String, TDBasePlayerInfo>> entrySet = tdPlayerInfoMapTemp.entrySet();
        for (Entry<String, TDBasePlayerInfo> entry : entrySet) {
            TDBasePlayerInfo tdPlayerInfo = entry.getValue();
            if (tdPlayerInfo.getSurface() == null) {
                BCLLog.e("tdPlayerInfo.getSurface() == null");
                continue;
            }
            if (tdPlayerInfo.getSurface().getId() == surfaceView.getId()) {
                BCLLog.e("tdPlayerInfo.getSurface().getId() == surfaceView.getId()");
                canUse = false;
                return canUse;
            }
        }

        // Local players are checked only after no remote player was found holding the view.
        Set<Entry<String, TDBaseLocalPlayerInfo>> localEntrySet = tdLocalPlayerInfoMap.entrySet();
        for (Entry<String, TDBaseLocalPlayerInfo> entry : localEntrySet) {
            TDBaseLocalPlayerInfo tdLocalPlayerInfo = entry.getValue();
            if (tdLocalPlayerInfo.getSurface() == null) {
                BCLLog.e("tdLocalPlayerInfo.getSurface() == null");
                continue;
            }
            if (tdLocalPlayerInfo.getSurface().getId() == surfaceView.getId()) {
                BCLLog.e("tdLocalPlayerInfo.getSurface().getId() == surfaceView.getId()");
                canUse = false;
                return canUse;
            }
        }
        return canUse;
    }

    /**
     * The lookup goes through getPlayerInfo, so the login handle is refreshed before destroy runs.
     * An unknown tag returns without touching the sync groups.
     */
    public void destroyPlayer(String tagRID) {
        TDBasePlayerInfo basePlayerInfo = getPlayerInfo(tagRID);
        if (basePlayerInfo == null) {
            return;
        }
        if (tagRID == null) {
            return;
        }
        // 如果该播放器在同步回放群组中，则从群组中删除
        for (Iterator<Entry<String, ArrayList<String>>> iterator = syncPlaybackGroupMap.entrySet().iterator(); iterator.hasNext(); ) {
            Entry<String, ArrayList<String>> entry = iterator.next();
            if (entry == null) {
                continue;
            }
            String deviceId = entry.getKey();
            if (TextUtils.isEmpty(deviceId)) {
                continue;
            }
            ArrayList<String> rids = entry.getValue();
            if (rids == null || !rids.contains(tagRID)) {
                continue;
            }
            if(!TextUtils.isEmpty(deviceId)){
                try {
                    // The group key must parse as an int. If it does not, the exception is
                    // printed, the tag stays in the list, and the player is still destroyed below.
                    basePlayerInfo.deleteSyncPlayback(Integer.parseInt(deviceId));
                    rids.remove(tagRID);
                    if(rids.isEmpty()){
                        // A group emptied by this removal is deleted, so no empty lists remain
                        // keyed in the map.
                        iterator.remove();
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
            // Only the first group containing the tag is processed; the loop stops after it.
            break;
        }
        // The player is destroyed before being unregistered, so it can still be found by tag while
        // destroy runs.
        basePlayerInfo.destroy();
        tdPlayerInfoMap.remove(tagRID);
    }

    /**
     * An unknown tag is logged by getLocalPlayerInfo and otherwise ignored; a known one is
     * destroyed, then removed.
     */
    public void destroyLocalPlayer(String audioTagRID) {
        TDBaseLocalPlayerInfo localPlayerInfo = getLocalPlayerInfo(audioTagRID);
        if (localPlayerInfo == null) {
            return;
        }
        localPlayerInfo.destroy();
        tdLocalPlayerInfoMap.remove(audioTagRID);
    }

    /**
     * A null or empty ID returns null; otherwise the result is a list that may be empty. The
     * suffix is stripped before comparing, so for "abc" both a player for "abc" and one for
     * "abc_download" are returned.
     */
    public List<TDBasePlayerInfo> getPlayerInfosByDeviceId(final String deviceId) {
        List<TDBasePlayerInfo> playerArray = null;

        if (deviceId == null || "".equals(deviceId)) {
            return playerArray;
        }

        if (tdPlayerInfoMap == null) {
            return null;
        }
        playerArray = new ArrayList<TDBasePlayerInfo>();

        for (TDBasePlayerInfo basePlayerInfo : tdPlayerInfoMap.values()) {
            if (basePlayerInfo == null ||
                    basePlayerInfo.getDeviceId() == null) {
                continue;
            }
            String device = basePlayerInfo.getDeviceId();
            if (!TextUtils.isEmpty(device)
                    && device.contains(DEVICE_ID_SUFFIX)) {
                device = device.replaceAll(DEVICE_ID_SUFFIX, "");
            }
            if (device.equals(deviceId)) {
                playerArray.add(basePlayerInfo);
            }
        }

        // Logs the match list together with the requested ID before returning it.
        BCLLog.printActionLog("[getPlayerInfosByDeviceId]- playerArray:" + playerArray + " deviceId:" + deviceId);

        return playerArray;
    }

}
