/*
 * Shows a bottom sheet listing nearby Bluetooth devices by serial number, hosted in its own
 * full-screen translucent Dialog rather than inside this FrameLayout. Callers feed rows through
 * submitDevices, then call show; the scrim and the ignore button report onIgnore and slide the
 * sheet away, while each row's add button reports onAddDevice until setAddInProgress locks every
 * row. Row icons come from a serial-keyed cache, a provider found through ARouter, or an async
 * TDDataSDK query on the io scheduler whose result is applied on the main thread only if the row
 * still shows that serial. Hiding dismisses the dialog and resets the animation state, the lock,
 * pending icon loads and the icon cache.
 */
package com.zalrevio.bluetooth.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.zalreVio.provider.AddDeviceProvider;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NearbyBluetoothDeviceSheetView extends FrameLayout {

    /**
     * The list grows with its rows up to this many, then stops at this many rows plus a third of
     * the next so the cut-off row hints that the list scrolls.
     */
    private static final int MAX_VISIBLE_ITEMS = 3;
    /**
     * Row height used for the list before a real row has been measured.
     */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 64;

    /**
     * Receives the user's choice; both methods run on the main thread from click listeners.
     */
    public interface Callback {
        void onAddDevice(NearbyBluetoothDeviceItem item);
        void onIgnore();
    }

    private final View contentView;
    private final View scrimView;
    private final View sheetView;
    private final AppCompatImageView ignoreView;
    private final RecyclerView recyclerView;
    private final DeviceAdapter adapter;

    private Callback callback;
    private boolean showing;
    /**
     * True while addingSerialNumber is non-empty; bound rows read it to disable their add buttons.
     */
    private boolean addInProgress;
    private String addingSerialNumber;
    private final CompositeDisposable iconDisposables = new CompositeDisposable();
    /**
     * Serial number to icon path; only non-empty paths are stored, and it is emptied whenever the
     * sheet state is reset.
     */
    private final Map<String, String> deviceIconCache = new HashMap<>();
    /**
     * Zero until measureAndApplyHeight reads a laid-out row; while zero, updateRecyclerViewHeight
     * uses the default height.
     */
    private int measuredItemHeight = 0;
    /**
     * True from the dialog being shown until detachContentView dismisses it; show only builds a
     * new dialog while this is false.
     */
    private boolean isContentAttached;
    private Dialog hostDialog;

    public NearbyBluetoothDeviceSheetView(Context context) {
        this(context, null);
    }

    public NearbyBluetoothDeviceSheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearbyBluetoothDeviceSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with no parent, so the sheet is never a child of this view; show later moves it
        // into hostDialog.
        contentView = LayoutInflater.from(context).inflate(R.layout.adm_view_nearby_bluetooth_devices, null, false);
        sheetView = contentView.findViewById(R.id.fl_nearby_sheet);
        scrimView = contentView.findViewById(R.id.v_nearby_scrim);
        recyclerView = contentView.findViewById(R.id.rv_nearby_devices);
        ignoreView = contentView.findViewById(R.id.iv_nearby_ignore);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DeviceAdapter();
        recyclerView.setAdapter(adapter);
        // Starts hidden; the post in show makes it visible only after the dialog has laid it out.
        contentView.setVisibility(GONE);
        // Tapping outside the sheet counts as ignoring, reported before the slide-out starts.
        scrimView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onIgnore();
            }
            hide(true);
        });
        ignoreView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onIgnore();
            }
            hide(true);
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Passes the rows to the adapter and resizes the list to fit them.
     */
    public void submitDevices(List<NearbyBluetoothDeviceItem> items) {
        adapter.submit(items);
        updateRecyclerViewHeight();
    }

    /**
     * A first pass with no measured row sets a guess and posts a measurement, which calls back
     * here with the real row height. Example at density 3.0 with five rows: the default row is 192
     * px, so the height is 192 * 3 + 64 = 640 px; once a row measures 150 px the height becomes
     * 150 * 3 + 50 = 500 px.
     */
    private void updateRecyclerViewHeight() {
        int itemCount = adapter.getItemCount();
        // With no rows the previous height is kept.
        if (itemCount == 0) {
            return;
        }

        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();

        if (measuredItemHeight <= 0) {
            if (itemCount <= MAX_VISIBLE_ITEMS) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                int defaultHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
                params.height = defaultHeight * MAX_VISIBLE_ITEMS + defaultHeight / 3;
            }
            recyclerView.setLayoutParams(params);
            // Runs after the next layout pass, when the RecyclerView has children whose measured
            // height can be read.
            recyclerView.post(this::measureAndApplyHeight);
            return;
        }

        if (itemCount <= MAX_VISIBLE_ITEMS) {
            params.height = itemCount * measuredItemHeight;
        } else {
            params.height = measuredItemHeight * MAX_VISIBLE_ITEMS + measuredItemHeight / 3;
        }
        recyclerView.setLayoutParams(params);
    }

    /**
     * Takes the first laid-out row, adds its vertical margins, stores the total and reapplies the
     * height; if no row is laid out yet or the total is zero it stops and the guessed height
     * stays.
     */
    private void measureAndApplyHeight() {
        if (recyclerView.getChildCount() == 0) {
            return;
        }

        View child = recyclerView.getChildAt(0);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

        if (childHeight <= 0) {
            return;
        }

        measuredItemHeight = childHeight;
        updateRecyclerViewHeight();
    }

    /**
     * A null or empty serial clears the lock; a non-empty one disables every row's add button and
     * marks the matching row as connecting. Rebinding all rows is what makes the new state
     * visible.
     */
    public void setAddInProgress(String serialNumber) {
        addInProgress = !TextUtils.isEmpty(serialNumber);
        addingSerialNumber = serialNumber;
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing unless there are rows, this view is attached to a window, the sheet is not
     * already showing and the owning Activity is alive.
     */
    public void show() {
        if (adapter.getItemCount() == 0) {
            return;
        }
        if (getWindowToken() == null) {
            return;
        }
        if (showing) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (!isContentAttached) {
            // A view can have only one parent, so the sheet is detached from any previous one
            // before the dialog takes it.
            ViewGroup oldParent = (ViewGroup) contentView.getParent();
            if (oldParent != null) {
                oldParent.removeView(contentView);
            }

            hostDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            // Back presses and outside touches cannot close the dialog; it goes away only through
            // hide, which keeps showing and isContentAttached in step with it.
            hostDialog.setCancelable(false);
            hostDialog.setCanceledOnTouchOutside(false);
            hostDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Window window = hostDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The sheet's own scrim provides the dimming, so the window's dim and background
                // are removed.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setBackgroundDrawableResource(android.R.color.transparent);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                Window activityWindow = activity.getWindow();
                if (activityWindow != null) {
                    // Copies the Activity's system UI flags so the status bar keeps the same look
                    // while the dialog covers it.
                    window.getDecorView().setSystemUiVisibility(
                            activityWindow.getDecorView().getSystemUiVisibility());
                }
            }
            hostDialog.show();
            isContentAttached = true;
        }

        showing = true;
        // Posted so the sheet has a height; it starts shifted down by that height with a clear
        // scrim, then both animate in over 220 ms.
        contentView.post(() -> {
            contentView.setVisibility(VISIBLE);
            scrimView.setAlpha(0f);
            sheetView.setTranslationY(sheetView.getHeight());
            scrimView.animate().alpha(1f).setDuration(220).start();
            sheetView.animate()
                    .translationY(0f)
                    .setDuration(220)
                    .start();
        });
    }

    /**
     * With animate false the dialog is dismissed at once; otherwise the scrim fades and the sheet
     * slides down over 180 ms before the dialog is dismissed in the end action.
     */
    public void hide(boolean animate) {
        // Nothing is shown or attached, so only the state reset is needed.
        if (!showing && !isContentAttached) {
            resetSheetState();
            return;
        }
        // Cleared before the slide-out finishes, so isShowing reports false and show may run again
        // during the animation.
        showing = false;
        if (!animate) {
            detachContentView();
            return;
        }
        scrimView.animate().alpha(0f).setDuration(180).start();
        sheetView.animate()
                .translationY(sheetView.getHeight())
                .setDuration(180)
                .withEndAction(() -> detachContentView())
                .start();
    }

    /**
     * Returns early, leaving all flags as they are, when the Activity is gone or finishing and no
     * dialog is attached.
     */
    private void detachContentView() {
        Activity activity = getActivity();
        if ((activity == null || activity.isFinishing()) && !isContentAttached) {
            return;
        }
        // Hidden first so the view starts hidden if a later show moves it into a new dialog.
        contentView.setVisibility(GONE);
        if (isContentAttached) {
            if (hostDialog != null) {
                try {
                    // Any exception from dismiss is swallowed, so the flags and state below are
                    // still cleared.
                    hostDialog.dismiss();
                } catch (Exception ignored) {
                }
                hostDialog = null;
            }
            isContentAttached = false;
        }
        resetSheetState();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses the dialog at once, since it is a separate window that would otherwise outlive
        // this view, and cancels pending icon loads.
        hide(false);
        iconDisposables.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Puts the sheet back to its resting position and alpha, lifts the add lock, cancels icon
     * loads and forgets cached icons, so a later show fetches icons anew.
     */
    private void resetSheetState() {
        scrimView.setAlpha(1f);
        sheetView.setTranslationY(0f);
        setAddInProgress(null);
        iconDisposables.clear();
        deviceIconCache.clear();
    }

    /**
     * Returns the Activity's decor view when it is a ViewGroup, or null without an Activity.
     */
    private ViewGroup getActivityRootLayout() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            return (ViewGroup) decorView;
        }
        return null;
    }

    /**
     * Walks the ContextWrapper chain from this view's context until an Activity is found; returns
     * null if the chain ends first.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private class DeviceAdapter extends RecyclerView.Adapter<DeviceViewHolder> {

        private final List<NearbyBluetoothDeviceItem> items = new ArrayList<>();

        /**
         * Only grows the list: null or empty clears it, an empty list takes all new rows, and a
         * longer list appends just the rows past the current size. Rows already held are kept even
         * if the new list differs at those positions, and a shorter or equal list changes nothing.
         */
        void submit(List<NearbyBluetoothDeviceItem> newItems) {
            if (newItems == null || newItems.isEmpty()) {
                int oldCount = items.size();
                items.clear();
                if (oldCount > 0) {
                    notifyItemRangeRemoved(0, oldCount);
                }
                return;
            }
            if (items.isEmpty()) {
                items.addAll(newItems);
                notifyItemRangeInserted(0, newItems.size());
                return;
            }
            int oldSize = items.size();
            int newSize = newItems.size();
            if (newSize > oldSize) {
                for (int i = oldSize; i < newSize; i++) {
                    items.add(newItems.get(i));
                }
                notifyItemRangeInserted(oldSize, newSize - oldSize);
            }
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adm_item_nearby_bluetooth_device, parent, false);
            return new DeviceViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            NearbyBluetoothDeviceItem item = items.get(position);
            // All buttons are disabled while an add runs; only the row whose serial matches shows
            // the connecting text.
            boolean isAdding = addInProgress && TextUtils.equals(addingSerialNumber, item.getSerialNumber());
            boolean enabled = !addInProgress;
            holder.nameView.setText(item.getSerialNumber());
            holder.itemView.setEnabled(enabled);
            holder.addView.setEnabled(enabled);
            holder.addView.setClickable(enabled);
            holder.addView.setText(isAdding ? R.string.adm_connecting : R.string.adm_one_tap_add);
            // Remembered so updateDeviceIcon can tell whether this recycled holder still shows the
            // same device when an async icon arrives.
            holder.boundSerialNumber = item.getSerialNumber();

            // A cached path loads through Glide; otherwise the default icon shows while a lookup
            // starts for this row.
            String cachedPath = deviceIconCache.get(item.getSerialNumber());
            if (!TextUtils.isEmpty(cachedPath)) {
                if (holder.iconView != null) {
                    GlideUtils.loadImage(getContext(), cachedPath, R.mipmap.adm_nearby_bluetooth_device, holder.iconView);
                }
            } else {
                if (holder.iconView != null) {
                    holder.iconView.setImageResource(R.mipmap.adm_nearby_bluetooth_device);
                }
                loadDeviceIcon(item, position);
            }

            if (addInProgress) {
                holder.addView.setTextColor(getResources().getColor(R.color.gray_E1E1E1));
            } else {
                holder.addView.setTextColor(ThemeUtils.getThemeColor(holder.addView.getContext(), R.attr.Style_Color));
            }
            holder.addView.setBackgroundResource(
                    addInProgress ? R.drawable.adm_bg_nearby_device_add_disabled : R.drawable.adm_bg_nearby_device_add
            );
            // Reads addInProgress at click time, not at bind time, so a click after the lock was
            // set is dropped.
            holder.addView.setOnClickListener(v -> {
                if (addInProgress) {
                    return;
                }
                if (callback != null) {
                    callback.onAddDevice(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Skips rows without a serial or with a cached icon. If the provider already holds an icon for
     * the serial it is cached and applied at once; otherwise a lookup runs on the io scheduler and
     * its path is applied on the main thread.
     */
    private void loadDeviceIcon(NearbyBluetoothDeviceItem item, int position) {
        String serialNumber = item.getSerialNumber();
        if (TextUtils.isEmpty(serialNumber)) {
            return;
        }
        if (deviceIconCache.containsKey(serialNumber)) {
            return;
        }
        AddDeviceProvider addDeviceProvider = (AddDeviceProvider) ARouter.getInstance()
                .build("/zalrevio/service/provider/AddDeviceProviderImpl")
                .navigation();
        if (addDeviceProvider != null && addDeviceProvider.containsSNDeviceIcon(serialNumber)) {
            String iconPath = addDeviceProvider.getDeviceIconPath(8);
            if (!TextUtils.isEmpty(iconPath)) {
                deviceIconCache.put(serialNumber, iconPath);
                updateDeviceIcon(iconPath, position, serialNumber);
                return;
            }
        }
        io.reactivex.disposables.Disposable disposable =
                Observable.create((ObservableOnSubscribe<String>) emitter -> {
                            // Checked again in the background, as the provider may have gained the
                            // icon since the synchronous check.
                            if (addDeviceProvider != null && addDeviceProvider.containsSNDeviceIcon(serialNumber)) {
                                emitter.onNext(addDeviceProvider.getDeviceIconPath(8));
                                emitter.onComplete();
                                return;
                            }
                            // Tells the SDK query whether the test-device parameter is on, passing
                            // 1 or 0.
                            int storeCompatible = CommonUtil.isOpenTestDeviceParam(getContext()) ? 1 : 0;
                            TDDataSDK.getInstance().getDeviceModelIconInfo(serialNumber, storeCompatible, new TDDataSDKLisenter.listener() {
                                        @Override
                                        public void onSuccess(String success) {
                                            String iconPath = "";
                                            if (addDeviceProvider != null) {
                                                // The provider parses and stores the SDK response,
                                                // and the path is then read back from it; without a
                                                // provider an empty path is emitted.
                                                addDeviceProvider.analysisAndSaveDeviceIcon(serialNumber, success);
                                                iconPath = addDeviceProvider.getDeviceIconPath(8);
                                            }
                                            emitter.onNext(iconPath);
                                            emitter.onComplete();
                                        }

                                        @Override
                                        public void onFailed(int errno) {
                                            // Completes without emitting, so a failed query leaves
                                            // the default icon in place.
                                            emitter.onComplete();
                                        }
                                    }
                            );
                        }).timeout(10000L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String iconPath) throws Exception {
                                updateDeviceIcon(iconPath, position, serialNumber);
                            }
                        }, throwable -> {
                            // On timeout or error the default icon stays
                        });
        // Held so resetSheetState and onDetachedFromWindow can cancel lookups still pending.
        iconDisposables.add(disposable);
    }

    /**
     * Applies an icon only if the position is still in range, the adapter still has this serial
     * there, and the on-screen holder at that position is still bound to it. If the row is
     * off-screen the path is neither cached nor shown, so the next bind fetches it again.
     */
    private void updateDeviceIcon(String iconPath, int position, String serialNumber) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        if (position >= adapter.items.size()) {
            return;
        }
        if (!TextUtils.equals(serialNumber, adapter.items.get(position).getSerialNumber())) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof DeviceViewHolder) {
            DeviceViewHolder deviceHolder = (DeviceViewHolder) viewHolder;
            if (!TextUtils.equals(serialNumber, deviceHolder.boundSerialNumber)) {
                return;
            }
            if (deviceHolder.iconView != null) {
                if (!TextUtils.isEmpty(iconPath)) {
                    // Only non-empty paths are cached; an empty one makes Glide fall back to the
                    // default icon.
                    deviceIconCache.put(serialNumber, iconPath);
                }
                GlideUtils.loadImage(getContext(), iconPath, R.mipmap.adm_nearby_bluetooth_device, deviceHolder.iconView);
            }
        }
    }

    /**
     * Holds a row's views; iconView is null-checked at use in case the row layout has no icon
     * view.
     */
    private static class DeviceViewHolder extends RecyclerView.ViewHolder {

        private final android.widget.ImageView iconView;
        private final TextView nameView;
        private final TextView addView;
        String boundSerialNumber;

        DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_nearby_device_icon);
            nameView = itemView.findViewById(R.id.tv_nearby_device_sn);
            addView = itemView.findViewById(R.id.tv_nearby_device_add);
        }
    }
}
