package com.common.entity;

import android.os.Parcelable;

/**
 * An option in a list dialog: passed through a Parcel, shown by its name, matched by its code.
 */
public interface IFilter extends Parcelable {

    /**
     * The value an option is matched by.
     */
    public String getCode();

    public String getName();
}
