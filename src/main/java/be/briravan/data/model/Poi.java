/*
 * Gson-mapped point of interest whose locations string is parsed lazily into per-floor point lists
 * on the first call to getNumberOfFloors or getPoints. Equality and hashing use only id, while
 * ordering compares names ignoring case.
 */
package be.briravan.data.model;

import android.graphics.Point;
import android.text.TextUtils;

import be.briravan.util.Utils;

import com.google.common.base.Splitter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Poi implements Comparable {

    public static final String ID_INFO_DESK = "1";
    public static final String ID_BABY_CORNER = "7";

    @SerializedName("Id")
    public String id;

    @SerializedName("Icon")
    public String icon;

    @SerializedName("Name")
    public String name;

    @SerializedName("Number")
    public String number;

    @SerializedName("Locations")
    public String locations;


    /**
     * Transient, so Gson skips it; once addPoints has run, indexes 0 and 1 hold the points for
     * each floor.
     */
    private transient List<Point>[] mPoints;


    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Poi poi = (Poi) o;

        if (id != null ? !id.equals(poi.id) : poi.id != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int compareTo(Object another) {
        Poi anotherPoi = (Poi)another;
        return name.compareToIgnoreCase(anotherPoi.name);
    }

    public String getIconUrl() {
        return Utils.IMAGE_BASE_URL + icon + "-96.png";
    }

    /**
     * Counts the floors whose list is non-empty, so the result is 0, 1 or 2; a locations value of
     * "1,5,5" alone gives 1.
     */
    public int getNumberOfFloors() {
        if (mPoints == null) addPoints();

        int numFloors = 0;
        for (int i = 0; i < mPoints.length; i++) {
            if (!mPoints[i].isEmpty()) numFloors++;
        }

        return numFloors;
    }

    /**
     * Floor must be 0 or 1, because any other index falls outside the two-element array and
     * throws.
     */
    public List<Point> getPoints(int floor) {
        if (mPoints == null) addPoints();

        return mPoints[floor];
    }

    /**
     * Parses "floor,x,y" entries split on '|' and scales x and y through Utils.scaleMapCoordinate;
     * "0,10,20|1,30,40" puts one point on each floor. The array is assigned before parsing, so an
     * entry without exactly three parts stops the parse but keeps earlier points, and parsing is
     * never retried.
     */
    private void addPoints() {
        // 2 floors (0 & 1) means 2 lists
        mPoints = new ArrayList[2];
        for (int i = 0; i < mPoints.length; i++)
            mPoints[i] = new ArrayList<>();

        if (!TextUtils.isEmpty(locations)) {
            Iterable<String> strings = Splitter.on('|').split(locations);
            for (String str : strings) {
                String[] parts = str.split(",");
                if (parts.length == 3)
                    mPoints[Integer.parseInt(parts[0])].add(new Point(
                            Utils.scaleMapCoordinate(Integer.parseInt(parts[1])),
                            Utils.scaleMapCoordinate(Integer.parseInt(parts[2]))
                    ));
                else
                    return;
            }
        }
    }
}
