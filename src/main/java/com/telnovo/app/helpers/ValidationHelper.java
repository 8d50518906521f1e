/*
 * Checks form input. The EditText variants trim the text, clear any earlier error and set an error
 * message on failure, while the String variants only return a result. Optional fields pass without
 * any pattern check.
 */
package com.telnovo.app.helpers;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationHelper{

	public static boolean validateEmail(EditText editText, boolean isRequired){
		return validateTextPattern(editText,"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$",
				"invalid email", isRequired);
	}
	
	public static boolean validateEmail(String email, boolean isRequired){
		return validateOptionalPattern(email,"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$",
				isRequired);
	}
	
	/**
	 * When required, empty text fails with "required" and other text must match the whole pattern,
	 * or errorMessage is shown. When not required, the result is true without looking at the text.
	 */
	public static boolean validateTextPattern(EditText editText, String regex, String errorMessage, boolean isRequired){
		boolean isOK = false;
		String editTextText = editText.getText().toString().trim();
		editText.setError(null);
		if(isRequired){
			if(!isRequiredFilled(editText))
				return isOK;
		}
		if(isRequired){
			if(Pattern.matches(regex,editTextText)){
				isOK = true;
			}else{
				editText.setError(errorMessage);
			}
		}else{
			isOK = true;
		}
		return isOK;
	}
	
	/**
	 * Trims first, so "   " counts as empty. When not required it always returns true.
	 */
	public static boolean validateOptionalPattern(String text, String regex, boolean isRequired){
		text = text.trim();
		boolean isNotEmpty = !text.isEmpty();
		return (!isRequired || isNotEmpty) && (!isRequired || text.matches(regex));
	}
	
	public static boolean isRequiredFilled(EditText editText){
		boolean isOK = true;
		String editTextText = editText.getText().toString().trim();
		editText.setError(null);
		if (editTextText.length() == 0)
		{
			editText.setError("required");
			isOK = false;
		}
		return isOK;
	}
	
	/**
	 * Counts characters as given, with no trimming, so "abc" fails and "   a" passes.
	 */
	public static boolean isMinLength4(String text){
		boolean isOK = true;
		if(text.length() < 4)
			isOK = false;
		return isOK;
	}

	/**
	 * Checks if email is valid
	 * @param email
	 * @return if email is valid
     */
	public static boolean isValidEmailAddress(String email) {
		// Null and "" fail before matching against Android's built-in email pattern, which must
		// match the whole string.
		if(TextUtils.isEmpty(email)) {
			return false;
		}
		boolean result = true;
		Pattern pattern;

		final Pattern VALID_EMAIL_ADDRESS_REGEX = Patterns.EMAIL_ADDRESS;
		pattern = VALID_EMAIL_ADDRESS_REGEX;

		Matcher matcher = pattern.matcher(email);
		result = matcher.matches();
		return result;

	}
}
