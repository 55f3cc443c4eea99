package app.core;

/**
 * A simple dialog dismisser for access callback
 *
 */
public class DialogDismisser2 extends AccessCallback {
	// Our dialog
	public final HostDialog.Handler dialog;
	
	/**
	 * Constructor
	 * @param dialog The dialog
	 */
	public DialogDismisser2(HostDialog.Handler dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onResult(boolean granted) {
		// Dismisses the owning dialog whether or not access was granted.
		dialog.owner.dismiss();
	}
}
