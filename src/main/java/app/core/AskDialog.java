/*
 * Builds and shows a themed alert dialog and reports the user's choice through Callback.onResult.
 * Each non-PERMANENT DialogType may have only one dialog open at a time, tracked by ordinal in
 * openDialogTypes. Such a dialog also gets a check box; if the box is ticked when a button is
 * pressed, the answer is saved through setDoNotAsk. Once an answer is saved, later constructions
 * for that type skip the dialog and replay the answer at once. The positive, negative and dismiss
 * handlers each clear the callback after calling it, so one instance reports at most one result.
 * An optional countdown keeps the positive button disabled for about three seconds, or with
 * forceVert confirms by itself when it ends.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_text_view;

/**
 * Shows a confirmation or notice dialog. For types other than PERMANENT it adds a "do not ask
 * again" box, and the answer is stored in preferences under a key per DialogType.
 */
public class AskDialog {
    /**
     * Ordinals of the DialogType types that have a dialog open now. PERMANENT is never
     * tracked, so any number of those dialogs can show at once.
     */
    public static ArrayList<Integer> openDialogTypes = new ArrayList<>();

    /**
     * Stays null when the constructor returns early because the type is already open or already
     * has a saved answer.
     */
    public AlertDialog dialog;
    /**
     * Set to null after its first call, so later button, dismiss or countdown events report
     * nothing more.
     */
    public Callback callback;
    /**
     * Label the countdown shows with a remaining-seconds suffix and puts back when it ends.
     */
    public String okLabel;
    /**
     * When true, the check box listener leaves the No button's enabled state unchanged.
     */
    public boolean ignoreCheckChange = false;

    public interface Callback {
        void onResult(boolean confirm);
    }

    /**
     * Shows a PERMANENT Yes/No dialog from a string resource, with no check box and no countdown.
     */
    public AskDialog(Activity c, int textId, Callback callback) {
        this(c, DialogType.PERMANENT, c.getString(textId), callback, true, false, false);
    }

    public AskDialog(Activity c, DialogType id, int textId, Callback callback) {
        this(c, id, c.getString(textId), callback, true, false, false);
    }

    public AskDialog(Activity c, DialogType id, int textId, Callback callback, boolean yesNoMode) {
        this(c, id, c.getString(textId), callback, yesNoMode, false, false);
    }

    /**
     * forceCountdown keeps the positive button disabled for the countdown before it can be
     * pressed.
     */
    public AskDialog(Activity c, int textId, Callback callback, boolean yesNoMode, boolean forceCountdown) {
        this(c, DialogType.PERMANENT, c.getString(textId), callback, yesNoMode, forceCountdown, false);
    }

    public AskDialog(Activity c, String message, Callback callback, boolean yesNoMode, boolean forceCountdown) {
        this(c, DialogType.PERMANENT, message, callback, yesNoMode, forceCountdown, false);
    }

