/*
 * Product record that moves between Android components as a Parcelable and gives display-ready
 * values: prices rounded half-up to two decimals, and the first entry of a comma-separated image
 * list. CREATOR reads ten fields in the same order writeToParcel writes them. url is not among
 * them, so a product rebuilt from a parcel always has a null url.
 */
package com.norvero.schoolmall.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;

public class Product implements Parcelable {
    public static final String PRODUCT = "product";
    public static final String PRODUCT_ID = "product_id";
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        public Product createFromParcel(Parcel parcel) {
            Product product = new Product();
            product.productId = parcel.readString();
            product.productTitle = parcel.readString();
            product.imgUrl = parcel.readString();
            product.category = parcel.readString();
            product.price = parcel.readDouble();
            product.discountPrice = parcel.readDouble();
            product.productInfo = parcel.readString();
            product.areaName = parcel.readString();
            product.phoneId = parcel.readString();
            product.lastSnapshotId = parcel.readString();
            return product;
        }

        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
    public String areaName;
    public String category;
    /**
     * Package-private, so code outside this package sees prices only through the rounding getters.
     */
    double discountPrice;
    public String imgUrl;
    public String lastSnapshotId;
    public String phoneId;
    double price;
    public String productId;
    public String productInfo;
    public String productTitle;
    public String url;

    public int describeContents() {
        return 0;
    }

    /**
     * BigDecimal(double) starts from the exact binary value of the double, and setScale(2,
     * HALF_UP) rounds that value; for example, 12.3456 becomes 12.35.
     */
    public double getDiscountPrice() {
        return new BigDecimal(this.discountPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * null or "" gives ""; "a.jpg,b.jpg" gives "a.jpg"; ",b.jpg" gives "", because the first piece
     * is empty. A value made only of commas splits into an empty array, so indexing [0] throws.
     */
    public String getImgUrl() {
        return TextUtils.isEmpty(this.imgUrl) ? "" : this.imgUrl.split(",")[0];
    }

    public double getPrice() {
        return new BigDecimal(this.price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * This write order must match the reads in CREATOR field for field, with the two prices
     * written as doubles between category and productInfo.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.productId);
        parcel.writeString(this.productTitle);
        parcel.writeString(this.imgUrl);
        parcel.writeString(this.category);
        parcel.writeDouble(this.price);
        parcel.writeDouble(this.discountPrice);
        parcel.writeString(this.productInfo);
        parcel.writeString(this.areaName);
        parcel.writeString(this.phoneId);
        parcel.writeString(this.lastSnapshotId);
    }
}
