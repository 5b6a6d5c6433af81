/*
 * Animation interpolator giving a damped oscillation that settles at 1.
 */
package app.web.util;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
    public double decay = 1d;
    public double frequency = 10d;

    public ElasticInterpolator(double decay, double frequency){
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override public float getInterpolation(float input) {
        // Computes 1 − e^(−t/decay)·cos(frequency·t); at t = 0 this is 0, and a larger decay slows
        // the settling.
        return (float) (1d + (-1d * Math.pow(Math.E, -input / decay) * Math.cos(frequency * input)));
    }
}
