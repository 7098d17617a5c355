/*
 * Groups the synced collections: sorted sets of stores, events and branches, lists of promos,
 * polls, points of interest, days and entrances, and the General settings, all starting empty.
 */
package be.briravan.data.model;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class SyncResponse {
    /**
     * These sets order their elements by each type's compareTo, and elements that compare as 0 are
     * kept only once.
     */
    public SortedSet<Store> stores = new TreeSet<>();
    public SortedSet<Event> events = new TreeSet<>();
    public List<Promo> promos = new ArrayList<>();
    public List<Poll> polls = new ArrayList<>();
    public SortedSet<Branch> branches = new TreeSet<>();
    public List<Poi> pois = new ArrayList<>();
    public List<Day> days = new ArrayList<>();
    public List<Entrance> entrances = new ArrayList<>();
    public General general = new General();

    /**
     * Includes only stores and events.
     */
    @Override
    public String toString() {
        return "SyncResponse{" +
                "stores=" + stores +
                ", events=" + events +
                '}';
    }
}
