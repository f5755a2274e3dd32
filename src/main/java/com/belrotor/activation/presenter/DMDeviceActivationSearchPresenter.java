/*
 * Runs a time-limited LAN search for devices and keeps a de-duplicated list of candidates for
 * activation. loadData resets the list, registers this presenter as the NetAdminController
 * delegate, starts auto-search and schedules a stop 10 seconds later. Each FindServerNotifyFun
 * report is filtered by model name, device type and UDP-activation support, then added on the main
 * thread unless a host with the same product id is already listed. The
 * starDeviceSelfDiscoveryService flag keeps startAutoSearch and stopAutoSearch from being called
 * twice in a row. onItemClick hands unactivated hosts to the activation view, and
 * getSelectedHostList returns the hosts marked selected.
 */
package com.belrotor.activation.presenter;

import android.content.Context;
import com.mobile.wiget.bean.NetAdminHost;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrotor.activation.contract.DMDeviceActivationSearchContract;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.wiget.callback.NetAdminController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DMDeviceActivationSearchPresenter implements DMDeviceActivationSearchContract.Presenter, NetAdminController.NetAdminControllerDelegate {

  private DMDeviceActivationSearchContract.View mView;
  /**
   * True while auto-search runs; startSearch and stopSearch check it so each start pairs with a
   * single stop.
   */
  private boolean starDeviceSelfDiscoveryService = false;   //star Device Self-discovery Service

  /**
   * Search results and the stop timer both post through this main-looper handler, so their view
   * updates and list additions happen on the UI thread.
   */
  private Handler handler;
  private List<Host> hostList;

  private Context mContext;
  private Timer stopSearchTimer;
  private static final int STOP_TIMER_TIME = 10 * 1000;



  public DMDeviceActivationSearchPresenter(DMDeviceActivationSearchContract.View mView, Context mContext) {
    handler = new Handler(Looper.getMainLooper());
    this.mView = mView;
    this.mContext = mContext;
  }

  @Override
  public void onDetach() {
    if (mView != null) mView = null;
    if (mContext != null) mContext = null;
    // The search is stopped only if it is still running; once the timer has fired the flag is
    // already false.
    if (starDeviceSelfDiscoveryService) {
     stopSearch();
    }
    NetAdminController.GetInstance().setDelegate(null);
    // Drops result and timeout runnables already queued but not yet run.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public boolean isViewAttach() {
    return mView != null;
  }

  /**
   * load data
   */
  @Override
  public void loadData() {
    // A fresh list is made before the delegate is set, so results from an earlier search cannot
    // land in it.
    hostList = new ArrayList<>();
    mView.updateSearchList(hostList, 2002);
    NetAdminController.GetInstance().setDelegate(this);
    startSearch();
    delayedStopSearch();
  }

  @Override
  public ArrayList<Host> getSelectedHostList() {
    // A new list is built, so the caller can change it without affecting hostList; each host whose
    // isSelect() is true is included in list order.
    ArrayList<Host> selectedHosts = new ArrayList<>();
    if (hostList != null) {
      Iterator<Host> hostIterator = hostList.iterator();
      while (hostIterator.hasNext()) {
        Host selectHost = hostIterator.next();
        if (selectHost.isSelect()) {
          selectedHosts.add(selectHost);
        }
      }
    }
    return selectedHosts;
  }

  @Override
  public void onItemClick(int position) {
    // The position must be below the list size; a host whose activation value is 1 is only logged
    // and not opened.
    if (hostList != null && position < hostList.size()) {
      Host host = hostList.get(position);
      if(host.getActivation() == 1){
        BCLLog.e("has activated");
        return;
      }
      mView.gotoActivationView(host);
    } else {
      BCLLog.e("hosts == null || poistion >= this.hosts.size()");
    }
  }

  /**
   * search Device
   */
  public void startSearch(){
    if (hostList != null) {
      hostList.clear();
    }
    if (!starDeviceSelfDiscoveryService) {
      starDeviceSelfDiscoveryService = true;
      NetAdminController.GetInstance().startAutoSearch();
    }
  }

  /**
   * stop search
   */
  @Override
  public void stopSearch(){
    if (starDeviceSelfDiscoveryService) {
      starDeviceSelfDiscoveryService = false;
      NetAdminController.GetInstance().stopAutoSearch();
    }

    // Cancelling here means a manual stop also drops the pending timeout.
    if (stopSearchTimer != null) stopSearchTimer.cancel();
  }

  /**
   * search callback
   * @param ip
   * @param mac
   * @param port
   * @param deviceType
   * @param model
   * @param activation
   * @param udpSupport
   */
  // The LAN search reports each device as a NetAdminHost; its fields go to the form below, in that form's order.
  @Override
  public void FindServerNotifyFun(NetAdminHost h) {
      FindServerNotifyFun(h.getIp(), h.getMac(), h.getMask(), h.getGateway(), h.getDns(), h.getClientPort(), h.getServerPort(), h.getHttpPort(),
              h.getDeviceType(), h.getChanNum(), h.getProductModel(), h.getFactoryID(), h.getKernelVersion(), h.getOcxVersion(), h.getDeviceSN(),
              h.getAppCloudType(), h.getActivation(), h.getIsSupportUdpActive());
  }

  public void FindServerNotifyFun(String ip, String mac, String netMask, String gateWay, String dns,
                                  int dhcp, int port, int webPort, int deviceType, int channelSum, int alarmInSum,
                                  String model, String usrName, String pwd, final String version,
                                  final int productAttr, int activation, int udpSupport) {

    // The host is built before the filters run; each early return simply discards it.
    final Host searchHost = new Host();
    searchHost.setStrMac(mac);
    searchHost.setActivation(activation);

    int getType = deviceType;
    // "ID" is stripped from the model to form the display name; a model of just "ID" becomes empty
    // and the device is skipped.
    String display_name = model.replace("ID","");
    if(TextUtils.isEmpty(display_name)){
      return;
    }

    // only device types 0x04 and 0x0C are accepted
    if(getType != 0x04  && getType != 0x0C){
      return;
    }
    // Listed hosts get an empty id, the P2P connection type and the app's device id as owner.
    searchHost.setStrId("");
    searchHost.setAddress(ip);
    searchHost.setiPort(port);
    searchHost.setStrCaption(display_name);
    searchHost.setStrProductId(display_name);
    searchHost.setStrOwnerId(AppMacro.APP_DEVICE_ID);
    searchHost.setiConnType(com.mobile.basesdk.config.Enum.ConnType.P2P.getValue());
    searchHost.setStrDevTypeCaption(com.mobile.basesdk.config.Enum.ConnType.P2P.getName());
    searchHost.setiIsSupportUdpActive(udpSupport);
    // Only devices reporting UDP activation support as 1 are listed.
    if(searchHost.getiIsSupportUdpActive()!=1){
      return;
    }

    // Duplicates are checked on the main thread by product id, which is the display name, so two
    // devices reporting the same model string appear once.
    handler.post(new Runnable() {
      public void run() {
        if (mView != null && hostList!=null) {
          mView.showNoData(false);
          if (hostList.size() > 0) {
            for(Host host: hostList){
              if(host.getStrProductId().equals(searchHost.getStrProductId())){
                return;
              }
            }
          }
          hostList.add(searchHost);
          mView.updateSearchList(hostList, 2002);
        }
      }
    });
  }

  @Override
  public void activeDevice(String mac, int code) {

  }

  public void delayedStopSearch(){
    if (stopSearchTimer != null)
      stopSearchTimer.cancel();
    // Rescheduling cancels any earlier timer, so each loadData gets a full 10 seconds.
    stopSearchTimer  = new Timer();

    stopSearchTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        handler.post(new Runnable() {
          public void run() {
            stopSearch();
            // After the timeout the search stops, the animation ends, and the empty state shows
            // only if no device passed the filters.
            if (mView != null) {
              mView.stopAnimator();
              if (hostList.isEmpty()) {
                mView.showNoData(true);
              }
            }
          }
        });
      }
    }, STOP_TIMER_TIME);
  }
}
