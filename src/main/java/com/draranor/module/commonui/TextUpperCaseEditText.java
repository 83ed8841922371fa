/*
 * Keeps an EditText's content upper-cased in the default locale. A text watcher rewrites each
 * change, and the editor-action handler rewrites the text again when the keyboard action fires.
 */
package com.draranor.module.commonui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

/**
 * splash the upper case target edit text
 *
 */
public class TextUpperCaseEditText extends EditText {
	public TextUpperCaseEditText(Context context) {
		super(context);
		initConfig();
	}

	public TextUpperCaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initConfig();
	}

	/**
	 * init all the params here
	 */
	private void initConfig() {
		setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// change the string to upper case
				setText(uppperCase(getText().toString()));
				// Returning false lets the default editor-action handling run after the rewrite.
				return false;
			}
		});
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String upper = uppperCase(getText().toString());
				// setText inside afterTextChanged fires this watcher again; the comparison ends
				// that second pass, because the text is then already upper-case.
				if (!s.toString().equals(upper)) {
					setText(uppperCase(upper));
					// Puts the cursor after the last character, so typing "ab" leaves "AB" with
					// the cursor after B.
					setSelection(getText().toString().length());
				}
			}
		});
	}

	/**
	 * changed the source string to upper cases
	 */
	private static String uppperCase(String s) {
		return s.toUpperCase(Locale.getDefault());
	}
}
