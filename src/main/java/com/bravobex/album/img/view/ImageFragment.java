/*
 * Shows one RecodeFile as a zoomable page. newInstance passes the file in as a serializable
 * argument, and onCreate reads it back. onCreateView loads the file's image into a PhotoView; for
 * file type 0 it also shows a separate video image with its own background. Zoom changes, taps on
 * the photo and clicks on the video image go to the ImageFragmentDeleget set through setOnZoom.
 * rotate reloads the image with a rotation transformation and records the angle for getRotation.
 */
package com.bravobex.album.img.view;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bravobex.R;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.glide.RotateTransformation;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends Fragment {

    public PhotoView img_fragment_item;
    private ImageFragmentDeleget onZoom;
    private RecodeFile url;
    /**
     * The last angle applied by rotate; stays 0 until a rotation reaches the reload.
     */
    private float rotation = 0;

    public void setOnZoom(ImageFragmentDeleget onZoom) {
        this.onZoom = onZoom;
    }

    public static ImageFragment newInstance(RecodeFile url) {

        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Relies on the bundle from newInstance; onCreateView uses url as set here.
            url = (RecodeFile) getArguments().getSerializable("url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.item_mm_photo, container, false);
        img_fragment_item = inflate.findViewById(R.id.img_fragment_item);

        ImageView img_fragment_item_video = inflate.findViewById(R.id.img_fragment_item_video);
        // Type 0 hides the photo view and shows the video image and its background; other types
        // show only the photo view.
        if (url.getiFileType() == 0) {
            img_fragment_item_video.setVisibility(View.VISIBLE);
            img_fragment_item.setVisibility(View.GONE);
            ImageView img_fragment_item_video_bg = inflate.findViewById(R.id.img_fragment_item_video_bg);

            // A null image or the value "HW" loads the bundled default file image; otherwise a
            // failed load shows the player background.
            if (url.getStrImage() == null || "HW".equals(url.getStrImage())) {
                Glide.with(getContext()).load(R.mipmap.mm_img_default_file).thumbnail(0.5f).into(img_fragment_item_video_bg);
            } else {
                Glide.with(getContext()).load(url.getStrImage()).error(R.mipmap.img_default_player_default_bg).thumbnail(0.5f).into(img_fragment_item_video_bg);
            }
        }

        // Loads into the photo view for every file type, even when type 0 has hidden it.
        Glide.with(getContext()).load(url.getStrImage()).thumbnail(0.5f).into(img_fragment_item);

        img_fragment_item.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                if (onZoom != null) {
                    // Counts as not zoomed when the displayed rect fills the view's full width, or
                    // its full height, to within one pixel. For example, in a 1080 px wide view a
                    // rect with left 0.4 and right 1079.5 reports zoomClose, while a rect wider
                    // than the view reports zoomOpen.
                    if ((Math.abs(rect.left) < 1 && Math.abs(img_fragment_item.getWidth() - rect.right) < 1) ||
                            (Math.abs(rect.top) < 1 && Math.abs(img_fragment_item.getHeight() - rect.bottom) < 1)) {
                        onZoom.zoomClose();
                    } else {
                        onZoom.zoomOpen();
                    }
                }
            }
        });

        img_fragment_item_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onZoom != null) {
                    onZoom.onClick(url);
                }
            }
        });

        img_fragment_item.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (onZoom != null) {
                    onZoom.onClick(url);
                }
            }
        });
        return inflate;
    }

    public float getRotation() {
        return rotation;
    }

    public void rotate(Context context, float rotate) {
        // The transformation is updated before the checks below, so it holds the new angle even
        // when the reload is skipped.
        RotateTransformation rotateTransformation = RotateTransformation.getInstance(context);
        rotateTransformation.update(rotate);

        // Skipped before onCreateView has run or while no context is attached; rotation then keeps
        // its old value.
        if (img_fragment_item != null && url != null) {
            if (getContext() == null) {
                return;
            }
            Glide.with(getContext()).load(url.getStrImage()).thumbnail(0.5f).transform(rotateTransformation).into(img_fragment_item);
            // Records the value passed, so two calls with 90 leave getRotation at 90, not 180.
            rotation = rotate;
        }
    }


    /**
     * zoomOpen and zoomClose follow each matrix change of the photo view; onClick carries the
     * page's file when the photo is tapped or the video image is clicked.
     */
    public interface ImageFragmentDeleget {
        void zoomOpen(); //表示图片被放大

        void zoomClose();

        void onClick(RecodeFile file);
    }
}
