/*
 * Rebuilds a Status from tagged parcel fields up to the offset from readHeaderEnd, choosing by
 * each header's low 16 bits: ids 1 and 1000 are ints, 2 a string, 3 a PendingIntent. Missing
 * fields stay 0 or null, and checkParcelEnd runs after the loop.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeaderEnd = AndroidCompat.readHeaderEnd(parcel);
        int i = 0;
        String readString = null;
        PendingIntent pendingIntent = null;
        int i2 = 0;
        while (parcel.dataPosition() < readHeaderEnd) {
            int dataPosition = parcel.readInt();
            int fieldId = 0xffff & dataPosition;
            if (fieldId == 1) {
                // Field 1 fills the constructor's second argument and field 1000 its first, so id
                // order and argument order differ.
                i2 = AndroidCompat.readInt(parcel, dataPosition);
            } else if (fieldId == 2) {
                readString = AndroidCompat.readString(parcel, dataPosition);
            } else if (fieldId == 3) {
                pendingIntent = AndroidCompat.readParcelable(parcel, dataPosition, PendingIntent.CREATOR);
            } else if (fieldId != 1000) {
                AndroidCompat.skipUnknownField(parcel, dataPosition);
            } else {
                i = AndroidCompat.readInt(parcel, dataPosition);
            }
        }
        AndroidCompat.checkParcelEnd(parcel, readHeaderEnd);
        return new Status(i, i2, readString, pendingIntent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Status[i];
    }
}
