/*
 * Contract for parcelable filter options exposing a code and display name.
 */
package com.norvero.realtime.entity;

import android.os.Parcelable;

public interface IFilter extends Parcelable {
	public static final String FILTER_TYPE = "filter_type";
	
	public String getCode();
	
	public String getName();
}
