/*
 * Gson-mapped poll with a question, show and hide dates, and a list of answers; equality and
 * hashing use only id.
 */
package be.briravan.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class Poll {
    @SerializedName("Id")
    public String id;

    @SerializedName("ShowDate")
    public Date showDate;

    @SerializedName("HideDate")
    public Date hideDate;

    @SerializedName("Question")
    public String question;

    @SerializedName("Answers")
    public ArrayList<Answer> answers = new ArrayList<>();

    @Override
    public String toString() {
        return "Poll{" +
                "id='" + id + '\'' +
                ", question='" + question + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Poll poll = (Poll) o;

        if (id != null ? !id.equals(poll.id) : poll.id != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * True only while now is strictly after showDate and strictly before hideDate; both dates must
     * be set.
     */
    public boolean isActive() {
        Date now = new Date();
        return showDate.before(now) && hideDate.after(now);
    }

    /**
     * This is a non-static inner class, so each Answer belongs to an enclosing Poll instance.
     */
    public class Answer {
        @SerializedName("Id")
        public String id;

        @SerializedName("Answer")
        public String answer;

        @SerializedName("isSelected")
        public int isSelected;

        /**
         * The JSON isSelected integer counts as selected only when it equals 1, so 0 or 2 give
         * false.
         */
        public boolean isSelected() {
            return isSelected == 1;
        }
    }
}
