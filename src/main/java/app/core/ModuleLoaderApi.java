/*
 * Binder interface for dynamic modules: it queries a named module's version locally or remotely
 * and creates local or remote modules, passing objects as IObjectWrapper; each call may throw
 * RemoteException.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ModuleLoaderApi extends IInterface {

    int getRemoteVersion(IObjectWrapper iObjectWrapper, String str, boolean z) throws RemoteException;

    int getVersion() throws RemoteException;

    int getLocalVersion(IObjectWrapper iObjectWrapper, String str, boolean z) throws RemoteException;

    IObjectWrapper createLocalModule(IObjectWrapper iObjectWrapper, String str, int version) throws RemoteException;

    IObjectWrapper createRemoteModule(IObjectWrapper iObjectWrapper, String str, int i) throws RemoteException;
}
