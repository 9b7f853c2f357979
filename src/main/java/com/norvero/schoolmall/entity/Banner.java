/*
 * Plain holder for one banner entry, whose int type field is meant to hold one of the three TYPE
 * constants.
 */
package com.norvero.schoolmall.entity;

public class Banner {
    public static final int TYPE_AD = 2;
    public static final int TYPE_PRODUCT = 1;

    public static final int TYPE_PRODUCT_AD = 3;
    public String imgUrl;
    public String productId;
    public String title;
    public int type;
    public String url;
}
