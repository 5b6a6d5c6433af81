/*
 * Builds the same ordinal-to-case table as MethodToInvokeOrdinalMap, but in a separate array: at
 * class load, each of the eight MethodToInvoke constants gets a case number from 1 to 8 by its
 * ordinal.
 */
package app.firestore.proto;

// Maps MethodToInvoke ordinals to the case numbers of a switch over them.
public class MethodToInvokeOrdinalMapCopy {
  public static final int[] ordinalMap;

  static {
    // The length follows values(), so any present ordinal is in range; slots not assigned below
    // stay 0.
    ordinalMap = new int[c.h.f.u.MethodToInvoke.values().length];
    // A NoSuchFieldError from one store is swallowed so that the later stores still run.
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.IS_INITIALIZED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.MAKE_IMMUTABLE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.NEW_BUILDER.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.VISIT.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.MERGE_FROM_STREAM.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 7;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[c.h.f.u.MethodToInvoke.GET_PARSER.ordinal()] = 8;
    } catch (NoSuchFieldError e) {
    }

  }
}
