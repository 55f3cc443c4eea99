/*
 * Rebuilds a Scope from tagged parcel fields read until the offset from readHeaderEnd. The low 16
 * bits of each header choose the field: id 1 is an int, id 2 a string, and an absent one stays 0
 * or null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeaderEnd = AndroidCompat.readHeaderEnd(parcel);
        String readString = null;
        int i = 0;
        while (parcel.dataPosition() < readHeaderEnd) {
            int dataPosition = parcel.readInt();
            int fieldId = 0xffff & dataPosition;
            if (fieldId == 1) {
                i = AndroidCompat.readInt(parcel, dataPosition);
            } else if (fieldId != 2) {
                AndroidCompat.skipUnknownField(parcel, dataPosition);
            } else {
                readString = AndroidCompat.readString(parcel, dataPosition);
            }
        }
        AndroidCompat.checkParcelEnd(parcel, readHeaderEnd);
        return new Scope(i, readString);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Scope[i];
    }
}
