package rma.util.lookup;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Stand-in for rma.util.lookup.Lookup: hands on to java.util.ServiceLoader.
 */
public class Lookup
{
    public static Lookup getDefault()
    {
        return new Lookup();
    }

    public <T> T lookup(Class<T> type)
    {
        Iterator<T> it = ServiceLoader.load(type).iterator();
        return it.hasNext() ? it.next() : null;
    }
}
