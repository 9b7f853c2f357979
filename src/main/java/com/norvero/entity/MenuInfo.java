package com.norvero.entity;

import java.io.Serializable;

/**
 * 菜单数据
 */
public class MenuInfo implements Serializable {

    /** 资讯id */
    public String newsInfoId;


    /** 标题 */
    public String title;

    /** 图片 */
    public String picture;
    /** 最后更新时间 */
    public String lastUpdatedTime;
    /** URL 跳转时使用 */
    public String url;
    /** 单位Id */
    public String organizationId;

}
