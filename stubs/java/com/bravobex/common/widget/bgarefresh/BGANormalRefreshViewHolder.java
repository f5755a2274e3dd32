// Replacement for BGARefreshLayout's BGANormalRefreshViewHolder (the pull-to-refresh library, here
// under the app's package com.bravobex.common.widget.bgarefresh), which no registry serves: builds
// the plain text header ("Pull down to refresh" / "Release to refresh" / "Refreshing...") and the
// "Loading..." footer of a BGARefreshLayout, and says whether loading more is enabled.
package com.bravobex.common.widget.bgarefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The header is a single centred text line, and changeToRefreshing only swaps its text; the
 * library's normal holder also shows an arrow image and a progress animation while refreshing.
 */
public class BGANormalRefreshViewHolder {

    private final Context context;
    private final boolean isLoadingMoreEnabled;
    private TextView headerView;
    private TextView footerView;
    private String pullDownText = "Pull down to refresh";
    private String releaseText = "Release to refresh";
    private String refreshingText = "Refreshing...";
    private String loadingMoreText = "Loading...";

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        this.context = context;
        this.isLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public boolean isLoadingMoreEnabled() {
        return isLoadingMoreEnabled;
    }

    public void setPullDownRefreshText(String text) {
        pullDownText = text;
    }

    public void setReleaseRefreshText(String text) {
        releaseText = text;
    }

    public void setRefreshingText(String text) {
        refreshingText = text;
    }

    public void setLoadingMoreText(String text) {
        loadingMoreText = text;
    }

    View getRefreshHeaderView() {
        if (headerView == null) {
            headerView = newTextView();
            headerView.setText(pullDownText);
        }
        return headerView;
    }

    View getLoadMoreFooterView() {
        if (footerView == null) {
            footerView = newTextView();
            footerView.setText(loadingMoreText);
        }
        return footerView;
    }

    void changeToPullDown() {
        ((TextView) getRefreshHeaderView()).setText(pullDownText);
    }

    void changeToReleaseRefresh() {
        ((TextView) getRefreshHeaderView()).setText(releaseText);
    }

    void changeToRefreshing() {
        ((TextView) getRefreshHeaderView()).setText(refreshingText);
    }

    private TextView newTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        textView.setMinHeight(height);
        return textView;
    }
}
