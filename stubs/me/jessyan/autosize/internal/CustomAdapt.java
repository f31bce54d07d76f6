package me.jessyan.autosize.internal;

/**
 * A small stand-in for AndroidAutoSize's CustomAdapt (me.jessyan:autosize, not served): a page
 * that states its own design size instead of the global one.
 */
public interface CustomAdapt {

    /**
     * @return true to adapt on the screen width, false to adapt on the screen height
     */
    boolean isBaseOnWidth();

    /**
     * @return the design width (or height, see {@link #isBaseOnWidth()}) in dp; 0 or less means
     * the global design size
     */
    float getSizeInDp();
}
