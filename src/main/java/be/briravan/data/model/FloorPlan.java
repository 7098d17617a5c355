/*
 * Gson-mapped plan description that holds base and layer image names, an image size, four
 * paddings, an angle, and northwest and southeast latitude and longitude pairs; it has no logic of
 * its own.
 */
package be.briravan.data.model;

import com.google.gson.annotations.SerializedName;

public class FloorPlan {

    @SerializedName("BaseImage")
    public String baseImage;

    @SerializedName("LayerImage")
    public String layerImage;

    /**
     * The JSON keys Width, Height and the four Padding keys map onto fields with an image prefix.
     */
    @SerializedName("Width")
    public int imageWidth;

    @SerializedName("Height")
    public int imageHeight;

    @SerializedName("PaddingLeft")
    public int imagePaddingLeft;

    @SerializedName("PaddingRight")
    public int imagePaddingRight;

    @SerializedName("PaddingTop")
    public int imagePaddingTop;

    @SerializedName("PaddingBottom")
    public int imagePaddingBottom;

    @SerializedName("Angle")
    public float angle;

    @SerializedName("NorthWestLat")
    public float northWestLat;

    @SerializedName("NorthWestLon")
    public float northWestLon;

    @SerializedName("SouthEastLat")
    public float southEastLat;

    @SerializedName("SouthEastLon")
    public float southEastLon;
}
