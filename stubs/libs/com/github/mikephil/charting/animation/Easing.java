/*
 * Stand-in for the chart library's easing options, which no registry serves. The stand-in chart
 * does not animate, so an option is only a name.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
