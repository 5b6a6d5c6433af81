package app.download;

import android.content.Context;

import c.o.a.b.a.b_2;
import c.o.a.b.a.e_2;
import c.o.a.b.a.h_2;
import c.o.a.b.b.c_2;
import c.o.a.b.d.g_2;

import com.lorrenix.app.MyApp;

public class TranslateEngineFactory implements b_2 {

    /**
     * The app argument is not kept.
     */
    public TranslateEngineFactory(MyApp myApp) {

    }

    /**
     * Returns a new g_2 on each call, with m set to c_2.Translate.
     */
    @Override
    public e_2 a(Context context, h_2 refreshLayout) {
        g_2 header = new g_2(context);
        header.m = c_2.Translate;
        return header;
    }

}
