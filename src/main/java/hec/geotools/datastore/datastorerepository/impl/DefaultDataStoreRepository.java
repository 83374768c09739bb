/*
 * Caches DataStores in a HashMap keyed by the connection-parameter map. getDataStore(URL) wraps
 * the URL as a one-entry map under "url" and takes the map path, so both overloads share one
 * cache. closeDataStore disposes a cached store, drops its entry and then notifies listeners
 * through the base class.
 */
package hec.geotools.datastore.datastorerepository.impl;

import hec.geotools.datastore.datastorerepository.DataStoreRepository;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.geotools.data.DataStore;
import org.geotools.data.DataStoreFinder;

public class DefaultDataStoreRepository extends DataStoreRepository
{
    /**
     * Keys are the callers' own maps, so a caller must not change a map after passing it, or its
     * hash no longer matches its entry.
     */
    private Map<Map, DataStore> dataStoreRepo = new HashMap<Map, DataStore>();
    public DataStore getDataStore(Map params)
    {
        DataStore ds = null;
        // Lookup uses Map equality, so any map with the same entries reuses the cached store.
        if ( (ds = dataStoreRepo.get(params)) == null)
        {
            try
            {
                ds = DataStoreFinder.getDataStore(params);
                dataStoreRepo.put(params, ds);
            }
            catch (IOException ex)
            {
                Logger.getLogger(DefaultDataStoreRepository.class.getName()).log(Level.SEVERE, null, ex);
                // On failure nothing is cached and null is returned.
                return null;
            }
        }        
        return ds;
    }

    public DataStore getDataStore(URL url)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("url", url.toString());
        return getDataStore(map);
    }

    public void closeDataStore(DataStore ds)
    {
        if (ds == null)
        {
            return;
        }
        // Stores this repository did not create are neither disposed nor announced.
        if (!dataStoreRepo.containsValue(ds))
        {
            return;
        }
        Set<Map.Entry<Map,DataStore>> entrySet = dataStoreRepo.entrySet();
        Iterator<Map.Entry<Map,DataStore>> iterator = entrySet.iterator();
        while (iterator.hasNext())
        {
            Map.Entry<Map,DataStore> next = iterator.next();
            if (ds.equals(next.getValue()))
            {
                ds.dispose();
                // Removing by key rather than through the iterator works here because the loop
                // returns right after.
                dataStoreRepo.remove(next.getKey());
                fireDataStoreClosed(ds);
                return;
            }
        }
    }

}
