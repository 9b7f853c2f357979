/*
 * Plain data holder for one alarm message, with every field kept as a string.
 */
package com.norvero.childlocation.entity;

public class AlarmMessage {
    public String id;
    public String geoName;
    public String model;
    public String deviceDate;
    public String name;
    public String notificationType;
    public String createDate;
}
