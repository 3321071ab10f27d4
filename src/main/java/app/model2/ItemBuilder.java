/*
 * Mutable holder for a list item's label, description, icon, value and code. The setters return
 * this so calls can be chained. Each constructor fills only its own fields and leaves the rest
 * null, or 0 for code.
 */
package app.model2;

public class ItemBuilder {
    public String label, desc, icon;
    public String value;
    public int code;

    public ItemBuilder() {
    }

    public ItemBuilder setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public ItemBuilder setLabel(String label) {
        this.label = label;
        return this;
    }
    public ItemBuilder setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public ItemBuilder(String icon) {
        this.icon = icon;
    }

    public ItemBuilder(String label, String value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Sets code and label only, so value stays null.
     */
    public ItemBuilder(String label, int code) {
        this.code = code;
        this.label = label;
    }
}
