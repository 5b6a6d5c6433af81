/*
 * Phases of scrolling and animation; ScrollStateMap gives every constant a non-zero switch code.
 */
package app.tabswitch;

public enum ScrollState
{
    None, 
    Entering, 
    Exiting, 
    Rotating, 
    FlingX, 
    FlingY, 
    ClickDeleting, 
    ShiftAfterFlingY, 
    ScrollingX, 
    ScrollingY, 
    ShiftingToCenterY, 
    Folding, 
    Unfolding, 
    SwitchingOut, 
    SwitchingIn;
}
