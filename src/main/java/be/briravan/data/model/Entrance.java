/*
 * Gson-mapped entrance with an id, number, location and three image names; each getter turns one
 * of those names into a URL.
 */
package be.briravan.data.model;

import be.briravan.util.Utils;

import com.google.gson.annotations.SerializedName;

public class Entrance {

    @SerializedName("Id")
    public int id;

    @SerializedName("Number")
    public String number;

    @SerializedName("Location")
    public String location;

    @SerializedName("Image")
    public String image;

    @SerializedName("ImageCloseBy")
    public String imageCloseBy;

    @SerializedName("ImageChosen")
    public String imageChosen;

    /**
     * Prefixes Utils.IMAGE_BASE_URL and appends ".png", so image "door" becomes the base URL
     * followed by "door.png"; the other two getters follow the same pattern.
     */
    public String getImageUrl() {
        return Utils.IMAGE_BASE_URL + image + ".png";
    }

    public String getImageCloseByUrl() {
        return Utils.IMAGE_BASE_URL + imageCloseBy + ".png";
    }

    public String getImageChosenUrl() {
        return Utils.IMAGE_BASE_URL + imageChosen + ".png";
    }
}
