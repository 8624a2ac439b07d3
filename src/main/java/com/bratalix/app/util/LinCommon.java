package com.bratalix.app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of the line chart (view.LinChatView), set before a chart is made. Sizes are in
 * pixels; values are percentages on the scale of yScaleArray.
 */
public class LinCommon {
    /** Horizontal distance between two points. */
    public static int raceWidth;
    /** Diameter of a point's dot. */
    public static int barWidth;
    /** Space before the first point. */
    public static int space;
    /** Width of the y-axis label strip. */
    public static int YWidth;
    /** Height of the x-axis label strip. */
    public static int XHeight;
    /** Height of the plot area. */
    public static int viewHeight;
    public static int viewWidth;
    public static int layoutWidth;
    public static int layoutHeight;

    /** Labels under each point: the first line and the second line. */
    public static String[] xScaleArray;
    public static String[] xScaleArray1;
    public static int xScaleColor;
    /** Scale marks of the y axis, lowest first; the last one is the top of the plot. */
    public static int[] yScaleArray;
    public static int yScaleColor;
    /** Colour of the axes and grid lines. */
    public static int xyScaleColor;

    public static float[] data1;
    public static float[] data2;
    /** The lines to draw, each in the colour of dataColor at the same index. */
    public static List<float[]> DataSeries = new ArrayList<float[]>();
    public static int[] dataColor;
}
