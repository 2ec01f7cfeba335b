// Stand-in for Minecraft's Vec3: a position.
package net.minecraft.world.phys;

/**
 * Only position and squared distance here; Minecraft's Vec3 has many more operations.
 */
public class Vec3 {

    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        f_82479_ = x;
        f_82480_ = y;
        f_82481_ = z;
    }

    public double distanceToSqr(Vec3 other) {
        double dx = f_82479_ - other.f_82479_, dy = f_82480_ - other.f_82480_, dz = f_82481_ - other.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }
}
