package be.briravan.data.model;

/**
 * Without SerializedName, Gson maps this field from the JSON key "poll".
 */
public class PollResponse {

    public Poll poll;
}
