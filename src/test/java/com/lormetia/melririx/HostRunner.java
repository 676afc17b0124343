package com.lormetia.melririx;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

import javax.net.ssl.SSLContext;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.GameServer;

/**
 * Robolectric with the real HttpClient (android-all's old org.apache.http copies stay out of the
 * sandbox) and the stand-in game server shared by the whole JVM.
 */
public class HostRunner extends RobolectricTestRunner {
    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        GameServer.start();
        warmUpTls();
    }

    /**
     * The JDK's TLS tables are built once per JVM from the first EC provider; Robolectric's
     * Conscrypt cannot build them, so they are built while it is set aside.
     */
    static synchronized void warmUpTls() {
        Provider[] providers = Security.getProviders();
        for (Provider p : providers) {
            if (p.getName().contains("Conscrypt")) Security.removeProvider(p.getName());
        }
        try {
            SSLContext.getDefault().createSSLEngine();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getName().contains("Conscrypt")) Security.insertProviderAt(providers[i], i + 1);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("stubserver.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
                .build();
    }
}
