/*
 * Rebuilds a zzr from a parcel by reading fields up to the end position taken from the header,
 * keeping the int of field 1 and skipping every other field; newArray creates zzr arrays.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zzr;

public final class ParcelableIntCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = AndroidCompat.readHeaderEnd(parcel);
        // Stays 0, and is passed to zzr as 0, when field 1 is absent.
        int n = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the header's low 16 bits, so a header of 0x00050001 selects case 1.
            switch (65535 & header) {
                case 1:
                    n = AndroidCompat.readInt(parcel, header);
                    break;
                default:
                    AndroidCompat.skipUnknownField(parcel, header);
                    break;
            }
        }
        AndroidCompat.checkParcelEnd(parcel, end);
        return new zzr(n);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzr[size];
    }
}
