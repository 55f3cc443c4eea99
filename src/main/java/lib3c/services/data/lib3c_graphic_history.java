/*
 * Parcelable list of two-int points that crosses process boundaries as a bare run of int pairs,
 * with no count written ahead of it.
 */
package lib3c.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class lib3c_graphic_history implements Parcelable {
    public ArrayList<int[]> entries = new ArrayList<>();

    public lib3c_graphic_history() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the first two ints of each entry are written, and an entry shorter than two throws.
        for (int[] xy : entries) {
            dest.writeInt(xy[0]);
            dest.writeInt(xy[1]);
        }
    }

    public lib3c_graphic_history(Parcel in) {
        // Reads pairs until the parcel has no data left, so this object must be the last thing
        // written to the parcel.
        while (in.dataAvail() > 0) {
            int[] xy = new int[2];
            xy[0] = in.readInt();
            xy[1] = in.readInt();
            entries.add(xy);
        }
    }

    public static final Parcelable.Creator<lib3c_graphic_history> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel in) {
            return new lib3c_graphic_history(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new lib3c_graphic_history[size];
        }
    };

}
