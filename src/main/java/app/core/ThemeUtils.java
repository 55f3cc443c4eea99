/*
 * Static helpers for the app's UI layer. They apply the chosen button style, font size and theme
 * to view trees and dialogs, switch the app's locale, save and restore list scroll positions, and
 * open URLs. Button styling is driven by getButtonStyle, whose result indexes buttonDrawables
 * after subtracting one; 0 means transparent and -1 leaves views as they are. Shortcut data is
 * cached in the static shortcuts array, filled lazily from a provider loaded by reflection and
 * read by getIconForTheme; each reflected provider falls back to a do-nothing implementation when
 * its class cannot be instantiated. initializeApp runs one-time background setup, then license
 * verification, whose callback leads to checkEuConsent deciding how ads are enabled.
 */
package app.core;

import ccc71.sm.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.preference.PreferenceActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.consent.ConsentInformation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lib3c.ads.AdsEnabler;
import lib3c.ui.settings.activities.lib3c_versioning;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Holds only static state and methods; the mutable statics (shortcuts, currentWidgetId,
 * initialized) are shared by every caller in the process.
 */
public class ThemeUtils {
	
	/**
	 * Background drawables indexed by button style minus one, so style 1 uses element 0 and style
	 * 14 uses element 13; the trailing comments give that 1-based style number. The two 0 entries
	 * for styles 15 and 16 name no drawable, so setBackgroundResource clears the background for
	 * them.
	 */
	public static final int[] buttonDrawables = new int[] {
		R.drawable.buttons_ics,             // 1 standard ICS
		R.drawable.buttons_ics_light,       // 2 standard ICS light
		R.drawable.buttons_ics_engrave,     // 3 tri ics
		R.drawable.buttons_ics_light_engrave, // 4 tri ics light
		R.drawable.buttons_blue,            // 5 simple blue
		R.drawable.buttons_blue_light,      // 6 simple blue light
		R.drawable.buttons_red,             // 7 simple red
		R.drawable.buttons_red_light,       // 8 simple red light
		R.drawable.buttons_green,           // 9 simple green
		R.drawable.buttons_green_light,     // 10 simple green light
		R.drawable.buttons_orange,          // 11 simple orange
		R.drawable.buttons_orange_light,    // 12 simple orange light
		R.drawable.buttons,                 // 13
		R.drawable.buttons_light,           // 14
		0,                                   // 15
		0,                                   // 16
	};
	/**
	 * Colours written as ARGB ints with full alpha, listed in the same 1-based style order as
	 * buttonDrawables but only for styles 1 to 12.
	 */
	public static final int[] buttonColors = new int[] {
		0xff157ad5,     // 1 standard ICS
		0xff157ad5,     // 2 standard ICS light
		0xff157ad5,     // 3 tri ics
		0xff157ad5,     // 4 tri ics light
		0xff157ad5,     // 5 simple blue
		0xff157ad5,     // 6 simple blue light
		0xffd51515,     // 7 simple red
		0xffd51515,     // 8 simple red light
		0xff15d515,     // 9 simple green
		0xff15d515,     // 10 simple green light
		0xfff2d500,     // 11 simple orange
		0xfff2d500,     // 12 simple orange light
	};

