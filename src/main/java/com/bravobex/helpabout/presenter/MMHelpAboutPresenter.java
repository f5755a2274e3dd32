/*
 * Builds a two-line text giving the server address and the current network type, and hands it to
 * the view to show in a dialog. The presenter keeps the context and view passed to its
 * constructor. onDetach clears both; after that, buildNetStatusMessage still computes the text but
 * no longer shows it. The server address is read from the area config on each call.
 */
package com.bravobex.helpabout.presenter;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;
import com.bravobex.R;
import com.bravobex.helpabout.contract.MMHelpAboutContract;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.dranonix.bclstring.BCLStringUtils;

public class MMHelpAboutPresenter implements MMHelpAboutContract.presenter {

    private Context context;
    private MMHelpAboutContract.view view;

    /**
     * Labels used for the network type line. Only the no-network case uses a localized string
     * resource instead of one of these.
     */
    private final static String NET_TYPE_5G = "5G";
    private final static String NET_TYPE_4G = "4G";
    private final static String NET_TYPE_3G = "3G";
    private final static String NET_TYPE_2G = "2G";
    private final static String NET_TYPE_WIFI = "WIFI";
    private final static String NET_TYPE_ETHERNET = "Ethernet";

    public MMHelpAboutPresenter(Context context, MMHelpAboutContract.view view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onDetach() {
        if (view != null) {
            view = null;
        }
        if (context != null) {
            context = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        // Returns true from construction until onDetach clears the view.
        return view != null;
    }

    @Override
    public void buildNetStatusMessage() {
        // Any network type not matched below leaves netType empty, so the second line ends with
        // just its label.
        NetworkUtils.NetworkType netWorkType = NetworkUtils.getNetworkType();
        String netType = "";
        if (netWorkType == NetworkUtils.NetworkType.NETWORK_5G) {
            netType = NET_TYPE_5G;
        } else if (netWorkType == NetworkUtils.NetworkType.NETWORK_4G) {
            netType = NET_TYPE_4G;
        } else if (netWorkType == NetworkUtils.NetworkType.NETWORK_3G) {
            netType = NET_TYPE_3G;
        } else if (netWorkType == NetworkUtils.NetworkType.NETWORK_2G) {
            netType = NET_TYPE_2G;
        } else if (netWorkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            netType = NET_TYPE_WIFI;
        } else if (netWorkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            netType = NET_TYPE_ETHERNET;
        } else if (netWorkType == NetworkUtils.NetworkType.NETWORK_NO) {
            netType = BCLStringUtils.getString(R.string.mm_mainframe_helpabout_test_environment_no_net);
        }

        // When no area config exists, getDomain returns "" and only the protocol prefix appears as
        // the server.
        String server = AppMacro.NETWORK_PROTOCOL + getDomain();
        // The result has the form "<server label><protocol><domain>\n<type label><type>", for
        // example ending in "WIFI" on Wi-Fi.
        String msg = BCLStringUtils.getString(R.string.mm_net_status_msg_server) + server + "\n"
                + BCLStringUtils.getString(R.string.mm_net_status_msg_network_type) + netType;
        if (view != null) {
            view.showNetStatusDialog(msg);
        }
    }


    /**
     * Returns an empty string rather than null when the config is missing, so the concatenation in
     * buildNetStatusMessage never contains "null".
     */
    private String getDomain() {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) {
            return "";
        }
        return areaConfig.getRealDomain();
    }
}
