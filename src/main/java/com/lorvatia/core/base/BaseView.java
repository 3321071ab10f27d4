package com.lorvatia.core.base;

/**
 * Marker of the views a presenter talks to.
 */
public interface BaseView {
}
