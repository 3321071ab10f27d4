package com.priratix.api.base;

/**
 * A list reply, as the store list comes.
 */
public class Data<T> extends DataBase<T> {
}
