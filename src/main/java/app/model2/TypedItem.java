/*
 * Serializable item that pairs an integer type with a display name and an image resource id.
 */
package app.model2;

import java.io.Serializable;

public class TypedItem implements Serializable {

    public int type;
    public String name;
    public int resImgId;

    public TypedItem() {
    }

    public TypedItem(int type, String name, int resImgId) {
        this.type = type;
        this.name = name;
        this.resImgId = resImgId;
    }
}
