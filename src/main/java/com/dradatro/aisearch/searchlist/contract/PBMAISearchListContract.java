/*
 * Defines the MVP contract for the AI search result list. The presenter runs paged queries against
 * a device by UUID, and the view receives results, match updates or failure. The model declares no
 * members.
 */
package com.dradatro.aisearch.searchlist.contract;

import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.basesdk.bean.SmartPicQueryResult;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface PBMAISearchListContract {

    interface view extends ImpBaseView {

        void updateMatchElementItem(String path, String value);

        /**
         * The presenter passes isFresh back unchanged and sends null data when the query fails.
         */
        void refreSearchResult(boolean isFresh, SmartPicQueryResult data);

        void getSearchQueryListFailed();

    }

    interface model{
    }

    interface presenter extends ImpBasePresenter {
        void getAISearchQueryListWithPageNo(boolean isFresh, String devInfoUUID, SmartPicQueryCondition queryCondition);
    }
}
