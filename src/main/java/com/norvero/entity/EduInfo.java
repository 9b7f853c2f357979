package com.norvero.entity;

import java.io.Serializable;

/**
 * 榜单
 */
public class EduInfo implements Serializable {

    /** 资讯 */
    public static final int TYPE_INFO = 0;
    /** 商品*/
    public static final int TYPE_PRODUCT = 1;
    /** 网页 */
    public static final int TYPE_WEB = 2;
    /** 网页商品 */
    public static final int TYPE_PRODUCT_WEB = 3;

    /** 资讯id */
    public String newsInfoId;
    /** 类型 */
    public int type;
    /** 标题 */
    public String title;
    /** 商品id */
    public String productId;

    /** 图片 */
    public String picture;
    /** 最后更新时间 */
    public String lastUpdatedTime;
    /** URL 跳转时使用 */
    public String url;

}
