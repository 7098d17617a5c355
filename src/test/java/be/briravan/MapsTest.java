/*
 * Drives the store, POI and parking maps through their own touch handling and checks what one
 * frame draws. tap sends a down/up pair and runs the main looper past the double-tap timeout;
 * tapSource first maps an image-coordinate point to the view. draw renders a view once into
 * Drawing, which records circles, paths, nine-patches and text as strings in log, and bitmaps in
 * bitmaps, instead of painting. circle builds the same string Drawing logs, starting from data
 * coordinates, so expected and drawn circles compare equal.
 */
package be.briravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import be.briravan.data.DataManager;
import be.briravan.data.model.Entrance;
import be.briravan.data.model.Model;
import be.briravan.data.model.SyncResponse;
import be.briravan.ui.activity.InformationDetailActivity;
import be.briravan.ui.activity.MainActivity;
import be.briravan.ui.activity.ParkingInfoActivity;
import be.briravan.ui.activity.PoiMapActivity;
import be.briravan.ui.activity.StoreDetailActivity;
import be.briravan.ui.activity.StoreMapActivity;
import be.briravan.ui.fragment.ParkingMapFragment;
import be.briravan.ui.fragment.PoiListFragment;
import be.briravan.ui.fragment.StoreMapFragment;
import be.briravan.ui.view.ParkingMapView;
import be.briravan.ui.view.PoiMapView;
import be.briravan.ui.view.StoreMapView;
import be.briravan.util.PrefsUtils;
import be.briravan.util.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The store, point-of-interest and parking maps, and the location on them. Taps go through each
 * page's gesture detector; a frame is drawn into a canvas that notes what the map draws.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    @Rule public final Centre centre = new Centre();

    @Test
    public void storeMapSelectsStoresByTapAndSwitchesFloors() {
        MainActivity activity = centre.startSynced();
        // Drawer index 2 is the store map, in the order PagesTest walks the drawer.
        assertTrue(Centre.openPage(activity, 2) instanceof StoreMapFragment);
        StoreMapView map = activity.findViewById(R.id.map);
        // Taps and expected positions go through sourceToViewCoord, which needs the floor plan
        // loaded and scaled.
        assertTrue(map.isImageReady());
        assertEquals(0, map.getFloor());
        PointF alpha = DataManager.getInstance().getStore("10").getCenter();
        PointF bakkertje = DataManager.getInstance().getStore("11").getCenter();

        // A tap at store 10's centre on floor 0 selects it; the frame then holds its outline path,
        // the bubble nine-patch and the name, in drawing order.
        tapSource(map, alpha);
        assertEquals("10", map.getStore().id);
        assertEquals("[path, bubble, text Alpha Shoes]", draw(map).log.toString());
        Rect bubble = map.getBubbleBounds();
        // A tap inside the bubble, not on the store, starts the detail page with a string extra
        // that contains the store's name.
        tap(map, bubble.exactCenterX(), bubble.exactCenterY());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("EXTRA_STORE_STRING").contains("Alpha Shoes"));
        // Store 11's centre hits nothing on floor 0, and that tap clears the earlier selection
        // instead of keeping store 10.
        tapSource(map, bakkertje);
        assertNull(map.getStore());

        // The floor button moves from floor 0 to 1, where the same point does hit store 11.
        activity.findViewById(R.id.floor).performClick();
        assertEquals(1, map.getFloor());
        tapSource(map, bakkertje);
        assertEquals("11", map.getStore().id);

        // Opened for one store, the map starts on that store's floor with it selected and centred:
        // its view x lies within 1 px of half the width, and the floor button no longer changes
        // the floor.
        StoreMapActivity.start(activity, DataManager.getInstance().getStore("11"));
        StoreMapActivity single = centre.launch(StoreMapActivity.class, shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        StoreMapView shown = single.findViewById(R.id.map);
        assertEquals("11", shown.getStore().id);
        assertEquals(1, shown.getFloor());
        // This local hides the centre rule field for the rest of the method.
        PointF centre = shown.sourceToViewCoord(bakkertje);
        assertEquals(shown.getWidth() / 2f, centre.x, 1);
        single.findViewById(R.id.floor).performClick();
        assertEquals(1, shown.getFloor());
    }

    @Test
    public void poiListOpensThePoiOnItsFloor() {
        MainActivity activity = centre.startSynced();
        assertTrue(Centre.openPage(activity, 5) instanceof PoiListFragment);
        ListView list = activity.findViewById(android.R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Info desk", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        ImageView icon = row.findViewById(android.R.id.icon);
        // The row's icon arrives asynchronously, so the test waits for it before clicking.
        await(() -> icon.getDrawable() != null);

        // The click starts PoiMapActivity; launching that intent shows the info desk on floor 0 as
        // one circle of radius 8 at data point 2000,2000.
        list.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        PoiMapActivity info = centre.launch(PoiMapActivity.class, shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Info desk", info.getTitle().toString());
        PoiMapView map = info.findViewById(R.id.map);
        assertEquals(0, map.getFloor());
        assertEquals(List.of(circle(map, 2000, 2000, 8)), draw(map).log);
        info.findViewById(R.id.floor).performClick();
        assertEquals(0, map.getFloor());

        // The baby corner opens from its information page's link, on floor 1 at 1000,1000; its
        // floor button moves it to floor 0 and a circle at 3000,3000, so one POI can mark points
        // on two floors.
        InformationDetailActivity.start(activity, InformationDetailActivity.SECTION_BABYCORNER, R.string.baby_corner);
        InformationDetailActivity baby = centre.launch(InformationDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        baby.findViewById(R.id.info_link).performClick();
        PoiMapActivity corner = centre.launch(PoiMapActivity.class, shadowOf(baby).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Baby corner", corner.getTitle().toString());
        map = corner.findViewById(R.id.map);
        assertEquals(1, map.getFloor());
        assertEquals(List.of(circle(map, 1000, 1000, 8)), draw(map).log);
        corner.findViewById(R.id.floor).performClick();
        assertEquals(0, map.getFloor());
        assertEquals(List.of(circle(map, 3000, 3000, 8)), draw(map).log);
    }

    @Test
    public void parkingKeepsTheTappedEntranceForTwelveHours() {
        Application app = RuntimeEnvironment.getApplication();
        // Even with the location permission granted, the parking page requests no location updates
        // here; the last test turns location display on through showUserLocation.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = centre.startSynced();
        // With no entrance chosen yet, opening the parking page also starts ParkingInfoActivity.
        assertTrue(Centre.openPage(activity, 6) instanceof ParkingMapFragment);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkingInfoActivity.class.getName(), info.getComponent().getClassName());
        centre.launch(ParkingInfoActivity.class, info);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        // The test waits until no entry of the entrance image map is null, so every icon the map
        // draws is a loaded bitmap.
        HashMap<String, Bitmap> icons = DataManager.getInstance().getEntranceBitmaps();
        await(() -> !icons.containsValue(null));
        // Before any choice, entrance A is drawn with its plain image only.
        Entrance a = DataManager.getInstance().produceEntrances().entrances.get(0);
        ParkingMapView map = activity.findViewById(R.id.map);
        assertEquals(List.of(icons.get(a.getImageUrl())), draw(map).bitmaps);
        // Points are in image coordinates around scaled data point 1000,1000: a tap 30 px right
        // and down of it chooses A, while 40 px right and 30 down misses and stores nothing.
        int x = Utils.scaleMapCoordinate(1000);
        tapSource(map, new PointF(x + 40, x + 30));
        assertNull(PrefsUtils.getMyEntrance());
        tapSource(map, new PointF(x + 30, x + 30));
        assertEquals("A", PrefsUtils.getMyEntrance());
        assertEquals(List.of(icons.get(a.getImageChosenUrl())), draw(map).bitmaps);

        // Reopening the page with an entrance saved starts no info page and keeps the chosen
        // image.
        Centre.openPage(activity, 6);
        assertNull(shadowOf(activity).getNextStartedActivity());
        map = activity.findViewById(R.id.map);
        assertEquals(List.of(icons.get(a.getImageChosenUrl())), draw(map).bitmaps);
        // Backdates the choice by 12 hours plus one minute (43,200,000 + 60,000 = 43,260,000 ms);
        // on reopening A is back to its plain image, so a choice lasts 12 hours.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("my_entrance_date", System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS * 12 - 60000).commit();
        Centre.openPage(activity, 6);
        map = activity.findViewById(R.id.map);
        assertEquals(List.of(icons.get(a.getImageUrl())), draw(map).bitmaps);

        // The menu action still opens the info page on demand.
        activity.findViewById(R.id.action_parking_info).performClick();
        assertEquals(ParkingInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mapsDrawTheLocationWhenTheDataAsksForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stores data in PrefsUtils before launch: the content.json test resource with
        // showUserLocation set to 1, and a last sync time of now.
        Model data = new Model();
        data.language = Utils.getLanguage();
        data.syncResponse = DataManager.GSON.fromJson(new InputStreamReader(getClass().getResourceAsStream("/content.json")), SyncResponse.class);
        data.syncResponse.general.showUserLocation = 1;
        // a second entrance on floor 0, nearer to the position than A
        Entrance near = DataManager.GSON.fromJson("{Id: 3, Number: C, Location: '0,2300,2300', Image: entrance, ImageCloseBy: entrance_close, ImageChosen: entrance_chosen}", Entrance.class);
        data.syncResponse.entrances.add(near);
        PrefsUtils.setData(data);
        PrefsUtils.setLastSync(System.currentTimeMillis());
        // Writes one blank PNG per plan name into the files directory for the store and parking
        // maps to load.
        for (String plan : new String[]{"floor0", "parking0"}) {
            ImageIO.write(new BufferedImage(1688, 1688, BufferedImage.TYPE_INT_RGB), "png", new File(app.getFilesDir(), plan));
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(4.51);
        here.setLatitude(51.205);

        MainActivity activity = centre.launch(MainActivity.class, new Intent());
        Centre.openPage(activity, 2);
        StoreMapView storeMap = activity.findViewById(R.id.map);
        // A position is simulated only after the store map is open, then the looper idles so the
        // map receives it; it is drawn as a circle of radius 4 at data point 2250,2250.
        shadowOf(locationManager).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(circle(storeMap, 2250, 2250, 4)), draw(storeMap).log);

        Centre.openPage(activity, 6);
        ParkingMapView parking = activity.findViewById(R.id.map);
        HashMap<String, Bitmap> icons = DataManager.getInstance().getEntranceBitmaps();
        // Waits for the entrance images before simulating the position, so the frame below draws
        // loaded bitmaps.
        await(() -> !icons.containsValue(null));
        shadowOf(locationManager).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        Drawing drawing = draw(parking);
        // With the position known, the parking frame draws entrance C alone, its plain image then
        // its close-by image, and no image of A, plus the same location circle.
        assertEquals(List.of(icons.get(near.getImageUrl()), icons.get(near.getImageCloseByUrl())), drawing.bitmaps);
        assertEquals(List.of(circle(parking, 2250, 2250, 4)), drawing.log);
    }

    /**
     * Sends a down and an up 10 ms apart at one point, then advances the main looper past the
     * double-tap timeout, since a gesture detector reports a confirmed single tap only once that
     * timeout passes without a second tap.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
    }

    /** Picasso hands its images on after a delay: runs the main looper forward until the condition holds. */
    static void await(BooleanSupplier condition) {
        // Gives up after 10 s of real time; each round moves the looper's clock 100 ms and sleeps
        // 20 ms so background threads can finish, and the final assert fails the test if the
        // condition still doesn't hold.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The circle drawn at a point given in the data's map coordinates. */
    static String circle(SubsamplingScaleImageView map, int x, int y, int radius) {
        // Scales the data point with Utils.scaleMapCoordinate into image coordinates, maps it to
        // view space and rounds it exactly as Drawing.drawCircle rounds, so the strings compare
        // equal; the radius is taken as given.
        PointF p = map.sourceToViewCoord(new PointF(Utils.scaleMapCoordinate(x), Utils.scaleMapCoordinate(y)));
        return "circle " + Math.round(p.x) + "," + Math.round(p.y) + " r" + radius;
    }

    static void tapSource(SubsamplingScaleImageView map, PointF source) {
        PointF view = map.sourceToViewCoord(source);
        tap(map, view.x, view.y);
    }

    /** Draws the view once, as a frame does, and keeps what it drew. */
    static Drawing draw(View view) {
        // The bitmap has the view's laid-out size, so the view must already be measured;
        // Bitmap.createBitmap rejects a zero width or height.
        Drawing drawing = new Drawing(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(drawing);
        return drawing;
    }

    /**
     * No override calls super, so the bitmap stays blank; only these overloads are caught, so
     * drawing through any other overload leaves no trace in log or bitmaps.
     */
    static class Drawing extends Canvas {
        final List<String> log = new ArrayList<>();
        final List<Bitmap> bitmaps = new ArrayList<>();

        Drawing(Bitmap bitmap) {
            super(bitmap);
        }

        @Override public void drawCircle(float x, float y, float radius, Paint paint) {
            log.add("circle " + Math.round(x) + "," + Math.round(y) + " r" + Math.round(radius));
        }

        @Override public void drawPath(Path path, Paint paint) {
            log.add("path");
        }

        /**
         * Keeps the bitmap object itself, which tests compare with entries of the entrance image
         * map.
         */
        @Override public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            bitmaps.add(bitmap);
        }

        /**
         * The selected store's bubble is drawn as a nine-patch, logged as "bubble".
         */
        @Override public void drawPatch(NinePatch patch, Rect dst, Paint paint) {
            log.add("bubble");
        }

        @Override public void drawText(String text, float x, float y, Paint paint) {
            log.add("text " + text);
        }
    }
}
