/*
 * Supplies the "/be/" prefix that every service path annotation starts with; reset("api/pos/id")
 * returns "/be/api/pos/id".
 */
package com.brivofen.api;

public class Router {

  public static final String BASE_PATH = "/be/";

  public static final String reset(String url) {
    return BASE_PATH + url;
  }

}
