/*
 * Gson fills id and name from the JSON keys "Id" and "Name"; toString returns the name, which is
 * what an ArrayAdapter shows for each card.
 */
package be.briravan.data.model;

import com.google.gson.annotations.SerializedName;

public class BankCard {

    @SerializedName("Id")
    public String id;

    @SerializedName("Name")
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
