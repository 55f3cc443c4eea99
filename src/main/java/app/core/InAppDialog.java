/*
 * Dialog listing in-app purchases, plus the static checkInApp gate that other screens call before
 * a paid action. checkInApp returns false when the signature check fails. It returns true when pro
 * is unlocked or the given in-app is licensed, and otherwise shows a purchase UI and returns
 * false. The constructor checks all in-app ids asynchronously and then fills the list through
 * InAppAdapter. Tapping a row reads the row's tag to open the store page or start a purchase, and
 * then dismisses the dialog.
 */
package app.core;

import ccc71.sm.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.TileService;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Arrays;

import lib3c.ui.activities.lib3c_activity_inapps;

public class InAppDialog extends ThemedDialog
	implements AdapterView.OnItemClickListener {
	public InAppDialog(Activity parent) {
		this(parent, null);
	}
	
	/**
	 * Callers should go on only when this returns true, since every false path has already shown
	 * or launched the purchase UI, apart from a failed signature check, which shows nothing.
	 */
	static public boolean checkInApp(final Context context, final String in_app) {
		if (SignatureVerifier.isSignatureValid(context)) {
			if (LicenseChecker.isProUnlocked(context)) {
				return true;
			}
			// Not licensed: show the in-app state, through startActivityAndCollapse from a tile
			if (!LicenseChecker.isLicensed(context, in_app)) {
				if (context instanceof Activity) {
					// From an activity, the dialog is shown only when a pro id exists. Otherwise
					// the single in-app purchase starts directly.
					if (LicenseChecker.getInApps().getProID() != null) new InAppDialog((Activity) context, in_app).show();
					else LicenseChecker.showPurchase((Activity) context, in_app);
				} else {
					Intent intent = new Intent(context, lib3c_activity_inapps.class);
					// NEW_TASK is needed because this context is not an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("in-app", in_app);
					try {
						// startActivityAndCollapse exists only from Android N, and from a tile it
						// also closes the quick settings panel. Launch failures are ignored and
						// false is still returned.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context instanceof TileService) {
							((TileService) context).startActivityAndCollapse(intent);
						} else {
							context.startActivity(intent);
						}
					} catch (Exception ignored) {
					}
				}

				return false;
			}
		}
		else {
			return false;
		}

		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Licensed rows have a null tag, so tapping them does nothing and leaves the dialog open.
		String id2 = (String) view.getTag();
		if (id2 == null) return;
		Log.w("3c.ui", "Received in-app " + id2 + " from " + view);
		// Only the store URL row contains "//". Its tag opens a view intent, and every other tag
		// starts a purchase.
		if (id2.contains("//")) ThemeUtils.startViewIntent(getContext(), id2);
		else LicenseChecker.showPurchase(ownerActivity, id2);
        dismiss();
	}

	public static class InAppAdapter extends BaseAdapter {
		public Context context;
		public String[] ids;
		public String[][] details;
		public String extra_id;

		/**
		 * Row 0 holds the store URL when one is given. For example inAppIds {A,B} with store S
		 * gives {S,A,B} and start 1.
		 */
		public InAppAdapter(Context context, String[] inAppIds, String store_url, String extra) {
			super();
			
			// save context
			this.context = context;
			this.extra_id = extra;
			
			// get ids from array copy
			int start = 0;
			if (store_url != null) {
				// add store url first
				++start;
				ids = new String[inAppIds.length+1];
				ids[0] = store_url;
				System.arraycopy(inAppIds, 0, ids, 1, inAppIds.length);
			}
			else {
				ids = inAppIds;
			}
			
			if (extra != null) {
				// An extra id leaves only the store row and the extra. {S,A,B} with E becomes
				// {S,E}. copyOfRange pads with null, so an empty list with no store still becomes
				// {E}.
				ids = Arrays.copyOfRange(ids, 0, start+1);
				ids[start] = extra;
			}
			details = new String[ids.length][];
			boolean didLicense = false;
			// Rows before start keep null details. This covers the store row.
			for (int i=start; i<ids.length; ++i) {
				// get name & price details if any
				details[i] = LicenseChecker.getIdsFor(ids[i]);
				// A product whose name equals its id with underscores turned into spaces sets
				// didLicense, and the list then shrinks to the store row alone.
				if (details[i] != null && details[i][0].equals(ids[i].replace("_", " ")))
					didLicense = true;
			}
			
			// only show the store url then
			if (didLicense)
			{
				ids = new String[1];
				ids[0] = store_url;
				details = new String[1][];
			}
		}

		@Override public int getCount() {
			return ids.length;
		}

		@Override public Object getItem(int item) {
			return ids[item];
		}

		@Override public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled views are reused, and the tag is reset on every call, so old click targets
		 * never carry over.
		 */
		@Override public View getView(int position, View view, ViewGroup parent) {
			// inflate UI
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.lib3c_inapp_item, parent, false);
			}

			// get item
			TextView button = (AppCompatTextView) view.findViewById(ViewIds2.button_inapp);
			TextView price = (AppCompatTextView) view.findViewById(ViewIds2.price_inapp);

			// populate UI
			String in_app = ids[position];
			if (in_app != null && in_app.contains("//")) {
				button.setText(StringIds.go_pro);
				price.setVisibility(View.GONE);
				view.setTag(in_app);
			}
			else {
				// short name
				String text = details[position] != null ? details[position][0] : in_app;
				// The app-name suffix is removed in each of its three forms, so only the short
				// product name stays on the button.
				text = text.replace(" (" + context.getString(StringIds.app_name) + ")", "");
				text = text.replace(" (" + context.getString(StringIds.app_name) + " key)", "");
				text = text.replace(" (" + context.getString(StringIds.app_name) + " (root))", "");
				button.setText(text);

				// price or thank you message if licensed
				if (LicenseChecker.isLicensed(context, in_app)) {
					price.setText(context.getString(StringIds.thank_you));
					view.setTag(null);
				}
				else {
					// Without details the price reads "unknown", but the row can still be tapped.
					price.setText(details[position] != null ? details[position][1] : "unknown");
					view.setTag(in_app);
				}
				price.setVisibility(View.VISIBLE);
			}

			return view;
		}

	};

    /**
     * The store row is offered only when a pro id exists and pro is not yet unlocked.
     */
    public InAppDialog(Activity parent, final String extra_in_app) {
	    super(parent);

	    requestWindowFeature(Window.FEATURE_NO_TITLE);

	    setContentView(R.layout.lib3c_inapp);

	    final String[] ids = LicenseChecker.getInApps().getAllIDs();
	    final String store_url = LicenseChecker.getInApps().getProID() != null && !LicenseChecker.isProUnlocked(parent)
			    ? parent.getString(StringIds.text_store_url) + LicenseChecker.getInApps().getProID() : null;
	    
	    final Context context = getContext();
	    // The list is filled in the callback. If the check fails, no ids are passed, so only the
	    // store row and any extra id remain.
	    LicenseChecker.checkIds(context, ids, isLicensed -> {
			ListView listView = findViewById(ViewIds2.lv_inapps);
			if (listView != null) {
				InAppAdapter adapter = new InAppAdapter(context, isLicensed ? ids : new String[0], store_url, extra_in_app);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(InAppDialog.this);
				// The license state is refreshed after the adapter is installed.
				LicenseChecker.refresh(context);
			}
		});
    }
}
