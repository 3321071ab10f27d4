package app.scan.main.model;

/**
 * Account login by cell phone or by email; getName() is stored under the LoginType preference and
 * sent as the SSO login type.
 */
public enum LoginType {

    CellPhone("CellPhone"),
    CellEmail("CellEmail");

    public String name;

    LoginType(String n) {
        name = n;
    }

    public String getName() {
        return name;
    }
}
