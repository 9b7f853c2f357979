/*
 * Flattens a promotion's three strings and its product list into a Parcel and rebuilds it field by
 * field in the same order. Each product goes through Product's own Parcelable support.
 */
package com.norvero.schoolmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A promotion (sale activity) with its products; passed between screens as a Parcelable.
 */
public class Promotion implements Parcelable {
    public String title;
    public String promotionType;
    public String iconUrl;
    public List<Product> list;

    public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {
        public Promotion createFromParcel(Parcel parcel) {
            Promotion promotion = new Promotion();
            promotion.title = parcel.readString();
            promotion.promotionType = parcel.readString();
            promotion.iconUrl = parcel.readString();
            // The list is created before readTypedList fills it, so a rebuilt promotion always has
            // a non-null list.
            promotion.list = new ArrayList<Product>();
            // Each product is rebuilt with Product.CREATOR, matching the writeTypedList call in
            // writeToParcel.
            parcel.readTypedList(promotion.list, Product.CREATOR);
            return promotion;
        }

        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(promotionType);
        parcel.writeString(iconUrl);
        // The list is written last because createFromParcel reads it after the three strings.
        parcel.writeTypedList(list);
    }
}
