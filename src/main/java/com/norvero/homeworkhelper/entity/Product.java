package com.norvero.homeworkhelper.entity;

/**
 * A bean package that can be bought: its id for the order and the text shown.
 */
public class Product {
    /**
     * Both fields are public and start null; nothing here checks them.
     */
    public String dousbuyId;
    public String remark;
}
