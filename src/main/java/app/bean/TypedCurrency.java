/*
 * Currency subclass adding a type string; its constructor sets nothing.
 */
package app.bean;

public class TypedCurrency extends Currency{

    public String type;

    public TypedCurrency() {

    }
}
