/*
 * Collects asynchronous result callbacks as nested interfaces of one container interface. Most
 * pair onFailed with onSuccess; failures usually carry an int error code, while
 * GetCloudStorageStatus, SetCloudStorageStatus, AliDeviceListListener, loginListener and
 * AliClientListener carry a String. Success payloads range from nothing to strings, JSON objects,
 * counts and bean types.
 */
package com.mobile.basesdk.callback;

import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.bean.PublicVisionEnableAndStatus;
import com.mobile.basesdk.bean.PushMessageCountRet;
import com.mobile.basesdk.bean.PushMessageInfoRet;
import com.mobile.basesdk.bean.PushMessageListRet;

import java.util.List;

import org.json.JSONObject;

public interface TDDataSDKLisenter {

    public interface AlarmEventListener {
        void onFailed(int error);

        void onSuccess(String strLog);
    }

    /**
     * Generic variant: the success payload type is fixed by the implementer's type argument.
     */
    public interface BeanListener<T> {
        void onFailed(int error);

        void onSuccess(T bean);
    }

    public interface CreateNetTaskListener {
        void onFailed(int error);

        void onSuccess(String tasId);
    }

    /**
     * The only listener here with a third callback, onLoading, which passes an int percent.
     */
    public interface DownloadVideoListener {
        void onFailed(int error);

        void onLoading(int percent);

        void onSuccess(String url);
    }

    public interface GetCheckResultListener {
        void onFailed(int error);

        void onSuccess(JSONObject deviceCheckReport);
    }

    public interface GetCloudStorageStatus {
        void onFailed(String error);

        void onSuccess(boolean enable);
    }

    public interface GetDeviceOwnerInfoListener {
        void onFailed(int error);

        void onSuccess(String ownerId, String ownerName);
    }

    /**
     * Failure still hands over a list, together with an int error type.
     */
    public interface GetFavoriteGroupListListener {
        void onFailed(List<?> list, int errorType);

        void onSuccess(List<?> list);
    }

    public interface GetNetCheckAbility {
        void onFailed(int error);

        void onSuccess(boolean isSupport);
    }

    /**
     * On success the device ids arrive as one String while the owners arrive as a list.
     */
    public interface GetOwnerIdsByDeviceIdListener {
        void onFailed(int error);

        void onSuccess(String strDeviceIds, List<String> strOwnerList);
    }

    public interface GetPushMessageCountListener {
        void onFailed(int error);

        void onSuccess(PushMessageCountRet pushMessageCountRet);
    }

    public interface GetPushMessageInfoListener {
        void onFailed(int error);

        void onSuccess(PushMessageInfoRet pushMessageInfoRet);
    }

    public interface GetPushMessageListListener {
        void onFailed(int error);

        void onSuccess(PushMessageListRet pushMessageListRet);
    }

    public interface GetRecTemplateListener {
        void onFailed(int error);

        void onSuccess(String recTemplate);
    }

    public interface GetWebNetConfigListener {
        void onFailed(int error);

        void onSuccess(String intelligentWifiConfig, String wifiType, String iccId);
    }

    /**
     * Single-method listener: no success or failure split, just a boolean.
     */
    public interface NetWorkAvailableListener {
        void isAvailable(boolean isAvailable);
    }

    /**
     * Failure carries no error detail at all.
     */
    public interface PtGetItemByIdExListener {
        void onFailed();

        void onSuccess(JSONObject json);
    }

    public interface PublicVisionEnableAndStatusListener {
        void onFailed(int error);

        void onSuccess(PublicVisionEnableAndStatus publicVisionEnableAndStatus);
    }

    public interface SetCloudStorageStatus {
        void onFailed(String error);

        void onSuccess();
    }

    public interface ShareDeviceToPublicVisionListener {
        void onFailed(int error);

        void onSuccess();
    }

    /**
     * Names its failure method onError rather than onFailed and passes both a code and a message.
     */
    public interface TDNetworkCallback {
        void onSuccess(String response);

        void onError(int code, String error);
    }

    public interface TestOnlineResultListener {
        void onFailed(int error);

        void onSuccess(String strLog);
    }

    public interface UnRegisterAliUserListener {
        void onFailed(int error);

        void onSuccess(boolean isRemoveAccountSuccess);
    }

    public interface VisitorUpgradeListener {
        void onFailed(int error);

        void onSuccess(String deviceId);
    }

    /**
     * TDAPIClientBase.loadEventListWithDeviceIdArrayInThread reports its result through this
     * listener.
     */
    public interface listener {
        void onFailed(int error);

        void onSuccess(String strLog);
    }

    /**
     * Implementers must supply both onFailed overloads: the int-only one inherited from listener
     * and this one with a description.
     */
    public interface ListenerEx extends listener {
        void onFailed(int error, String error_des);
    }


    public interface signReadListener {
        void onFailed(int error);

        void onSuccess(int refCont);
    }

    public interface AliDeviceListListener {

        void onFailed(String error);

        void onSuccess(String result);
    }

    /**
     * Besides success and failure, two of its callbacks hand over a MigrateUser object.
     */
    public interface loginListener {
        void migrateUserChange(MigrateUser migrateUser);

        void onFailed(String error);

        void onSuccess(String result);

        void reSetCountry(MigrateUser migrateUser);
    }

    public interface AliClientListener {

        void onFailed(String exception);

        void onSuccess();
    }


}
