/*
 * Picks a reduced set of outline points from a list of integer points and prepares them as an
 * on-screen region. The constructor runs three passes in a fixed order. getPerimeterRange finds
 * extreme x and y values, getPerimeterVertex marks up to four points lying on those extremes in
 * allPoint, and getArcVertex marks, between each pair of consecutive marks, the point farthest
 * from their chord. getPerimeterArea reads the marks back, clamps those points inside width by
 * height and stores a closed polygon in arrayList, which getPolygonValid then tests for crossing
 * edges. clientPointToVideoPoint rescales a point list from width by height to 1280 by 720.
 */
package com.LorsaLix.utils;

import android.content.Context;
import android.graphics.Point;

import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;
import com.ixmedex.smartalarm.view.AMPermeter;

public class P2PV3DCMRectangleUtil {

    private List<Point> list;

    private Context context;
    private int min_x;
    private int min_y;

    private int max_x;
    private int max_y;

    /**
     * One flag per index of list: 1 marks a point selected by getPerimeterVertex or getArcVertex,
     * and 0 leaves it out of getPerimeterArea.
     */
    private int []allPoint;

    private int width;

    private int height;
    /**
     * Closed polygon built by the latest getPerimeterArea call, with its first point repeated at
     * the end; getPolygonValid reads it.
     */
    List<Point> arrayList;
    private final int ALERT_POINT_COUNT_MIN;
    private final int TO_SCREEN_WIDTH;
    private final int TO_SCREEN_HIGHT;

