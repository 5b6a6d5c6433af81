/*
 * Maps each animation name to an animator class and creates a new instance of that class by
 * reflection on every call.
 */
package app.animation;

/**
 * Enum that defines the animation types available.<br>
 */
public enum AnimationType {
    SHAKE(ShakeAnimator.class),
    PULSE(PulseAnimator.class);

    public Class animatorClazz;

    AnimationType(Class clazz) {
        this.animatorClazz = clazz;
    }

    public ViewAnimator createAnimator() {
        try {
            // Needs a public no-argument constructor; any reflection failure becomes an Error.
            return (ViewAnimator) animatorClazz.newInstance();
        } catch (Exception e) {
            throw new Error("Can not init animatorClazz instance");
        }
    }
}
