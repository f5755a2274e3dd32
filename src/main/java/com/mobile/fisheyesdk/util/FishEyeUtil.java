/*
 * Planar geometry helpers for point-in-area tests. isHaveInterSection decides whether two segments
 * meet by solving their infinite lines for a crossing point and then checking that the point lies
 * inside both segments' coordinate ranges. isInArea counts how many area edges are crossed by the
 * segment from a freshly constructed FishEyePoint to the query point, and it reports inside when
 * that count is odd. Both return false on null input.
 */
package com.mobile.fisheyesdk.util;

import com.mobile.fisheyesdk.bean.FishEyeLine;
import com.mobile.fisheyesdk.bean.FishEyePoint;
import com.mobile.fisheyesdk.bean.FishEyePtzLines;

public class FishEyeUtil {

    public static boolean isHaveInterSection(FishEyePoint s1p1,
                                             FishEyePoint s1p2, FishEyePoint s2p1, FishEyePoint s2p2) {
        boolean bRet = false;
        if (null == s1p1 || null == s1p2 || null == s2p1 || null == s2p2) {
            return bRet;
        }
        // 求两条直线的交点,再判断交点是否同时落在两条线段的范围内.
        double yp = s1p1.getX();
        // Despite their names, the y-prefixed locals hold X coordinates and the x-prefixed ones
        // hold Y coordinates, so the computed x and y below are in the points' own X and Y axes.
        double xp = s1p1.getY();
        double yr = s2p1.getX();
        double xr = s2p1.getY();
        double yq = s1p2.getX();
        double xq = s1p2.getY();
        double ys = s2p2.getX();
        double xs = s2p2.getY();

        double d1x = yp - yq;
        double d2y = xr - xs;
        double d2x = yr - ys;
        double d1y = xp - xq;

        // c2 is the cross product of the two direction vectors. An exact 0 means the lines are
        // parallel or collinear, so overlapping collinear segments also report no intersection.
        double c2 = d1x * d2y - d2x * d1y;
        if (0 == c2) {
            return false; // 两直线平行,不相交.
        }

        double pq = yp * xq;
        double qp = yq * xp;
        double rs = yr * xs;
        double sr = ys * xr;

        // Example: (0,0)-(2,2) against (0,2)-(2,0) gives c2 = -8, pq-qp = 0 and rs-sr = -4, so x =
        // (0 - 8) / -8 = 1 and y = (-8 - 0) / -8 = 1.
        double x = (d2x * (pq - qp) - d1x * (rs - sr)) / c2;
        double y = ((sr - rs) * d1y - d2y * (qp - pq)) / c2;

        // The bounds are inclusive, so segments that touch only at an endpoint still count as
        // intersecting.
        if ((x < Math.max(Math.min(yp, yq), Math.min(yr, ys)))
                || (x > Math.min(Math.max(yp, yq), Math.max(yr, ys)))) {
            return false; // 直线p1,p2与s1,s2的交点未在同一范围内.
        }

        if ((y < Math.max(Math.min(xp, xq), Math.min(xr, xs)))
                || (y > Math.min(Math.max(xp, xq), Math.max(xr, xs)))) {
            return false; // 直线p1,p2与s1,s2的交点未在同一范围内.
        }

        return true;
    }

    /**
     * 点是否在区域内
     * @param fishEyePtzLines   区域路线
     * @param fishEyePoint      需要判断的点
     */
    public static boolean isInArea(FishEyePtzLines fishEyePtzLines, FishEyePoint fishEyePoint) {
        boolean bRet = false;
        if (null == fishEyePtzLines) {
            return bRet;
        }

        if (null == fishEyePtzLines.getLines() || fishEyePtzLines.getLines().isEmpty()) {
            return bRet;
        }

        int iLinesSize = fishEyePtzLines.getLines().size();
        // Only crossings of the finite segment from this default-constructed point to the query
        // point are counted, not crossings of an unbounded ray.
        FishEyePoint fishEyeLine1Point1 = new FishEyePoint();
        FishEyePoint fishEyeLine1Point2 = fishEyePoint;

        FishEyeLine fishEyeLine;
        int iIntersectionSize = 0;

        // Each line is an open polyline: only consecutive pairs j, j+1 are tested, so an edge from
        // the last point back to the first counts only if the list repeats its first point. Lines
        // that are null, empty or hold a single point add nothing.
        for (int i = 0; i < iLinesSize; i++) {
            fishEyeLine = fishEyePtzLines.getLines().get(i);
            if (fishEyeLine != null  && null != fishEyeLine.getPoints() && !fishEyeLine.getPoints().isEmpty()) {
                for (int j = 0; j < fishEyeLine.getPoints().size() - 1; j++) {
                    FishEyePoint fishEyeLine2Point1 = new FishEyePoint();
                    // A null point skips both segments that use it: the one ending at it and the
                    // one starting from it.
                    if (fishEyeLine.getPoints().get(j) != null) {
                        fishEyeLine2Point1.setX(fishEyeLine.getPoints().get(j).getX());
                        fishEyeLine2Point1.setY(fishEyeLine.getPoints().get(j).getY());
                    } else {
                        continue;
                    }

                    FishEyePoint fishEyeLine2Point2 = new FishEyePoint();
                    if (fishEyeLine.getPoints().get(j + 1) != null) {
                        fishEyeLine2Point2.setX(fishEyeLine.getPoints().get(j + 1).getX());
                        fishEyeLine2Point2.setY(fishEyeLine.getPoints().get(j + 1).getY());
                    } else {
                        continue;
                    }

                    // The query point is passed as the first endpoint. A null query point fails
                    // the null check on every call, so no crossings are counted and the result is
                    // false.
                    bRet = FishEyeUtil.isHaveInterSection(fishEyeLine1Point2, fishEyeLine1Point1, fishEyeLine2Point1, fishEyeLine2Point2);
                    if (bRet) {
                        iIntersectionSize++;
                    }
                }
            }
        }

        // An odd count means inside. A crossing exactly at a shared vertex is counted once for
        // each edge that meets there, which can flip the parity.
        if (iIntersectionSize % 2 != 0) {
            return true;
        } else {
            return false;
        }
    }
}
