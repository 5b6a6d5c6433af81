/*
 * Delivers a payload to one of two callbacks on an owner of type q, chosen by the id given at
 * construction. Id 0 passes it as a List to $func$inlined and is skipped when that is unset; id 1
 * passes it as g_2 to $func2$inlined unchecked.
 */
package unnamed;

import c.r.a.d.q;
import c.r.a.g_2;
import c.r.b.l_2;

import java.util.List;

public final class ListenerRunnableA implements Runnable
{
    public final int id;
    public final Object owner;
    public final Object payload;

    public ListenerRunnableA(int paramInt, Object paramObject1, Object paramObject2)
    {
        this.id = paramInt;
        this.owner = paramObject1;
        this.payload = paramObject2;
    }

    public final void run()
    {
        switch (this.id)
        {
            case 0:
            {
                l_2 callback = ((q)this.owner).$func$inlined;
                if (callback != null)
                    callback.a((List)this.payload);
                return;
            }
            case 1:
                ((q)this.owner).$func2$inlined.a((g_2)this.payload);
                return;
            default:
                // Any other id throws a NullPointerException.
                throw null;
        }
    }
}
