package lib3c.ui.widgets;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import app.core.PasswordTextWatcher;

/**
 * A password edit text; PasswordTextWatcher tells it whether it holds text, and once emptied the
 * password is masked again
 */
public class lib3c_password_edit_text extends lib3c_edit_text
{
	public boolean hasText;

	public lib3c_password_edit_text(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		addTextChangedListener(new PasswordTextWatcher(this));
	}

	public static void setHasText(lib3c_password_edit_text edit, boolean hasText)
	{
		edit.hasText = hasText;
		if (!hasText)
			edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
}
