/*
 * Feeds a pager with one ImageFragment per RecodeFile in its list and relays each fragment's zoom
 * and click events to the ViewPagerAdapterDeleget set by the host. It also reports the fragment
 * that becomes the primary item, so the host can act on the page currently shown.
 */
package com.bravobex.album.img.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mobile.common.vo.RecodeFile;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPagerAdapter extends FragmentStatePagerAdapter implements ImageFragment.ImageFragmentDeleget {
    private List<RecodeFile> dataList = new ArrayList<>();
    private ViewPagerAdapterDeleget onZoom;

    public ImageViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setOnZoom(ViewPagerAdapterDeleget onZoom) {
        this.onZoom = onZoom;
    }

    /**
     * initData and updateData both keep the caller's list itself, and neither calls
     * notifyDataSetChanged.
     */
    public void initData(List<RecodeFile> res) {
        this.dataList = res;
    }

    public void updateData(List<RecodeFile> res) {
        this.dataList = res;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BCLLog.d("instantiateItem");
        // A fragment restored from saved state comes back here without passing through getItem, so
        // the listener is set again each time a page is instantiated.
        Object item = super.instantiateItem(container, position);
        ((ImageFragment) item).setOnZoom(this);
        return item;

    }

    @Override
    public Fragment getItem(int position) {
        ImageFragment imageFragment = ImageFragment.newInstance(dataList.get(position));
        imageFragment.setOnZoom(this);
        return imageFragment;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public void zoomOpen() {
        if (onZoom != null) {
            onZoom.zoomOpen();
        }
    }

    @Override
    public void zoomClose() {
        if (onZoom != null) {
            onZoom.zoomClose();
        }
    }

    @Override
    public void onClick(RecodeFile file) {
        if (onZoom != null) {
            onZoom.onClickPhotoView(file);
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager calls setPrimaryItem repeatedly while paging, so onItemChange can be reported
        // more than once for the same fragment.
        super.setPrimaryItem(container, position, object);
        if (onZoom != null) {
            onZoom.onItemChange((ImageFragment) object);
        }

    }

    public interface ViewPagerAdapterDeleget {
        void zoomOpen();

        void zoomClose();

        void onClickPhotoView(RecodeFile file);

        void onItemChange(ImageFragment object);
    }
}
