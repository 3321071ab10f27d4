/*
 * Store record that the profile reads from its store key: its warehouse, currency and server ids,
 * locale settings, contact details, privileges and sales counters.
 */
package com.priratix.api.mall.my.bean;

import java.util.List;

public class MyStore {

    public long id;

    public long warehouseId;

    public long storeId;

    public long retailWarehouseId;

    /**
     * Cost currency first, then up to three further currency ids.
     */
    public int costCurrencyId;

    public int currencyId1;

    public int currencyId2;

    public int currencyId3;

    public String code;

    public String name;

    public int bossId;

    public long serverId;

    public String serverName;

    public int headStoreId;

    public String timezone;

    public String gmt;

    /**
     * Several sale warehouses, unlike the single ids above.
     */
    public List<Long> saleWarehouseIds;

    public String address;

    public String memo;

    public String description;

    public String imageId;

    public String imageId2;

    public Privilege privileges;

    public String role;

    public String serverUrl;

    public boolean enableSize;

    public boolean enableColor;

    public String telephone;

    public String whatsapp;

    public int wsoLastMonthCount; //上个月总销售数量

    public int wsProductCount;  //库存中商品总数量
}
