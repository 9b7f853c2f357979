/*
 * Gson type token that captures the generic type List<Show>, so ShowListFragment can deserialize a
 * JSON show array into typed show objects.
 */
package com.norvero.schoolshow.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvero.schoolshow.entity.Show;

import java.util.List;

class ShowListTypeToken extends TypeToken<List<Show>> {
	final ShowListFragment fragment;

	ShowListTypeToken(ShowListFragment fragment) {
		this.fragment = fragment;
	}
}
