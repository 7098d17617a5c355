package be.briravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;

import be.briravan.data.model.Day;
import be.briravan.data.model.Poi;
import be.briravan.data.model.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules the store, point-of-interest and opening-hours screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void storeShapeBoundsContainsAndSortName() {
        Store store = new Store();
        store.name = "21 Shop";
        // a triangle; the centre's 4500 becomes the plan's 1688
        store.shape = "0,0|4500,0|0,4500";
        assertEquals(List.of(new Point(0, 0), new Point(1688, 0), new Point(0, 1688)), store.getPoints());
        assertEquals(new Rect(0, 0, 1688, 1688), store.getBounds());
        assertEquals(844f, store.getCenter().x, 0);
        assertTrue(store.contains(100, 100));
        assertTrue(store.contains(1000, 600));
        assertFalse(store.contains(1000, 1000));
        assertFalse(store.contains(-5, 100));
        assertEquals("Shop", store.getSortName());

        Store bakery = new Store();
        bakery.name = "'t Bakkertje";
        assertFalse(bakery.hasShape());
        assertFalse(bakery.contains(0, 0));
        assertEquals("Bakkertje", bakery.getSortName());
        assertTrue(bakery.compareTo(store) < 0);
    }

    @Test
    public void poiLocationsPerFloor() {
        Poi poi = new Poi();
        poi.locations = "1,1000,1000|0,4500,0|0,0,4500";
        assertEquals(List.of(new Point(1688, 0), new Point(0, 1688)), poi.getPoints(0));
        assertEquals(List.of(new Point(375, 375)), poi.getPoints(1));
        assertEquals(2, poi.getNumberOfFloors());

        Poi broken = new Poi();
        broken.locations = "0,10,20|bad|1,5,5";
        assertEquals(1, broken.getPoints(0).size());
        assertTrue(broken.getPoints(1).isEmpty());
        assertEquals(1, broken.getNumberOfFloors());
    }

    @Test
    public void openingTime() {
        assertEquals("10:00 - 20:00", day("10:00", "20:00").getOpeningTime());
        assertEquals("9:00", day("9:00", "-").getOpeningTime());
        assertEquals("18:00", day("-", "18:00").getOpeningTime());
        assertNull(day("-", "-").getOpeningTime());
    }

    private static Day day(String open, String closed) {
        Day day = new Day();
        day.open = open;
        day.closed = closed;
        return day;
    }
}
