/*
 * Feedback text with a star count, read from the Text and NrOfStars keys.
 */
package be.briravan.data.model;

import com.google.gson.annotations.SerializedName;

public class Feedback {

    @SerializedName("Text")
    public String text;

    @SerializedName("NrOfStars")
    public int nrOfStars;
}
