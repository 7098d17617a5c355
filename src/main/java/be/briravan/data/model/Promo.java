/*
 * Gson-mapped promotion tied to a store id, with short and long descriptions and an expiry date
 * that is checked against the clock.
 */
package be.briravan.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Promo {

    @SerializedName("Id")
    public int id;

    @SerializedName("StoreId")
    public String storeId;

    @SerializedName("Name")
    public String name;

    @SerializedName("ShortDescription")
    public String shortDescription;

    @SerializedName("LongDescription")
    public String longDescription;

    @SerializedName("ExpiryDate")
    public Date expiryDate;


    @Override
    public String toString() {
        return "Promo{" +
                "id=" + id +
                ", storeId='" + storeId + '\'' +
                ", expiryDate=" + expiryDate +
                '}';
    }

    /**
     * True once expiryDate is strictly before now; expiryDate must be set.
     */
    public boolean isPast() {
        Date now = new Date();
        return expiryDate.before(now);
    }
}
