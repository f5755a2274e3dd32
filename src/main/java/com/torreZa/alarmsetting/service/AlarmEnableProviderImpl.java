/*
 * Wraps each device query of a TDEasyDevice in one pattern. A missing device fails at once with -1
 * on the caller's callback. Otherwise the SDK call runs, and its success or error is passed on to
 * the caller's callback, with every hand-off skipped when that callback is null. The alarm-switch
 * query does extra work. It copies device traits onto the Host and collects the host's channel
 * numbers. Once the device answers, it decodes the JSON into Channel objects using the context
 * saved by init.
 */
package com.torreZa.alarmsetting.service;

import android.content.Context;

import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.torreZa.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.torreZa.callback.GetCryDetectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetDynamicInspectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetFaceRecognitionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetFenceDetectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetIntelligentAnalyseCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetPetDetectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetPortCountCallback;
import com.mobile.commonlibrary.business.torreZa.provider.GetAlarmEnableProvider;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.torreZa.remotesetting.util.AlarmEnableDecodeUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Which alarms a device has and which are on, as a service (route
 * /torreza/alarmsetting/service/AlarmEnableProviderImpl) for playback, the alarm list, downloads,
 * plug-ins and cloud orders: the per-channel alarm switches (decoded by AlarmEnableDecodeUtils),
 * the number of alarm inputs and whether the device has face, motion-inspection, fence,
 * intelligent-analysis, pet and cry alarms. Every answer comes from the device; a missing device
 * answers with an error (-1).
 */
public class AlarmEnableProviderImpl implements GetAlarmEnableProvider {

    /**
     * Handed to failure callbacks when the device or host is missing, and also when decoding the
     * alarm switches throws, so callers see the same -1 for both cases.
     */
    private static final int ERROR_NO_DEVICE = -1;

