/*
 * Holds a target change message and runs its protobuf lifecycle through one dynamicMethod switch:
 * it creates instances and builders, freezes the message, merges through a visitor, parses from a
 * stream and hands out a lazily built shared parser. Parsing fills the public fields, and
 * getSerializedSize and writeTo read them back in field-number order, skipping defaults.
 * DEFAULT_INSTANCE is frozen at class load and is the starting point for builders and the parser.
 */
package app.firestore.proto;

import java.io.IOException;

public  final class TargetChange extends
    c.h.f.u<
        TargetChange, TargetChange.Builder> implements
    TargetChangeOrBuilder {
  /**
   * Created on the first GET_PARSER request; it is volatile so that the double-checked lock there
   * publishes a fully built parser.
   */
  public static volatile c.h.f.L<TargetChange> PARSER;
  public static final TargetChange DEFAULT_INSTANCE = new TargetChange();
  /**
   * Only touched when merging, where VISIT ORs in the other message's bits.
   */
  public int bitField0_;
  /**
   * Kept as the raw wire number rather than the enum, so numbers that forNumber does not know
   * survive; 0 means NO_CHANGE and is never serialized.
   */
  public int targetChangeType_;
  /**
   * cause_ and readTime_ stay null until they are parsed or merged, and a null value is neither
   * counted nor written.
   */
  public c.h.g.b_2 cause_;
  public c.h.f.W readTime_;
  public c.h.f.z.IntList targetIds_ = c.h.f.y.b;
  public c.h.f.j_2 resumeToken_ = c.h.f.j_2.a;

  static {
    // Freezes the shared default instance once, after its field initializers have run, since
    // builders and the parser start from it.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public enum TargetChangeType
      implements c.h.f.z.EnumLite {
    NO_CHANGE(0),
    ADD(1),
    REMOVE(2),
    CURRENT(3),
    RESET(4),
    UNRECOGNIZED(-1),
    ;

    public final int value;

    TargetChangeType(int value) {
      this.value = value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static TargetChangeType forNumber(int value) {
      // Example: forNumber(3) gives CURRENT, while forNumber(7) and forNumber(-1) give null, so
      // UNRECOGNIZED never comes from here and callers must handle null.
      switch (value) {
        case 0: return NO_CHANGE;
        case 1: return ADD;
        case 2: return REMOVE;
        case 3: return CURRENT;
        case 4: return RESET;
        default: return null;
      }
    }

    @Override
    public final int getNumber() {
      return value;
    }
  }

  public static final class Builder extends
      c.h.f.u.Builder<
        TargetChange, Builder> implements
      TargetChangeOrBuilder {
    public Builder() {
      super(DEFAULT_INSTANCE);
    }

    // Called from dynamicMethod; the argument is not used.
    public Builder(MethodToInvokeOrdinalMap unused) {
      super(DEFAULT_INSTANCE);
    }
  }

  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked"})
  public final java.lang.Object dynamicMethod(
      c.h.f.u.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    // Only MERGE_FROM_STREAM leaves the switch with break; every other case returns or throws.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new TargetChange();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the repeated target ids list.
        ((c.h.f.c_2) targetIds_).a = false;
        return null;
      }
      case NEW_BUILDER: {
        // Passing null selects the constructor overload that takes a MethodToInvokeOrdinalMap.
        return new Builder(null);
      }
      case VISIT: {
        c.h.f.u.Visitor visitor = (c.h.f.u.Visitor) arg0;
        TargetChange other = (TargetChange) arg1;
        // A non-zero number, and a token other than the default constant, are passed to the
        // visitor as present; message and list fields are passed without flags.
        targetChangeType_ = visitor.a(targetChangeType_ != 0, targetChangeType_,
            other.targetChangeType_ != 0, other.targetChangeType_);
        targetIds_ = visitor.a(targetIds_, other.targetIds_);
        cause_ = visitor.a(cause_, other.cause_);
        resumeToken_ = visitor.a(resumeToken_ != c.h.f.j_2.a, resumeToken_,
            other.resumeToken_ != c.h.f.j_2.a, other.resumeToken_);
        readTime_ = visitor.a(readTime_, other.readTime_);
        // Presence bits are combined only for the merge visitor; other visitors leave bitField0_
        // alone.
        if (visitor == c.h.f.u.MergeFromVisitor.a) {
          bitField0_ |= other.bitField0_;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        c.h.f.k_2 input = (c.h.f.k_2) arg0;
        c.h.f.q extensionRegistry = (c.h.f.q) arg1;
        boolean done = false;
        // Tags follow the protobuf rule of field number times 8 plus wire type: 8 is field 1 as a
        // varint, 16 and 18 are field 2 unpacked and packed, and 26, 34 and 50 are the
        // length-delimited fields 3, 4 and 6.
        while (!done) {
          try {
            int tag = input.k();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                targetChangeType_ = input.g();
                break;
              }
              case 16: {
                // A frozen list, with its flag cleared as MAKE_IMMUTABLE does, is replaced by a
                // mutable copy before the value is appended.
                if (!((c.h.f.c_2) targetIds_).a) {
                  targetIds_ = c.h.f.u.mutableCopy(targetIds_);
                }
                int value = input.g();
                c.h.f.y list = (c.h.f.y) targetIds_;
                list.a(list.d, value);
                break;
              }
              case 18: {
                // Packed target ids: read until the pushed limit is reached.
                int oldLimit = input.b(input.g());
                // The copy is made only when the packed run has bytes left, so a zero-length run
                // leaves the list untouched.
                if (!((c.h.f.c_2) targetIds_).a && input.a() > 0) {
                  targetIds_ = c.h.f.u.mutableCopy(targetIds_);
                }
                while (input.a() > 0) {
                  int value = input.g();
                  c.h.f.y list = (c.h.f.y) targetIds_;
                  list.a(list.d, value);
                }
                // Restoring the saved limit lets parsing continue with the fields after the packed
                // run.
                input.j = oldLimit;
                input.l();
                break;
              }
              case 26: {
                c.h.f.u.Builder subBuilder;
                // When field 3 is already set, the new value is merged into a builder of the old
                // one, so repeated occurrences combine instead of the last one replacing the
                // earlier ones.
                if (cause_ != null) {
                  subBuilder = (c.h.g.b_2.Builder) cause_.toBuilder();
                } else {
                  subBuilder = null;
                }
                cause_ = input.a(c.h.g.b_2.a.getParserForType(), extensionRegistry);
                if (subBuilder != null) {
                  c.h.g.b_2 value = cause_;
                  subBuilder.copyOnWrite();
                  subBuilder.instance.visit(c.h.f.u.MergeFromVisitor.a, value);
                  cause_ = (c.h.g.b_2) subBuilder.buildPartial();
                }
                break;
              }
              case 34: {
                resumeToken_ = input.c();
                break;
              }
              case 50: {
                c.h.f.u.Builder subBuilder;
                // Field 6 gets the same merge-on-repeat handling as field 3.
                if (readTime_ != null) {
                  subBuilder = (c.h.f.W.Builder) readTime_.toBuilder();
                } else {
                  subBuilder = null;
                }
                readTime_ = input.a(c.h.f.W.a.getParserForType(), extensionRegistry);
                if (subBuilder != null) {
                  c.h.f.W value = readTime_;
                  subBuilder.copyOnWrite();
                  subBuilder.instance.visit(c.h.f.u.MergeFromVisitor.a, value);
                  readTime_ = (c.h.f.W) subBuilder.buildPartial();
                }
                break;
              }
              default: {
                // Tags not handled here, such as field 5, go to input.f, and parsing stops only
                // when that call returns false.
                if (!input.f(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (c.h.f.A e) {
            // The partly parsed message is attached before it is rethrown unchecked, since
            // dynamicMethod declares no checked exceptions.
            e.unfinishedMessage = this;
            throw new RuntimeException(e);
          } catch (IOException e) {
            // An IOException is rewrapped the same way, keeping only its message text.
            c.h.f.A wrapped = new c.h.f.A(e.getMessage());
            wrapped.unfinishedMessage = this;
            throw new RuntimeException(wrapped);
          }
        }
        break;
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        c.h.f.L<TargetChange> parser = PARSER;
        // The second read inside the lock stops two threads from each building and publishing a
        // parser.
        if (parser == null) {
          synchronized (TargetChange.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<TargetChange>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      default:
        throw new UnsupportedOperationException();
    }
    return DEFAULT_INSTANCE;
  }

  @java.lang.Override
  public int getSerializedSize() {
    // A value of -1 means not yet computed; once the size is cached, later field changes are not
    // reflected, so the message must not change after the first call.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    // Each skip condition here must match the one in writeTo, or the cached size will disagree
    // with the bytes written.
    if (targetChangeType_ != TargetChangeType.NO_CHANGE.value) {
      size += c.h.f.m_2.a(1, targetChangeType_);
    }
    int dataSize = 0;
    for (int i = 0; i < targetIds_.size(); i++) {
      c.h.f.y list = (c.h.f.y) targetIds_;
      list.a(i);
      dataSize += c.h.f.m_2.b(list.c[i]);
    }
    size += dataSize;
    // Ids are written unpacked, each with its own one-byte tag 16, so three ids add 3 bytes on top
    // of their data size.
    size += 1 * targetIds_.size();
    if (cause_ != null) {
      size += c.h.f.m_2.a(3, cause_);
    }
    if (!resumeToken_.isEmpty()) {
      size += c.h.f.m_2.a(4, resumeToken_);
    }
    if (readTime_ != null) {
      size += c.h.f.m_2.a(6, readTime_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  @java.lang.Override
  public void writeTo(c.h.f.m_2 output) throws IOException {
    getSerializedSize();
    if (targetChangeType_ != TargetChangeType.NO_CHANGE.value) {
      output.c(1, targetChangeType_);
    }
    // Each id is written as a separate field-2 entry rather than as one packed run; the parser
    // accepts both forms.
    for (int i = 0; i < targetIds_.size(); i++) {
      c.h.f.y list = (c.h.f.y) targetIds_;
      list.a(i);
      output.c(2, list.c[i]);
    }
    if (cause_ != null) {
      output.b(3, cause_);
    }
    if (!resumeToken_.isEmpty()) {
      output.b(4, resumeToken_);
    }
    // No field 5 is written; the field numbers go from 4 to 6.
    if (readTime_ != null) {
      output.b(6, readTime_);
    }
  }
}
