/*
 * Reduces a traced outline of points to a few side and arc vertices, clamps them into the view,
 * and checks the resulting polygon for crossing edges. The constructors run getPerimeterRange,
 * getPerimeterVertex and getArcVertex in that order: the first finds bounding values, the second
 * marks up to four extreme points in allPoint, and the third uses those marks to add up to four
 * arc points. getPerimeterArea then collects the marked points into arrayList and closes it by
 * repeating the first point. getPolygonValid tests that same list, so it must be called after
 * getPerimeterArea. clientPointToVideoPoint separately rescales points from the view size to a
 * 1280×720 frame.
 */
package com.torreZa.utils;

import com.ixmedex.smartalarm.view.AMPermeter;
import android.content.Context;
import android.graphics.Point;

import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

public class DCMRectangleUtil {
    /**
     * Source points; the four-argument constructor replaces this with the caller's own list, so
     * clamping in getPerimeterArea changes the caller's Point objects.
     */
    protected List<Point> list = new ArrayList<>();
    /**
     * Bounds filled by getPerimeterRange and read by getPerimeterVertex to pick extreme points.
     */
    private int MIN_X = 0;
    private int MIN_Y = 0;
    private int MAX_X = 0;
    private int MAX_Y = 0;
    /**
     * One flag per entry of list, at the same index; 1 marks a point to keep, set first for side
     * vertices and then for arc vertices. It is sized once in the constructor, so it only lines up
     * with the list present at that time.
     */
    protected int[] allPoint = null;
    /**
     * View size; it seeds the bounds search, sets the clamp box in getPerimeterArea and sets the
     * scale in clientPointToVideoPoint.
     */
    protected int mWidth = 0;
    protected int mHeight = 0;
    /**
     * Output of getPerimeterArea, reused across calls and read by getPolygonValid.
     */
    protected List<Point> arrayList = new ArrayList<>();
    /**
     * Margins in dp, converted to pixels by DensityUtil.dip2px in getPerimeterArea to inset the
     * clamp box from each edge.
     */
    private final int TO_SCREEN_WIDTH = 0;
    private final int TO_SCREEN_HIGHT = 0;
    private final int ALERT_POINT_COUNT_MIN = 4;

    /**
     * Set only by the four-argument constructor; it is used for the dp conversion in
     * getPerimeterArea.
     */
    private Context context;

    /**
     * Keeps the empty default list, so the three passes find nothing and allPoint has length zero;
     * the size can be changed later with setWidth and setHeight.
     */
    public DCMRectangleUtil(int width, int height) {
        if (list != null && list.size() >= 0) {
            this.mWidth = width;
            this.mHeight = height;
            allPoint = new int[list.size()];
            // Order matters: vertex marking reads the bounds, and the arc pass reads the vertex
            // marks.
            getPerimeterRange();
            getPerimeterVertex();
            getArcVertex();
        }
    }

    public DCMRectangleUtil(Context context, List<Point> list, int width, int height) {
        if (list != null && list.size() >= 0) {
            // These clear the initial lists before the field is replaced by the caller's list,
            // which is kept without copying.
            this.list.clear();
            this.arrayList.clear();
            this.context = context;
            this.mWidth = width;
            this.mHeight = height;
            this.list = list;
            allPoint = new int[list.size()];
            getPerimeterRange();
            getPerimeterVertex();
            getArcVertex();
        }
    }

    /**
     * 获取边界范围
     */
    public void getPerimeterRange() {
        // Each bound starts at its opposite extreme so any point in the view can improve it; if no
        // point qualifies, the bound keeps its start value, e.g. MIN_X stays mWidth. The four
        // passes run in order, and each later pass compares against bounds already updated by the
        // earlier ones.
        MIN_X = mWidth;
        MAX_X = 0;
        MIN_Y = mHeight;
        MAX_Y = 0;
        for (Point p : list) {
            // A point lowers MIN_X only if its y differs from the current MIN_Y and MAX_Y and its
            // x differs from MAX_X; in this first pass those are still mHeight, 0 and 0. Example:
            // in a 100×100 view, points (0,50), (10,0) and (20,40) give MIN_X = 20, because the
            // first has x == 0 and the second has y == 0.
            if (MIN_X > p.x && p.y != MIN_Y && p.y != MAX_Y && p.x != MAX_X) {
                MIN_X = p.x;
            }
        }
        for (Point p : list) {
            // Skips points whose x equals the MIN_X just found or the still-zero MAX_X, so the
            // left-most points never set the top bound.
            if (MIN_Y > p.y && p.x != MIN_X && p.x != MAX_X && p.y != MAX_Y) {
                MIN_Y = p.y;
            }
        }
        for (Point p : list) {
            if (MAX_X < p.x && p.y != MIN_Y && p.y != MAX_Y && p.x != MIN_X) {
                MAX_X = p.x;
            }
        }
        for (Point p : list) {
            // By this last pass the other three bounds are final, so points lying on any of them
            // cannot set MAX_Y.
            if (MAX_Y < p.y && p.x != MIN_X && p.x != MAX_X && p.y != MIN_Y) {
                MAX_Y = p.y;
            }
        }
    }

