package app.enums;

/**
 * The site kinds the app tells apart; getName() is what the SiteType preference holds.
 */
public enum SiteType {

    ONE("ONE");

    public String name;

    SiteType(String n) {
        name = n;
    }

    public String getName() {
        return name;
    }
}
