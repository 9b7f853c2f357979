/*
 * Carries a mall category's id, name and icon address through a Parcel as three strings. The
 * Creator reads them back in exactly the order writeToParcel wrote them.
 */
package com.norvero.schoolmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Product category shown on the mall home and in the search filter; passed between screens as a
 * Parcelable.
 */
public class Category implements Parcelable {
    public String categoryId;
    public String categoryName;
    public String iconUrl;

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        public Category createFromParcel(Parcel parcel) {
            Category category = new Category();
            // Read order must match writeToParcel: id, then name, then icon. Reordering either
            // side silently swaps field values.
            category.categoryId = parcel.readString();
            category.categoryName = parcel.readString();
            category.iconUrl = parcel.readString();
            return category;
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public int describeContents() {
        // The contents hold no file descriptors, so no content flags are reported.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(categoryId);
        parcel.writeString(categoryName);
        parcel.writeString(iconUrl);
    }
}
