/*
 * Plain data holder for one track point, with every value, including longitude and latitude, kept
 * as a string.
 */
package com.norvero.childlocation.entity;

public class Track {

    public String id;
    public String lng;
    public String lat;
    public String stop;
    public String date;
    public String c;
    public String stm;
    public String s;
    public String i;
    public String distance;
    public String loactionType;
}
