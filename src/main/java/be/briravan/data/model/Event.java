/*
 * Gson-mapped event whose start and end dates drive time checks against the current clock, and
 * whose compareTo orders events, as in the TreeSet in SyncResponse.
 */
package be.briravan.data.model;

import android.text.TextUtils;

import be.briravan.util.Utils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Event implements Comparable {

    @SerializedName("Id")
    public int id;

    @SerializedName("Name")
    public String name;

    @SerializedName("Description")
    public String description;

    @SerializedName("StartDate")
    public Date startDate;

    @SerializedName("EndDate")
    public Date endDate;

    @SerializedName("Image")
    public String image;

    @Override
    public String toString() {
        return "Event{" +
                "id=" + id +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                '}';
    }

    /**
     * True only while now lies strictly between startDate and endDate; both dates must be set.
     */
    public boolean isActive() {
        Date now = new Date();
        return startDate.before(now) && endDate.after(now);
    }

    public boolean isPast() {
        Date now = new Date();
        return endDate.before(now);
    }

    /**
     * A null or empty image gives null; otherwise the result is a path under images/events/ on
     * Utils.WEBSITE_URL.
     */
    public String getIconUrl() {
        return TextUtils.isEmpty(image)
                ? null
                : Utils.WEBSITE_URL + "images/events/" + image;
    }

    /**
     * Two active events sort by end date, and any other pair sorts by start date. The result is
     * only -1 or 1, with equal dates giving 1, so two events never compare as equal.
     */
    @Override
    public int compareTo(Object another) {
        int result = -1;
        Event anotherEvent = (Event)another;
        if (isActive() && anotherEvent.isActive()) {
            if (!endDate.before(anotherEvent.endDate))
                result = 1;
        } else if (!startDate.before(anotherEvent.startDate)) {
            result = 1;
        }
        return result;
    }
}
