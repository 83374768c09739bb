/*
 * Opens the shared repository's store for each path given, prints whether a second lookup of the
 * same URL returns the identical instance, and then closes the store so that the registered
 * listener prints.
 */
import hec.geotools.datastore.datastorerepository.DataStoreRepository;

import java.io.File;
import java.net.URL;

import org.geotools.data.DataStore;

/**
 * Opens each file's store twice, tells whether the second is the cached one, then closes it.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        DataStoreRepository repository = DataStoreRepository.getDefault();
        repository.addDataStoreRepositoryListener(ds -> System.out.println("closed"));
        for (String name : args)
        {
            URL url = new File(name).toURI().toURL();
            DataStore ds = repository.getDataStore(url);
            System.out.println(name + (ds == null ? ": no store" : ": second is cached: "
                + (ds == repository.getDataStore(url))));
            // When no store was found, this passes null, and the repository tests show that
            // closing null notifies no listener.
            repository.closeDataStore(ds);
        }
    }
}
