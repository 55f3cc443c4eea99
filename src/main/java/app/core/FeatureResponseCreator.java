/*
 * Rebuilds a zzb from a Parcel by reading tagged fields until the end offset given in the object
 * header. Field 1 holds a Bundle and field 2 an array of Feature; unknown fields are skipped, so a
 * field missing from the parcel stays null.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.zzb;

public final class FeatureResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Bundle bundle = null;
        int validateObjectHeader = AndroidCompat.readHeaderEnd(parcel);
        Feature[] featureArr = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // The field id sits in the low 16 bits of each header; the full header is passed on,
            // so the readers can take the field size from it.
            switch (0xffff & readHeader) {
                case 1:
                    bundle = AndroidCompat.createBundle(parcel, readHeader);
                    break;
                case 2:
                    featureArr = AndroidCompat.createTypedArray(parcel, readHeader, Feature.CREATOR);
                    break;
                default:
                    AndroidCompat.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Checks that reading stopped exactly at the header's end offset.
        AndroidCompat.checkParcelEnd(parcel, validateObjectHeader);
        return new zzb(bundle, featureArr);
    }

    @Override
    public final Object[] newArray(int i) {
        // Sized arrays of zzb are needed for Parcelable array support.
        return new zzb[i];
    }
}
