/*
 * Map point with an id, an optional title, coordinates and a type, which can be written to and
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor handle the fields in one fixed
 * order: int, string, two doubles, int. CREATOR is the entry point used to rebuild instances and
 * arrays.
 */
package app.melririx.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class MapPoint implements Parcelable {
    public int mapId;
    /**
     * Not set by the main constructor, so it stays null until assigned; writeString and readString
     * carry null through unchanged.
     */
    public String title;
    public double latitude;
    public double longitude;
    public int type;
    public MapPoint(int mapId, double latitude, double longitude, int type) {
        this.mapId = mapId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mapId);
        out.writeString(title);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeInt(type);
    }

    public static final Parcelable.Creator<MapPoint> CREATOR = new Creator() {
        @Override
        public MapPoint createFromParcel(Parcel in) {
            return new MapPoint(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new MapPoint[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote; reordering either side would put values into
     * the wrong fields.
     */
    public MapPoint(Parcel in) {
        mapId = in.readInt();
        title = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        type = in.readInt();
    }
}
