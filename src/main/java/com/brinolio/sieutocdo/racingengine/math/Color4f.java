/*
 * Holds a mutable RGBA color as four public floats, normally in the 0 to 1 range. Byte-style
 * inputs are divided by 255 and hex strings are parsed into the same form, while constructors and
 * set methods store values without clamping. The multiply, add and subtrace methods either change
 * this color or write into a caller-supplied result, and all of them end by calling clamp; the
 * interpolate methods do not clamp. equals and hashCode compare the four components exactly.
 */
package com.brinolio.sieutocdo.racingengine.math;

public class Color4f {
    /**
     * These constants are ordinary mutable instances with public fields, so calling an in-place
     * method such as multiply or set on one changes it for every user; copy it first with the copy
     * constructor.
     */
    public static final Color4f Black = new Color4f(0.0f, 0.0f, 0.0f, 1.0f);
    public static final Color4f White = new Color4f(1.0f, 1.0f, 1.0f, 1.0f);
    public static final Color4f DarkGray = new Color4f(0.2f, 0.2f, 0.2f, 1.0f);
    public static final Color4f Gray = new Color4f(0.5f, 0.5f, 0.5f, 1.0f);
    public static final Color4f LightGray = new Color4f(0.8f, 0.8f, 0.8f, 1.0f);
    public static final Color4f Red = new Color4f(1.0f, 0.0f, 0.0f, 1.0f);
    public static final Color4f Green = new Color4f(0.0f, 1.0f, 0.0f, 1.0f);
    public static final Color4f Blue = new Color4f(0.0f, 0.0f, 1.0f, 1.0f);
    public static final Color4f Yellow = new Color4f(1.0f, 1.0f, 0.0f, 1.0f);
    public static final Color4f Magenta = new Color4f(1.0f, 0.0f, 1.0f, 1.0f);
    public static final Color4f Cyan = new Color4f(0.0f, 1.0f, 1.0f, 1.0f);
    public static final Color4f Orange = new Color4f(251 / 255.0f, 130 / 255.0f, 0.0f, 1.0f);
    public static final Color4f Brown = new Color4f(65 / 255.0f, 40 / 255.0f, 25 / 255.0f, 1.0f);
    public static final Color4f Pink = new Color4f(1.0f, 0.68f, 0.68f, 1.0f);
    public static final Color4f BlackNoAlpha = new Color4f(0.0f, 0.0f, 0.0f, 0.0f);

    /**
     * Channels are not forced into 0 to 1 when assigned directly or through a constructor or set;
     * only clamp and the arithmetic methods that call it enforce that range.
     */
    public float r;
    public float g;
    public float b;
    public float a;

    public Color4f() {
        r = 1.0f;
        g = 1.0f;
        b = 1.0f;
        a = 1.0f;
    }

    public Color4f(Color4f color) {
        r = color.r;
        g = color.g;
        b = color.b;
        a = color.a;
    }

    public Color4f(short r, short g, short b, short a) {
        this.r = r / 255.0f;
        this.g = g / 255.0f;
        this.b = b / 255.0f;
        this.a = a / 255.0f;
    }

