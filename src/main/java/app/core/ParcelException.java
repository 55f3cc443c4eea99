/*
 * Runtime error whose message adds the parcel's position and size, as in "Bad data Parcel: pos=8
 * size=32".
 */
package app.core;

import android.os.Parcel;

public class ParcelException extends RuntimeException {
    public ParcelException(String message, Parcel parcel) {
        super(new StringBuilder().append(message).append(" Parcel: pos=").append(parcel.dataPosition()).append(" size=").append(parcel.dataSize()).toString());
    }
}
