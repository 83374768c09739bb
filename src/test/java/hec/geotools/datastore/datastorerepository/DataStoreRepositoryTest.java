/*
 * Checks the repository against the stubbed finder: equal params or equal URLs share one cached
 * store, and closing a store disposes it, forgets it and notifies each listener once, in order. A
 * lookup that finds nothing is tried again on the next call. Listeners from listener() append
 * their name to heard, so the order and count of notifications can be asserted.
 */
package hec.geotools.datastore.datastorerepository;

import static org.junit.Assert.*;

import hec.geotools.datastore.datastorerepository.impl.DefaultDataStoreRepository;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.geotools.data.DataStore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataStoreRepositoryTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new test object for each method, so each test starts with an empty cache and
     * no listeners.
     */
    private DataStoreRepository repository = new DefaultDataStoreRepository();
    private List<String> heard = new ArrayList<String>();

    private URL newFile() throws Exception
    {
        return folder.newFile().toURI().toURL();
    }

    private DataStoreRepository.DataStoreRepositoryListener listener(String name)
    {
        return ds -> heard.add(name);
    }

    @Test
    public void defaultIsRegisteredAndShared()
    {
        assertTrue(DataStoreRepository.getDefault() instanceof DefaultDataStoreRepository);
        assertSame(DataStoreRepository.getDefault(), DataStoreRepository.getDefault());
    }

    @Test
    public void equalParamsShareOneStore() throws Exception
    {
        String url = newFile().toString();
        DataStore ds = repository.getDataStore(Collections.singletonMap("url", url));
        assertNotNull(ds);
        // A second map that is equal but distinct must hit the cache, so stores are keyed by map
        // equality.
        assertSame(ds, repository.getDataStore(Collections.singletonMap("url", url)));
    }

    @Test
    public void equalUrlsShareOneStore() throws Exception
    {
        URL url = newFile();
        DataStore ds = repository.getDataStore(url);
        assertNotNull(ds);
        // Rebuilding the URL from its string gives a distinct but equal object.
        assertSame(ds, repository.getDataStore(new URL(url.toString())));
    }

    @Test
    public void closeDisposesForgetsAndTells() throws Exception
    {
        URL url = newFile();
        // On Linux this lists the process's open descriptors; the count returning to its earlier
        // value shows that dispose closed the stream the finder opened.
        File openFiles = new File("/proc/self/fd");
        int before = openFiles.list().length;
        DataStore ds = repository.getDataStore(url);
        repository.addDataStoreRepositoryListener(listener("one"));
        repository.closeDataStore(ds);
        assertEquals(before, openFiles.list().length);
        assertEquals(1, heard.size());
        assertNotSame(ds, repository.getDataStore(url));
    }

    @Test
    public void listenersHearHeldStoresCloseOnceInOrder() throws Exception
    {
        URL url = newFile();
        // Holds a null store, so closing null must not match it.
        repository.getDataStore(Collections.emptyMap());
        DataStoreRepository.DataStoreRepositoryListener one = listener("one");
        repository.addDataStoreRepositoryListener(listener("two"));
        repository.addDataStoreRepositoryListener(one);
        repository.addDataStoreRepositoryListener(one);
        repository.addDataStoreRepositoryListener(null);
        repository.closeDataStore(repository.getDataStore(url));
        repository.removeDataStoreRepositoryListener(one);
        repository.removeDataStoreRepositoryListener(null);
        repository.closeDataStore(repository.getDataStore(url));
        repository.closeDataStore(null);
        repository.closeDataStore(() -> { });
        // Two was added first, so it is heard first; one was added twice but is heard once; the
        // null listener is skipped. After one is removed, only two hears the second close, and
        // closing null or a store the repository never handed out notifies nobody.
        assertEquals(Arrays.asList("two", "one", "two"), heard);
    }

    @Test
    public void storeNotFoundIsAskedForAgain() throws Exception
    {
        File file = new File(folder.getRoot(), "a");
        URL url = file.toURI().toURL();
        // Without a url entry, the stub finder returns null.
        assertNull(repository.getDataStore(Collections.emptyMap()));
        assertNull(repository.getDataStore(url));
        file.createNewFile();
        // The missing file gave null, and creating it now yields a store, so a failed lookup is
        // not cached.
        assertNotNull(repository.getDataStore(url));
    }
}
