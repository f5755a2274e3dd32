/*
 * Keeps the picked items in two parallel lists, uris and paths, where index i of one matches index
 * i of the other. The adapter draws one cell per item, plus an add cell while fewer than maxCount
 * are held. The picker launcher is registered on the host activity's result registry the first
 * time it is needed, and its results flow into addMedia. A cell's badge calls removeMedia. Both
 * methods change the two lists together and then refresh the whole grid.
 */
package com.dranonix.bclphoto;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UriUtils;
import com.dranonix.bclphoto.image.BCLPhotoImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of picked pictures (or videos) with an "add" cell at its end. The add cell opens the
 * system picker, unless an intercept callback is set, which then decides (for example after asking
 * for permission) and calls showPhotoSelectMedia itself. The "×" on a cell removes it.
 * Layout attributes: bclphoto_mediaType (image or video) and bclphoto_maxCount.
 * Observe it with the screen's lifecycle, so the picker is released with the screen.
 */
public class BCLPhoto extends RecyclerView implements DefaultLifecycleObserver {

    /**
     * Only MEDIA_TYPE_VIDEO changes the picker's MIME type; any other value of mediaType picks
     * images.
     */
    public static final int MEDIA_TYPE_IMAGE = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;

    private static final int SPAN_COUNT = 4;
    private static final int DEFAULT_MAX_COUNT = 4;

    /**
     * Parallel to paths: the same index names the same item, and every add or remove changes both
     * lists. uris also serves for duplicate checks.
     */
    private final List<Uri> uris = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private int mediaType = MEDIA_TYPE_IMAGE;
    /**
     * Caps both the items held and the add cell. With 0 or less, nothing can be added and the grid
     * shows no cells at all.
     */
    private int maxCount = DEFAULT_MAX_COUNT;
    private AddItemInterceptCallBack addItemIntercept;
    /**
     * Null until the first pick and again after onDestroy; the next pick then registers a new
     * launcher.
     */
    private ActivityResultLauncher<String> pickLauncher;
    private final PhotoAdapter adapter = new PhotoAdapter();

    public interface AddItemInterceptCallBack {
        void onClickAddItem();
    }

    public BCLPhoto(@NonNull Context context) {
        this(context, null);
    }

