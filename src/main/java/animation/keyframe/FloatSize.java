/*
 * Mutable width-by-height pair that starts at 1x1 when built with no arguments; set overwrites
 * both fields in place, and isEqualTo uses exact float equality, so values that differ only by
 * rounding compare unequal.
 */
package animation.keyframe;

public class FloatSize {
    private float height;
    private float width;

    public FloatSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public boolean isEqualTo(float length, float number) {
        return this.width == length && this.height == number;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public void set(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return getWidth() + "x" + getHeight();
    }

    public FloatSize() {
        this(1.0F, 1.0F);
    }
}
