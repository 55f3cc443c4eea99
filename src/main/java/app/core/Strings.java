/*
 * Static helpers that build strings for logs and messages, compute small layout values and wrap a
 * few Android and Play services calls; they keep no state.
 */
package app.core;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbba;

public class Strings {
    /**
     * Example: startY 10, bottomY 4, charH 2 and yOffset 1 give (10-4)*2+1 = 13.
     */
    public static float scaleOffset(float startY, float bottomY, float charH, float yOffset) {
        return (startY - bottomY) * charH + yOffset;
    }

    /**
     * Integer division truncates: numPages 3, dotCount 10, containerW 4 and margin 1 give 30/4 =
     * 7, plus 1 = 8; containerW 0 throws ArithmeticException.
     */
    public static int scaleInt(int numPages, int dotCount, int containerW, int margin) {
        return numPages * dotCount / containerW + margin;
    }

    public static String joinWithFragment(String header, Fragment fragment, String suffix) {
        return header + fragment + suffix;
    }

    public static String concat(String prefix, String name) {
        return prefix + name;
    }

    public static String concat3(String header, String title, String suffix) {
        return header + title + suffix;
    }

    /**
     * Appends to the caller's builder, so the text stays in it after the call.
     */
    public static String appendAndGet(StringBuilder sb, String before, String after) {
        sb.append(before);
        sb.append(after);
        return sb.toString();
    }

    /**
     * capacity only sets the starting size, and longer text still grows the builder.
     */
    public static StringBuilder newBuilder4(int capacity, String p1, String p2, String p3, String p4) {
        return new StringBuilder(capacity).append(p1).append(p2).append(p3).append(p4);
    }

    public static StringBuilder newBuilderFrom(String path) {
        return new StringBuilder().append(path);
    }

    public static StringBuilder newBuilder2(String prefix, String key) {
        return new StringBuilder().append(prefix).append(key);
    }

    /**
     * The message is tag followed by the fragment, logged with tag2 as the Android log tag.
     */
    public static void logVerbose(String tag, Fragment f, String tag2) {
        Log.v(tag2, tag + f);
    }

    /**
     * String.valueOf turns null into "null", so lengthPlus(null, 2) gives 6.
     */
    public static int lengthPlus(String eventType, int extra) {
        return String.valueOf(eventType).length() + extra;
    }

    /**
     * Passes the message and cause to zzbba.zzc and returns a RemoteException that carries
     * neither.
     */
    public static RemoteException newRemoteException(String str, Throwable th) {
        zzbba.zzc(str, th);
        return new RemoteException();
    }

    /**
     * The parcel is recycled here, so callers must not read from it afterwards.
     */
    public static IObjectWrapper readWrapper(Parcel parcel) {
        IObjectWrapper iObjectWrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return iObjectWrapper;
    }

    public static String format3(int capacity, String yearStr, int year) {
        return new StringBuilder(capacity).append(yearStr).append(year).toString();
    }

    public static String format5(int capacity, String date, int header, String rest, int title) {
        return new StringBuilder(capacity).append(date).append(header).append(rest).append(title).toString();
    }

    public static String format4(int capacity, String check, String maxDate, String selectedDate) {
        return new StringBuilder(capacity).append(check).append(maxDate).append(selectedDate).toString();
    }

    /**
     * Adds the view, its adapter, layout manager and context to the caller's builder and returns
     * the builder's whole text.
     */
    public static String appendExceptionLabel(RecyclerView rv, StringBuilder sb) {
        sb.append(" ").append(rv).append(", adapter:").append(rv.getAdapter()).append(", layout:").append(rv.getLayoutManager()).append(", context:").append(rv.getContext());
        return sb.toString();
    }

    public static String concatInt(String prefix, int layoutId) {
        return prefix + layoutId;
    }
}