    public BCLPhoto(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BCLPhoto(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views built in code pass no attributes and keep the defaults.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BCLPhoto);
            try {
                mediaType = ta.getInt(R.styleable.BCLPhoto_bclphoto_mediaType, MEDIA_TYPE_IMAGE);
                maxCount = ta.getInt(R.styleable.BCLPhoto_bclphoto_maxCount, DEFAULT_MAX_COUNT);
            } finally {
                ta.recycle();
            }
        }
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        setAdapter(adapter);
    }

    public void setAddItemIntercept(AddItemInterceptCallBack callBack) {
        addItemIntercept = callBack;
    }

    /**
     * Opens the system picker for the media type; the picks are added up to the maximum count.
     */
    public void showPhotoSelectMedia() {
        ActivityResultLauncher<String> launcher = getPickLauncher();
        // No launcher exists when the view's context is not itself a ComponentActivity, so the
        // call does nothing.
        if (launcher == null) {
            return;
        }
        launcher.launch(mediaType == MEDIA_TYPE_VIDEO ? "video/*" : "image/*");
    }

    /**
     * @return the files of the picked media, in the order they were added
     */
    public List<String> getDataResult() {
        // Returns a copy, so callers cannot change the view's own list.
        return new ArrayList<>(paths);
    }

    /**
     * Adds picked media; the content is copied to a file of the app where it is not one already.
     */
    private void addMedia(List<Uri> picked) {
        if (picked == null) {
            return;
        }
        for (Uri uri : picked) {
            // The cap is checked before each item. With maxCount 4, three items held and two
            // picked, the first is added and the loop stops at the second.
            if (uris.size() >= maxCount) {
                break;
            }
            // Items that UriUtils cannot turn into a file, and Uris already held, are skipped and
            // do not count toward the cap.
            File file = UriUtils.uri2File(uri);
            if (file == null || uris.contains(uri)) {
                continue;
            }
            uris.add(uri);
            paths.add(file.getAbsolutePath());
        }
        adapter.notifyDataSetChanged();
    }

    private void removeMedia(int position) {
        // Also drops NO_POSITION (-1), which getAdapterPosition returns for a holder that is no
        // longer bound to an item.
        if (position < 0 || position >= uris.size()) {
            return;
        }
        uris.remove(position);
        paths.remove(position);
        adapter.notifyDataSetChanged();
    }

    private ActivityResultLauncher<String> getPickLauncher() {
        if (pickLauncher == null && getContext() instanceof ComponentActivity) {
            ComponentActivity activity = (ComponentActivity) getContext();
            // The key joins the view id and the identity hash, so two grids in one activity get
            // separate registrations even when they share an id. A launcher registered without a
            // lifecycle owner stays until unregister is called, which onDestroy does.
            pickLauncher = activity.getActivityResultRegistry().register(
                    "BCLPhoto#" + getId() + "#" + System.identityHashCode(this),
                    new ActivityResultContracts.GetMultipleContents(),
                    this::addMedia);
        }
        return pickLauncher;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Runs only when the view has been added as an observer of a lifecycle.
        if (pickLauncher != null) {
            pickLauncher.unregister();
            pickLauncher = null;
        }
    }

    private void onClickAddItem() {
        // With an intercept set, the picker is not opened here; the callback must call
        // showPhotoSelectMedia when it is ready.
        if (addItemIntercept != null) {
            addItemIntercept.onClickAddItem();
        } else {
            showPhotoSelectMedia();
        }
    }

    private int dp(int value) {
        // The cast truncates: 4 dp at density 2.625 gives 10.5, which is stored as 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class PhotoAdapter extends Adapter<PhotoHolder> {

        private static final int TYPE_MEDIA = 0;
        private static final int TYPE_ADD = 1;

        @Override
        public int getItemViewType(int position) {
            // Positions past the held items are the add cell, and getItemCount allows at most one
            // such position.
            return position < uris.size() ? TYPE_MEDIA : TYPE_ADD;
        }

        @Override
        public int getItemCount() {
            // With maxCount 4, two items give three cells (two items plus the add cell), and four
            // items give four cells and no add cell.
            return uris.size() < maxCount ? uris.size() + 1 : uris.size();
        }

        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            FrameLayout cell = new FrameLayout(context);
            // Cell height is a quarter of the grid's width, so cells come out about square. Before
            // the grid is laid out its width is 0, and 80 dp is used instead.
            int size = parent.getWidth() > 0 ? parent.getWidth() / SPAN_COUNT : dp(80);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
            cell.setLayoutParams(params);
            cell.setPadding(dp(4), dp(4), dp(4), dp(4));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            // The add cell's label fills the whole cell as the "+" tile. A media cell's label is a
            // 20 dp "×" badge in its top end corner.
            if (viewType == TYPE_ADD) {
                label.setText("+");
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                label.setTextColor(Color.GRAY);
                label.setBackgroundColor(Color.parseColor("#F2F2F2"));
                cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                label.setText("×");
                label.setTextColor(Color.WHITE);
                label.setBackgroundColor(Color.parseColor("#99000000"));
                cell.addView(label, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.END));
            }
            return new PhotoHolder(cell, image, label);
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
            if (getItemViewType(position) == TYPE_ADD) {
                // For the add type, only the whole cell is clickable; its label has no listener.
                holder.itemView.setOnClickListener(v -> onClickAddItem());
                return;
            }
            // The picture is drawn from the file in paths at the same index, not from the picked
            // Uri.
            BCLPhotoImage.displayImage(getContext(), holder.image, Uri.fromFile(new File(paths.get(position))));
            // The position is read at click time, because removals shift the items and the bound
            // position can be out of date.
            holder.label.setOnClickListener(v -> removeMedia(holder.getAdapterPosition()));
            // A media cell itself has no click action; only its badge removes it.
            holder.itemView.setOnClickListener(null);
        }
    }

    private static class PhotoHolder extends ViewHolder {
        final ImageView image;
        final TextView label;

        PhotoHolder(@NonNull View itemView, ImageView image, TextView label) {
            super(itemView);
            this.image = image;
            this.label = label;
        }
    }
}
