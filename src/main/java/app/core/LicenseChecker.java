/*
 * Static license state shared by the app: the purchased ids in grantedIds, flags for the billing
 * connection and queries, and a cached answer about a separately installed pro package. Purchase
 * calls go through BillingHelper after it connects, while isProUnlocked reads a content provider
 * exposed by the pro package and compares signature hashes. isLicensed and shouldShowAds combine
 * both sources. Apart from a null id, a failed signature check of the app answers before either
 * source is read.
 */
package app.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

public class LicenseChecker {
   /**
    * Ids the user holds; isLicensedFor answers from this set.
    */
   public static Set<String> grantedIds = new HashSet<>();
   public static boolean checked;
   /**
    * Tri-state cache for isProUnlocked: null means the provider must be asked, false is a
    * remembered negative, and true is a remembered pass.
    */
   public static Boolean cachedResult = null;
   public static boolean queried = false;
   public static boolean loaded;
   public static boolean connecting = false;
   public static boolean connected = false;
   // Set by PurchaseUpdateHandler: a purchase came back, or the item was already owned.
   public static boolean pendingCheck = false;
   public static boolean initialized = false;

   @NonNull
   public static IdProvider getInApps() {
      try {
         // The id provider is loaded by class name. If it cannot be created, a stub returns no ids
         // and null for each single id, and isLicensedFor treats a null id as licensed.
         return (IdProvider)Class.forName("lib3c.ui.lib3c_inapps").newInstance();
      } catch (Exception e) {
         return new IdProvider() {
            @Override
            public String[] getAllIDs() {
               return new String[0];
            }

            @Override
            public String getAdsRemovalID() {
               return null;
            }

            @Override
            public String getAdvancedThemeID() {
               return null;
            }

            @Override
            public String getProID() {
               return null;
            }

            @Override
            public String getManageTabsID() {
               return null;
            }

            @Override
            public String getShortcutID() {
               return null;
            }

            @Override
            public String getSortApps() {
               return null;
            }
         };
      }
   }


   public static void release() {
   }

   public static void checkIds(Context context, final String[] ids, final BooleanListener l) {
      // Connects first; the ok flag tells the query whether the connection worked.
      BillingHelper.connect(context, new BooleanListener() {
         @Override
         public void onValueChanged(boolean ok) {
            BillingHelper.querySkuDetails(ids, l, ok);
         }
      });
   }

   public static void refresh(Context context) {
      BillingHelper.connect(context, new BooleanListener() {
         @Override
         public void onValueChanged(boolean ok) {
            BillingHelper.queryPurchases(ok);
         }
      });
   }

   public static String[] getIdsFor(String sku) {
      return BillingHelper.getSkuDetails(sku);
   }

   public static void verify(final Context context, final BooleanListener l) {
      // If already checked, the listener is told true at once. If neither checked nor queried,
      // purchases are restored after connecting. If queried but not checked, nothing happens and
      // the listener is not called.
      if (checked) {
         if (l != null) {
            l.onValueChanged(true);
         }
      } else if (!queried) {
         BillingHelper.connect(context, new BooleanListener() {
            @Override
            public void onValueChanged(boolean ok) {
               BillingHelper.restorePurchases(l, ok);
            }
         });
      }
   }

   public static boolean isProUnlocked(Context context) {
      if (!SignatureVerifier.isSignatureValid(context)) return false;
      
      Context ctx = context.getApplicationContext();
      String myId = ctx.getPackageName();
      String verifId;
      // Only two package names have a pro counterpart; any other name caches false and returns.
      if (myId.equals("ccc71.bmw")) {
         verifId = myId + ".pro";
      } else if (myId.equals("ccc71.at.free")) {
         verifId = "ccc71.at";
      }
      else {
         verifId = null;
      }

      if (verifId == null) {
         cachedResult = false;
         return false;
      }

	  // Check if pro app was installed after the cached negative result
	  if (cachedResult != null && !cachedResult) {
		  // A remembered negative is cleared once the pro package is found installed, so the
		  // provider is asked again on this call.
		  try {
			  PackageManager pm = ctx.getPackageManager();
			  
			  ApplicationInfo info = pm.getApplicationInfo(verifId, 0);
			  if (info != null) {
				  cachedResult = null;
			  }
		  }
		  catch (PackageManager.NameNotFoundException e) {
			  // ignore
		  }
	  }
	  
	  if (cachedResult == null) {
		  Cursor c = null;
		  try {
			  ContentResolver cr = ctx.getContentResolver();
			  // The provider authority is the pro package name.
			  Uri uri = Uri.parse("content://" + verifId);
			  c = cr.query(uri, null, null, null, null);
			  
			  if (c != null) {
			     String mhash = SignatureVerifier.getSignatureHash(ctx, ctx.getPackageName());
			     String uhash = SignatureVerifier.getSignatureHash(ctx, verifId);

			     // Exactly one row is needed: its sig must match both packages' signature hashes
			     // and msg must read true. Any other row count, a missing provider or an exception
			     // ends in a cached false.
			     if (c.getCount() == 1) {
				        c.moveToNext();
				        c.getString(c.getColumnIndex("_id"));
				        String sig = c.getString(c.getColumnIndex("sig"));
				        String msg = c.getString(c.getColumnIndex("msg"));
				        c.close();
				        cachedResult = BillingHelper.allEqual(mhash, uhash, sig) && msg.equals("true");
				        return cachedResult;
					} else {
				        c.close();
					}
			  }
		  }
		  catch (Exception e) {
			  // ignore
		  }
		  // Cache the negative result
		  cachedResult = false;
	  }

      // A cached true is returned here on later calls without asking the provider again.
      return cachedResult;
   }

   public static boolean isLicensedFor(Context context, final String sku, boolean accountForProVersion) {
	   // A null id counts as licensed, even before the signature check.
	   if (sku == null) return true; 

	   if (!SignatureVerifier.isSignatureValid(context)) 
		   return false;

	   // The pro version of the application counts as licensed
	   if (accountForProVersion && isProUnlocked(context.getApplicationContext()))
		   return true;

	   // Starts a purchase restore with no listener. The answer below reads grantedIds as it
	   // stands at this moment, so a purchase not yet recorded reads as unlicensed.
	   if (!checked && !queried) {
		   verify(context, null);
	   }

	   return grantedIds.contains(sku);
   }

	public static boolean isLicensed(Context context, String id) {
		return isLicensedFor(context, id, true);
	}

	/**
	 * For example: an invalid signature gives true, an installed pro package gives false, and a
	 * null feature makes isLicensedFor return true, which gives false.
	 */
	public static boolean shouldShowAds(Context context, String feature) {
		if (!SignatureVerifier.isSignatureValid(context))
			return true;
		if (isProUnlocked(context))
			return false;
		if (isLicensedFor(context, feature, true))
			return false;

		return true;
	}

   public static void showPurchase(Activity context, String sku) {
	   // Ignore missing or finishing activities
	   if (context == null || context.isFinishing()) return;
	   
	   BillingHelper.purchaseWithConnection(context, sku);
   }

   public static boolean handleActivityResult(Context context, int requestCode, Intent data) {
      // No result is ever consumed here.
      return false;
   }
}
