/*
 * Gson-mapped opening hours for one named day, where "-" in open or closed marks a missing hour.
 */
package be.briravan.data.model;

import com.google.gson.annotations.SerializedName;

public class Day {

    private static String NO_HOUR = "-";

    @SerializedName("Name")
    public String name;

    @SerializedName("Open")
    public String open;

    @SerializedName("Closed")
    public String closed;

    /**
     * If either side is "-", the other side is returned alone, and if both are "-" the result is
     * null; "09:00" and "18:00" give "09:00 - 18:00".
     */
    public String getOpeningTime() {
        if (NO_HOUR.equals(open)) {
            return NO_HOUR.equals(closed)
                    ? null
                    : closed;
        } else if (NO_HOUR.equals(closed)) {
            return open;
        }

        return open + " - " + closed;
    }
}
