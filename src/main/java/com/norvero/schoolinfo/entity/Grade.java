/*
 * Groups the classes of one grade; addClassInfo creates the list on the first add, so classes
 * stays null until then.
 */
package com.norvero.schoolinfo.entity;

import java.util.ArrayList;
import java.util.List;

public class Grade {
	public String gradeId;
	public String gradeName;
	public List<ClassInfo> classes;
	
	public void addClassInfo(ClassInfo classInfo){
		if(classes == null){
			classes = new ArrayList<ClassInfo>();
		}
		classes.add(classInfo);
	}
}
