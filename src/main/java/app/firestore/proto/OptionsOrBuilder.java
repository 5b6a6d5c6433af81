/*
 * Declares an empty interface that only extends c.h.f.J, adding no members.
 */
package app.firestore.proto;

public interface OptionsOrBuilder extends
    c.h.f.J {
}
