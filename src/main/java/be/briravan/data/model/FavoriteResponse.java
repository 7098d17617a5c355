/*
 * Carries one Store in its store field, which has no key annotation.
 */
package be.briravan.data.model;

public class FavoriteResponse {

    public Store store;
}
