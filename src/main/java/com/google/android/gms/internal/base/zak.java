package com.google.android.gms.internal.base;

import a.b.j.i.i_2;

import android.graphics.drawable.Drawable;

public final class zak extends i_2<Object, Drawable> {
    public zak() {
        // The superclass takes Object keys and Drawable values, and its constructor is given 10.
        super(10);
    }
}
