package com.priratix.api.mall.my.bean;

/**
 * The POS privileges of a store. No caller reads its fields yet, so none are mapped.
 */
public class Privilege {
}
