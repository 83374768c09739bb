package org.geotools.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for GeoTools' DataStoreFinder: params with a "url" open the source it names, and the
 * store's dispose() closes it; other params find no store.
 */
public class DataStoreFinder
{
    public static DataStore getDataStore(Map params) throws IOException
    {
        Object url = params.get("url");
        if (url == null)
        {
            return null;
        }
        // Any openable URL yields a store; GeoTools' finder asks registered factories instead.
        InputStream in = new URL(url.toString()).openStream();
        return () ->
        {
            try
            {
                in.close();
            }
            catch (IOException ex)
            {
                throw new UncheckedIOException(ex);
            }
        };
    }
}
