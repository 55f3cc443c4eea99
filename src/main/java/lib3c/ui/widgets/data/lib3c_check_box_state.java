/*
 * Parcelable saved state for lib3c_check_box that carries the indeterminate flag after the base
 * view state. The Parcel constructor reads fields in the same order writeToParcel writes them, and
 * CREATOR lets the framework rebuild the state on restore.
 */
package lib3c.ui.widgets.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of lib3c_check_box: the view state plus the indeterminate flag
 */
public class lib3c_check_box_state extends View.BaseSavedState {
    public boolean indeterminate;

    public lib3c_check_box_state(Parcelable superState) {
        super(superState);
    }

    public lib3c_check_box_state(Parcel in) {
        super(in);
        // The flag travels as an int, 1 or 0; any nonzero value reads back as true.
        indeterminate = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(indeterminate ? 1 : 0);
    }

    public static final Parcelable.Creator<lib3c_check_box_state> CREATOR = new Parcelable.Creator<lib3c_check_box_state>() {
        @Override
        public lib3c_check_box_state createFromParcel(Parcel in) {
            return new lib3c_check_box_state(in);
        }

        @Override
        public lib3c_check_box_state[] newArray(int size) {
            return new lib3c_check_box_state[size];
        }
    };
}
