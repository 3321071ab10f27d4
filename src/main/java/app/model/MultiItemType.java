/*
 * Lets an item report an int kind through its type() method.
 */
package app.model;

public interface MultiItemType {
    int type();
}
