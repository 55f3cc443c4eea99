// Stand-in for Play services' API feature (basement is not on the class path): a name and a
// version, parcelled as those two values.
package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

public final class Feature implements Parcelable {
    public final String name;
    public final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(version);
    }

    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel source) {
            return new Feature(source.readString(), source.readLong());
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };
}
