/*
 * Gson-mapped entry of CUser.classes holding a class name, id and authority type.
 */
package com.common.entity;

public class Clazz {
    public String className;
    public String classId;
    public int authorityType;
}
