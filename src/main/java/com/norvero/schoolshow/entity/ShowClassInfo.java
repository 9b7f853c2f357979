/*
 * Holds one class id and name. Identity rests on classId alone, so two entries with the same id
 * but different names are equal and hash alike.
 */
package com.norvero.schoolshow.entity;

/**
 * show班级信息
 */
public class ShowClassInfo {
    public String classId;
    public String className;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShowClassInfo that = (ShowClassInfo) o;

        return !(classId != null ? !classId.equals(that.classId) : that.classId != null);

    }

    @Override
    public int hashCode() {
        return classId != null ? classId.hashCode() : 0;
    }
}