    /**
     * Every other constructor delegates here; forceVert implies the countdown and makes it confirm
     * with true when it ends.
     */
    public AskDialog(final Activity c, final DialogType id, String message, Callback callback, boolean yesNoMode, boolean forceCountdown, final boolean forceVert) {
        if (id != DialogType.PERMANENT) {
            Log.w("3c.ui", "Dialog " + id + " shown: " + openDialogTypes.contains(id.ordinal()));
            // A second construction for a type that is still open returns without a dialog and
            // never calls its callback.
            if (openDialogTypes.contains(id.ordinal()))
                return;
            openDialogTypes.add(id.ordinal());
        }

        // the countdown is also shown when forceVert is set
        forceCountdown |= forceVert;

        this.callback = callback;

        // check auto-dismiss
        String name = "YesNo_Ask_" + (id == DialogType.ROOT_REQUEST ? -255 : id.ordinal());
        // The key is "YesNo_Ask_" plus the ordinal, or -255 for ROOT_REQUEST. A stored value means
        // an earlier dialog of this type was answered with the box ticked.
        boolean alreadyAnswered = AppPrefs.getPrefs().contains(name);
        if (alreadyAnswered) {
            Log.w("3c.ui", "Dialog " + id + " auto-dismissed");
            // Undoes the registration above, since no dialog will be shown.
            openDialogTypes.remove((Integer) id.ordinal());
            // The stored value is the negation of the answer (see setDoNotAsk), so negating it
            // again replays it: a saved Yes is stored as false and reported as true.
            if (this.callback != null) this.callback.onResult(!AppPrefs.getPrefs().getBoolean(name, true));
            return;
        }

        // create "do not ask" check box
        final lib3c_check_box cb;
        // PERMANENT dialogs get no check box and use the builder's plain message instead of a
        // custom layout.
        if (id != DialogType.PERMANENT) {
            cb = new lib3c_check_box(c);
            if (yesNoMode) cb.setText(StringResources2.text_yes_no_do_not_ask_again);
            else cb.setText(StringResources2.text_yes_no_do_not_say_again);
        } else {
            cb = null;
        }

        // create dialog
        ThemedDialogBuilder builder = AndroidCompat.createThemedContext(c);
        if (cb != null) {
            float density = c.getResources().getDisplayMetrics().density;

            LinearLayout layout = new LinearLayout(c);
            layout.setOrientation(LinearLayout.VERTICAL);
            // 12 dp in pixels: at density 2.0 this is 24 px on each side.
            int padding = (int) (12f * density);
            layout.setPadding(padding, padding, padding, padding);

            // the text is scrollable if it is big
            ScrollView scrollView = new ScrollView(c);

            lib3c_text_view text = new lib3c_text_view(c);
            // A message containing both < and > is treated as HTML. Newlines become <p> here
            // because HTML rendering folds them into spaces.
            if (message.contains("<") && message.contains(">")) {
                text.setText(Html.fromHtml(message.replace("\n", "<p>")));
            } else {
                text.setText(message);
            }
            // Web URLs in the text become tappable links; focusable and clickable let the text
            // view receive the touches.
            text.setAutoLinkMask(Linkify.WEB_URLS);
            Linkify.addLinks(text, Linkify.WEB_URLS);
            text.setFocusable(true);
            text.setClickable(true);
            text.setTextAppearance(c, android.R.style.TextAppearance_Medium);
            padding = (int) (5f * density);
            text.setPadding(padding, padding, padding, padding);
            scrollView.addView(text);
            // Weight 1 gives the scroll view the spare height, so a long message scrolls while the
            // check box below stays in the layout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            layout.addView(scrollView, lp);

            layout.addView(cb);

            builder.withView(layout);
        } else {
            if (message.contains("<") && message.contains(">")) {
                builder.withMessageText(Html.fromHtml(message));
            } else {
                builder.withMessageText(message);
            }
        }
        builder.withPositiveButton(
                yesNoMode ? android.R.string.yes : android.R.string.ok,
                (DialogInterface dialogInterface, int i) -> {
                    // cb is non-null here because one is created for every non-PERMANENT id.
                    if (id != DialogType.PERMANENT && cb.isChecked()) {
                        // Passing true stores false under the key, which a later construction
                        // replays as Yes.
                        setDoNotAsk(id, true);
                    }
                    //noinspection ConstantConditions
                    Log.w("3c.ui", "Dialog " + id + " dismissed");
                    // The cast selects ArrayList.remove(Object), so the ordinal value is removed
                    // rather than the element at that index. Removing an absent value does
                    // nothing, so the repeated removals in the other handlers are harmless.
                    openDialogTypes.remove((Integer) id.ordinal());
                    if (this.callback != null) {
                        this.callback.onResult(true);
                        // Cleared before the dismiss listener runs, so closing the dialog after OK
                        // does not also report false.
                        this.callback = null;
                    }
                });
        if (yesNoMode) {
            builder.withNegativeButton(
                    android.R.string.no,
                    (DialogInterface dialogInterface, int i) -> {
                        if (cb != null && cb.isChecked()) {
                            // Stores true under the key, which a later construction replays as No.
                            setDoNotAsk(id, false);
                        }
                        //noinspection ConstantConditions
                        Log.w("3c.ui", "Dialog " + id + " dismissed");
                        openDialogTypes.remove((Integer) id.ordinal());
                        if (this.callback != null) {
                            this.callback.onResult(false);
                            this.callback = null;
                        }
                    });
        }
        // Only ROOT_REQUEST dialogs are made non-cancelable.
        builder.withCancelable(id != DialogType.ROOT_REQUEST);
        dialog = builder.show();

        // handle cancel
        dialog.setOnDismissListener((DialogInterface dialogInterface) -> {
            Log.w("3c.ui", "Dialog " + id + " dismissed");
            openDialogTypes.remove((Integer) id.ordinal());
            // Reports false for any close that no button has already answered, such as a cancel.
            if (this.callback != null) {
                this.callback.onResult(false);
                this.callback = null;
            }
        });

        // While the box is ticked the No button is disabled, unless ignoreCheckChange is set, so
        // only Yes can be pressed with a remembered answer pending.
        if (yesNoMode && cb != null) {
            // avoid to cancel after "do not ask anymore" is checked
            cb.setOnCheckedChangeListener((CompoundButton compoundButton, boolean b) -> dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(!b));

            // disable NO if do not ask was checked
            cb.setOnCheckedChangeListener((CompoundButton compoundButton, boolean b) -> {
                if (!ignoreCheckChange) {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(!b);
                }
            });
        }

        // Walks up from the check box through its layout to two further ancestors, then gives that
        // view full width, zero height and, if it sits in a LinearLayout, weight 1, so it takes
        // the leftover height. A missing ancestor or any exception is only logged, and the dialog
        // stays as built.
        if (cb != null) {
            try {
                ViewGroup parent = (ViewGroup) cb.getParent();
                if (parent != null) parent = (ViewGroup) parent.getParent();
                if (parent != null) parent = (ViewGroup) parent.getParent();
                if (parent != null) {
                    ViewGroup.LayoutParams lp = parent.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = 0;
                    if (lp instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) lp).weight = 1;
                    } else {
                        Log.w("3c.ui" ,"Impossible to set weight on message view" + lp);
                    }
                    parent.requestLayout();
                } else {
                    Log.w("3c.ui" ,"Impossible to set weight on message view - not found");
                }
            }
            catch (Exception e) {
                Log.e("3c.ui", "Failed to adjust checkbox within dialog box, checkbox may disappear", e);
            }
        }

        // disable the positive button and count down before enabling it, or confirming when forceVert is set
        if (forceCountdown) {
            // getButton can return null; in that case no countdown runs and forceVert never
            // confirms by itself.
            final Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            okLabel = c.getString(!yesNoMode ? android.R.string.ok : android.R.string.yes);
            if (b != null) {
                b.setEnabled(false);
                // new Handler() binds to the calling thread's looper, so the button updates run on
                // the thread that built the dialog.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    // Starting at 3, the runs at 50 ms, 1.05 s and 2.05 s show (3), (2) and (1).
                    // The run at 3.05 s finds i at 0 and ends the countdown.
                    public int i = 3;

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void run() {
                        if (i-- == 0) {
                            if (forceVert) {
                                Log.w("3c.ui", "Dialog " + id + " dismissed");
                                openDialogTypes.remove((Integer) id.ordinal());
                                if (AskDialog.this.callback != null) {
                                    AskDialog.this.callback.onResult(true);
                                    AskDialog.this.callback = null;
                                    // Dismissal follows clearing the callback, so the dismiss
                                    // listener does not also report false.
                                    dialog.dismiss();
                                }
                            } else {
                                b.setEnabled(true);
                                b.setText(okLabel);
                            }
                        } else {
                            b.setText(okLabel + " (" + (i + 1) + ")");
                            handler.postDelayed(this, 1000);
                        }
                    }
                }, 50);
            }
        }
    }

    /**
     * Stores the negation of doNotAsk under the type's key and commits it. The constructor negates
     * the stored value again, so the flag passed here is the answer replayed later: true for Yes,
     * false for No.
     */
    public static void setDoNotAsk(DialogType id, boolean doNotAsk) {
        PrefsEditor editor = (PrefsEditor) AppPrefs.newEditor();
        String key = Strings.concatInt("YesNo_Ask_", id == DialogType.ROOT_REQUEST ? -255 : id.ordinal());
        editor.putBoolean(key, !doNotAsk);
        AppPrefs.commitEditor(editor);
    }

    @SuppressWarnings("unused")
    public static void clearDoNotAsk(DialogType id) {
        PrefsEditor editor = (PrefsEditor) AppPrefs.newEditor();
        String key = Strings.concatInt("YesNo_Ask_", id == DialogType.ROOT_REQUEST ? -255 : id.ordinal());
        editor.remove(key);
        AppPrefs.commitEditor(editor);
    }
}