    /**
     * 获取边界顶点
     */
    public void getPerimeterVertex() {
        // Among points on the left bound, tracks the indices with the smallest and largest y; only
        // left_x_down, the one with the largest y, is marked at the end.
        int left_x_up = -1;
        int left_x_down = -1;
        // The scan stops before the final element, as does every index loop in this class except
        // the one in getPerimeterArea, so the last point of list is never a candidate.
        for (int i = 0; i < list.size() - 1; i++) {//左
            if (list.get(i).x == MIN_X) {//目前已知左
                if (list.get(i).x != MAX_X && list.get(i).y != MAX_Y && list.get(i).y != MIN_Y) {
                    // Both trackers are set together on the first qualifying point, so this branch
                    // runs only once per side.
                    if (left_x_up == -1 || left_x_down == -1) {
                        left_x_up = i;
                        left_x_down = left_x_up;
                    }
                    // Ties keep the earlier index because the comparisons are strict.
                    if (list.get(i).y < list.get(left_x_up).y) {
                        left_x_up = i;
                    }
                    if (list.get(i).y > list.get(left_x_down).y) {
                        left_x_down = i;
                    }
                }
            }
        }

        int right_x_up = -1;
        int right_x_down = -1;
        for (int i = 0; i < list.size() - 1; i++) {//右
            if (list.get(i).x == MAX_X) {
                if (list.get(i).x != MIN_X && list.get(i).y != MAX_Y && list.get(i).y != MIN_Y) {
                    if (right_x_up == -1 || right_x_down == -1) {
                        right_x_up = i;
                        right_x_down = right_x_up;
                    }
                    if (list.get(i).y < list.get(right_x_up).y) {
                        right_x_up = i;
                    }
                    if (list.get(i).y > list.get(right_x_down).y) {
                        right_x_down = i;
                    }
                }
            }
        }

        // On the top bound the scan tracks the smallest and largest x; points that also sit on the
        // left or right bound are excluded, so a corner is not counted for two sides.
        int up_y_left = -1;
        int up_y_right = -1;
        for (int i = 0; i < list.size() - 1; i++) {//上
            if (list.get(i).y == MIN_Y) {
                if (list.get(i).x != MIN_X && list.get(i).x != MAX_X && list.get(i).y != MAX_Y) {
                    if (up_y_left == -1 || up_y_right == -1) {
                        up_y_left = i;
                        up_y_right = up_y_left;
                    }
                    if (list.get(i).x < list.get(up_y_left).x) {
                        up_y_left = i;
                    }
                    if (list.get(i).x > list.get(up_y_right).x) {
                        up_y_right = i;
                    }
                }
            }
        }
        int down_y_left = -1;
        int down_y_right = -1;
        for (int i = 0; i < list.size() - 1; i++) {//下
            if (list.get(i).y == MAX_Y) {
                if (list.get(i).x != MIN_X && list.get(i).x != MAX_X && list.get(i).y != MIN_Y) {
                    if (down_y_left == -1 || down_y_right == -1) {
                        down_y_left = i;
                        down_y_right = down_y_left;
                    }
                    if (list.get(i).x < list.get(down_y_left).x) {
                        down_y_left = i;
                    }
                    if (list.get(i).x > list.get(down_y_right).x) {
                        down_y_right = i;
                    }
                }
            }
        }
        // One point per side is marked: the left end of the top side, the upper end of the right
        // side, the right end of the bottom side and the lower end of the left side. The side
        // conditions exclude one another, so this yields up to four distinct marks.
        if (up_y_left != -1) {
            allPoint[up_y_left] = 1;
        }
        if (right_x_up != -1) {
            allPoint[right_x_up] = 1;
        }
        if (down_y_right != -1) {
            allPoint[down_y_right] = 1;
        }
        if (left_x_down != -1) {
            allPoint[left_x_down] = 1;
        }
    }

