/*
 * Supplies ready-made VideoPage views to a ViewPager by position, attaching and detaching them
 * rather than building new ones. A position-keyed cache holds pages that have been preloaded or
 * shown. A parallel flag map records whether each page is attached (true) or only cached or
 * detached (false). updateData swaps the list and empties both maps. Because getItemPosition
 * always answers POSITION_NONE, notifyDataSetChanged makes the pager destroy and re-instantiate
 * every visible page. Destroying a page only removes it from the container; the page object stays
 * in the list.
 */
package com.pellarel.videoscreen.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

public class PlayPageAdapter extends PagerAdapter {

    private Context mContext;
    private List<VideoPage> list = new ArrayList<>();
    /**
     * Maps position to page; destroyItem trims it once it holds more than 20 entries.
     */
    private SparseArray<VideoPage> pageCache = new SparseArray<>();
    /**
     * A position with no entry reads as not initialized in isPageInitialized.
     */
    private SparseArray<Boolean> pageInitialized = new SparseArray<>();

    private PlayPageAdapter.playPageListener listener;

    public PlayPageAdapter(List<VideoPage> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public PlayPageAdapter.playPageListener getListener() {
        return listener;
    }

    public void setListener(playPageListener listener) {
        this.listener = listener;
    }

    public void updateData(List<VideoPage> newList) {
        if (newList == null) {
            BCLLog.e("PlayPageAdapter updateData failed, newList is null");
            return;
        }

        BCLLog.d("PlayPageAdapter updateData called, old list size:" + this.list.size() + ", new list size:" + newList.size());
        this.list = newList;
        pageCache.clear(); //数据更新，强制完全刷新
        pageInitialized.clear();
        BCLLog.d("PlayPageAdapter cache cleared, starting fresh load");
        notifyDataSetChanged();
    }

    /**
     * 预加载指定范围内的页面
     * @param currentPosition 当前页面位置
     * @param preloadCount 预加载页面数量
     */
    public void preloadPages(int currentPosition, int preloadCount) {
        // Clamps the window to the list. For example, current 5, preloadCount 2 and size 6 give
        // positions 3 to 5. An empty list gives endPos -1, so the loop does nothing.
        int startPos = Math.max(0, currentPosition - preloadCount);
        int endPos = Math.min(list.size() - 1, currentPosition + preloadCount);

        BCLLog.d("PlayPageAdapter preloadPages called, current:" + currentPosition
            + ", preloadCount:" + preloadCount + ", range:" + startPos + "-" + endPos);

        int preloadedCount = 0;
        for (int i = startPos; i <= endPos; i++) {
            if (pageCache.get(i) == null && i < list.size()) {
                preloadPage(i);
                preloadedCount++;
            }
        }

        BCLLog.d("PlayPageAdapter preloaded " + preloadedCount + " pages, cache size now:" + pageCache.size());
    }

    /**
     * 预加载单个页面
     * @param position 页面位置
     */
    private void preloadPage(int position) {
        if (position >= 0 && position < list.size()) {
            VideoPage page = list.get(position);
            // Only the reference is cached here; the page is not added to any container, so its
            // flag stays false until instantiateItem attaches it.
            if (page != null) {
                pageCache.put(position, page);
                pageInitialized.put(position, false); // 标记未完全初始化
                BCLLog.d("PlayPageAdapter preloadPage position:" + position + ", page hash:" + page.hashCode());
            } else {
                BCLLog.w("PlayPageAdapter preloadPage failed, page is null at position:" + position);
            }
        } else {
            BCLLog.w("PlayPageAdapter preloadPage position out of bounds:" + position);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        long startTime = System.currentTimeMillis();
        BCLLog.d("PlayPageAdapter instantiateItem position:" + position + ", cache size:" + pageCache.size());

        VideoPage page = null;
        boolean isFromCache = false;

        // 优先从缓存获取
        if (pageCache.get(position) != null) {
            // Cache entries are cleared whenever the list is replaced, so a hit always refers to a
            // page of the current list.
            page = pageCache.get(position);
            isFromCache = true;
            BCLLog.d("PlayPageAdapter using cached page position:" + position + ", page hash:" + page.hashCode());
        } else {
            // 缓存未命中，从列表取页面
            if (position >= list.size()) {
                BCLLog.e("PlayPageAdapter position out of bounds: " + position + ", list size:" + list.size());
                return null;
            }

            // A page is cached the first time it is shown, so a later instantiate for this
            // position reuses the same view.
            page = list.get(position);
            pageCache.put(position, page);
            BCLLog.d("PlayPageAdapter cache new page position:" + position + ", page hash:" + page.hashCode());
        }

        // 确保页面没有被其他parent占用
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
            BCLLog.d("PlayPageAdapter removed page from previous parent, position:" + position);
        }

        // A view may have only one parent, and addView throws if the page is still attached
        // elsewhere; that is why the page is detached first.
        container.addView(page);
        pageInitialized.put(position, true); // 标记已初始化

        long endTime = System.currentTimeMillis();
        BCLLog.d("PlayPageAdapter instantiateItem completed for position:" + position
            + ", time:" + (endTime - startTime) + "ms, fromCache:" + isFromCache
            + ", totalCached:" + pageCache.size());
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        BCLLog.d("PlayPageAdapter destroyItem position:" + position);
        container.removeView((View) object);

        // SparseArray keeps its keys sorted, so keyAt(0) is the lowest cached position. With 21
        // cached pages, the page with the smallest position is dropped.
        if (pageCache.size() > 20) { // 设置缓存上限，超出时清除一个最早的key
            int key = pageCache.keyAt(0); // 取第一个key
            pageCache.remove(key);
            pageInitialized.delete(key);
            BCLLog.d("PlayPageAdapter cleared old cache position:" + key);
        }
        // The page is detached but may remain cached, so isPageInitialized now reports false for
        // it.
        pageInitialized.put(position, false);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    // 检查页面是否已初始化
    public boolean isPageInitialized(int position) {
        Boolean initialized = pageInitialized.get(position);
        // Positions that were never recorded read as false, and the null value is not unboxed.
        return initialized != null && initialized;
    }

    // 清除所有缓存
    public void clearCache() {
        pageCache.clear();
        pageInitialized.clear();
        BCLLog.d("PlayPageAdapter cache cleared");
    }

    // 获取缓存统计信息
    public String getCacheStats() {
        return "Cache size: " + pageCache.size() + ", List size: " + list.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public interface playPageListener {
        void releaserPager(VideoPage videoPage);
    }
}
