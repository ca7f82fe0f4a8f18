// Stand-in for Minecraft's Vec3 (not the real class).
package net.minecraft.world.phys;

/** An immutable 3D vector of doubles. */
public final class Vec3 {
    public final double x, y, z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
    public Vec3 add(Vec3 o) { return new Vec3(x + o.x, y + o.y, z + o.z); }
    public Vec3 subtract(Vec3 o) { return new Vec3(x - o.x, y - o.y, z - o.z); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public double length() { return Math.sqrt(x * x + y * y + z * z); }

    /** Unit length; a near-zero vector stays zero. */
    public Vec3 normalize() {
        double len = length();
        return len < 1.0E-4 ? new Vec3(0, 0, 0) : scale(1 / len);
    }
}
