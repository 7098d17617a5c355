/*
 * Gson-mapped store whose shape string is parsed lazily into scaled outline points and a bounding
 * box, which serve hit testing through contains and centering through getCenter. Equality and
 * hashing use id alone, while ordering compares a sort name, ignoring case. Integer flags from the
 * JSON are exposed as booleans, and the one-based Floor string is exposed as a zero-based index.
 */
package be.briravan.data.model;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;

import be.briravan.util.Utils;

import com.google.common.base.Splitter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Store implements Comparable {

    @SerializedName("Id")
    public String id;

    @SerializedName("Number")
    public String number;

    @SerializedName("Name")
    public String name;

    @SerializedName("Rank")
    public int rank;

    @SerializedName("NrOfFavorites")
    public int nrOfFavorites;

    @SerializedName("IsFavorite")
    private int isFavorite;

    public boolean isFavorite() {
        return isFavorite == 1;
    }

    @SerializedName("IsNew")
    private int isNew;

    public boolean isNew() {
        return isNew == 1;
    }

    @SerializedName("Floor")
    private String floor;

    /**
     * Floor is one-based in the JSON: "2" gives 1, null or empty gives 0, and a non-numeric value
     * throws NumberFormatException.
     */
    public int getFloor() {
        return TextUtils.isEmpty(floor)
                ? 0
                : Integer.parseInt(floor) - 1;
    }

    @SerializedName("Shape")
    public String shape;

    @SerializedName("Brands")
    public String brands;

    @SerializedName("Products")
    public String products;

    @SerializedName("Email")
    public String email;

    @SerializedName("Phone")
    public String phone;

    @SerializedName("SiteUrl")
    public String siteUrl;

    @SerializedName("Branches")
    public List<Branch> branches = new ArrayList<>();

    @SerializedName("BankCards")
    public List<BankCard> bankCards = new ArrayList<>();

    public int getNumberOfFloors() {
        return 1;
    }


    /**
     * Transient caches that Gson skips; addPointsAndBounds fills the points and bounds together,
     * and getSortName fills the sort name.
     */
    private transient List<Point> mPoints;

    private transient Rect mBounds;

    private transient String mSortName;

    public String getSortName() {
        if (mSortName == null) {
            // Only the start of the name changes: "12 Shop" and " Shop" lose the digits and space,
            // "'t Shop" loses "'t ", and for "Shop" the second alternative matches the empty
            // string at index 0, so the name stays unchanged.
            mSortName = name.replaceFirst("^(\\d*\\s)|(\\'t\\s)*", "");
        }
        return mSortName;
    }


    @Override
    public String toString() {
        return "Store{" +
                "id=" + id +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", rank=" + rank +
                ", floor=" + floor +
                ", nrOfFavorites=" + nrOfFavorites +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Store store = (Store) o;

        if (id != null ? !id.equals(store.id) : store.id != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int compareTo(Object another) {
        Store anotherStore = (Store)another;
        // Stores whose sort names differ only in case compare as 0, so a TreeSet such as
        // SyncResponse.stores keeps only one of them.
        return getSortName().compareToIgnoreCase(anotherStore.getSortName());
    }

    /**
     * Stays null when shape is empty, because addPointsAndBounds then returns without building
     * anything.
     */
    public List<Point> getPoints() {
        if (mPoints == null) addPointsAndBounds();

        return mPoints;
    }

    public PointF getCenter() {
        if (mBounds == null) addPointsAndBounds();

        return new PointF(mBounds.centerX(), mBounds.centerY());
    }

    public Rect getBounds() {
        if (mBounds == null) addPointsAndBounds();

        return mBounds;
    }

    /**
     * Expects "x,y" pairs split on '|', each scaled by Utils.scaleMapCoordinate. Left and top
     * start at Integer.MAX_VALUE, and right and bottom start at zero from new Rect(), so scaled
     * points (2,4) and (6,1) give left 2, top 1, right 6 and bottom 4.
     */
    private void addPointsAndBounds() {
        if (!hasShape()) return;

        Iterable<String> strings = Splitter.on('|').split(shape);

        mBounds = new Rect();

        mPoints = new ArrayList<>();
        mBounds.left = Integer.MAX_VALUE;
        mBounds.top = Integer.MAX_VALUE;

        for (String str : strings) {
            int sep = str.indexOf(',');
            int x = Utils.scaleMapCoordinate(Integer.parseInt(str.substring(0, sep)));
            int y = Utils.scaleMapCoordinate(Integer.parseInt(str.substring(sep + 1, str.length())));
            mPoints.add(new Point(x, y));

            if (x < mBounds.left)
                mBounds.left = x;
            if (x > mBounds.right)
                mBounds.right = x;

            if (y < mBounds.top)
                mBounds.top = y;
            if (y > mBounds.bottom)
                mBounds.bottom = y;
        }
    }

    public boolean hasShape() {
        return !TextUtils.isEmpty(shape);
    }

    public boolean contains(int x, int y) {
        if (!hasShape()) return false;

        if (mPoints == null) addPointsAndBounds();

        // ray casting: an odd number of edge crossings means the point is inside
        int i, j;
        boolean oddTransitions = false;
        // j trails i by one and starts at the last point, so every edge, including the closing
        // edge, is tested.
        for (i = 0, j = mPoints.size() -1; i < mPoints.size(); j = i++) {
            Point pi = mPoints.get(i);
            Point pj = mPoints.get(j);
            // Only edges that straddle the horizontal line through y count, and the crossing x is
            // computed in integer arithmetic. For the square (0,0), (10,0), (10,10), (0,10) and
            // the point (5,5), only the right edge crosses to the right of x, which gives true.
            if ((pi.y > y) != (pj.y > y)) {
                if (x < (pj.x - pi.x) * (y - pi.y) / (pj.y - pi.y) + pi.x) {
                    oddTransitions = !oddTransitions;
                }
            }
        }

        return oddTransitions;
    }
}