    /**
     * With this constructor list stays empty and context stays null, so allPoint has length zero,
     * every pass below finds nothing and no point is marked.
     */
    public P2PV3DCMRectangleUtil(int width, int hight){
        list =  new ArrayList<>();
        min_x = 0;
        min_y = 0;
        max_x = 0;
        max_y = 0;

        allPoint = null;

        this.width = 0;
        this.height = 0;

        arrayList = new ArrayList<>();

        this.TO_SCREEN_WIDTH = 0;
        this.TO_SCREEN_HIGHT = 0;
        ALERT_POINT_COUNT_MIN = 4;

        if(list==null||list.size()<0){
            return;
        }

        this.width = width;
        this.height = hight;

        allPoint = new int[list.size()];
        getPerimeterRange();
        getPerimeterVertex();
        getArcVertex();
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so getPerimeterArea later moves the
     * caller's own Point objects when it clamps them.
     */
    public P2PV3DCMRectangleUtil(Context context,List<Point> list, int width, int hight){
        this.list =  new ArrayList<>();
        min_x = 0;
        min_y = 0;
        max_x = 0;
        max_y = 0;

        allPoint = null;

        arrayList = new ArrayList<>();

        this.width = 0;
        this.height = 0;

        TO_SCREEN_WIDTH = 0;
        TO_SCREEN_HIGHT = 0;
        ALERT_POINT_COUNT_MIN = 4;

        if(list==null||list.size()<0){
            return;
        }
        this.list.clear();
        arrayList.clear();
        this.context =context;
        this.width = width;
        this.height = hight;
        this.list = list;

        // allPoint must be sized before the passes run, and the passes must run in this order
        // because each one reads the extremes or marks left by the one before.
        allPoint = new int[list.size()];
        getPerimeterRange();

        getPerimeterVertex();

        getArcVertex();
    }

    /**
     * 获取出4点
     */
    public void getPerimeterRange(){
        //左
        min_x = width;
        //右
        max_x = 0;
        //上
        min_y = height;
        //下
        max_y = 0;

        // The four loops run in sequence, and each one checks the extremes that earlier loops
        // already settled, so a point that sets one extreme cannot set another. In the first loop
        // the others still hold their start values, so a point with x 0, y 0 or y equal to height
        // is not accepted as leftmost. Example with width 100, height 50 and points (5,10),
        // (20,3), (40,15): min_x becomes 5, min_y becomes 3 because (5,10) is excluded, max_x
        // becomes 40, and max_y stays 0 because each point already sits on another extreme.
        for(Point point : list){
            if(min_x>point.x){
                if(point.y!=min_y&&point.y!=max_y&&point.x!=max_x){
                    min_x = point.x;
                }
            }
        }

        for(Point point : list){
            if(min_y>point.y){
                if(point.x!=min_x&&point.x!=max_x&&point.y!=max_y){
                    min_y = point.y;
                }
            }

        }

        for(Point point : list){
            if(max_x<point.x){
                if(point.y!=min_y&&point.y!=max_y&&point.x!=min_x){
                    max_x = point.x;
                }
            }
        }

        for(Point point : list){
            if(max_y<point.y){
                if(point.x!=min_x&&point.x!=max_x&&point.y!=min_y){
                    max_y = point.y;
                }
            }
        }
    }

    /**
     * For each extreme, scans the points on that side but on no other extreme and keeps the
     * indices with the smallest and largest coordinate along it; the first hit seeds both. Only
     * one index per side is marked: smallest x on min_y, smallest y on max_x, largest x on max_y
     * and largest y on min_x. The four side conditions exclude each other, so at most four
     * distinct indices get marked.
     */
    public void getPerimeterVertex(){
        //左边最下和最上
        int leftDown = -1;
        int leftUp = -1;
        //右边最下和最上
        int rightDown = -1;
        int rightUp = -1;
        //下边最左和最右
        int downLeft = -1;
        int downRight = -1;
        //上边最左和最右
        int upLeft = -1;
        int upRight = -1;
        // Stops before the last element, so the final point of list is never a candidate here or
        // in getArcVertex.
        for(int i = 0;i<list.size()-1;i++){
            //最左边 找到最上的
            if(list.get(i).x==min_x&&
                    list.get(i).x!=max_x&&list.get(i).y!=max_y
                    &&list.get(i).y!=min_y){
                if(leftDown==-1||leftUp==-1){
                    leftDown = i;
                    leftUp = i;
                }
                if(list.get(i).y<list.get(leftDown).y){
                    leftDown = i;
                }
                //最左边 找到最下的
                if(list.get(i).y>list.get(leftUp).y){
                    leftUp = i;
                }
            }
        }

        //最右边 找到最上的
        for(int i = 0;i<list.size()-1;i++){
            if(list.get(i).x==max_x&&
                    list.get(i).x!=min_x&&list.get(i).y!=max_y
                    &&list.get(i).y!=min_y){
                if(rightDown==-1||rightUp==-1){
                    rightDown = i;
                    rightUp = i;
                }
                //最右边 找到最上的
                if(list.get(i).y<list.get(rightDown).y){
                    rightDown = i;
                }
                //最右边 找到最下的
                if(list.get(i).y>list.get(rightUp).y){
                    rightUp = i;
                }
            }
        }



        //最下边 找到最左的
        for(int i = 0;i<list.size()-1;i++){
            if(list.get(i).y==min_y&&
                    list.get(i).x!=max_x&&list.get(i).y!=max_y
                    &&list.get(i).x!=min_x){
                if(downLeft==-1||downRight==-1){
                    downLeft = i;
                    downRight = i;
                }
                //最下边 找到最左的
                if(list.get(i).x<list.get(downLeft).x){
                    downLeft = i;
                }
                //最下边 找到最右的
                if(list.get(i).x>list.get(downRight).x){
                    downRight = i;
                }
            }
        }

        //最上边 找到最左的
        for(int i = 0;i<list.size()-1;i++){
            if(list.get(i).y==max_y&&
                    list.get(i).x!=max_x&&list.get(i).y!=min_y
                    &&list.get(i).x!=min_x){
                if(upLeft==-1||upRight==-1){
                    upLeft = i;
                    upRight = i;
                }
                //最上边 找到最左的
                if(list.get(i).x<list.get(upLeft).x){
                    upLeft = i;
                }
                //最上边 找到最右的
                if(list.get(i).x>list.get(upRight).x){
                    upRight = i;
                }
            }
        }



        // -1 means no point qualified on that side, and that side then adds no mark.
        if(downLeft!=-1){
            allPoint[downLeft] = 1;
        }
        if(rightDown!=-1){
            allPoint[rightDown] = 1;
        }
        if(upRight!=-1){
            allPoint[upRight] = 1;
        }
        if(leftUp!=-1){
            allPoint[leftUp] = 1;
        }
    }

    /**
     * 找到4条弧的顶点
     */
    private void getArcVertex(){
        //矩形四个顶点下标
        int []vertex = new int[4];
        // Collects the marked indices in ascending order; at most four exist after
        // getPerimeterVertex, and any unfilled slot stays 0.
        int vertexIndex = 0;
        for(int i = 0;i<list.size()-1;i++){
            if(allPoint[i]==1){
                vertex[vertexIndex] = i;
                vertexIndex++;
            }
        }
        //先找到1 到2 的最大点
        double maxLength12 = 0;
        int index12 = -1;
        // Scans only indices strictly between two consecutive marks and keeps the one whose
        // triangle with them has the largest squared area; with the chord as a fixed base, that is
        // the point farthest from it. The strict comparison starting from 0 means collinear points
        // never win and the index stays -1, as it does when the marks are adjacent.
        for(int i = vertex[0]+1;i<vertex[1];i++){
            if(maxLength12<getAreaSize(list.get(vertex[0]),list.get(i),list.get(vertex[1]))){
                maxLength12 =getAreaSize(list.get(vertex[0]),list.get(i),list.get(vertex[1]));
                index12 = i;
            }
        }

        //找到2 到 3 的最大点
        double maxLength23 = 0;
        int index23 = -1;
        for(int i = vertex[1]+1;i<vertex[2];i++){
            if(maxLength23<getAreaSize(list.get(vertex[1]),list.get(i),list.get(vertex[2]))){
                maxLength23 =getAreaSize(list.get(vertex[1]),list.get(i),list.get(vertex[2]));
                index23 = i;
            }
        }

        //找到3 到 4 的最大点
        double maxLength34 = 0;
        int index34 = -1;
        for(int i = vertex[2]+1;i<vertex[3];i++){
            if(maxLength34<getAreaSize(list.get(vertex[2]),list.get(i),list.get(vertex[3]))){
                maxLength34 =getAreaSize(list.get(vertex[2]),list.get(i),list.get(vertex[3]));
                index34 = i;
            }
        }

        // The last arc wraps past the end of list: its candidates are the indices before the first
        // mark plus those after the last mark, still excluding the final element.
        List<Integer> toAllIndex = new ArrayList<>();

        for(int i = 0;i<vertex[0];i++){
            toAllIndex.add(i);
        }
        for(int i = vertex[3]+1;i<list.size()-1;i++){
            toAllIndex.add(i);

        }
        //找到4 到 1 of 2的最大点
        double maxLength41 = 0;
        int index41 = -1;
        // Candidates are visited in ascending index order and only a strictly larger area replaces
        // the best, so ties keep the lowest index.
        for(int i = 0;i<list.size()-1;i++){
            for(Integer indexA : toAllIndex){
                if(indexA==i){
                    if(maxLength41<getAreaSize(list.get(vertex[0]),list.get(i),list.get(vertex[3]))){
                        maxLength41 =getAreaSize(list.get(vertex[0]),list.get(i),list.get(vertex[3]));
                        index41 = i;
                    }
                }

            }

        }


        // Adds up to four more marks, so getPerimeterArea sees at most eight selected points,
        // taken in list order.
        if(index34!=-1){
            allPoint[index34] = 1;
        }
        if(index41!=-1){
            allPoint[index41] = 1;
        }
        if(index12!=-1){
            allPoint[index12] = 1;
        }
        if(index23!=-1){
            allPoint[index23] = 1;
        }
    }

    /**
     * 获取三角形面积的平方（海伦公式，未开方）
     */
    public double getAreaSize(Point pointA,Point pointB,Point pointC){
        double c = Math.sqrt((double) (pointB.x - pointA.x) * (pointB.x - pointA.x) +
                (pointB.y - pointA.y) * (pointB.y - pointA.y));
        double a = Math.sqrt((double) (pointC.x - pointA.x) * (pointC.x - pointA.x) +
                (pointC.y - pointA.y) * (pointC.y - pointA.y));
        double b = Math.sqrt((double) (pointB.x - pointC.x) * (pointB.x - pointC.x) +
                (pointB.y - pointC.y) * (pointB.y - pointC.y));
        // Example: A(0,0), B(0,3), C(4,0) give c 3, a 4, b 5 and p 6, so the result is 2*3*1*6 =
        // 36, the square of area 6.
        double p = (a+b+c)/2;
        return (p-a)*(p-c)*(p-b)*p;
    }

    /**
     * 取出标记的顶点，限制在边界内，并闭合区域
     */
    public List<Point> getPerimeterArea() {

        //摄像头屏幕大小 左右间距
        int xCount = DensityUtil.dip2px(context, 0f);
        //摄像头屏幕大小 上下间距
        int yCount = DensityUtil.dip2px(context, 0f);

        // Clamp box inset from the view edges by the dp-converted margins: left and top at the
        // margin, right and bottom the same distance in from width and height.
        AMPermeter permeter = new AMPermeter();
        permeter.lift = xCount;
        permeter.right = width - xCount;
        permeter.top = yCount;
        permeter.bottom = height - yCount;

        arrayList.clear();
        // Counts kept points so that downAdd%2 alternates 0 and 1, and every second kept point
        // that needs clamping is pulled one pixel further in. Example with width 640 and zero
        // margin: the first kept point at x 700 becomes 640, and the second becomes 639.
        int downAdd = 0;
        for (int i = 0; i < list.size(); i++) {
            if(allPoint[i]==1){
                BCLLog.e(list.get(i).toString());
                if (list.get(i) != null) {
                    if(list.get(i).x<=permeter.lift){
                        // Writes into the Point objects held by list, so the clamped values remain
                        // in list and in anything else that shares those objects.
                        list.get(i).x = permeter.lift + downAdd%2;
                    }
                    if(list.get(i).x>=permeter.right){
                        list.get(i).x = permeter.right - downAdd%2;
                    }
                    if(list.get(i).y<=permeter.top){
                        list.get(i).y = permeter.top + downAdd%2;
                    }
                    if(list.get(i).y>=permeter.bottom){
                        list.get(i).y = permeter.bottom - downAdd%2;
                    }

                    downAdd++;

                    arrayList.add(list.get(i));
                }
            }

        }

        // Appends the first point again, the same object, to close the outline; an empty result
        // stays empty.
        if (!arrayList.isEmpty()) {
            arrayList.add(arrayList.get(0));
        }

        return arrayList;
    }

    /**
     * 将获取到的点 转换为 实际点（1280x720）
     */
    public List<Point> clientPointToVideoPoint(List<Point> data) {
        // Works in place on the given points and returns the same list, or null when the list is
        // null or empty.
        if (data == null || data.size() <= 0) {
            return null;
        }

        // Scale factors come from the client size set by the constructor or by setWidth and
        // setHeight. Example: width 640 gives 2.0, so x 300 becomes 600, while x 700 becomes 1400
        // and is then clamped to 1280.
        double widthRate = (double)1280 / (double)width;
        double hightRate = (double)720 / (double)height;

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) != null) {
                // The int cast drops the fraction: with width 300 the rate is about 4.267, so x
                // 100 gives 426.67 and is stored as 426. Null entries are skipped and stay null.
                data.get(i).x = (int) (data.get(i).x * widthRate);
                if (data.get(i).x > 1280) {
                    data.get(i).x = 1280;
                }
                if (data.get(i).x < 0) {
                    data.get(i).x = 0;
                }

                data.get(i).y = (int) (data.get(i).y * hightRate);
                if (data.get(i).y > 720) {
                    data.get(i).y = 720;
                }
                if (data.get(i).y < 0) {
                    data.get(i).y = 0;
                }
            }
        }
        return data;
    }

    /**
     * 拐点足够时 判断多边形是否相交
     */
    public boolean getPolygonValid() {
        // Reads arrayList as left by the latest getPerimeterArea; fewer than two entries counts as
        // valid.
        int size = arrayList.size();
        if (size < 2) {
            return true;
        }
        // Edge i runs from entry i to entry i+1 and is compared only with edges that start at
        // least two entries later, so neighbouring edges are not tested. For a closed square of
        // five entries, the pairs checked are edge 0 with edges 2 and 3, and edge 1 with edge 3.
        for (int i = 0; i < size - 2; i++) {
            int temi = i + 1;
            //遍历每一个点和另外一个点(起点) 组成的向量和当前向量是否相交
            for (int j = temi; j < size - 2; j++) {
                //当是第一条时
                if (i == 0) {
                    //到了最后一个边
                    if (j == size - 2) {
                        //不需要最后一个下标
                        if (j >= size - 2) {
                            j = j - 1;
                        }
                    }
                }
                int temp2 = j + 2;
                if (temi >= size || temp2 >= size) {
                    continue;
                }
                // Any proper crossing makes the outline invalid; touching at a shared endpoint, as
                // edge 0 and the closing edge do, does not count because the test is strict.
                if (lineIntersectsStart1(arrayList.get(i), arrayList.get(temi)
                        , arrayList.get(j + 1), arrayList.get(temp2))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断两条线段是否相交
     */
    private boolean lineIntersectsStart1(Point s1, Point e1, Point s2, Point e2) {
        // 判断x轴、y轴投影
        if (Math.max(s1.x, e1.x) < Math.min(s2.x, e2.x)
                || Math.max(s1.y, e1.y) < Math.min(s2.y, e2.y)
                || Math.min(s1.x, e1.x) > Math.max(s2.x, e2.x)
                || Math.min(s1.y, e1.y) > Math.max(s2.y, e2.y)) {
            // Disjoint x or y projections mean the segments cannot meet.
            return false;
        }

        double u, v, w, z; // 分别记录叉积
        // u and v share a sign when s1 and e1 lie on opposite sides of the line through s2 and e2;
        // w and z apply the same test to s2 and e2 against the line through s1 and e1.
        u = pointCrossPow(pointSub(s1, s2), pointSub(e2, s2));
        v = pointCrossPow(pointSub(e2, s2), pointSub(e1, s2));
        w = pointCrossPow(pointSub(s2, s1), pointSub(e1, s1));
        z = pointCrossPow(pointSub(e1, s1), pointSub(e2, s1));
        // Both products must be strictly positive, so collinear overlaps and endpoint contacts
        // return false.
        return u * v > 0 && w * z > 0;
    }

    /**
     * 判断两条线段是否存在交点
     *
     * @param point1 线段1的开始坐标
     * @param point2 线段1的结束坐标
     * @param point3 线段2的开始坐标
     * @param point4 线段2的结束坐标
     */
    public boolean ifHaveInterSection(Point point1, Point point2, Point point3, Point point4) {
        // Finds where the two infinite lines meet using the determinant form, with xDelta as the
        // denominator, then accepts that point only if it lies within both segments' x and y
        // ranges. Example: (0,0)-(2,2) and (0,2)-(2,0) give xDelta -8 and the point (1,1), which
        // is inside both ranges, so the result is true.
        double xDelta1 = (double) point1.x - point2.x;
        double xDelta2 = (double) point3.x - point4.x;
        double yDelta1 = (double) point3.y - point4.y;
        double yDelta2 = (double) point1.y - point2.y;
        double xDelta3 = (double) point3.x * point4.y - (double) point4.x * point3.y;
        double xDelta4 = (double) point1.x * point2.y - (double) point2.x * point1.y;
        double xDelta = xDelta1 * yDelta1 - xDelta2 * yDelta2;
        double x = (xDelta2 * xDelta4 - xDelta1 * xDelta3) / xDelta;
        double y = (yDelta1 * xDelta4 - xDelta3 * yDelta2) / xDelta;
        // A zero denominator means the lines are parallel or identical; x and y from the division
        // are then not finite, and they are not used.
        if (xDelta == 0) {
            return false;
        }
        // 首先看交配点的x,y坐标是否在两个线段的小的x,y范围内，可能有方向的误差
        if (x < Math.max(Math.min(point1.x, point2.x), Math.min(point3.x, point4.x))
                || x > Math.min(Math.max(point1.x, point2.x), Math.max(point3.x, point4.x))
                || y < Math.max(Math.min(point1.y, point2.y), Math.min(point3.y, point4.y))
                || y > Math.min(Math.max(point1.y, point2.y), Math.max(point3.y, point4.y))) {
            return false;
        }
        return true;
    }

    /**
     * z component of the 2D cross product of v1 and v2; its sign gives the turn direction from v1
     * to v2, and 0 means they are collinear.
     */
    private double pointCrossPow(Point v1, Point v2) {
        return (double) v1.x * 1.0 * v2.y - (double) v2.x * 1.0 * v1.y;
    }

    /**
     * Returns a new Point for p1 minus p2 and leaves both inputs unchanged.
     */
    private Point pointSub(Point p1, Point p2) {
        Point p = new Point();
        p.x = p1.x - p2.x;
        p.y = p1.y - p2.y;
        return p;
    }

    /**
     * Changes only the bounds used later by getPerimeterArea and clientPointToVideoPoint; the
     * extremes and marks computed by the constructor are not recomputed.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
