package app.tabswitch;

/**
 * Switches go through TabAnimationStateMap, so reordering these constants does not change switch
 * behaviour.
 */
public enum TabAnimationState
{
    None, 
    Entering, 
    Createing, 
    Folding, 
    Unfolding, 
    Selecting, 
    Sliding, 
    SwitchModeIn, 
    ModeSwitching, 
    SwitchModeOut;
}
