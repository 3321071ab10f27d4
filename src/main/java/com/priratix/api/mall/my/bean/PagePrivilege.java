/*
 * Boolean page permissions for cost price, order pages and seeing every product.
 */
package com.priratix.api.mall.my.bean;

public class PagePrivilege {

    public boolean costPriceAccessibility; //成本价
    public boolean orderAccessibility; //订单相关
    public boolean seeAllProduct; //查看所有商品
}
