package com.priratix.api.base;

import java.util.List;

/**
 * A list reply.
 */
public class DataBase<T> {

    public List<T> list;
}
