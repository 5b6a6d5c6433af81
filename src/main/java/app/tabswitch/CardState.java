/*
 * Four card states; TabAnimationStateMap assigns switch codes to Folded and Normal only.
 */
package app.tabswitch;

public enum CardState {
    Init,
    Normal,
    Folded,
    Selected;

    private CardState() {
    }
}
