/*
 * At class load, fills animationStates with codes 1 to 9 for every TabAnimationState except None.
 * It also fills cardStates with 1 for Folded and 2 for Normal. Every other slot stays 0.
 */
package app.tabswitch;

// Ordinal lookup tables for switches over CardState and TabAnimationState.
public class TabAnimationStateMap
{
    public static final int[] cardStates = new int[CardState.values().length];
    public static final int[] animationStates = new int[TabAnimationState.values().length];

    static {
        try {
            // Codes do not follow ordinal order: Selecting (ordinal 5) gets 3 and Folding (ordinal
            // 3) gets 8, so a code cannot be derived from ordinal().
            animationStates[TabAnimationState.Entering.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            animationStates[TabAnimationState.Createing.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            animationStates[TabAnimationState.Selecting.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            animationStates[TabAnimationState.Sliding.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            animationStates[TabAnimationState.SwitchModeIn.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            animationStates[TabAnimationState.ModeSwitching.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            animationStates[TabAnimationState.SwitchModeOut.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            animationStates[TabAnimationState.Folding.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            animationStates[TabAnimationState.Unfolding.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // Init and Selected get no entry, so looking them up returns 0.
            cardStates[CardState.Folded.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cardStates[CardState.Normal.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
