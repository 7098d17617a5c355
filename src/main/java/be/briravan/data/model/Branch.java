/*
 * Gson fills id and name from the JSON keys "Id" and "Name"; equals and hashCode read only the id,
 * while compareTo reads the name first.
 */
package be.briravan.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A store category. Equal by id, ordered by name (then id, so a TreeSet keeps two branches with
 * one name), shown by name.
 */
public class Branch implements Comparable {

    @SerializedName("Id")
    public String id;

    @SerializedName("Name")
    public String name;

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Branch branch = (Branch) o;

        // Two branches that both lack an id count as equal.
        return id != null ? id.equals(branch.id) : branch.id == null;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: a null id hashes to 0, the same as every other branch without
        // an id.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int compareTo(Object another) {
        Branch anotherBranch = (Branch) another;
        // Case is ignored, so "shoes" and "Shoes" tie here and the id decides.
        int result = name.compareToIgnoreCase(anotherBranch.name);
        // String.valueOf turns a null id into "null" instead of throwing; for ids "1" and "2" the
        // result is negative, so "1" sorts first.
        return result != 0 ? result : String.valueOf(id).compareTo(String.valueOf(anotherBranch.id));
    }
}
