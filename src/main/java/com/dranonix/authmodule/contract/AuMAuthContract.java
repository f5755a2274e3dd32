/*
 * Defines the model-side contract for share-authorization work as one nested interface; each of
 * its eight methods returns void and takes a listener argument, so results come back through
 * callbacks rather than return values.
 */
package com.dranonix.authmodule.contract;

import android.content.Context;

import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.business.authModule.callback.AuthListListener;
import com.mobile.commonlibrary.business.authModule.callback.DefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.DeleteShareAuthLinstener;
import com.mobile.commonlibrary.business.authModule.callback.GetShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.SetDefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.ShareAuthLinstener;
import com.mobile.commonlibrary.common.bean.AuMAuthParam;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;

import java.util.List;
import java.util.Map;

public class AuMAuthContract {

    public interface AuMAuthModel {

        /**
         * Takes a Context alongside the map and user name, as getShareAuthWithChannelNo also does;
         * the other methods take no Context.
         */
        void deleteShareAuth(Context context, Map<String, List<String>> param, String userName, DeleteShareAuthLinstener callBack);

        void getDefaultShareAuthWithParam(String channelNo, DefaultShareAuthListener callBack);

        /**
         * Setting one share-auth with its channel list and batchSetShareAuth report through the
         * same ShareAuthLinstener type.
         */
        void setShareAuthWithParam(AuMShareAuth auMSetShareAuth, List<Channel> channelList, ShareAuthLinstener callBack);

        void setDefaultShareAuthWithParam(AuMShareAuth auMSetShareAuth, SetDefaultShareAuthListener callBack);

        void getShareAuthWithParam(AuMAuthParam authParam, GetShareAuthListener callBack);

        /**
         * Uses DefaultShareAuthListener, like getDefaultShareAuthWithParam, not the
         * GetShareAuthListener that getShareAuthWithParam takes.
         */
        void getShareAuthWithChannelNo(Context context, AuMAuthParam authParam, DefaultShareAuthListener callBack);

        void getAuthListByModule(AuthListListener callBack);

        void batchSetShareAuth(AuMSetShareAuthParam param, ShareAuthLinstener callBack);
    }

}