	/**
	 * Battery optimisation and isIgnoringBatteryOptimizations only exist from API 23, so older
	 * devices report false. A missing PowerManager also yields false.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static boolean isBatteryOptimized(Context context) {
		if (Build.VERSION.SDK_INT < 23) return false;

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return (pm != null && !pm.isIgnoringBatteryOptimizations(context.getPackageName()));
	}

	/**
	 * Returns early when the activity is finishing, when the ads-removal in-app item is licensed,
	 * or when base is not an Activity. A consent stored earlier under "eu_consent" is reused
	 * without asking again. Otherwise a consent info update is requested and the callback below
	 * receives the answer.
	 */
	public static void checkEuConsent(final StorageAccessActivity base, final Context context, boolean show) {
		/* check if we're already bought */
		if (base.isFinishing() || LicenseChecker.isLicensed(context, LicenseChecker.getInApps().getAdsRemovalID()) || !(base instanceof Activity))
			return;
		/* check if we already checked */
		String isEu = AppPrefs.readString("eu_consent", null);
		if (isEu != null) {
			// initialize ads according to previous consent acquired
			AdsEnabler.personalizedAds = Boolean.parseBoolean(isEu);
			base.enableAds();
			return;
		}
		/* ask for consent */
		final Activity activity = (Activity) base;

		// A Boolean true response means the user chose the paid option, so the purchase flow for
		// ads removal is started. In every case the consent is stored as "true" or "false" and ads
		// are enabled, which makes the stored-value branch above apply on the next call.
		final ConsentCallback callback = (consent, response) -> {
			if (response instanceof Boolean) {
				boolean forPaid = (Boolean) response;
				if (forPaid) {
					LicenseChecker.showPurchase(activity, LicenseChecker.getInApps().getAdsRemovalID());
				}
			}
			AdsEnabler.personalizedAds = consent;
			// store consent
			AppPrefs.storeString("eu_consent", String.valueOf(consent));
			// create ads
			base.enableAds();
		};

		ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
		String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentUpdater(activity, callback));
	}

	/**
	 * Registers the view only for the duration of this call, so it does not keep a long-press
	 * context menu afterwards. Returns whatever showContextMenu reported.
	 */
	public static boolean showContextMenu(Activity activity, View view) {
		activity.registerForContextMenu(view);

		boolean ret = view.showContextMenu();

		activity.unregisterForContextMenu(view);

		return ret;
	}

	/**
	 * Walks depth-first, asking each child (and its own subtree) for a new layout before the
	 * parent.
	 */
	public static void requestLayoutRecursive(ViewGroup view) {
		int count = view.getChildCount();
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				View child = view.getChildAt(i);
				if (child instanceof ViewGroup) requestLayoutRecursive((ViewGroup) child);
				child.requestLayout();
			}
		}
		view.requestLayout();
	}

	/**
	 * Reads the keys written by saveListPosition. A null bundle leaves the list untouched.
	 */
	public static void restoreListPosition(AbsListView list, Bundle state) {
		if (state != null) {
			Parcelable stateFromList = state.getParcelable("state");
			list.onRestoreInstanceState(stateFromList);
			int index = state.getInt("index");
			int top = state.getInt("top");
			// Both values at 0 means the list was at its top, so no explicit selection is needed.
			// A first row scrolled partly out of view at index 0 gives a negative top, which also
			// skips this step and relies on the restored list state alone.
			if (index > 0 || top > 0) {
				// AbsListView.setSelectionFromTop exists only from API 21; before that only
				// ListView has it, so on older devices the list passed in must be a ListView or
				// the cast throws.
				if (Build.VERSION.SDK_INT >= 21)
					list.setSelectionFromTop(index, top);
				else
					((ListView) list).setSelectionFromTop(index, top);
			}
		}
	}

	/**
	 * Captures both the list's own saved state and the first visible row plus its pixel offset.
	 * Returns null for a null list, which restoreListPosition treats as nothing to restore.
	 */
	public static Bundle saveListPosition(AbsListView list) {
		if (list == null) return null;

		Parcelable stateFromList = list.onSaveInstanceState();
		Bundle state = new Bundle();
		state.putParcelable("state", stateFromList);
		int index = list.getFirstVisiblePosition();
		state.putInt("index", index);
		View view = list.getChildAt(0);
		// Offset of the first visible child below the top padding. For example, a child at y 12
		// with 8 px padding saves 4, while a child scrolled up past the padding gives a negative
		// value. With no children the offset is 0.
		int top = (view != null ? view.getTop() - list.getPaddingTop() : 0);
		state.putInt("top", top);
		return state;
	}
	
	/**
	 * Focuses the field, asks the input method to show the keyboard, and then selects the whole
	 * text.
	 */
	public static void focusAndShowKeyboard(Context context, @NonNull EditText edit) {
		edit.setSelectAllOnFocus(true);
		edit.requestFocus();
		
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
        	imm.showSoftInput(edit, 0);
        }
        
        // The explicit selection from 0 to the text length selects everything even when the field
        // already had focus, because select-all-on-focus only fires on a focus change.
        if (edit.getText() != null) edit.setSelection(0, edit.getText().length());
	}
	
	/**
	 * Unlike buttonDrawables, the given array is indexed by buttonStyle directly, with no minus
	 * one. Image buttons and image views get the image replaced; other view types are left alone.
	 */
	public static void setButtonIcon(Context context, View view, int[] drawables, int buttonStyle) {
		if (view == null) return;
		
		if (view instanceof AppCompatImageButton) {
			((AppCompatImageButton) view).setImageResource(drawables[buttonStyle]);
		} else if (view instanceof AppCompatImageView) {
			((AppCompatImageView) view).setImageResource(drawables[buttonStyle]);
		} else if (view instanceof Button) {
			Button button = (Button) view;
			// For a Button, only the first non-null compound drawable, checked in left, top,
			// right, bottom order, is swapped for the new resource, and the other slots are kept.
			// A 0 resource removes all compound drawables instead.
			if (drawables[buttonStyle] != 0) {
				Drawable[] drawablesAce = button.getCompoundDrawables();
				for (int i = 0; i < drawablesAce.length; i++) {
					if (drawablesAce[i] != null) {
						drawablesAce[i] = DrawableUtils.getDrawable(context, drawables[buttonStyle]);
						button.setCompoundDrawablesWithIntrinsicBounds(drawablesAce[0], drawablesAce[1], drawablesAce[2], drawablesAce[3]);
						break;
					}
				}
			} else {
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}
	
	/**
	 * From API 21 a new context is built with an override configuration and the original resources
	 * stay as they are. Older versions change the given context's resources in place through
	 * setLocale and return that same context.
	 */
	public static Context createLocalizedContext(Context newBase) {
        String language = AppPrefs.getLanguage(newBase);
		if (AndroidCompat.isApiAtLeast(21)) {
			Configuration overrideConfiguration = new Configuration();

			// A tag with a dash replaces the device's country with the text two characters after
			// the dash. For example, "pt-rBR" has index 2, so the country is "BR" and the language
			// "pt". Without a dash, the device's current country is kept.
			int index = language.indexOf("-");
			String country = newBase.getResources().getConfiguration().locale.getCountry();
			if (index != -1) {
				country = language.substring(index + 2);
				language = language.substring(0, index);
			}
			Locale local = Locale.forLanguageTag(language + "-" + country);
			overrideConfiguration.setLocale(local);

			// And this just create our new Context with it
			return newBase.createConfigurationContext(overrideConfiguration);
		} else {
			setLocale(newBase, language);
			return  newBase;
		}
	}

	/**
	 * Finds framework views by their resource names, because these ids are not public constants.
	 * Any exception while doing so is logged and ignored, so a dialog is never broken by the
	 * styling.
	 */
	public static void tintDialogTitle(Context context, Dialog dialog) {
		try {
			/* set dialog title divider color */
			int holo_blue = context.getResources().getIdentifier("titleDivider", "id", "android");
			// The divider takes the user's usage colour. A dialog without a window or without that
			// view only gets a warning in the log.
			View view = (dialog.getWindow() != null ? dialog.getWindow().getDecorView().findViewById(holo_blue) : null);
			if (view != null)
				view.setBackgroundColor(AppPrefs.getUsageColor());
			else
				Log.w("3c.ui.utils", "Cannot set background color - view not found!");
			
			/* set dialog title text color */
			TextView alertTitle = null;
			holo_blue = context.getResources().getIdentifier("alertTitle", "id", "android");
			alertTitle = dialog.getWindow().getDecorView().findViewById(holo_blue);
			if (alertTitle != null) {
				// Title text is black on the light theme and white on the dark one. "alertTitle"
				// is tried first and "title" as the fallback.
				alertTitle.setTextColor(AppPrefs.isLightTheme() ? 0xff000000 : 0xffffffff);
			} else {
				holo_blue = context.getResources().getIdentifier("title", "id", "android");
				alertTitle = dialog.getWindow().getDecorView().findViewById(holo_blue);
				if (alertTitle != null)
					alertTitle.setTextColor(AppPrefs.isLightTheme() ? 0xff000000 : 0xffffffff);
				else
					Log.w("3c.ui.utils", "Cannot set text color - view not found!");
			}
		} catch (Exception e) {
			Log.w("3c.ui.utils", "Failed to set title divider", e);
		}
	}

	public static void openUrl(Context context, String url) {
		startViewIntent(context, url);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity context such as a service.
	 */
	public static void startViewIntent(Context context, String url) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
			context.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		catch (Exception e) {
			// If no app handles the web store link, it is retried once with the market scheme. The
			// rewritten URL no longer starts with the http prefix, so a second failure ends there
			// instead of recursing again.
			if (url.startsWith("http://play.google.com/store/apps/details?id=")) {
				openUrl(context, url.replace("http://play.google.com/store/apps/details?id=", "market://details?id="));
			}
		}
	}

	/**
	 * Any StyleSpan counts as italic here, bold included.
	 */
	@SuppressWarnings("deprecation")
	public static void toggleItalic(TextView text, boolean status) {
		String current = text.getText().toString();
		boolean italic = text.getText() instanceof Spanned && ((Spanned) text.getText()).getSpans(0, current.length(), StyleSpan.class).length != 0;
		if (status) {
			if (!italic) {
				// Italic is added by parsing the current text as HTML wrapped in an italic tag.
				text.setText(Html.fromHtml("<i>" + current + "</i>"));
			}
		}
		else
		{
			if (italic) {
				// Setting the plain string drops all spans, not only the italic one.
				text.setText(current);
			}
		}
	}

	/**
	 * Uses the same style numbers as applyStyleRecursive, but for one AppCompat button. -1 leaves
	 * it untouched, 0 makes it transparent, and a positive style replaces the background only if
	 * the button already has one.
	 */
	@SuppressLint("RestrictedApi")
	public static void styleButton(AppCompatButton button, Context context) {
		int buttonStyle = getButtonStyle(context);

		if (buttonStyle == 0) {
			// transparent
			button.setBackgroundColor(Color.TRANSPARENT);
		} else if (buttonStyle > 0) {
			if (button.getBackground() != null) {
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				float scale = metrics.density;
				
				// Style minus one indexes buttonDrawables. Padding 5 dp and margins 1 dp are
				// converted with the screen density. For example, at density 2.0 the padding is 10
				// px and the margin 2 px.
				button.setBackgroundResource(buttonDrawables[buttonStyle - 1]);
				int pad = (int) (5 * scale);
				button.setPadding(pad, pad, pad, pad);
				ViewGroup.LayoutParams params = button.getLayoutParams();
				if (params instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
					int mar = (int) (1 * scale);
					p.setMargins(mar, mar, mar, mar);
					// Height is a fixed 29 dp with the icon theme A preference and 25 dp
					// otherwise.
					p.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppPrefs.isIconThemeA() ? 29 : 25, context.getResources().getDisplayMetrics());
				}
				// Styles 13 and up use neutral drawables that are multiplied with the usage
				// colour. Below Lollipop the AppCompat support tint is used, which is why
				// RestrictedApi is suppressed.
				if (buttonStyle >= 13) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						button.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
						button.setBackgroundTintList(ColorStateList.valueOf(AppPrefs.getUsageColor()));
					} else {
						button.setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
						button.setSupportBackgroundTintList(ColorStateList.valueOf(AppPrefs.getUsageColor()));
					}
				}
			}
		}
	}
	
	public static void refreshLocale(Context context) {
		setLocale(context, AppPrefs.getLanguage(context));
	}

	/**
	 * Builds a preference header that opens the given fragment with the given arguments. The
	 * intent is set to null so selecting the header shows the fragment rather than launching an
	 * activity.
	 */
	public static void addHeader(List<PreferenceActivity.Header> target, int titleId, int summaryId, int iconId, String fragment, Bundle extras) {
		PreferenceActivity.Header header = new PreferenceActivity.Header();
		header.summaryRes = summaryId;
		header.titleRes = titleId;
		header.iconRes = iconId;
		header.fragment = fragment;
		header.intent = null;
		header.fragmentArguments = extras;
		target.add(header);
	}
	
	/**
	 * Changes the locale in place on the given resources and on the application's resources. It
	 * returns early when the resources are null or when the current language already equals the
	 * requested one.
	 */
	@SuppressWarnings("deprecation")
	public static void setLocale(Context context, String language) {
		// set default locale
		Resources resources = context.getResources();
		if (resources == null) return;

		Configuration config = resources.getConfiguration();

		String oldLocale = config.locale.getLanguage();

		if (oldLocale.equals(language)) return;
		
		// An empty or null language means the system default, with a few mappings. "no", "nb" and
		// "nn" all become "nb". For Chinese, "HK" becomes zh_TW, "TW" stays, and any other country
		// becomes zh_CN.
		if (language == null || language.length() == 0) {
			config.locale = Locale.getDefault();
			String currentLanguage = config.locale.getLanguage();
			String currentCountry = config.locale.getCountry();
			
			if (currentLanguage.equals("no") || currentLanguage.equals("nb") || currentLanguage.equals("nn")) {
				config.locale = new Locale("nb");
			}
			else if (currentLanguage.equals("zh")) {
				if (currentCountry.equals("HK")) {
					config.locale = new Locale("zh", "TW");
				}
				else if (!currentCountry.equals("TW")) {
					config.locale = new Locale("zh", "CN");
				}
			}
		} else { // selected locale
			// A tag with a dash drops the first character after the dash. For example, "zh-rTW"
			// splits into "zh" and "rTW" and gives Locale("zh", "TW"). Without a dash, the current
			// country is kept.
			if (language.indexOf('-') != -1) {
				String[] ll = language.split("-");
				Locale loc = new Locale(ll[0],ll[1].substring(1));
				config.locale = loc;
			} else {
				config.locale = new Locale(language, config.locale.getCountry());
			}
			// Only an explicitly chosen language updates the shared medium date format and the JVM
			// default locale; the system-default branch above leaves both as they were.
			DateFormats.dateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, config.locale);
			Locale.setDefault(config.locale);
		}

		// The same configuration is pushed to the application's resources too, so strings loaded
		// through the application context also switch language.
		resources.updateConfiguration(config, null);
		context.getApplicationContext().getResources().updateConfiguration(config, null);
		context.getResources().updateConfiguration(config, null);
	}


	/**
	 * Only direct TextView children of the toolbar, such as its title, are resized to 15 dp;
	 * nested views keep their size.
	 */
	public static void resizeActionBarText(View view) {
		View actionBar = view.findViewById(ViewIds2.action_bar);
		if (actionBar instanceof Toolbar) {
			Toolbar toolbar = (Toolbar) actionBar;

			for (int i = 0; i < toolbar.getChildCount(); i++) {
				View v = toolbar.getChildAt(i);
				if (v instanceof TextView) {
					((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				}
			}
		}
	}

	/**
	 * Skips activities without a support action bar, then searches the whole window for the
	 * toolbar.
	 */
	public static void resizeActivityActionBar(AppCompatActivity activity) {
		if (activity.getSupportActionBar() != null) {
			resizeActionBarText(activity.getWindow().getDecorView());
		}
	}

	public static void resizeSettingsActionBar(lib3c_ui_settings settings) {
		if (settings.getDelegate().getSupportActionBar() != null) {
			resizeActionBarText(settings.getWindow().getDecorView());
		}
	}

	/**
	 * Instantiates the class by name on each call. If it cannot be loaded or created, a provider
	 * whose hooks do nothing and whose class getters return null is returned instead, so callers
	 * never get null.
	 */
	@NonNull
	public static MainHooks getActivityProvider() {
		try {
			@SuppressLint("PrivateApi")
			Class<?> lib3c_activities = Class.forName("lib3c.ui.lib3c_activities");
			return (MainHooks) lib3c_activities.newInstance();
		} catch (Exception e) {
			return new MainHooks() {
				@Override
				public void initBackground(StorageAccessActivity activity) {
				}

				@Override
				public void postInit(StorageAccessActivity activity) {
				}

				@Override
				public Class<?> getMainActivityClass() {
					return null;
				}

				@Override
				public Class<?> getMainActivityPopupClass() {
					return null;
				}
			};
		}
	}

	@SuppressLint("InlinedApi")
	public static int getThemeId() {
		return AppPrefs.isLightTheme() ? R.style.AT_Theme_Light : R.style.AT_Theme_Dark;
	}
	
	/**
	 * Reads a string from another installed package, using this app's language setting and the
	 * device's current country.
	 */
	public static String getExternalString(Context context, String pkg, int id, String defaultString) {
		try {
			PackageManager manager = context.getPackageManager();
			Resources resources = manager.getResourcesForApplication(pkg);
			Configuration config = resources.getConfiguration();
			// This changes the configuration of the other package's Resources object obtained
			// here, so the lookup below resolves in the app's language.
			config.locale = new Locale(AppPrefs.getLanguage(context), context.getResources().getConfiguration().locale.getCountry());
			resources.updateConfiguration(config, null);

			// An id of 0, a missing package or a missing resource all end with defaultString,
			// because every exception is swallowed.
			if (id != 0)
				return resources.getString(id);
		} catch (Exception e) {
			// fall back to the default string
		}
		
		return defaultString;
	}

	/**
	 * Reads the stored style number, defaulting to -1. A non-numeric value throws
	 * NumberFormatException from parseInt.
	 */
	public static int getButtonStyle(Context context) {
		String style = AppPrefs.getPrefs().getString(context.getString(StringIds.PREFSKEY_MAIN_BUTTONS), "-1");
		int i = Integer.parseInt(style);
		// Values above the 16 entries of buttonDrawables map to -1, which makes every styling
		// method leave views as they are.
		if (i > buttonDrawables.length) {
			return -1; // original style
		} else {
			// The light theme shifts each positive style to its light variant. For example, stored
			// 5 (blue) becomes 6, which indexes buttons_blue_light at position 5. The dark theme
			// keeps 5, giving buttons_blue.
			if (AppPrefs.isLightTheme() && i > 0) {
				return i + 1;
			} else {
				return i;
			}
		}
	}
	
	@SuppressLint("InlinedApi")
	public static int getDialogThemeId() {
		return AppPrefs.isLightTheme() ? R.style.AT_Theme_Dialog_Light : R.style.AT_Theme_Dialog_Dark;
	}
	
	@SuppressLint("InlinedApi")
	public static int getDialogNoTitleThemeId() {
		return AppPrefs.isLightTheme() ? R.style.AT_Theme_Dialog_Light_NoTitle : R.style.AT_Theme_Dialog_Dark_NoTitle;
	}
	
	//
	// Icon management
	//
	
	public static int[][] iconTable = new int[][] {
		{ R.drawable.shortcut_zip, R.drawable.collections_collection_zip, R.drawable.collections_collection_zip_light },
		{ R.drawable.sms, R.drawable.ic_action_chat, R.drawable.ic_action_chat_light },
		{ R.drawable.backup, R.drawable.ic_backup, R.drawable.ic_backup_light },
		{ R.drawable.restore, R.drawable.ic_restore, R.drawable.ic_restore_light },
		{ R.drawable.shortcut_cleaner, R.drawable.ic_trash,  R.drawable.ic_trash_light},
		{ R.drawable.exclude_active, R.drawable.navigation_cancel,  R.drawable.navigation_cancel_light},
	    { R.drawable.move, R.drawable.ic_action_full_screen,  R.drawable.ic_action_full_screen_light},
	    { R.drawable.icon, R.drawable.holo_app,  R.drawable.holo_app_light},
	    { R.drawable.empty, R.drawable.empty,  R.drawable.empty},
	    { R.drawable.mark, R.drawable.ic_action_edit,  R.drawable.ic_action_edit_light},
	    { R.drawable.clear, R.drawable.ic_backup,  R.drawable.ic_backup_light},
    	{ R.drawable.share, R.drawable.ic_action_share_black,  R.drawable.ic_action_share_light},
	    { R.drawable.widget_label_clear, R.drawable.widget_label_clear,  R.drawable.widget_label_clear},
	};
	/**
	 * Cache of shortcut definitions, starting empty. It is filled by loadShortcuts with the
	 * filtered list or by getShortcutById with the unfiltered provider list.
	 */
	public static ShortcutInfo2[] shortcuts = new ShortcutInfo2[0];
	/**
	 * -1 means no widget; any other value is added by createShortcutIntent as the
	 * "ccc71.at.current_widget_id" extra.
	 */
	public static int currentWidgetId = -1;
	
	public static int getIcon(Context context, int shortcutId) {
		return getIconForTheme(context, shortcutId, AppPrefs.isLightTheme());
	}

	/**
	 * Loads the shortcut cache first, then looks for a cached shortcut whose iconResId matches.
	 * For that shortcut, the light theme returns its level field and the dark theme its priority
	 * field, used here as drawable ids.
	 */
	public static int getIconForTheme(Context context, int shortcutId, boolean light) {
		loadShortcuts(context);
		for (int i = 0; i < shortcuts.length; i++) {
			if (shortcuts[i].iconResId == shortcutId) {
				if (light) return shortcuts[i].level;
				else return shortcuts[i].priority;
			}
		}

		// Each iconTable row holds the id to match, then the dark-theme drawable, then the
		// light-theme drawable. For example, backup maps to ic_backup on dark and ic_backup_light
		// on light.
		for (int i = 0; i < iconTable.length; i++) {
			if (iconTable[i][0] == shortcutId) {
				if (light) return iconTable[i][2];
				else return iconTable[i][1];
			}
		}
		
		// An id found in neither place falls back to the generic app icon for the theme.
		if (light)
			return R.drawable.holo_app_light;
		else
			return R.drawable.holo_app;
	}

	/**
	 * Builds the launch intent for a shortcut. The target comes from activityClass if set,
	 * otherwise from a "package/class" key. A null shortcut, or one with neither field set, uses
	 * the app's own launch intent, which may be null.
	 */
	@SuppressLint("InlinedApi")
	public static Intent createShortcutIntent(Context context, ShortcutInfo2 shortcutInfo2) {
		// Create the shortcut intent.
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		if (shortcutInfo2 != null && (shortcutInfo2.activityClass != null || shortcutInfo2.key != null)) {
			if (shortcutInfo2.activityClass != null) {
				shortcutIntent.setClass(context, shortcutInfo2.activityClass);
			} else {
				// get the package name
				int dot = shortcutInfo2.key.indexOf('/');
				// A key without a slash sets no component, leaving only the action and extras.
				if (dot != -1)
					shortcutIntent.setClassName(shortcutInfo2.key.substring(0, dot), shortcutInfo2.key.substring(dot + 1));
			}

			// For a service, the title becomes the action. A null summary also sets the title as
			// the action. A non-null summary is put as an extra keyed by the title.
			if (shortcutInfo2.activityClass != null && Service.class.isAssignableFrom(shortcutInfo2.activityClass)) {
				shortcutIntent.setAction(shortcutInfo2.title);
			}

			if (shortcutInfo2.summary != null) {
				shortcutIntent.putExtra(shortcutInfo2.title, shortcutInfo2.summary);
			} else {
				if (shortcutInfo2.title != null)
					shortcutIntent.setAction(shortcutInfo2.title);
			}

			// Non-activity callers such as widgets also reuse and clear an existing task.
			if (!(context instanceof Activity)) {
				shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			} else {
				shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
		} else {
			shortcutIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		}

		if (shortcutIntent != null) {
			if (currentWidgetId != -1) {
				shortcutIntent.putExtra("ccc71.at.current_widget_id", currentWidgetId);
			}
			// FLAG_ACTIVITY_NEW_TASK is added in every non-null case, including activity callers,
			// on top of the flags set above.
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return shortcutIntent;
	}

	/**
	 * Resolves the attribute against the context's current theme, so the same attribute can give
	 * different drawables for the light and dark themes.
	 */
	public static int resolveThemeResource(Context context, int resource_id) {
		TypedArray a = context.obtainStyledAttributes(new int[]{resource_id});
		int resourceId = a.getResourceId(0, 0);
		// The TypedArray has to be recycled after reading. An attribute that resolves to no
		// resource gives R.drawable.empty.
		a.recycle();
		if (resourceId != 0) return resourceId;
		return R.drawable.empty;
	}

	/**
	 * Loads the unfiltered provider list when the cache is empty, then matches titleResId against
	 * the given id.
	 */
	public static ShortcutInfo2 getShortcutById(int shortcutName) {
		if (shortcuts.length == 0) {
			shortcuts = getShortcutProvider().getAllShortcuts();
		}
		for (ShortcutInfo2 shortcut : shortcuts) {
			if (shortcut.titleResId == shortcutName)
				return shortcut;
		}

		Log.w("3c.ui.utils", "Could not find shortcut ID " + shortcutName +" - returning default shortcut");
		if (shortcuts.length == 0) return null;
		// When there is no match, it logs a warning and returns a default shortcut: the first
		// entry, or the second if the first has no icon and a second exists. It returns null only
		// when there are no shortcuts at all.
		if (shortcuts[0].iconResId == 0 && shortcuts.length > 1) return shortcuts[1];
		return shortcuts[0];
	}

	/**
	 * Creates a new instance by reflection on each call. If that fails, it logs an error and
	 * returns a provider with no shortcuts, null intents and no requirements fulfilled, so
	 * loadShortcuts and getShortcutById end up with an empty list.
	 */
	public static @NonNull
    ShortcutProvider getShortcutProvider() {
		try {
			@SuppressLint("PrivateApi")
			Class<?> lib3c_shortcuts =	Class.forName("lib3c.ui.lib3c_shortcuts");
			return (ShortcutProvider) lib3c_shortcuts.newInstance();
		} catch (Exception e) {
			Log.e("3c.ui.utils", "Failed to initialize shortcuts interface");
		}
		
		return new ShortcutProvider() {
			@Override
			public ShortcutInfo2[] getAllShortcuts() {
				return new ShortcutInfo2[0];
			}
			@Override
			public boolean startActivityForResult(Activity activity, ShortcutInfo2 info) {
				return false;
			}

			@Override
			public Intent getIntentForResult(Context context, ShortcutInfo2 info, int shortcutId, Intent intent, int appWidgetId, int requestCode) {
				return null;
			}

			@Override
			public boolean isRequirementFullfilled(Context context, ShortcutInfo2 info) {
				return false;
			}
		};
	}

	/**
	 * Falls back to a provider that points at lib3c_ui_settings and StringIds, reports header id
	 * 0, and does nothing for the export and import hooks.
	 */
	@NonNull
	public static SettingsProvider getAppSettingsProvider() {
		try {
			@SuppressLint("PrivateApi")
            Class<?> lib3c_shortcuts =	Class.forName("lib3c.ui.lib3c_app_settings");
			return (SettingsProvider) lib3c_shortcuts.newInstance();
		} catch (Exception e) {
			Log.e("3c.ui.utils", "Failed to get UI settings interface lib3c.ui.lib3c_app_settings", e);
		}

		return new SettingsProvider() {
			@Override
			public Class<?> getSettingsActivity() {
				return lib3c_ui_settings.class;
			}

			@Override
			public Class<?> getStringClass() {
				return StringIds.class;
			}

			@Override
			public int getHeaderId() {
				return 0;
			}

			@Override
			public void exportWidgets(Context ctx) {

			}

			@Override
			public void addSupportFiles(Context ctx, SupportEmailBuilder config, String folder, ImportCallback callback) {

			}

			@Override
			public void updateImportedSettings(Context ctx, String fullmod, String settings) {

			}
		};
	}

	/**
	 * Each flag is read and then reset, so each dialog shows at most once per flag being set.
	 * Returns true only when the thank-you dialog was shown.
	 */
	public static boolean showPendingDialogs(final Activity activity) {
		if (activity == null || activity.isFinishing()) return false;

		// read and reset pending state
		boolean pendingCheck = LicenseChecker.pendingCheck;
		LicenseChecker.pendingCheck = false;
		if (pendingCheck) {
			// show final thank you if we came back from bought
			Log.w("3c.ui", "Show thank you dialog.");
			final int messageId = StringIds.thank_you;
			// Closing the thank-you dialog recreates the activity, so it is redrawn after the
			// purchase.
			new AskDialog(activity, messageId, dialog -> activity.recreate(), false, false);
			return true;
		}
		boolean alreadyOwned = LicenseChecker.initialized;
		LicenseChecker.initialized = false;
		// After an earlier purchase is found, a notice about already owned items is shown. If
		// billing was only queried, nothing is shown and a log line is written instead.
		if (alreadyOwned) {
			// show warning about already owning inapps if it's the case
			Log.w("3c.ui", "Show warning about already owned items (link to help).");
			final int messageId = StringIds.inapp_owned;
			new AskDialog(activity, messageId, null, false, false);
		} else if (LicenseChecker.queried) {
			// show warning about not supporting in-app billing
			Log.w("3c.ui", "Show warning about in-app not supported on this device.");
		}
		return false;
	}

	/**
	 * Set at the end of the first initializeApp task. A second task created before that point
	 * still sees false and runs the one-time work again.
	 */
	public static boolean initialized = false;

	/**
	 * Does nothing for an activity that is already finishing. Otherwise, the versioning check and
	 * background init run off the UI thread, and the refresh, versioning dialog, license check and
	 * post-init run afterwards on completion.
	 */
	public static void initializeApp(final StorageAccessActivity activity) {
		// don't try if activity is dead
		if (activity.isFinishing()) return;
		

		// launch master tasks
		new BackgroundTask(10) {
			public boolean showVersioning = false;
			// Captured when the task is created, so both background and post-execute steps agree
			// on whether this is the first run.
			public boolean needsInit = !initialized;
			
			@Override
			public Object doInBackground(Object[] params) {
				if (needsInit) {
					Log.w("3c.ui.utils", "Running init once...");
					
					// versioning check
					showVersioning = lib3c_versioning.shouldShowVersioning(activity.getApplicationContext());
					
					getActivityProvider().initBackground(activity);
					
					boolean isActivity = activity instanceof Activity;
				}
				
				return null;
			}
			
			@Override
			public void onPostExecute(Object result) {
				// check if we're already dead
				if (!activity.isFinishing()) {
					// Refresh and versioning are skipped for an activity that finished meanwhile.
					// Verification and postInit below still run; checkEuConsent then returns early
					// itself for a finishing activity.
					activity.onRefresh();

					if (needsInit) {
						// The versioning dialog is shown when the check asked for it; otherwise
						// the installed version is only recorded.
						if (showVersioning) lib3c_versioning.showVersioning(activity.getApplicationContext(), false);
						else lib3c_versioning.setInstalledVersion(activity.getApplicationContext());
					}
				}

				// execute payment process once activity has been created
				final Context context = activity.getApplicationContext();
				// The consent value from verification is passed on as checkEuConsent's show
				// argument.
				LicenseChecker.verify(context, consent -> checkEuConsent(activity, context, consent));
				
				getActivityProvider().postInit(activity);

				initialized = true;
			}
		}.execute(new Void[0]);
	}
	
	/**
	 * Rebuilds the cache only when it is null or empty, or when its first entry has no resolved
	 * name.
	 */
	public static void loadShortcuts(Context context) {
		// (re)load when no shortcuts are known yet or their names are not resolved
		boolean changeLevel = (shortcuts == null || shortcuts.length == 0 || shortcuts[0].name == null);
		if (changeLevel) {
			// The locale is applied first so the names resolved below come out in the app's
			// language.
			setLocale(context, AppPrefs.getLanguage(context));
			ShortcutProvider provider = getShortcutProvider();
			ShortcutInfo2[] all_shortcuts = provider.getAllShortcuts();
			// Nothing to resolve when the provider has no shortcuts or they already carry names;
			// the cache is then left as it was.
			if (all_shortcuts.length == 0 || all_shortcuts[0].name != null) {
				return;
			}
			ArrayList<ShortcutInfo2> partial_shortcuts = new ArrayList<ShortcutInfo2>(all_shortcuts.length);
			for (ShortcutInfo2 shortcut : all_shortcuts) {
				// The name comes from the string resource in requestCode and the description from
				// the one in flags, each with "3C " removed. A resource that cannot be read gives
				// an empty string.
				if (shortcut.requestCode != 0 && shortcut.name == null) {
					try {
						shortcut.name = context.getString(shortcut.requestCode).replace("3C ", "");
					} catch (Exception e) {
						shortcut.name = "";
					}
				}
				if (shortcut.flags != 0 && shortcut.description == null) {
					try {
						shortcut.description = context.getString(shortcut.flags).replace("3C ", "");
					} catch (Exception e) {
						shortcut.description = "";
					}
				}

				// Shortcuts whose requirement is not met are dropped. Activity targets must report
				// an icon, and service targets must resolve to service info; otherwise they are
				// dropped too.
				if (provider.isRequirementFullfilled(context, shortcut)) {
					PackageManager pm = context.getPackageManager();
					try {
						if (shortcut.activityClass != null && Activity.class.isAssignableFrom(shortcut.activityClass)) {
							Intent intent = new Intent(context, shortcut.activityClass);
							Drawable icon = pm.getActivityIcon(intent);
							if (icon == null) {
								Log.w("3c.ui.utils", "Removing activity shortcut for " + shortcut.description + " - no icon");
								continue;
							}
						} else if (shortcut.activityClass != null && Service.class.isAssignableFrom(shortcut.activityClass)) {
							if (pm.getServiceInfo(new ComponentName(context, shortcut.activityClass), 0) == null) {
								Log.w("3c.ui.utils", "Removing activity shortcut for " + shortcut.description + " - no icon");
								continue;
							}
						}
					} catch (Exception e) {
						Log.w("3c.ui.utils", "Removing activity shortcut for " + shortcut.description + " - not found", e);
						continue;
					}

					// For a "package/class" key, the package and activity must exist. If not, the
					// shortcut is kept only when it has a title, which then replaces both name and
					// description.
					if (shortcut.key != null) {
						int dot = shortcut.key.indexOf('/');
						if (dot != -1) {
							try {
								pm.getApplicationInfo(shortcut.key.substring(0, dot), 0);
								pm.getActivityIcon(new ComponentName(shortcut.key.substring(0, dot), shortcut.key.substring(dot + 1)));
							} catch (Exception e) {
								if (shortcut.title != null) {
									shortcut.description = shortcut.title;
									shortcut.name = shortcut.title;
								} else {
									continue;
								}
							}
						}
					}
					
					partial_shortcuts.add(shortcut);
				}
			}
			
			// The first kept shortcut is marked enabled.
			if (partial_shortcuts.size() != 0) {
				ShortcutInfo2 shortcut = partial_shortcuts.get(0);
				if (shortcut != null) {
					shortcut.enabled = true;
				}
			}
			// Replaces the cache with only the shortcuts that passed the checks.
			shortcuts = partial_shortcuts.toArray(new ShortcutInfo2[0]);
		}
				
	}

	/**
	 * Styles every view in the dialog's window, then fixes its title colours.
	 */
	public static void styleDialog(Context context, Dialog dialog) {
		if (dialog.getWindow() != null) {
			styleViews(context, (ViewGroup)dialog.getWindow().getDecorView());
		}
		tintDialogTitle(context, dialog);
	}

	/**
	 * Buttons get 70% of the user's font size. For example, 14 gives 14 for text and 9.8 for
	 * buttons.
	 */
	public static void styleViews(Context context, ViewGroup top) {
		if (context == null) return;

		float scale = AppPrefs.getFontSize();

		applyStyleRecursive(context, top, scale, scale * 0.7f);
		
	}

	/**
	 * Walks the tree and styles image views, buttons and plain text views with the current button
	 * style and the given sizes.
	 */
	@SuppressLint("InlinedApi")
	public static void applyStyleRecursive(Context context, ViewGroup top, float fontSize, float buttonFontSize) {
		if (top == null) return;

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float buttonScale = metrics.density;
		int buttonStyle = getButtonStyle(context);
		
		// colorize buttons
		int count = top.getChildCount();
		// True for the dark theme; compared below with the light or dark variant of the button
		// style to decide the text colour.
		boolean stdStyle = !AppPrefs.isLightTheme();
		
		for (int i = 0; i < count; i++) {
			View child = top.getChildAt(i);

			// Views from lib3c.ui classes, including whole view groups and their children, keep
			// their own styling.
			if (child.getClass().getName().startsWith("lib3c.ui.")) continue;

		    // Branch order matters: Button is a TextView, so it has to be tested before the
		    // TextView branch.
		    if (child instanceof ViewGroup) applyStyleRecursive(context, (ViewGroup)child, fontSize, buttonFontSize);
			else if (child instanceof ImageView) {
				ImageView imgb = (ImageView)child;
				// Image views follow styleButton's rules, except that the background tint is never
				// applied.
				if (buttonStyle == 0) {
					imgb.setBackgroundColor(Color.TRANSPARENT);
				} else if (buttonStyle > 0) {
					if (imgb.getBackground() != null) {
						imgb.setBackgroundResource(buttonDrawables[buttonStyle - 1]);
						int pad = (int) (5 * buttonScale);
						imgb.setPadding(pad, pad, pad, pad);
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params instanceof ViewGroup.MarginLayoutParams) {
							ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
							int mar = (int) (1 * buttonScale);
							p.setMargins(mar, mar, mar, mar);
							p.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppPrefs.isIconThemeA() ? 29 : 25, context.getResources().getDisplayMetrics());
						}
					}
				}
			} else if (child instanceof Button) {
				Button button = (Button)child;
				button.setTextSize(buttonFontSize);
				// A style of -1 only changes the text size. Styles 13 and up are tinted with the
				// usage colour from Lollipop on; older versions get the plain drawable.
				if (buttonStyle >= 0) {
					if (buttonStyle == 0) {
						// transparent
						button.setBackgroundColor(Color.TRANSPARENT);
					} else {
						button.setBackgroundResource(buttonDrawables[buttonStyle - 1]);
						if (buttonStyle >= 13 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							button.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
							button.setBackgroundTintList(ColorStateList.valueOf(AppPrefs.getUsageColor()));
						}
					}
					// Padding is 6 dp on three sides and 8 dp at the bottom, and margins are 2 dp,
					// all converted with the screen density.
					button.setPadding(
							(int) (6 * buttonScale),
							(int) (6 * buttonScale),
							(int) (6 * buttonScale),
							(int) (8 * buttonScale));

					ViewGroup.LayoutParams params = child.getLayoutParams();
					if (params instanceof ViewGroup.MarginLayoutParams) {
						ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
						int mar = (int) (2 * buttonScale);
						p.setMargins(mar, mar, mar, mar);
					}
					// Even style numbers are the light variants. The colour is changed only when
					// the variant and the theme differ. For example, on the dark theme style 1
					// gets primary_text_dark, while style 2 keeps its colour.
					boolean white = (((buttonStyle - 1) % 2) != 0);
					if (white != stdStyle) {
						if (white) {
							button.setTextColor(AndroidCompat.getColorCompat(context, android.R.color.primary_text_light));
						} else {
							button.setTextColor(AndroidCompat.getColorCompat(context, android.R.color.primary_text_dark));
						}
					}
				}
			} else if (child instanceof TextView) {
				if (!(child instanceof android.widget.EditText)) {
					// check if there's an URL here
					TextView textView = (TextView) child;
					textView.setTextSize(fontSize);
					CharSequence text = textView.getText();
					if (text != null && (text.toString().contains("http://") || text.toString().contains("https://"))) {
						Linkify.addLinks(textView, Linkify.WEB_URLS);
					}
				}
			}
		}
	}

	public static void styleViewsScaled(Context context, ViewGroup top, boolean fullscale) {

		float fontSize = AppPrefs.getFontSize();

		// With fullscale, text shrinks to 80% and buttons to 70%; otherwise text keeps the full
		// size. For example, a font size of 15 with fullscale gives 12 for text and 10.5 for
		// buttons.
		applyStyleRecursive(context, top, fullscale ? fontSize * 0.8f : fontSize, fontSize * 0.7f);
	}

	public static void applyIconTable(Activity activity, int[][] appendIconTable) {
	}

	/**
	 * Drops AppPrefs' cached theme, colours, font size and icon theme so they are read again
	 */
	public static void clearState() {
		AppPrefs.cachedFontSize = null;
		AppPrefs.cachedUserColor = null;
		AppPrefs.cachedSystemColor = null;
		AppPrefs.cachedKernelColor = null;
		AppPrefs.cachedLightTheme = null;
		AppPrefs.cachedUsageColor = null;
		AppPrefs.cachedIconThemeA = null;
		AppPrefs.cachedIconThemeB = null;
		AppPrefs.cachedDefaultColor = null;
	}
}
