/*
 * Passes one half of a pair payload of type g.f_2 to a callback on an owner of type o, picked by
 * id: id 0 sends the pair's second element to the owner's b callback, and id 1 sends its first
 * element to c_3. A callback that is unset is skipped, and any other id throws a
 * NullPointerException.
 */
package unnamed;

import c.r.a.d.o;
import c.r.b.l_2;

public final class PairListenerRunnable implements Runnable
{
    public final int id;
    public final Object owner;
    public final Object payload;

    public PairListenerRunnable(int paramInt, Object paramObject1, Object paramObject2)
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
                l_2 secondCallback = ((o)this.owner).b;
                if (secondCallback != null)
                    secondCallback.a(((g.f_2)this.payload).second);
                return;
            }
            case 1:
            {
                l_2 firstCallback = ((o)this.owner).c_3;
                if (firstCallback != null)
                    firstCallback.a(((g.f_2)this.payload).first);
                return;
            }
            default:
                throw null;
        }
    }
}
