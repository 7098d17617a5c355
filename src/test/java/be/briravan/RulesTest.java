/*
 * Checks model rules without starting any screen. Store turns its shape string into plan points,
 * bounds, centre, a hit test and a sort name. Poi splits its locations by floor, Day formats
 * opening hours, Event orders by its dates, and ShoppingList keeps its items ordered and unique.
 * The small factories at the end build each model with only the fields a test sets.
 */
package be.briravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;

import be.briravan.data.model.Day;
import be.briravan.data.model.Event;
import be.briravan.data.model.Poi;
import be.briravan.data.model.ShoppingItem;
import be.briravan.data.model.ShoppingList;
import be.briravan.data.model.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/** The rules the store, point-of-interest, opening-hours, event and shopping list screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void storeShapeBoundsContainsAndSortName() {
        Store store = new Store();
        store.name = "21 Shop";
        // a triangle; the centre's 4500 becomes the plan's 1688
        store.shape = "0,0|4500,0|0,4500";
        // The expected points match scaling by 0.375 and rounding: 4500 × 0.375 = 1687.5 gives
        // 1688, and the Poi's 1000 below gives 375.
        assertEquals(List.of(new Point(0, 0), new Point(1688, 0), new Point(0, 1688)), store.getPoints());
        assertEquals(new Rect(0, 0, 1688, 1688), store.getBounds());
        // The centre is the middle of the bounds, 1688 / 2 = 844, not the triangle's centroid,
        // which would lie near 563.
        assertEquals(844f, store.getCenter().x, 0);
        assertTrue(store.contains(100, 100));
        // The hypotenuse runs where x + y = 1688. (1000, 600) sums to 1600 and is inside. (1000,
        // 1000) sums to 2000 and lies outside the triangle, though it is inside the bounds.
        assertTrue(store.contains(1000, 600));
        assertFalse(store.contains(1000, 1000));
        assertFalse(store.contains(-5, 100));
        // The expected sort names show a leading number ("21 ") and a leading 't being skipped.
        assertEquals("Shop", store.getSortName());

        Store bakery = new Store();
        bakery.name = "'t Bakkertje";
        assertFalse(bakery.hasShape());
        // Without a shape a store contains no point, not even the origin.
        assertFalse(bakery.contains(0, 0));
        assertEquals("Bakkertje", bakery.getSortName());
        // Comparison goes by sort name, so Bakkertje comes before Shop even though the full names
        // would order the other way.
        assertTrue(bakery.compareTo(store) < 0);
    }

    @Test
    public void poiLocationsPerFloor() {
        Poi poi = new Poi();
        poi.locations = "1,1000,1000|0,4500,0|0,0,4500";
        // Each entry is floor,x,y. The two floor-0 entries keep their order, and the floor-1 entry
        // goes to its own list.
        assertEquals(List.of(new Point(1688, 0), new Point(0, 1688)), poi.getPoints(0));
        assertEquals(List.of(new Point(375, 375)), poi.getPoints(1));
        assertEquals(2, poi.getNumberOfFloors());

        Poi broken = new Poi();
        broken.locations = "0,10,20|bad|1,5,5";
        // Only the first entry survives. The malformed middle entry also drops the valid floor-1
        // entry after it, so floor 1 is empty and only one floor is counted.
        assertEquals(1, broken.getPoints(0).size());
        assertTrue(broken.getPoints(1).isEmpty());
        assertEquals(1, broken.getNumberOfFloors());
    }

    @Test
    public void openingTime() {
        // A "-" stands for a missing time. Two times are joined with " - ", a single time is
        // returned alone, and none gives null.
        assertEquals("10:00 - 20:00", day("10:00", "20:00").getOpeningTime());
        assertEquals("9:00", day("9:00", "-").getOpeningTime());
        assertEquals("18:00", day("-", "18:00").getOpeningTime());
        assertNull(day("-", "-").getOpeningTime());
    }

    @Test
    public void eventActivePastAndOrder() {
        long day = 86400000L;
        Event ended = event("ended", -4 * day, -day);
        Event running = event("running", -day, day);
        Event longer = event("longer", -3 * day, 5 * day);
        Event coming = event("coming", day, 2 * day);
        Event twin = event("twin", day, 2 * day);
        // Sharing the one Date makes the starts exactly equal; separate event() calls each read
        // the clock and could differ by a millisecond.
        twin.startDate = coming.startDate;
        assertTrue(running.isActive() && !running.isPast());
        assertTrue(!ended.isActive() && ended.isPast());
        assertTrue(!coming.isActive() && !coming.isPast());

        // two running events by end date, the others by start date; equal dates keep both
        SortedSet<Event> events = new TreeSet<>(List.of(coming, longer, ended, running, twin));
        List<String> order = new ArrayList<>();
        for (Event event : events) {
            order.add(event.name);
        }
        // running ends in one day, so it comes before longer, which ends in five, although longer
        // started earlier. coming and twin compare unequal despite the same start, or the TreeSet
        // would have kept only one of them.
        assertEquals(List.of("ended", "running", "longer", "coming", "twin"), order);
    }

    @Test
    public void shoppingItemsNewestFirstWithoutDuplicates() {
        long month = 30 * 86400000L;
        ShoppingList list = new ShoppingList();
        list.items.add(item(1000));
        list.items.add(item(1000 + month));
        list.items.add(item(2000));
        list.items.add(item(1000));
        List<Long> ids = new ArrayList<>();
        for (ShoppingItem item : list.items) {
            ids.add(item.id);
        }
        // Items come out by id descending, and the second 1000 is dropped, so the list keeps one
        // item per id.
        assertEquals(List.of(1000 + month, 2000L, 1000L), ids);
        // A fresh item with id 2000 is found and removed, so matching goes by id, not by object
        // identity.
        assertTrue(list.items.remove(item(2000)));
        assertEquals(2, list.items.size());
    }

    /** An event from and to these times from now; equal times give one date. */
    static Event event(String name, long startFromNow, long endFromNow) {
        Event event = new Event();
        event.name = name;
        long now = System.currentTimeMillis();
        event.startDate = new Date(now + startFromNow);
        event.endDate = startFromNow == endFromNow ? event.startDate : new Date(now + endFromNow);
        return event;
    }

    private static ShoppingItem item(long id) {
        ShoppingItem item = new ShoppingItem();
        item.id = id;
        return item;
    }

    private static Day day(String open, String closed) {
        Day day = new Day();
        day.open = open;
        day.closed = closed;
        return day;
    }
}
