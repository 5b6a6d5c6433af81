/*
 * Eight transition kinds: four slides, a fade and three fast slides.
 */
package app.web.util;

public enum TransitionType {
    TOP,
    LEFT,
    RIGHT,
    BOTTOM,
    FADE,
    TOPFAST,
    BOTTOMFAST,
    LEFTFAST
}
