/*
 * Identifies a school class; equality and hashing use only classId, so objects with the same id
 * but different names are equal, and so are two with null ids.
 */
package com.norvero.schoolinfo.entity;

public class ClassInfo {
	public String classId;
	public String className;
	
	@Override
	public int hashCode() {
		return classId != null ? classId.hashCode() : 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ClassInfo classInfo = (ClassInfo) o;

		if (classId != null ? !classId.equals(classInfo.classId) : classInfo.classId != null) return false;

		return true;
	}
}
