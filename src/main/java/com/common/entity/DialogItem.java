/*
 * Carries one list-dialog option in three public fields and moves it between components through a
 * Parcel, where the creator rebuilds it by reading the fields back in the order writeToParcel
 * wrote them.
 */
package com.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a list dialog: its position index, a code and the text shown.
 */
public class DialogItem implements IFilter {
    public int index;
    public String code;
    public String name;

    public DialogItem() {
    }

    public DialogItem(int index, String code, String name) {
        this.index = index;
        this.code = code;
        this.name = name;
    }

    /**
     * Leaves index at its int default of 0.
     */
    public DialogItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads index, code, name in this same order, so a field added here must
        // be read there at the same position, or every later value shifts.
        dest.writeInt(index);
        dest.writeString(code);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<DialogItem> CREATOR = new Parcelable.Creator<DialogItem>() {
        public DialogItem createFromParcel(Parcel in) {
            DialogItem item = new DialogItem();
            item.index = in.readInt();
            item.code = in.readString();
            item.name = in.readString();
            return item;
        }

        public DialogItem[] newArray(int size) {
            return new DialogItem[size];
        }
    };
}
