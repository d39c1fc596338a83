package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import mediaprovider.MediaImagesProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's part, which a device and its user would play: the API stand-in and the setting that
 * points the app at it, a device id, the media provider Robolectric lacks, the storage permission
 * and the network state.
 */
public final class AppHost {
    private static ApiServer server;

    static {
        // On a device the VM is Dalvik, and Retrofit, seeing it, hands its callbacks to the main
        // thread, as the app's callbacks expect.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private AppHost() {
    }

    public static synchronized ApiServer startServer() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("api.base.url", server.baseUrl());
        return server;
    }

    /** Points the app at a server that has stopped, so every call fails to connect. */
    public static void pointAtStoppedServer() {
        ApiServer stopped = ApiServer.start(0);
        stopped.stop();
        System.setProperty("api.base.url", stopped.baseUrl());
    }

    public static void prepareDevice() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        Robolectric.setupContentProvider(MediaImagesProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds; HTTP calls and AsyncTasks finish off it. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, letting whatever is under way come back. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }
}