    public Color4f(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /**
     * Each argument is narrowed to short before the division, so 255 gives 1.0 and 128 gives about
     * 0.502, while values beyond the short range wrap before scaling.
     */
    public Color4f(int r, int g, int b, int a) {
        this.r = (short) r / 255.0f;
        this.g = (short) g / 255.0f;
        this.b = (short) b / 255.0f;
        this.a = (short) a / 255.0f;
    }

    public void set(short r, short g, short b, short a) {
        this.r = r / 255.0f;
        this.g = g / 255.0f;
        this.b = b / 255.0f;
        this.a = a / 255.0f;
    }

    /**
     * Unlike the int constructor, this divides without narrowing, and values above 255 give
     * components above 1.0; for example 510 gives 2.0.
     */
    public void set(int r, int g, int b, int a) {
        this.r = r / 255.0f;
        this.g = g / 255.0f;
        this.b = b / 255.0f;
        this.a = a / 255.0f;
    }

    public void set(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public void set(Color4f color) {
        r = color.r;
        g = color.g;
        b = color.b;
        a = color.a;
    }

    public Color4f multiply(Color4f color) {
        r *= color.r;
        g *= color.g;
        b *= color.b;
        a *= color.a;
        this.clamp();
        return this;
    }

    /**
     * Each result component is read from this and right before it is written, so result may be
     * this or right itself.
     */
    public Color4f multiply(Color4f right, Color4f result) {
        result.r = r * right.r;
        result.g = g * right.g;
        result.b = b * right.b;
        result.a = a * right.a;
        result.clamp();
        return result;
    }

    public Color4f add(Color4f right) {
        this.r += right.r;
        this.g += right.g;
        this.b += right.b;
        this.a += right.a;
        this.clamp();
        return this;
    }

    public Color4f add(Color4f right, Color4f result) {
        result.r = r + right.r;
        result.g = g + right.g;
        result.b = b + right.b;
        result.a = a + right.a;
        result.clamp();
        return result;
    }

    /**
     * Components that would go negative are raised to 0 by clamp; for example 0.2 minus 0.5 gives
     * 0.
     */
    public Color4f subtrace(Color4f right) {
        this.r -= right.r;
        this.g -= right.g;
        this.b -= right.b;
        this.a -= right.a;
        this.clamp();
        return this;

    }

    public Color4f subtrace(Color4f right, Color4f result) {
        result.r = r - right.r;
        result.g = g - right.g;
        result.b = b - right.b;
        result.a = a - right.a;
        result.clamp();
        return result;
    }

    /**
     * A NaN component fails both comparisons and is left unchanged.
     */
    public void clamp() {
        // clamp to 0 to 1
        if (r < 0.0f) r = 0.0f;
        else if (r > 1.0f) r = 1.0f;

        if (g < 0.0f) g = 0.0f;
        else if (g > 1.0f) g = 1.0f;

        if (b < 0.0f) b = 0.0f;
        else if (b > 1.0f) b = 1.0f;

        if (a < 0.0f) a = 0.0f;
        else if (a > 1.0f) a = 1.0f;
    }

    /**
     * Blends linearly toward finalColor: 0 keeps this color, 1 copies finalColor, and 0.25 from r
     * 0 toward r 1 gives 0.25; amounts outside 0 to 1 extrapolate and are not clamped.
     */
    public void interpolate(Color4f finalColor, float changeAmnt) {
        this.r = (1.0f - changeAmnt) * this.r + finalColor.r * changeAmnt;
        this.g = (1.0f - changeAmnt) * this.g + finalColor.g * changeAmnt;
        this.b = (1.0f - changeAmnt) * this.b + finalColor.b * changeAmnt;
        this.a = (1.0f - changeAmnt) * this.a + finalColor.a * changeAmnt;
    }

    public void interpolate(Color4f beginColor, Color4f finalColor, float changeAmnt) {
        this.r = (1.0f - changeAmnt) * beginColor.r + finalColor.r * changeAmnt;
        this.g = (1.0f - changeAmnt) * beginColor.g + finalColor.g * changeAmnt;
        this.b = (1.0f - changeAmnt) * beginColor.b + finalColor.b * changeAmnt;
        this.a = (1.0f - changeAmnt) * beginColor.a + finalColor.a * changeAmnt;
    }

    /**
     * One leading '#' is removed; a null string throws NullPointerException and non-hex digits
     * throw NumberFormatException.
     */
    public Color4f setFromHexString(String hexColor) {
        float r, g, b, a;

        if (hexColor.startsWith("#", 0))
            hexColor = hexColor.substring(1);

        // Six or more characters read two hex digits per channel over 255, so "FF8000" gives 1.0,
        // about 0.502 and 0; alpha is read only when exactly eight remain, so a seventh character
        // is ignored.
        if (hexColor.length() >= 6) {
            r = Integer.parseInt(hexColor.subSequence(0, 2).toString(), 16) / 255.0f;
            g = Integer.parseInt(hexColor.subSequence(2, 4).toString(), 16) / 255.0f;
            b = Integer.parseInt(hexColor.subSequence(4, 6).toString(), 16) / 255.0f;
            a = 1.0f;
            if (hexColor.length() == 8) {
                a = Integer.parseInt(hexColor.subSequence(6, 8).toString(), 16) / 255.0f;
            }
        } else {
            // Shorter strings use one hex digit per channel over 15, so "F80" gives 1.0, about
            // 0.533 and 0; fewer than three characters throw StringIndexOutOfBoundsException.
            r = Integer.parseInt(Character.toString(hexColor.charAt(0)), 16) / 15.0f;
            g = Integer.parseInt(Character.toString(hexColor.charAt(1)), 16) / 15.0f;
            b = Integer.parseInt(Character.toString(hexColor.charAt(2)), 16) / 15.0f;
            a = 1.0f;
            if (hexColor.length() == 4)
                a = Integer.parseInt(Character.toString(hexColor.charAt(3)), 16) / 15.0f;
        }

        set(r, g, b, a);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final Color4f other = (Color4f) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Float.compare(other.a, a) != 0)
            return false;
        if (Float.compare(other.b, b) != 0)
            return false;
        if (Float.compare(other.g, g) != 0)
            return false;
        if (Float.compare(other.r, r) != 0)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // A zero component, positive or negative, contributes 0; others contribute their raw bits,
        // folded in the order r, g, b, a with multiplier 31.
        result = (r != 0.0f ? Float.floatToIntBits(r) : 0);
        result = 31 * result + (g != 0.0f ? Float.floatToIntBits(g) : 0);
        result = 31 * result + (b != 0.0f ? Float.floatToIntBits(b) : 0);
        result = 31 * result + (a != 0.0f ? Float.floatToIntBits(a) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Color[" + r + ", " + g + ", " + b + ", " + a + "]";
    }
}
