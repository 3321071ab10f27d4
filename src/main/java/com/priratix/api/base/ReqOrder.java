/*
 * Order request that adds a sale id to the common request fields.
 */
package com.priratix.api.base;

import com.lorvatia.core.api.ReqCommon;

public class ReqOrder extends ReqCommon {

    public long saleId;
}
