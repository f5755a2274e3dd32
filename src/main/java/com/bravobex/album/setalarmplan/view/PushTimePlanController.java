/*
 * Runs the push-time plan screen: it reads the user's on/off flag and the list of push-time
 * windows from TDDataSDK, shows them through PushTimePlanView, and opens PushTimeConfigController
 * to add or edit a window. The flag is fetched again on every onResume, so it is refreshed
 * whenever the screen comes back, including from the config screen. Each remote call needs a
 * logged-in user with a non-empty id and is silently skipped otherwise. Each call shows the
 * loading dialog before the request and hides it in both callbacks. The enable field and the
 * pushTimes list hold the last server answers, which the toggle and the add limit read.
 */
package com.bravobex.album.setalarmplan.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravobex.R;
import com.bravobex.album.setalarmplan.bean.PushTime;
import com.bravobex.commontools.util.StatusBarUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushTimePlanController extends BaseController implements PushTimePlanView.PushTimePlanViewDelegate {

    private PushTimePlanView pushTimePlanView;
    private List<PushTime> pushTimes = new ArrayList<>();
    /**
     * Last flag read from or accepted by the server, where 1 means on; the toggle flips from this
     * value.
     */
    private int enable = 0;
    /**
     * Request code used for both the add and the edit launches of the config screen.
     */
    private static final int PUSH_TIME_CONFIG = 200;

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle bundle) {
        setContentView(R.layout.activity_alarm_plan_controller);
        StatusBarUtils.with(this).setColor(R.color.white);
        pushTimePlanView = (PushTimePlanView) findViewById(R.id.push_time_plan_view);
        pushTimePlanView.setDelegate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPushTimeEnable();
    }

    @Override
    public void goBack() {
        finish();
    }


    /**
     * Both loading helpers check for the view and its dialog, so they do nothing before
     * onCreateFunc has found the view.
     */
    private void showLoading() {
        if (pushTimePlanView != null && pushTimePlanView.loadingDialog != null) {
            pushTimePlanView.loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (pushTimePlanView != null && pushTimePlanView.loadingDialog != null) {
            pushTimePlanView.loadingDialog.dismiss();
        }
    }


    @Override
    public void getPushTimeEnable() {
        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getContext());
        // Same guard as the other remote calls: no user, an empty id or a logged-out user ends the
        // call before any loading dialog appears.
        if (user == null || TextUtils.isEmpty(user.getStrId()) || user.isLogout()) {
            return;
        }
        showLoading();

        TDDataSDK.getInstance().getPushTimeEnable(user.getStrId(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String data) {
                // The dialog is hidden before parsing, so it closes even when the JSON is bad and
                // the catch branch runs.
                hideLoading();
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.has("ret") && object.getInt("ret") == 0) {
                        // The local name shadows the field, hence the qualified assignment below.
                        // A content of 1 means on, and any other number means off.
                        int enable = object.getInt("content");
                        PushTimePlanController.this.enable = enable;
                        if (enable == 1) {
                            pushTimePlanView.setPushTimeEnable(true);
                        } else {
                            pushTimePlanView.setPushTimeEnable(false);
                        }
                    } else {
                        T.showShort(PushTimePlanController.this, BCLStringUtils.getString(R.string.mm_get_push_time_enable_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(PushTimePlanController.this, BCLStringUtils.getString(R.string.mm_get_push_time_enable_fail));
                }
            }

            @Override
            public void onFailed(int code) {
                hideLoading();
                T.showShort(PushTimePlanController.this, BCLStringUtils.getString(R.string.mm_get_push_time_enable_fail));
            }
        });
    }

    @Override
    public void setPushTimeEnable() {
        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getContext());
        if (user == null || TextUtils.isEmpty(user.getStrId()) || user.isLogout()) {
            return;
        }
        // Sends the flipped state. The stored state and the view follow only when the server
        // answers with ret 0.
        final int newEnable = enable == 0 ? 1 : 0;
        showLoading();
        // With enable at 0 the request sends "1". A failed or rejected request leaves enable at 0,
        // so the next tap sends "1" again.
        TDDataSDK.getInstance().setPushTimeEnable(user.getStrId(), String.valueOf(newEnable), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.has("ret") && object.getInt("ret") == 0) {
                        T.showShort(PushTimePlanController.this, BCLStringUtils.getString(R.string.mm_alarm_plan_enable_set_success));
                        enable = newEnable;
                        pushTimePlanView.setPushTimeEnable(enable == 1);
                    } else {
                        T.showShort(PushTimePlanController.this, BCLStringUtils.getString(R.string.mm_alarm_plan_enable_set_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(PushTimePlanController.this, BCLStringUtils.getString(R.string.mm_alarm_plan_enable_set_fail));
                }

            }

            @Override
            public void onFailed(int code) {
                hideLoading();
                T.showShort(PushTimePlanController.this, BCLStringUtils.getString(R.string.mm_alarm_plan_enable_set_fail));
            }
        });
    }

    @Override
    public void getPushTimeList() {
        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getContext());
        if (user == null || TextUtils.isEmpty(user.getStrId()) || user.isLogout()) {
            return;
        }
        showLoading();

        TDDataSDK.getInstance().getPushTimeList(user.getStrId(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.has("ret") && object.getInt("ret") == 0) {
                        // The old list is cleared only once ret is 0, so a failed request keeps
                        // the previous entries, and the add limit still counts them.
                        pushTimes.clear();
                        JSONArray jsonArray = object.getJSONArray("content");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            PushTime pushTime = new PushTime();
                            pushTime.setsStartTime(jsonObject.getString("startTime"));
                            pushTime.setsEndTime(jsonObject.getString("endTime"));
                            pushTime.setsDay(jsonObject.getString("day"));
                            // timeZone arrives as a number and is stored as its decimal text, so 8
                            // becomes "8". A missing key throws and ends in the failure toast.
                            pushTime.setiTimeZone(jsonObject.getInt("timeZone")+"");
                            pushTime.setsId(jsonObject.getString("sId"));
                            pushTime.setsUserId(jsonObject.getString("userId"));
                            pushTime.setsCreateTime(jsonObject.getString("createTime"));
                            pushTimes.add(pushTime);
                        }
                        // The view receives the controller's own list object, which the next
                        // successful load clears and refills.
                        pushTimePlanView.showTimeList(pushTimes);
                    } else {
                        T.showShort(PushTimePlanController.this, BCLStringUtils.getString(R.string.mm_get_push_time_list_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(PushTimePlanController.this, BCLStringUtils.getString(R.string.mm_get_push_time_list_fail));
                }

            }

            @Override
            public void onFailed(int code) {
                hideLoading();
                T.showShort(PushTimePlanController.this, BCLStringUtils.getString(R.string.mm_get_push_time_list_fail));
            }
        });
    }

    @Override
    public void onClickAddPushTimeBtn() {
        // At most four windows are allowed: with four loaded, the add is refused before the config
        // screen opens.
        if (pushTimes.size() >= 4) {
            T.showShort(this, BCLStringUtils.getString(R.string.mm_alarm_message_set_time_max));
            return;
        }
        Intent intent = new Intent(this, PushTimeConfigController.class);
        // The add path sends no extras, unlike onClickPushTimeItem, which passes the chosen entry.
        startActivityForResult(intent, PUSH_TIME_CONFIG);
    }

    @Override
    public void onClickPushTimeItem(int position) {
        // The size check keeps a position past the end of the list from opening the screen.
        if (pushTimes != null && pushTimes.size() > position) {
            Intent intent = new Intent(this, PushTimeConfigController.class);
            Bundle bundle = new Bundle();
            PushTime pushTime = pushTimes.get(position);
            // The entry goes under the key "pushTime" as a Serializable.
            bundle.putSerializable("pushTime", pushTime);
            intent.putExtras(bundle);
            startActivityForResult(intent, PUSH_TIME_CONFIG);
        }
    }
}
