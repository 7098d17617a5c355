/*
 * Keeps items in a TreeSet, so iteration runs newest first and items with equal ids collapse into
 * one.
 */
package be.briravan.data.model;

import java.util.SortedSet;
import java.util.TreeSet;

public class ShoppingList {

    public SortedSet<ShoppingItem> items = new TreeSet<>();
}
