// Part of the stand-in server (see StandInServer): the https redirect. Installed once per JVM as the
// URL stream handler factory; while the system property launcher.server is set, https requests for
// the stand-in hosts go to http://<launcher.server>/<host><path>?<query> instead.
package standin;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;
import java.util.List;

final class StandInUrls extends URLStreamHandler {
    private static final List<String> HOSTS = Arrays.asList(StandInServer.FILES, StandInServer.DROPBOX, StandInServer.WEATHER);
    private static boolean installed;

    /** An https URL made before the factory exists: URLs built on it keep the JDK's own handler. */
    private final URL jdkHttps;

    private StandInUrls(URL jdkHttps) {
        this.jdkHttps = jdkHttps;
    }

    static synchronized void install() throws MalformedURLException {
        if (installed) return;
        URL jdkHttps = new URL("https://localhost/");
        StandInUrls handler = new StandInUrls(jdkHttps);
        try {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? handler : null);
        } catch (Error alreadySet) {
            // a factory is set already, e.g. by this class loaded in another class loader (another
            // Robolectric sandbox); it reads the same system property, so the redirect still holds
        }
        installed = true;
    }

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        return openConnection(u, null);
    }

    @Override
    protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
        String server = System.getProperty(StandInServer.PROPERTY);
        String host = u.getHost() == null ? "" : u.getHost().toLowerCase();
        if (server != null && !server.isEmpty() && HOSTS.contains(host)) {
            return new URL("http://" + server + "/" + host + u.getFile()).openConnection(Proxy.NO_PROXY);
        }
        // any other host: the JDK's https handler, reached through the context URL
        URL real = new URL(jdkHttps, u.toExternalForm());
        return proxy == null ? real.openConnection() : real.openConnection(proxy);
    }

    @Override
    protected int getDefaultPort() {
        return 443;
    }
}
