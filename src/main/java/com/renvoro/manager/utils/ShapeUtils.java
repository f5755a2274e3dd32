/*
 * Builds closed Path outlines of axis-aligned rectangles whose corners are either rounded or
 * square. Both overloads start on the right edge just below the top-right corner. They trace the
 * top, left, bottom and right edges in that order with relative moves. Each rounded corner is a
 * quadratic curve whose control point is the rectangle's own corner, and each square corner is two
 * straight segments meeting at that corner. One overload takes a single rx/ry pair with on/off
 * flags per corner; the other takes four separate radii and may return a circle instead.
 */
package com.renvoro.manager.utils;

import android.graphics.Path;

public class ShapeUtils {
    static Path roundedRect(float left, float top, float right, float bottom, float rx, float ry,
                                   boolean tl, boolean tr, boolean br, boolean bl) {
        Path path = new Path();
        // Negative radii become zero. Each radius is then capped at half the matching side so the
        // two corners on one edge cannot overlap. For example, width 30 with rx 20 gives rx 15 and
        // a straight top run of 0.
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        float width = right - left;
        float height = bottom - top;
        if (rx > width / 2) rx = width / 2;
        if (ry > height / 2) ry = height / 2;
        // These are the straight lengths left on each edge between the two corners.
        float widthMinusCorners = (width - (2 * rx));
        float heightMinusCorners = (height - (2 * ry));

        path.moveTo(right, top + ry);
        // The control point offset (0,-ry) is the corner (right, top) itself, so the curve bends
        // toward it. A disabled corner walks to that corner and then along the top, which ends at
        // the same point.
        if (tr)
            path.rQuadTo(0, -ry, -rx, -ry);//top-right corner
        else{
            path.rLineTo(0, -ry);
            path.rLineTo(-rx,0);
        }
        path.rLineTo(-widthMinusCorners, 0);
        if (tl)
            path.rQuadTo(-rx, 0, -rx, ry); //top-left corner
        else{
            path.rLineTo(-rx, 0);
            path.rLineTo(0,ry);
        }
        path.rLineTo(0, heightMinusCorners);

        if (bl)
            path.rQuadTo(0, ry, rx, ry);//bottom-left corner
        else{
            path.rLineTo(0, ry);
            path.rLineTo(rx,0);
        }

        path.rLineTo(widthMinusCorners, 0);
        if (br)
            path.rQuadTo(rx, 0, rx, -ry); //bottom-right corner
        else{
            path.rLineTo(rx, 0);
            path.rLineTo(0,-ry);
        }

        path.rLineTo(0, -heightMinusCorners);

        path.close();//Given close, last lineto can be removed.

        return path;
    }

    /**
     * 绘制圆角矩形
     */
    public static Path roundedRect(float left, float top, float right, float bottom, float topLeftRadius,
                                   float topRightRadius,float BottomRightRadius,float BottomLeftRadius) {
        // Negative radii become zero. Every radius is then capped at half the shorter side, not
        // per axis. A 100x40 rectangle therefore caps all four radii at 20.
        Path path = new Path();
        if (topLeftRadius < 0) topLeftRadius = 0;
        if (topRightRadius < 0) topRightRadius = 0;
        if (BottomRightRadius < 0) BottomRightRadius = 0;
        if (BottomLeftRadius < 0) BottomLeftRadius = 0;

        float width = right - left;
        float height = bottom - top;
        float widthMin = Math.min(width, height)/2;
        if (topLeftRadius > widthMin) topLeftRadius = widthMin;
        if (topRightRadius > widthMin) topRightRadius = widthMin;
        if (BottomRightRadius > widthMin) BottomRightRadius = widthMin;
        if (BottomLeftRadius > widthMin) BottomLeftRadius = widthMin;
        // When the rectangle is square and all four radii reach the clamp limit, a circle is drawn
        // instead. Its diameter is the side, centred at (left + widthMin, top + widthMin). For a
        // 40x40 square that is radius 20 at (left+20, top+20).
        if (topLeftRadius == topRightRadius && topRightRadius == BottomRightRadius && BottomRightRadius == BottomLeftRadius &&
                topLeftRadius == widthMin && width == height){
            path.addCircle(left+ widthMin, top + widthMin, widthMin, Path.Direction.CW);
            return path;
        }
        // The else branches below run only when the radius is 0. Their moves are then zero-length,
        // which leaves a square corner.
        path.moveTo(right, top + topRightRadius);
        if (topRightRadius > 0)
            path.rQuadTo(0, -topRightRadius, -topRightRadius, -topRightRadius);//top-right corner
        else{
            path.rLineTo(0, -topRightRadius);
            path.rLineTo(-topRightRadius, 0);
        }
        // The top run is the width minus both top radii. With width 100, top-right 10 and top-left
        // 20, the run is -70, from x = right-10 to x = left+20.
        path.rLineTo(-width + topRightRadius + topLeftRadius, 0);
        if (topLeftRadius > 0)
            path.rQuadTo(-topLeftRadius, 0, -topLeftRadius, topLeftRadius); //top-left corner
        else{
            path.rLineTo(-topLeftRadius, 0);
            path.rLineTo(0, topLeftRadius);
        }
        // The left edge runs down the height minus the top-left and bottom-left radii.
        path.rLineTo(0, height - topLeftRadius - BottomLeftRadius);

        if (BottomLeftRadius >0)
            path.rQuadTo(0, BottomLeftRadius, BottomLeftRadius, BottomLeftRadius);//bottom-left corner
        else{
            path.rLineTo(0, BottomLeftRadius);
            path.rLineTo(BottomLeftRadius, 0);
        }

        // The bottom run is the width minus both bottom radii.
        path.rLineTo(width - BottomLeftRadius - BottomRightRadius, 0);
        if (BottomRightRadius > 0)
            path.rQuadTo(BottomRightRadius, 0, BottomRightRadius, -BottomRightRadius); //bottom-right corner
        else{
            path.rLineTo(BottomRightRadius, 0);
            path.rLineTo(0, -BottomRightRadius);
        }
        // The right edge rises back to the start point. close() then seals the outline.
        path.rLineTo(0, -(height - BottomRightRadius - topRightRadius));

        path.close();//Given close, last lineto can be removed.
        return path;
    }
}