    /**
     * 在相邻的两个边界顶点之间，取与其构成三角形面积最大的点作为弧顶点
     */
    private void getArcVertex() {
        // Collects the marked indices in ascending list order, not in side order;
        // getPerimeterVertex leaves at most four marks, so j stays within the array, and any
        // unfilled slots stay 0.
        int vertexs[] = new int[4];
        int j = 0;
        for (int i = 0; i < list.size() - 1; i++) {//映射一  起点
            if (allPoint[i] == 1) {
                vertexs[j] = i;
                j++;
            }
        }

        // For each pair of consecutive marked indices, the point between them that forms the
        // largest triangle with the pair becomes an arc vertex. The maximum starts at 0.0 and the
        // test is strict, so collinear points (area 0) are never chosen and ties keep the earliest
        // index. Example: marks at 2 and 6 test indices 3, 4 and 5.
        double max_a = 0.0;
        int max_a_index = -1;
        for (int i = vertexs[0] + 1; i < vertexs[1]; i++) {
            if (max_a < getAreaSize(list.get(vertexs[0]), list.get(i), list.get(vertexs[1]))) {
                max_a = getAreaSize(list.get(vertexs[0]), list.get(i), list.get(vertexs[1]));
                max_a_index = i;
            }
        }

        double max_b = 0.0;
        int max_b_index = -1;
        for (int i = vertexs[1] + 1; i < vertexs[2]; i++) {
            if (max_b < getAreaSize(list.get(vertexs[1]), list.get(i), list.get(vertexs[2]))) {
                max_b = getAreaSize(list.get(vertexs[1]), list.get(i), list.get(vertexs[2]));
                max_b_index = i;
            }
        }

        double max_c = 0.0;
        int max_c_index = -1;
        for (int i = vertexs[2] + 1; i < vertexs[3]; i++) {

            if (max_c < getAreaSize(list.get(vertexs[2]), list.get(i), list.get(vertexs[3]))) {
                max_c = getAreaSize(list.get(vertexs[2]), list.get(i), list.get(vertexs[3]));
                max_c_index = i;
            }
        }

        // The fourth gap wraps around the end of the list: indices before the first mark and after
        // the last mark, up to the second-to-last element, are candidates for the arc between the
        // last and first marks. Example: with 10 points and marks at 2, 4, 6 and 8, only 0 and 1
        // are candidates, since the size - 1 bound excludes index 9.
        List<Integer> listInt = new ArrayList<>();
        for (int i = 0; i < vertexs[0]; i++) {
            listInt.add(i);
        }
        for (int i = vertexs[3] + 1; i < list.size() - 1; i++) {
            listInt.add(i);
        }

        int max_d_index = -1;
        double max_d = 0.0;
        // The membership check visits each index of listInt once, in ascending order, so ties
        // again keep the earliest index.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int it : listInt) {
                if (it == i) {
                    if (max_d < getAreaSize(list.get(vertexs[0]), list.get(i), list.get(vertexs[3]))) {
                        max_d = getAreaSize(list.get(vertexs[0]), list.get(i), list.get(vertexs[3]));
                        max_d_index = i;
                    }
                }
            }
        }

        // Arc marks go into the same array as the side vertices, so getPerimeterArea returns both
        // kinds interleaved in list order.
        if (max_a_index != -1) {
            allPoint[max_a_index] = 1;
        }
        if (max_b_index != -1) {
            allPoint[max_b_index] = 1;
        }
        if (max_c_index != -1) {
            allPoint[max_c_index] = 1;
        }
        if (max_d_index != -1) {
            allPoint[max_d_index] = 1;
        }

    }

    /**
     * 用海伦公式计算三个点构成的三角形面积的平方
     */
    public double getAreaSize(Point p1, Point p2, Point p3) {
        //边长
        double a = Math.sqrt((double) (p2.x - p1.x) * (p2.x - p1.x) +
                (p2.y - p1.y) * (p2.y - p1.y));
        double b = Math.sqrt((double) (p3.x - p1.x) * (p3.x - p1.x) +
                (p3.y - p1.y) * (p3.y - p1.y));
        double c = Math.sqrt((double) (p2.x - p3.x) * (p2.x - p3.x) +
                (p2.y - p3.y) * (p2.y - p3.y));
        //周长/2
        double p = 0.5 * (a + b + c);

        // Heron's formula without the final square root, so the value is the squared triangle
        // area; squaring keeps the order of larger and smaller areas. Example: (0,0), (3,0) and
        // (0,4) give sides 3, 4 and 5, p = 6, and 6·3·2·1 = 36, the square of area 6.
        return p * (p - a) * (p - b) * (p - c);
    }


    /**
     * Builds the output polygon from the marked points in list order, clamping each into the inset
     * view box, and appends the first point again so the outline is closed; call this before
     * getPolygonValid, which reads the same arrayList.
     */
    public List<Point> getPerimeterArea() {

        int dip = DensityUtil.dip2px(context, TO_SCREEN_WIDTH);
        int dip2 = DensityUtil.dip2px(context, TO_SCREEN_HIGHT);
        AMPermeter permeter = new AMPermeter();

        // lift, right, top and bottom form the box that kept points are held inside.
        permeter.lift = dip;
        permeter.right = mWidth - dip;
        permeter.top = dip2;
        permeter.bottom = mHeight - dip2;

        arrayList.clear();
        int index = 0;
        // Unlike the other passes, this loop also covers the last element.
        for (int i = 0; i < list.size(); i++) {

            if (allPoint[i] == 1) {

                BCLLog.e(list.get(i).toString());

                if (list.get(i) != null) {
                    // A point at or beyond an edge is moved onto that edge, and every second kept
                    // point is moved one more pixel inward through index % 2. Example: with lift
                    // 0, kept points numbered 2 and 3 at x = -5 end at x = 0 and x = 1.
                    if (list.get(i).x <= permeter.lift) {
                        list.get(i).x = permeter.lift + (index % 2);
                    }
                    if (list.get(i).x >= permeter.right) {
                        list.get(i).x = permeter.right - (index % 2);
                    }
                    if (list.get(i).y <= permeter.top) {
                        list.get(i).y = permeter.top + (index % 2);
                    }
                    if (list.get(i).y >= permeter.bottom) {
                        list.get(i).y = permeter.bottom - (index % 2);
                    }
                    index++;

                    arrayList.add(list.get(i));
                }
            }
        }
        // Repeating the first point closes the outline, so k marked points give k + 1 entries;
        // nothing is added when no point was marked.
        if (!arrayList.isEmpty()) {
            arrayList.add(arrayList.get(0));
        }

        return arrayList;
    }

    /**
     * Rescales points from the mWidth×mHeight view to a 1280×720 frame in place and returns the
     * same list; null or empty input returns null. Example: in a 640×360 view, point (320,100)
     * scales by 2.0 to (640,200).
     */
    public List<Point> clientPointToVideoPoint(List<Point> list) {
        if (null == list || list.size() <= 0) {
            return null;
        }
        double widthScale = (double) 1280 / mWidth;
        double heightScale = (double) 720 / mHeight;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {

                // The cast truncates toward zero, and the result is then clamped to 0..1280 and
                // 0..720 inclusive, so points outside the view end up on the frame edge; null
                // entries are skipped.
                list.get(i).x = (int) (list.get(i).x * widthScale);
                if (list.get(i).x > 1280) {
                    list.get(i).x = 1280;
                }
                if (list.get(i).x < 0) {
                    list.get(i).x = 0;
                }
                list.get(i).y = (int) (list.get(i).y * heightScale);
                if (list.get(i).y > 720) {
                    list.get(i).y = 720;
                }
                if (list.get(i).y < 0) {
                    list.get(i).y = 0;
                }
            }

        }

        return list;
    }

    /**
     * 判断多边形是否有相交
     */
    public boolean getPolygonValid() {
        // Works on arrayList as built by getPerimeterArea, where entries i and i + 1 form edge i,
        // and the repeated first point makes the last edge return to the start.
        int j = arrayList.size();
        if (j < 2)        // 少于两个坐标点，没有画线，不用判断相交
        {
            return true;
        }
        // 用每一条线跟它下面的线依次比较判断相交
        for (int i = 0; i < j - 2; i++) {
            // Because k stays below j - 2, the first branch is never taken and the later guards
            // always hold, so edge i is tested against edge k + 1 for each k after i. Adjacent
            // edges are never paired, except the first and last edges, which share only the start
            // point and are not flagged by the strict crossing test. Example: a closed square of
            // five entries compares edge 0 with edges 2 and 3, and edge 1 with edge 3.
            for (int k = i + 1; k < j - 2; k++) {
                if (i == 0 && k == j)// 第一条线无需与最后一条的下一条比较相交
                {
                    continue;
                } else if (k < j) {
                    if (i + 1 < j && k + 2 < j) {
                        if (lineIntersectsStart1(arrayList.get(i), arrayList.get(i + 1), arrayList.get(k + 1), arrayList.get(k + 2))) {
                            // One crossing pair is enough to reject the polygon.
                            return false;

                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 判断两条直线是否有相交
     */
    private boolean lineIntersectsStart1(Point start1, Point end1, Point start2, Point end2) {
        //较大的x小于较小的x，一定不相交
        if (Math.max(start1.x, end1.x) < Math.min(start2.x, end2.x)) {
            return false;
        }
        //较大的y小于较小的y，一定不相交
        if (Math.max(start1.y, end1.y) < Math.min(start2.y, end2.y)) {
            return false;
        }
        //较小的x大于较大的x，一定不相交
        if (Math.min(start1.x, end1.x) > Math.max(start2.x, end2.x)) {
            return false;
        }
        //较小的y大于较大的y，一定不相交
        if (Math.min(start1.y, end1.y) > Math.max(start2.y, end2.y)) {
            return false;
        }
        // Straddle test with 2D cross products: k1 is positive only when start1 and end1 lie
        // strictly on opposite sides of the line through start2 and end2, and k2 applies the same
        // test to the second segment against the first. Both must hold, so segments that only
        // touch, meet at an endpoint or lie on one line give a zero product and count as not
        // crossing.
        double k1 = pointCrossPow(pointSub(start1, start2), pointSub(end2, start2)) * pointCrossPow(pointSub(end2, start2), pointSub(end1, start2));
        double k2 = pointCrossPow(pointSub(start2, start1), pointSub(end1, start1)) * pointCrossPow(pointSub(end1, start1), pointSub(end2, start1));
        if (k1 > 0 && k2 > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests segments A–B and C–D by computing where their infinite lines meet and checking that
     * point against both segments' coordinate ranges.
     */
    public boolean ifHaveInterSection(Point A, Point B, Point C, Point D) {
        // xa/ya and xc/yc hold A and B, and xb/yb and xd/yd hold C and D.
        double xa = A.x, ya = A.y, xb = C.x, yb = C.y;
        double xc = B.x, yc = B.y, xd = D.x, yd = D.y;
        double max_xa_xc = Math.max(xa, xc);
        double min_xa_xc = Math.min(xa, xc);
        double max_xb_xd = Math.max(xb, xd);
        double min_xb_xd = Math.min(xb, xd);
        double max_ya_yc = Math.max(ya, yc);
        double min_ya_yc = Math.min(ya, yc);
        double max_yb_yd = Math.max(yb, yd);
        double min_yb_yd = Math.min(yb, yd);
        // Determinant of the two direction vectors; zero means parallel or collinear lines, which
        // are reported as not intersecting.
        double dx = (xa - xc) * (yb - yd) - (xb - xd) * (ya - yc);
        if (dx == 0) {
            return false;
        }

        // (m, n) is the intersection of the two infinite lines. Example: A(0,0), B(2,2), C(0,2)
        // and D(2,0) give dx = -8 and (m, n) = (1, 1), which lies inside both ranges, so the
        // result is true.
        double m = ((xb - xd) * (xa * yc - xc * ya) - (xa - xc) * (xb * yd - xd * yb)) / dx;
        double n = ((xd * yb - xb * yd) * (ya - yc) - (yb - yd) * (xc * ya - xa * yc)) / dx;

        // The bounds are inclusive, so an intersection exactly at an endpoint counts, unlike in
        // lineIntersectsStart1.
        return !(m < Math.max(min_xa_xc, min_xb_xd) || m > Math.min(max_xa_xc, max_xb_xd) || n < Math.max(min_ya_yc, min_yb_yd) || n > Math.min(max_ya_yc, max_yb_yd));

    }

    /**
     * 计算叉积
     */
    private double pointCrossPow(Point p1, Point p2) {
        // Z component of the 2D cross product; multiplying by 1.0 first makes the products double,
        // so large coordinates do not overflow int.
        return p1.x * 1.0 * p2.y - p2.x * 1.0 * p1.y;
    }

    /**
     * Returns a new Point, so neither input is modified.
     */
    private Point pointSub(Point p1, Point p2) {
        Point p = new Point();
        p.x = p1.x - p2.x;
        p.y = p1.y - p2.y;
        return p;
    }

    /**
     * Only later calls see the new size; the bounds and marks computed in the constructor are not
     * recomputed.
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

}
