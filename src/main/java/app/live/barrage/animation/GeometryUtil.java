package app.live.barrage.animation;

import android.graphics.PointF;

import java.util.List;

public class GeometryUtil {

    public static final double TWO_PI = 6.283185307179586;

    /**
     * 距离
     *
     * @param p 坐标
     * @param q 坐标
     * @return 距离
     */
    public static float distance(PointF p, PointF q) {
        return (float) Math.sqrt(Math.pow(p.x - q.x, 2) + Math.pow(p.y - q.y, 2));
    }

    /**
     * 象限
     *
     * @param p 坐标
     * @param q 坐标
     * @return 象限索引，无法判断时为 -1
     */
    public static int quadrant(PointF p, PointF q) {
        // p is compared against q. For example, p.x > q.x with p.y < q.y gives 1. Equal x or equal
        // y gives -1.
        if (p.x > q.x) {
            if (p.y > q.y) {
                return 4;
            } else if (p.y < q.y) {
                return 1;
            }
        } else if (p.x < q.x) {
            if (p.y > q.y) {
                return 3;
            } else if (p.y < q.y) {
                return 2;
            }
        }
        return -1;
    }

    /**
     * 沿斜率方向在 point 两侧各取距离 d 的点；斜率为 null 时沿 X 轴方向
     */
    public static void computeOffsetPoints(PointF point, float d, Double slope,
                                           List<PointF> out) {
        float offX = d;
        float offY = 0;
        if (slope != null) {
            // atan keeps the angle within (-90°, 90°), so offX is never negative. With slope 1 and
            // d = √2, the offset is (1, 1).
            float degree = (float) Math.atan(slope);
            offX = (float) (d * Math.cos(degree));
            offY = (float) (d * Math.sin(degree));
        }
        // The two points are appended. Earlier entries in out are kept.
        out.add(new PointF(point.x + offX, point.y + offY));
        out.add(new PointF(point.x - offX, point.y - offY));
    }

    /**
     * 转度数
     *
     * @param angle 弧度
     * @return 度数
     */
    public static double radiansToDegrees(double angle) {
        // π gives 180.
        return angle / (2 * Math.PI) * 360;
    }

    /**
     * 象限角度
     *
     * @param angle     弧度
     * @param quadrant 象限
     * @return 弧度
     */
    public static double quadrantAngle(double angle, int quadrant) {
        if (angle < 0) {
            // A negative angle is shifted by π/2 before the quadrant offset. For example, -π/6 in
            // quadrant 2 gives π/3 + π/2 = 5π/6.
            angle = Math.PI / 2d + angle;
        }
        return angle + (quadrant - 1) * Math.PI / 2d;
    }
}
