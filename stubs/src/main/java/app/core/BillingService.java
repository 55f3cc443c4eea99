// Stand-in for the store's billing service interface (the billing library is not served by any
// registry reached here): the calls the app's copies make. The stand-in client never binds one.
package app.core;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

public interface BillingService {
    Bundle zzd(int apiVersion, String packageName, String purchaseToken, Bundle extras) throws RemoteException;

    Bundle requestWithExtras(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extras) throws RemoteException;

    int zza(int apiVersion, String packageName, String type, String sku, String developerPayload) throws RemoteException;

    Bundle querySubscriptions(int apiVersion, String packageName, List<String> skus, String continuationToken, String type, String developerPayload) throws RemoteException;
}
