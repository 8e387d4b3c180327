package com.brinolio.sieutocdo.racingengine.math;

import java.util.Random;

/**
 * Float versions of the java.lang.Math functions (angles in radians), random numbers and
 * power-of-two helpers.
 */
public final class FastMath {

    private static final Random random = new Random();

    private FastMath() {
    }

    public static float abs(float f) {
        return Math.abs(f);
    }

    public static float sqr(float f) {
        return f * f;
    }

    public static float sqrt(float f) {
        return (float) Math.sqrt(f);
    }

    public static float pow(float base, float exponent) {
        return (float) Math.pow(base, exponent);
    }

    public static float floor(float f) {
        return (float) Math.floor(f);
    }

    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static float cos(float radians) {
        return (float) Math.cos(radians);
    }

    public static float tan(float radians) {
        return (float) Math.tan(radians);
    }

    public static float atan(float f) {
        return (float) Math.atan(f);
    }

    public static boolean isPowerOfTwo(int n) {
        return n > 0 && (n & (n - 1)) == 0;
    }

    /**
     * The smallest power of two that is >= n (1 for n <= 1), e.g. 300 gives 512 and 256 stays.
     */
    public static int nearestPowerOfTwo(int n) {
        int pot = 1;
        while (pot < n)
            pot <<= 1;
        return pot;
    }

    /**
     * Same as nearestPowerOfTwo: textures are padded to this size and their UVs computed with it.
     */
    public static int nextPOT(int n) {
        return nearestPowerOfTwo(n);
    }

    /**
     * Uniform in [0, 1).
     */
    public static float nextRandomFloat() {
        return random.nextFloat();
    }

    /**
     * Uniform in [-1, 1).
     */
    public static float nextSignedRandomFloat() {
        return random.nextFloat() * 2 - 1;
    }

    /**
     * Uniform in [min, max], both ends included.
     */
    public static int nextRandomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * Standard normal sample (mean 0, deviation 1).
     */
    public static float nextGaussian() {
        return (float) random.nextGaussian();
    }
}
