/*
 * Marker interface with no members; TabPreviewCache implements it.
 */
package app.tabswitch;

public interface ItemMarker {
}
