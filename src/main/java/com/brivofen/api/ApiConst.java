/*
 * Host name constants; the default RegApi constructor uses HOST_ONE as its base host.
 */
package com.brivofen.api;

public class ApiConst {
    public static final String HOST_URL = "api.sample.example";
    public static final String HOST_ONE = "reg.sample.example";
}
