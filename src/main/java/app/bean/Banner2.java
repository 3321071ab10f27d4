/*
 * Serializable data holder for a banner with id, url and thumbnail strings.
 */
package app.bean;

import java.io.Serializable;

public class Banner2 implements Serializable {

    public String id;

    public String url;

    public String  thumbnail;

    public Banner2() {

    }

    public Banner2(String url) {
        this.url = url;
    }

}
