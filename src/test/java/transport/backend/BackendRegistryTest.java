package transport.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import com.google.android.datatransport.cct.CctBackendFactory;
import config.StorageConfig;
import inject.Provider;
import org.junit.Test;

public class BackendRegistryTest {

    @Test
    public void backendIsFoundByNameAndKept() {
        StorageConfig clock = new StorageConfig() {};
        Provider context = () -> null;
        Provider clocks = () -> clock;
        TransportConfig config = (TransportConfig) new BackendFactoryProvider(context, clocks, clocks, 0).get();
        BackendRegistry registry = new BackendRegistry((Context) null, config);

        AuthResultListener backend = registry.getBackend("cct");
        assertEquals("cct", ((CctBackendFactory.CctBackend) backend).args.backendName);
        assertSame(clock, ((CctBackendFactory.CctBackend) backend).args.primaryConfig);
        assertSame(backend, registry.getBackend("cct"));
        assertNull(registry.getBackend("unknown"));
    }
}
