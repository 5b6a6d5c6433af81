/*
 * Declares the empty interface that TargetChange and its Builder implement, extending c.h.f.J.
 */
package app.firestore.proto;

public interface TargetChangeOrBuilder extends
    c.h.f.J {
}
