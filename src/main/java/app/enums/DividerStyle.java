/*
 * Names three divider appearances: GAP, CONTINUOUS and BLACK.
 */
package app.enums;

public enum DividerStyle {
    GAP, CONTINUOUS, BLACK
}
