package app.download;

import android.content.Context;

import c.o.a.b.a.a_2;
import c.o.a.b.a.d_2;
import c.o.a.b.a.h_2;
import c.o.a.b.b.c_2;

import com.lorrenix.app.MyApp;

public class TranslateBitmapFactory implements a_2 {

    /**
     * The app argument is not kept.
     */
    public TranslateBitmapFactory(MyApp myApp) {

    }

    /**
     * Returns a new footer on each call, with h set to c_2.Translate.
     */
    @Override
    public d_2 a(Context context, h_2 refreshLayout) {
        c.o.a.b.c.c_2 footer = new c.o.a.b.c.c_2(context);
        footer.h = c_2.Translate;
        return footer;
    }

}
