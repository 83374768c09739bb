package org.geotools.data;

/**
 * Stand-in for GeoTools' DataStore: only the member the library calls.
 */
public interface DataStore
{
    void dispose();
}
