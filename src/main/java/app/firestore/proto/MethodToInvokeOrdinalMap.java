/*
 * Fills, once at class load, a table indexed by each MethodToInvoke constant's ordinal, giving the
 * eight constants case numbers 1 to 8 in the order listed. Every store has its own try, so a
 * constant missing at run time throws a NoSuchFieldError that is dropped, and the remaining stores
 * still happen.
 */
package app.firestore.proto;

// Maps MethodToInvoke ordinals to the case numbers of a switch over them.
public class MethodToInvokeOrdinalMap {
  public static final int[] ordinalMap;
  static {
    // Unset slots keep 0, which matches no case.
    ordinalMap = new int[c.h.f.u.MethodToInvoke.values().length];
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.IS_INITIALIZED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.MAKE_IMMUTABLE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.NEW_BUILDER.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.VISIT.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.MERGE_FROM_STREAM.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.GET_PARSER.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
  }
}
