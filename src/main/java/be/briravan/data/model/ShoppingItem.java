/*
 * Shopping-list entry whose creation-time id drives equality, hashing and newest-first ordering.
 */
package be.briravan.data.model;

public class ShoppingItem implements Comparable {

    /**
     * Set from the clock at construction, so two items made in the same millisecond are equal.
     */
    public long id = System.currentTimeMillis();

    public String text;

    public boolean done;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShoppingItem that = (ShoppingItem) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int compareTo(Object another) {
        // The arguments are reversed, so id 200 sorts before id 100, which puts the newest item
        // first.
        return Long.compare(((ShoppingItem)another).id, id);
    }
}
