/*
 * Base class for the Robolectric tests that drive the app through its screens. It starts one local
 * server from StandInServer once per JVM, writes its url into the system properties and into
 * PelviriaUtils' static urls, and points the JDK's HTTPS default at the server's TLS context.
 * Around each test it clears the static singletons that a real process would keep for its one
 * application, and it installs the providers the manifest declares, so each new Robolectric
 * application builds them again. waitForText and row give subclasses a polling wait on the main
 * looper and a way to bind any list position.
 */
package com.pelviria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.UploadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import server.StandInServer;

/**
 * What every test of a job from the app's start needs: the stand-in server, and a fresh start of
 * the app's process-wide state around each test.
 */
@RunWith(RobolectricTestRunner.class)
// The JDK's own TLS reaches the server's AWS side; with Robolectric's Conscrypt first, its handshake fails.
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    /** The stand-in server of the whole run. */
    static StandInServer server;

    /**
     * JUnit runs this once per subclass, so the system-property check below is what keeps the
     * whole run on one server; each later class only reapplies the urls.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the whole run: the app reads the property once, when PelviriaUtils loads.
        if (System.getProperty("pelviria.server") == null) {
            // The seed path is relative, so it resolves against the JVM's working directory; the
            // tests must run from the directory that holds stubs/server.
            server = StandInServer.start(0, new File("stubs/server/seed.json"));
            System.setProperty("pelviria.server", server.url());
            // Uploads and offline files: the AWS SDK's S3 and Cognito calls go to the server too.
            System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", server.awsRegionsFile().getPath());
            // Every HttpsURLConnection made afterwards in this JVM takes its sockets from the
            // server's TLS context. It is set once, together with the property, and never undone.
            HttpsURLConnection.setDefaultSSLSocketFactory(server.tls().getSocketFactory());
        }
        // A unit test run earlier in the JVM may have loaded PelviriaUtils before the property was set.
        String url = System.getProperty("pelviria.server");
        PelviriaUtils.mobileBaseUrl = url;
        // Drops the last character. tokenUrl's plain concatenation with v1/token shows the url is
        // taken to end in a slash, so apiBaseUrl is the same base without it. An empty url would
        // throw StringIndexOutOfBoundsException here.
        PelviriaUtils.apiBaseUrl = url.substring(0, url.length() - 1);
        PelviriaUtils.tokenUrl = url + "v1/token";
    }

    /**
     * PelviriaUtils keeps the preferences of the first application it saw; each test has a new one.
     */
    @Before
    public void forgetPreviousApplication() {
        // Runs before each test, so the preferences are looked up again from that test's
        // application rather than kept from an earlier one.
        PelviriaUtils.settingsPrefs = null;
    }

    /**
     * Android creates the content providers that the manifest declares (Firebase's init provider
     * among them) as it starts the application; Robolectric leaves them out.
     */
    @Before
    @SuppressWarnings("unchecked")
    public void installContentProviders() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // PackageInfo.providers is null when the manifest declares no providers, and the loop's
        // guard allows for that. Each declared class must be on the test classpath, or
        // Class.forName throws and the test fails before it starts.
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (int i = 0; providers != null && i < providers.length; i++)
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(providers[i].name), providers[i].authority);
    }

    /**
     * Android makes one application per process; Robolectric makes one per test in the same JVM,
     * and the upload manager may be set up once only.
     */
    @After
    public void forgetUploadManager() throws Exception {
        // Runs after every test, so the next test's application starts without this one's
        // singletons.
        resetUploadManager();
    }

    static void resetUploadManager() throws Exception {
        // forget nulls static fields by reflection. A name that no longer exists throws
        // NoSuchFieldException, so a renamed field fails every test's teardown instead of leaving
        // state behind.
        forget(UploadManager.class, "instance");
        // Firebase's apps, made again by the next application's init provider.
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        // The other statics a process keeps for its one application: preferences, the application,
        // the response parser made with its context, the offline database and its sync manager.
        forget(PelviriaUtils.class, "cfaPrefs", "appInstance", "cachedRequestHelper");
        forget(core.pelviria.HomeNavigator.class, "preferences");
        forget(core.pelviria.db.offline.Database_Offline.class, "instance");
        forget(core.pelviria.db.offline.OfflineManager.class, "instance");
        // The AWS transfer library's, which keep the first application's database and listeners.
        String transfers = "com.amazonaws.mobileconnectors.s3.transferutility.";
        forget(Class.forName(transfers + "TransferStatusUpdater"), "transferStatusUpdater", "dbUtil");
        forget(Class.forName(transfers + "TransferDBUtil"), "transferDBBase");
        forget(Class.forName(transfers + "TransferNetworkLossHandler"), "transferNetworkLossHandler");
        // LISTENERS is emptied in place rather than nulled through forget, so the map object
        // itself stays where it is.
        Field listeners = Class.forName(transfers + "TransferStatusUpdater").getDeclaredField("LISTENERS");
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(null)).clear();
    }

    /**
     * Each name must be a static field of owner. With a null target, Field.set on an instance
     * field throws NullPointerException, and on a static final field it throws
     * IllegalAccessException.
     */
    private static void forget(Class<?> owner, String... names) throws Exception {
        for (String name : names) {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper, the background tasks having their time, until the view shows the text. */
    static List<String> waitForText(View view, String text) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        // At most 200 rounds of a looper idle and a 50 ms sleep, about ten seconds of real time.
        // The sleep lets background threads finish the network calls whose results they post to
        // the main looper, and the next idle runs those posts. The assertion reports what the view
        // did show.
        for (int i = 0; i < 200 && !shown.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shown = StartPathTest.texts(view, new ArrayList<String>());
        }
        assertTrue(text + " not in " + shown, shown.contains(text));
        return shown;
    }

    /** A row of a list, made and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // Makes a fresh holder through the adapter instead of reading the list's children, so any
        // position works even if the list never laid it out. The returned view is not attached to
        // the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
