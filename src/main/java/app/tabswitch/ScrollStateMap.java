/*
 * At class load, builds a table from each ScrollState ordinal to a code from 1 to 15. From None
 * through FlingY, each code is the ordinal plus one. ClickDeleting has ordinal 6 but code 15, so
 * ShiftAfterFlingY through SwitchingIn end up with codes equal to their ordinals.
 */
package app.tabswitch;

// Ordinal lookup table for switches over ScrollState.
public class ScrollStateMap
{
    /**
     * Sized from values().length; an unset slot stays 0, a value no assigned code uses.
     */
    public static final int[] scrollStates = new int[ScrollState.values().length];
    
    static {
        // Each assignment has its own try, so a NoSuchFieldError for one constant leaves the other
        // entries in place.
        try {
            scrollStates[ScrollState.None.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            scrollStates[ScrollState.Entering.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            scrollStates[ScrollState.Exiting.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            scrollStates[ScrollState.Rotating.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            scrollStates[ScrollState.FlingX.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            scrollStates[ScrollState.FlingY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            scrollStates[ScrollState.ShiftAfterFlingY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            scrollStates[ScrollState.ScrollingX.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            scrollStates[ScrollState.ScrollingY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            scrollStates[ScrollState.ShiftingToCenterY.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            scrollStates[ScrollState.Folding.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            scrollStates[ScrollState.Unfolding.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            scrollStates[ScrollState.SwitchingOut.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            scrollStates[ScrollState.SwitchingIn.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            scrollStates[ScrollState.ClickDeleting.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
    }
    
}
