package com.lorvatia.core.api;

/**
 * Base of request bodies; subclasses add their fields.
 */
public class ReqCommon {
}
