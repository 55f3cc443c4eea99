/*
 * Binder interface that reports a version number and an object wrapper; either call can throw
 * RemoteException.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface DynamicLoaderApi extends IInterface {

    int getVersion() throws RemoteException;
    IObjectWrapper getObjectWrapper() throws RemoteException;

}
