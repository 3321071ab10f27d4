package app.scan.config.type;

/**
 * Kinds of setting rows. getValue() is the row's item type (SettingsListFragment switches on it,
 * MulBaseListFragment keys the layouts by it); getName() is kept as the row's fieldType.
 */
public enum SysSettingType {

    STRING("String", 0),
    BOOLEAN("Boolean", 1),
    INTEGER("Integer", 2),
    SPINNER("Spinner", 3),
    GROUP("Group", 99);

    public String name;
    public int value;

    SysSettingType(String n, int v) {
        name = n;
        value = v;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
