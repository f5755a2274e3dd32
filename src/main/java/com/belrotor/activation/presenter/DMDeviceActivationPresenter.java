/*
 * Activates a batch of LAN devices and reports how many succeeded and failed. setHostList must be
 * called before loadData or onClickActivationDevice, and loadData pushes each host's address to
 * the view. onClickActivationDevice starts the NetAdminController, installs a delegate whose
 * activeDevice callback counts results, sends one activation request per non-null host's MAC, then
 * starts a 10-second timer. Either every host answering or the timer firing clears the delegate,
 * hides the progress bar and shows the counts. onDetach drops the view and context and cancels the
 * timer.
 */
package com.belrotor.activation.presenter;

import android.content.Context;
import com.mobile.wiget.bean.NetAdminHost;
import android.os.Handler;
import android.os.Looper;

import com.belrotor.activation.contract.DMDeviceActivationContract;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.wiget.callback.NetAdminController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DMDeviceActivationPresenter implements DMDeviceActivationContract.Presenter{

  private DMDeviceActivationContract.View mView;
  private Context mContext;

  private List<Host> hostList;
  private Timer activationTimer;
  /**
   * Bound to the main looper so the timeout, which runs on the Timer's own thread, reaches the
   * view on the UI thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Reset to zero at the start of each activation run; successCount + failedCount is the number of
   * results received so far.
   */
  private int successCount;
  private int failedCount;

  /**
   * stop time
   */
  private static final int STOP_TIMER_TIME = 10 * 1000;

  private static final String DEFAULT_PASSWORD = "1111";

  private static final String DEFAULT_USER_NAME = "admin";

  /**
   * AttachThePhoneNumber
   */
  private static final int RESERVE_TYPE_PHONE = 1;

  /**
   * AttachTheMailbox
   */
  private static final int RESERVE_TYPE_EMAIL = 2;

  public DMDeviceActivationPresenter(DMDeviceActivationContract.View mView, Context mContext) {
    this.mView = mView;
    this.mContext = mContext;
  }

    /**
     * start timer to stop waiting for activation results
     */
  private void startTimer() {
    // Cancelling any earlier timer means a repeated click restarts the 10-second window instead of
    // leaving two timeouts pending.
    if (activationTimer != null)
      activationTimer.cancel();
    activationTimer  = new Timer();

    activationTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        handler.post(new Runnable() {
                public void run() {
                  stopAndShowActivationResult();
                }
              });
      }
    }, STOP_TIMER_TIME);
  }

  /**
   * stop timer
   */
  private void stopTimer(){
      if(activationTimer != null) activationTimer.cancel();
  }

    /**
     * stop And Show Activation Result
     */
  private void stopAndShowActivationResult(){
    // Timeout path: every host that did not report success counts as failed, e.g. 5 hosts with 3
    // successes gives 2 failures. Clearing the delegate first stops late results from changing the
    // counts after the alert is shown.
    if (hostList != null && mView != null) {
      NetAdminController.GetInstance().setDelegate(null);
      failedCount = hostList.size() - successCount;
      mView.hideProgressBar();
      mView.showActivationResultAlert(successCount, failedCount);
    } else {
      BCLLog.e("hostList == null || mView == null");
    }
  }

    /**
   * activate all hosts in the list
   */
  @Override
  public void onClickActivationDevice(String ownerValue, String phoneNumber, String email) {
    if (mView == null) {
      BCLLog.e("mView is null");
      return;
    }
    mView.showProgressBar();

    if (hostList == null || hostList.isEmpty()) {
      BCLLog.e("hostList is empty");
      mView.hideProgressBar();
      return;
    }

    // Counters are reset before the delegate is installed so this run's results start from zero.
    successCount = 0;
    failedCount = 0;
    NetAdminController.GetInstance().NetAdminStartup();
    NetAdminController.GetInstance().netAdminSetMainNotify();
    NetAdminController.GetInstance().setDelegate(new NetAdminController.NetAdminControllerDelegate() {

      // The LAN search reports each device as a NetAdminHost; its fields go to the form below, in that form's order.
      @Override
      public void FindServerNotifyFun(NetAdminHost h) {
          FindServerNotifyFun(h.getIp(), h.getMac(), h.getMask(), h.getGateway(), h.getDns(), h.getClientPort(), h.getServerPort(), h.getHttpPort(),
                  h.getDeviceType(), h.getChanNum(), h.getProductModel(), h.getFactoryID(), h.getKernelVersion(), h.getOcxVersion(), h.getDeviceSN(),
                  h.getAppCloudType(), h.getActivation(), h.getIsSupportUdpActive());
      }

      public void FindServerNotifyFun(String s, String s1, String s2, String s3, String s4,
                                      int i, int i1, int i2,  int i3, int i4, int i5, String s5, String s6,
                                      String s7, String s8, int i6, int i7, int i8) {

      }


      @Override
      public void activeDevice(String mac, int resultCode) {
        if (mView == null) {
          BCLLog.e("mView is null");
          return;
        }
        // A result code of 0 counts as success; any other code counts as a failure.
        if (resultCode == 0) {
          successCount++;
        } else {
          failedCount++;
        }
        // Once one result per list entry has arrived, e.g. 2 successes and 1 failure for 3 hosts,
        // the timer is cancelled and the delegate removed so the timeout path cannot show a second
        // alert.
        if (successCount + failedCount == hostList.size()) {
          stopTimer();
          NetAdminController.GetInstance().setDelegate(null);
          mView.hideProgressBar();
          mView.showActivationResultAlert(successCount, failedCount);
        }
      }
    });
    // The owner value is reserved with the phone type by default, and with the email type when
    // AppMacro.APP_VERSION_TYPE is 2 or 3.
    int reserveType = RESERVE_TYPE_PHONE;
    if (AppMacro.APP_VERSION_TYPE == 2
            || AppMacro.APP_VERSION_TYPE == 3) {
      reserveType = RESERVE_TYPE_EMAIL;
    }
    // Requests go out per MAC with the default user name and password; their results arrive later
    // through activeDevice.
    for (Host temp_host : hostList) {
      if(temp_host == null) continue;
      NetAdminController.GetInstance().batchActiveDeviceWithMac(temp_host.getStrMac(), DEFAULT_USER_NAME, reserveType, ownerValue, DEFAULT_PASSWORD, phoneNumber);
    }
    // The timer starts only after every request has been sent, so the 10 seconds count from the
    // last request.
    startTimer();
  }

  @Override
  public void onDetach() {
    // With the view nulled, the activeDevice callback and the timeout skip their view updates;
    // cancelling the timer keeps the timeout from firing after detach.
    if (mView != null) mView = null;
    if (mContext != null) mContext = null;
    stopTimer();
  }

  @Override
  public boolean isViewAttach() {
    return mView != null;
  }

  @Override
  public void loadData() {
    loadIpList();
  }

    /**
     * show hostIp Address
     */
  private void loadIpList() {
    ArrayList<String> ipList = new ArrayList<>();
    // One address per host, in list order; hostList must already be set through setHostList.
    for (Host host :  hostList) {
      ipList.add(host.getStrAddress());
    }

    if (mView != null) {
      mView.showIpList(ipList);
    }
  }

    /**
     * set Host List
     * @param hosts
     */
  @Override
  public void setHostList(List<Host> hosts) {
    hostList = hosts;
  }
}
