// Stand-in for com.github.mikephil.charting.utils.Utils (MPAndroidChart, not served).
package com.github.mikephil.charting.utils;

public class Utils {
    private Utils() {
    }

    /** Size of the box that holds a rectangle of the given size turned by the given angle. */
    public static FSize getSizeOfRotatedRectangleByDegrees(float rectangleWidth, float rectangleHeight, float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.abs(Math.cos(radians)), sin = (float) Math.abs(Math.sin(radians));
        return new FSize(rectangleWidth * cos + rectangleHeight * sin, rectangleWidth * sin + rectangleHeight * cos);
    }
}
