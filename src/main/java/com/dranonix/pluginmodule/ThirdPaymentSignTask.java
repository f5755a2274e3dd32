/*
 * Holds the arguments of a third-party payment sign step. When run, it forwards them together with
 * the owner's current activity to owner.vsmThirdPaymentProvider.ThirdPaymentStartSignSuccess. It
 * does nothing if the owner has no cordova or no provider at that moment.
 */
package com.dranonix.pluginmodule;

class ThirdPaymentSignTask implements Runnable{
    final String payType;
    final String orderId;
    final String orderInfo;
    final String hostId;
    final int pageType;
    final String mobFrom;
    final TDCommonUtilPlugin owner;

    ThirdPaymentSignTask(TDCommonUtilPlugin plugin ,String payType, String orderId, String orderInfo, String hostId, int pageType, String mobFrom) {
        this.owner = plugin;
        this.payType = payType;
        this.orderId = orderId;
        this.orderInfo = orderInfo;
        this.hostId = hostId;
        this.pageType = pageType;
        this.mobFrom = mobFrom;
    }

    @Override
    public void run() {
        // Both owner fields are read when run executes, not when the task is built.
        if (owner.cordova != null && owner.vsmThirdPaymentProvider != null) {
            owner.vsmThirdPaymentProvider.ThirdPaymentStartSignSuccess(payType, orderId, orderInfo, hostId, pageType, mobFrom, owner.cordova.getActivity());
        }
    }
}
