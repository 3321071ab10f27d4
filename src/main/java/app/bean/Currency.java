/*
 * Serializable plain data holder for one currency, exposing public fields and no behaviour.
 */
package app.bean;

import java.io.Serializable;

public class Currency implements Serializable {

    public int id;
    public String code;
    public String symbol;
    public String name;
    public int decimals;
    public double exchangeRate;
    public boolean ahead;

}
