/*
 * Gson-mapped general settings: an event snippet, extra opening-hours text, a timestamp, a
 * showUserLocation integer, and lists of floor plans and parking plans.
 */
package be.briravan.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class General {

    @SerializedName("EventSnippet")
    public String eventSnippet;

    @SerializedName("OpeningHoursExtra")
    public String openingHoursExtra;

    @SerializedName("Timestamp")
    public Date timestamp;

    @SerializedName("ShowUserLocation")
    public int showUserLocation;

    /**
     * Both plan lists start empty, so a response that lacks these keys leaves empty lists rather
     * than null.
     */
    @SerializedName("FloorPlans")
    public List<FloorPlan> floorPlans = new ArrayList<>();

    @SerializedName("ParkingPlans")
    public List<FloorPlan> parkingPlans = new ArrayList<>();
}
