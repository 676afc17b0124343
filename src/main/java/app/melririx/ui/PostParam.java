/*
 * A string and an int that can be written to and rebuilt from an Android Parcel.
 */
package app.melririx.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable пара строка/число
 */
public class PostParam implements Parcelable {
    public String value;
    public int index;

    public PostParam(String value, int index) {
        this.value = value;
        this.index = index;
    }
    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PostParam> CREATOR
            = new Parcelable.Creator<PostParam>() {
        public PostParam createFromParcel(Parcel in) {
            return new PostParam(in);
        }

        public PostParam[] newArray(int size) {
            return new PostParam[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them, string first and then int; changing
     * one order without the other corrupts the rebuilt object.
     */
    public PostParam(Parcel in) {
        value = in.readString();
        index = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeInt(index);
    }
}
