/*
 * Rebuilds a ConnectionResult by walking tagged fields up to the end offset from readHeaderEnd.
 * The low 16 bits of each field header pick the target: ids 1 and 2 are ints, 3 a PendingIntent, 4
 * a string, passed to the constructor in that order. Fields that never appear stay 0 or null, and
 * checkParcelEnd runs after the loop.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

/**
 * Creates instances of {@link ConnectionResult} from a {@link Parcel}.
 */
public final class ConnectionResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeaderEnd = AndroidCompat.readHeaderEnd(parcel);
        int i = 0;
        PendingIntent pendingIntent = null;
        int i2 = 0;
        String str = null;
        while (parcel.dataPosition() < readHeaderEnd) {
            int dataPosition = parcel.readInt();
            // A header of 0x00200004 gives id 4; the full header still goes to the reader.
            int fieldId = 0xffff & dataPosition;
            if (fieldId == 1) {
                i = AndroidCompat.readInt(parcel, dataPosition);
            } else if (fieldId == 2) {
                i2 = AndroidCompat.readInt(parcel, dataPosition);
            } else if (fieldId == 3) {
                pendingIntent = AndroidCompat.readParcelable(parcel, dataPosition, PendingIntent.CREATOR);
            } else if (fieldId != 4) {
                AndroidCompat.skipUnknownField(parcel, dataPosition);
            } else {
                str = AndroidCompat.readString(parcel, dataPosition);
            }
        }
        AndroidCompat.checkParcelEnd(parcel, readHeaderEnd);
        return new ConnectionResult(i, i2, pendingIntent, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ConnectionResult[i];
    }
}
