/*
 * Runs one of two callbacks on an owner of type p, chosen by the id given at construction. For id
 * 0 the payload is a list of pairs; each pair's DownloadInfo first element is replaced by its g()
 * result, the second is kept, and the new list goes to $func$inlined when it is set. For id 1 the
 * payload goes as g_2 to $func2$inlined without a null check.
 */
package unnamed;

import c.r.a.d.p;
import c.r.a.g_2;
import c.r.b.l_2;

import com.tonyodev.fetch2.database.DownloadInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DownloadListRunnable implements Runnable
{
    public final int id;
    public final Object owner;
    public final Object payload;

    public DownloadListRunnable(int paramInt, Object paramObject1, Object paramObject2)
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
                l_2 callback = ((p)this.owner).$func$inlined;
                if (callback != null)
                {
                    // 把每个 (DownloadInfo, 值) 对中的 DownloadInfo 转换后再回调
                    Iterable pairs = (List)this.payload;
                    Collection collection = new ArrayList<>(g.a.d_2.a(pairs, 10));
                    // Pair order is kept, so the callback sees results in the order given.
                    for (g.f_2 pair : (Iterable<g.f_2>)pairs)
                        collection.add(new g.f_2<>(((DownloadInfo)pair.first).g(), pair.second));
                    callback.a(collection);
                }
                return;
            }
            case 1:
                ((p)this.owner).$func2$inlined.a((g_2)this.payload);
                return;
            default:
                // Any other id throws a NullPointerException, as throw null does.
                throw null;
        }
    }
}
