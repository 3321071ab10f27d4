/*
 * Lists the seven price kinds a price can be. The trailing comma is legal.
 */
package app.enums;

public enum PriceType {
    UNIT_PRICE, BAG_PRICE, BIG_BAG_PRICE, BOX_PRICE, SECOND_PRICE, THIRD_PRICE, PROMO_PRICE,
}
