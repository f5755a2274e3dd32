package com.ixmedex.widget.util;

import android.graphics.Point;

import com.blankj.utilcode.util.Utils;
import com.torreZa.utils.DCMRectangleUtil;

import java.util.List;

/**
 * The device-settings module's rectangle util (corners and arcs of a finger trace, crossing check)
 * for the alarm detection areas, which build it from the view's size alone; it adds the checks of
 * a moved area or a dragged corner against the view's edges.
 */
public class AMRectangleUtil extends DCMRectangleUtil {

    public AMRectangleUtil(List<Point> list, int width, int height) {
        super(Utils.getApp(), list, width, height);
    }

    /**
     * A trace without a corner (a tap) gives an empty area instead of failing on its first corner.
     */
    @Override
    public List<Point> getPerimeterArea() {
        for (int i = 0; i < list.size(); i++) {
            if (allPoint[i] == 1 && list.get(i) != null) {
                return super.getPerimeterArea();
            }
        }
        return arrayList;
    }

    /**
     * 判断多边形是否有相交: true when no two edges of the closed point list cross
     */
    public boolean getPolygonValid(List<Point> points) {
        if (points == null) {
            return true;
        }
        List<Point> own = arrayList;
        arrayList = points;
        boolean valid = getPolygonValid();
        arrayList = own;
        return valid;
    }

    /**
     * Whether shifting every point by distance on x puts one of them outside the view.
     */
    public boolean isOutOfAreaX(float distance) {
        for (Point p : list) {
            if (p == null) {
                continue;
            }
            float x = p.x + distance;
            if (x < 0 || x > mWidth) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether shifting every point by distance on y puts one of them outside the view.
     */
    public boolean isOutOfAreaY(float distance) {
        for (Point p : list) {
            if (p == null) {
                continue;
            }
            float y = p.y + distance;
            if (y < 0 || y > mHeight) {
                return true;
            }
        }
        return false;
    }

    /**
     * For a point outside the view, the nearest point on its edge as {x, y}; an empty array when
     * the point lies inside.
     */
    public int[] isPointOutOfArea(int x, int y) {
        if (x >= 0 && x <= mWidth && y >= 0 && y <= mHeight) {
            return new int[0];
        }
        int endX = Math.max(0, Math.min(x, mWidth));
        int endY = Math.max(0, Math.min(y, mHeight));
        return new int[]{endX, endY};
    }
}
