/*
 * Each test gets plain images written to a new temp folder, a CentreServer serving content.json
 * and those images, the app's URLs pointed at that server and no DataManager left over; after
 * undoes it all. Tests start screens with launch or startSynced, open drawer pages with openPage,
 * and use waitFor to let server answers reach the main thread, or holdRequests and releaseRequests
 * to inspect the state while calls are still out.
 */
package be.briravan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import be.briravan.data.DataManager;
import be.briravan.otto.BusProvider;
import be.briravan.stub.CentreServer;
import be.briravan.ui.activity.MainActivity;
import be.briravan.util.PrefsUtils;
import be.briravan.util.UniqueId;
import be.briravan.util.Utils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import rx.Observable;
import rx.plugins.RxJavaHooks;

/**
 * Test rule: the stand-in centre server on 127.0.0.1 with test content, the app pointed at it, a
 * fresh DataManager, and the activities a test started closed afterwards.
 */
public class Centre extends ExternalResource {

    /**
     * Each name becomes a PNG of that name in images.
     */
    public static final String[] PLANS = {"floor0", "floor0_layer", "floor1", "floor1_layer",
            "parking0", "parking0_layer", "parking1", "parking1_layer"};

    public CentreServer server;
    public File images;
    /**
     * Every activity launched by this rule, so after can close it.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();
    /**
     * Captured subscriptions, run in the order they were captured.
     */
    private final List<Runnable> mHeld = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        // A new folder for each test, so no file carries over.
        images = Files.createTempDirectory("centre").toFile();
        for (String plan : PLANS) {
            // 1688-pixel squares of one flat colour.
            writeImage(new File(images, plan + ".png"), 1688, Color.LIGHT_GRAY);
        }
        for (String icon : new String[]{"entrance", "entrance_close", "entrance_chosen", "poi_info-96", "poi_baby-96"}) {
            writeImage(new File(images, icon + ".png"), 16, Color.BLUE);
        }
        for (String eventImage : new String[]{"snippet.jpg", "fair.png"}) { // the content's event images
            writeImage(new File(images, eventImage), 64, Color.ORANGE);
        }
        String content = new String(getClass().getResourceAsStream("/content.json").readAllBytes(), StandardCharsets.UTF_8);
        server = new CentreServer(content, images);
        server.start(0);
        // The URLs are read from the server only once it has started.
        Utils.SERVER_URL = server.getUrl();
        Utils.IMAGE_BASE_URL = server.getUrl() + "files/images/";
        // event images come from the website: this machine, too
        Utils.WEBSITE_URL = server.getUrl();
        // The field is set by reflection, with a null target because it is static.
        Field eventImages = Utils.class.getDeclaredField("EVENT_IMAGE_BASE_URL");
        eventImages.setAccessible(true);
        eventImages.set(null, server.getUrl() + "images/events/snippets/");
        // Drops any DataManager an earlier test left behind.
        resetDataManager();
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : mControllers) {
            // Takes each activity through the rest of its lifecycle, in launch order, so it
            // unregisters from the bus.
            controller.pause().stop().destroy();
        }
        // Removes any hold hook a test left; subscriptions it still held are dropped, never run.
        RxJavaHooks.reset();
        server.stop();
        // Drops this test's DataManager and its bus registration.
        resetDataManager();
    }

    private static void writeImage(File file, int size, Color color) throws Exception {
        // TYPE_INT_RGB has no alpha, so every pixel is opaque.
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, size, size);
        ImageIO.write(image, "png", file);
    }

    /** The app keeps one DataManager per process; each test starts with a new one. */
    private static void resetDataManager() {
        try {
            Field instance = DataManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Object old = instance.get(null);
            if (old != null) {
                // The bus outlives the test; without this the old instance would still receive
                // events.
                BusProvider.getInstance().unregister(old);
            }
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test at once.
            throw new AssertionError(e);
        }
    }

    /** Server calls wait until releaseRequests, so a test sees the state while they are out. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void holdRequests() {
        // Every Observable subscribed from now on records a task instead of starting, so nothing
        // reaches the server until releaseRequests.
        RxJavaHooks.setOnObservableStart((observable, onSubscribe) ->
                (Observable.OnSubscribe) subscriber -> mHeld.add(() -> onSubscribe.call(subscriber)));
    }

    public void releaseRequests() {
        // The hook is cleared first, so subscriptions made while the held ones run start at once
        // and are not added to mHeld during the loop.
        RxJavaHooks.setOnObservableStart(null);
        for (Runnable request : mHeld) {
            request.run();
        }
        mHeld.clear();
    }

    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /** Starts the app from its launcher entry and waits until its first sync is done. */
    public MainActivity startSynced() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent the launcher would send, so MainActivity starts as on a normal launch.
        MainActivity activity = launch(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // A non-zero last sync time marks the first sync as finished.
        waitFor(() -> PrefsUtils.getLastSync() != 0);
        return activity;
    }

    /** Taps the drawer item at this position and returns the page it opens. */
    public static Fragment openPage(MainActivity activity, int position) {
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // The row view comes from the adapter itself, and the position also serves as the id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        // Runs the bus post and the page transaction before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Runs the main looper until the condition holds, as the server answers on its own threads,
     * then once more for what the answer posted.
     */
    public static void waitFor(BooleanSupplier condition) {
        // A budget of 10,000 ms; the looper is idled roughly every 20 ms until then.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // The second idle runs what the answer posted, such as MainBus deliveries.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                // Sleeping gives the server's threads time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** The text of the TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the same process-wide UniqueId object the app's code gets from getInstance.
     */
    public static String deviceId() {
        return UniqueId.getInstance(RuntimeEnvironment.getApplication()).toString();
    }
}
