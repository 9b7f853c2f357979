/*
 * Gson type token that captures the generic type List<ShowGrade>, so ClassFilterDialog can
 * deserialize a JSON grade array into typed grade objects.
 */
package com.norvero.schoolshow.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolshow.entity.ShowGrade;

import java.util.List;

class GradeListTypeToken extends TypeToken<List<ShowGrade>> {
	final ClassFilterDialog dialog;

	GradeListTypeToken(ClassFilterDialog dialog) {
		this.dialog = dialog;
	}
}
