/*
 * Lists two product id strings in a fixed order, as one shared constant array.
 */
package com.evvemex.secret.common.product;

public class ProductSkus {

    /**
     * 商品信息
     */
    public static final String[] productIds = new String[]{
            "year_95.99_2",
            "mon_15.99_1",
    };
}
