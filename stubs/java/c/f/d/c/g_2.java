// Stand-in for the web container library's chrome client (shrunk to c.f.d.c.g_2): the container's
// WebChromeClient hands the page title to it.
package c.f.d.c;

public abstract class g_2 {

    // The page's title arrived.
    public abstract void a(String title);
}
