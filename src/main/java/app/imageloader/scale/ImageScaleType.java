/*
 * Scale modes an options object can carry; Builder defaults to IN_SAMPLE_POWER_OF_2.
 */
package app.imageloader.scale;

public enum ImageScaleType {
    NONE,
    NONE_SAFE,
    IN_SAMPLE_POWER_OF_2,
    IN_SAMPLE_INT,
    EXACTLY,
    EXACTLY_STRETCHED;
}
