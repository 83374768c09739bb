/*
 * Abstract registry that hands out GeoTools DataStores by connection parameters or URL and reports
 * closed stores to listeners. getDefault looks up the concrete implementation through Lookup and
 * keeps it in a static field. Subclasses supply retrieval and closing, and call
 * fireDataStoreClosed after a close so each registered listener hears of it.
 */
package hec.geotools.datastore.datastorerepository;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.geotools.data.DataStore;

import rma.util.lookup.Lookup;

/**
 * The intention of this class is to cache datastores based on their connection params
 */
public abstract class DataStoreRepository
{

        private static DataStoreRepository REPOSITORY = null;
        public static DataStoreRepository getDefault()
        {
            // A null lookup result is not kept, so the lookup runs again on the next call until an
            // implementation is found.
            if ( REPOSITORY  == null)
            {
                REPOSITORY = Lookup.getDefault().lookup(DataStoreRepository.class);
            }
            return REPOSITORY;
        }

    public abstract DataStore getDataStore(Map params) throws IOException;

    public abstract DataStore getDataStore(URL url) throws IOException;

    public abstract void closeDataStore(DataStore ds);

    List<DataStoreRepositoryListener> listeners = new ArrayList<DataStoreRepositoryListener>();
    public void addDataStoreRepositoryListener(DataStoreRepositoryListener listener)
    {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per close.
        if (listener != null && !listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeDataStoreRepositoryListener(DataStoreRepositoryListener listener)
    {
        if (listener != null)
        {
            listeners.remove(listener);
        }
    }

    protected void fireDataStoreClosed(DataStore ds)
    {
        // Listeners are called in registration order.
        for (int i=0; i<listeners.size(); i++)
        {
            listeners.get(i).dataStoreClosed(ds);
        }
    }

    public static interface DataStoreRepositoryListener
    {
        void dataStoreClosed(DataStore ds);
    }


}
