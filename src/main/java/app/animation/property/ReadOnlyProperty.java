package app.animation.property;

import util.Interpolations;

/**
 * Named accessor that reads a V out of a T. Subclasses supply getValue; writing is rejected for
 * every instance.
 */
public abstract class ReadOnlyProperty<T, V> {

    public final String propertyName;

    /**
     * Construct a new named read-only property
     *
     * @param type Property type
     * @param propertyName Property name
     */
    public ReadOnlyProperty(Class<V> type, String propertyName) {
        this.propertyName = propertyName;
    }

    /**
     * Get the value; extract the value from the provided object
     *
     * @param object Object
     * @return Value
     */
    public abstract V getValue(T object);

    /**
     * Not supported, the property is read-only; always throws
     *
     * @param object Object
     * @param value Ignored
     */
    @SuppressWarnings({"UnusedParameters"})
    public void setValue(T object, V value) {
        // The message names the property so the failing write can be traced.
        throw new UnsupportedOperationException(
                Interpolations.join(Interpolations.builder("Property "), propertyName, " is read-only"));
    }

}