    /**
     * Set by init and passed to AlarmEnableDecodeUtils.decode; it is null until init runs.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void getAlarmEnableConfig(TDEasyDevice easyDevice, final Host host, int channelNo, final GetAlarmEnableCallback callback) {
        // A host without a channel list fails too, because the channel numbers sent to the device
        // come from that list.
        if (easyDevice == null || host == null || host.getChannels() == null) {
            if (callback != null) {
                callback.OnGetAlarmEnableFail(ERROR_NO_DEVICE);
            }
            return;
        }
        // The decoder reads these from the host.
        host.setChannelAlarmTypeEnable(easyDevice.isChannelAlarmTypeEnable());
        host.setiDevTypeId(easyDevice.getiDevTypeId());
        host.setIntelAlarmEnable(easyDevice.isIntelAlarmEnable());
        host.setiChannelCount(easyDevice.getiChannelCount());
        // Null entries are skipped, so the number list can be shorter than the host's channel
        // list; an empty channel list yields an empty number list, not a failure.
        ArrayList<Integer> channelNums = new ArrayList<>();
        for (Channel channel : host.getChannels()) {
            if (channel != null) {
                channelNums.add(channel.getiNum());
            }
        }
        // channelNo picks the channel asked about, and channelNums lists the host's channel
        // numbers; host is final so the listener can hand it to the decoder after the traits above
        // were copied onto it.
        easyDevice.getP2PChannelEnableConfig(channelNo, channelNums, new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // With no callback there is no one to hand the result to, so decoding is skipped
                // as well.
                if (callback == null) {
                    return;
                }
                List<Channel> channels;
                try {
                    // Any exception thrown while decoding is reported as the -1 failure instead of
                    // escaping into the SDK listener.
                    channels = AlarmEnableDecodeUtils.decode(host, context, jsonArray);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.OnGetAlarmEnableFail(ERROR_NO_DEVICE);
                    return;
                }
                // Success is called outside the try, so an exception thrown by the caller's own
                // handler is not turned into a failure callback.
                callback.OnGetAlarmEnableSuccess(channels);
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.OnGetAlarmEnableFail(errorCode);
                }
            }
        });
    }

    @Override
    public void getAlarmInCount(TDEasyDevice easyDevice, final GetPortCountCallback callback) {
        // Needs no Host, unlike the alarm-switch query; the count comes straight from the device.
        if (easyDevice == null) {
            if (callback != null) {
                callback.OnGetPortCountFail(ERROR_NO_DEVICE);
            }
            return;
        }
        easyDevice.getP2PAlarmInCount(new TDSDKListener.TDGetP2PAlarmInCountCallback() {
            @Override
            public void onSuccess(int count) {
                if (callback != null) {
                    // The count is passed on unchanged, zero included.
                    callback.OnGetPortCountSuccess(count);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.OnGetPortCountFail(errorCode);
                }
            }
        });
    }

    @Override
    public void getFaceRecognitionAlarmEnable(TDEasyDevice easyDevice, final GetFaceRecognitionCallBack callback) {
        // A missing device answers onError(-1) immediately, before any SDK call, as in each of the
        // single-flag queries below.
        if (easyDevice == null) {
            if (callback != null) {
                callback.onError(ERROR_NO_DEVICE);
            }
            return;
        }
        easyDevice.getFaceRecognitionAlarmEnable(new TDSDKListener.TDFaceRecognitionAlarmEnableCallBack() {
            @Override
            public void onSuccess(boolean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    @Override
    public void getDynamicInspectionEnable(TDEasyDevice easyDevice, final GetDynamicInspectionCallBack callback) {
        if (easyDevice == null) {
            if (callback != null) {
                callback.onError(ERROR_NO_DEVICE);
            }
            return;
        }
        easyDevice.getP2PChannelDynamicInspectionEnableConfig(new TDSDKListener.TDGetDynamicInspectionAlarmCallBack() {
            @Override
            public void onSuccess(boolean isSupport) {
                if (callback != null) {
                    callback.onSuccess(isSupport);
                }
            }

            // This SDK listener also gives a message, but GetDynamicInspectionCallBack takes only
            // the code, so the message is dropped.
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    @Override
    public void getFenceDetectionAlarmEnable(TDEasyDevice easyDevice, final GetFenceDetectionCallBack callback) {
        if (easyDevice == null) {
            if (callback != null) {
                callback.onError(ERROR_NO_DEVICE);
            }
            return;
        }
        easyDevice.getFenceDetectionAlarmEnable(new TDSDKListener.TDFenceDetectionAlarmEnableCallBack() {
            @Override
            public void onSuccess(boolean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    @Override
    public void getIntelligentAnalyseEnable(TDEasyDevice easyDevice, final GetIntelligentAnalyseCallBack callback) {
        if (easyDevice == null) {
            if (callback != null) {
                callback.onError(ERROR_NO_DEVICE);
            }
            return;
        }
        easyDevice.getP2PNVRIntelligentAnalyseEnableConfig(new TDSDKListener.TDGetIntelligentAnalyseAlarmCallBack() {
            @Override
            public void onSuccess(boolean isSupport) {
                // The SDK's isSupport flag becomes the caller's success value unchanged.
                if (callback != null) {
                    callback.onSuccess(isSupport);
                }
            }

            // As with motion inspection, the error message from the SDK is not forwarded.
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    @Override
    public void getPetDetectionEnable(TDEasyDevice easyDevice, final GetPetDetectionCallBack callback) {
        if (easyDevice == null) {
            if (callback != null) {
                callback.onError(ERROR_NO_DEVICE);
            }
            return;
        }
        easyDevice.getPetDetectionAlarmEnable(new TDSDKListener.TDPetDetectionAlarmEnableCallBack() {
            @Override
            public void onSuccess(boolean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    /**
     * Its body mirrors the face, fence and pet queries, so a change to the guard or to the error
     * code there applies here as well.
     */
    @Override
    public void getCryDetectionEnable(TDEasyDevice easyDevice, final GetCryDetectionCallBack callback) {
        if (easyDevice == null) {
            if (callback != null) {
                callback.onError(ERROR_NO_DEVICE);
            }
            return;
        }
        easyDevice.getCryDetectionAlarmEnable(new TDSDKListener.TDCryDetectionAlarmEnableCallBack() {
            @Override
            public void onSuccess(boolean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }
}
