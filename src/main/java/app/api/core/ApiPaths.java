/*
 * Holds the path prefix that each service path starts with.
 */
package app.api.core;

public class ApiPaths {
    /**
     * A compile-time constant, so it can appear inside Retrofit annotations; withPrefix("/api/x")
     * gives "/b/api/x".
     */
    public static final String prefix = "/b";

    public static String withPrefix(String path) {
        return prefix + path;
    }
}
