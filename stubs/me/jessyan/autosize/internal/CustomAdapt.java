package me.jessyan.autosize.internal;

/**
 * Stand-in for the AndroidAutoSize library: an activity (or fragment) implementing this gets its
 * DisplayMetrics scaled so that the screen's width (isBaseOnWidth true) or height (false) is
 * getSizeInDp() dp.
 */
public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
