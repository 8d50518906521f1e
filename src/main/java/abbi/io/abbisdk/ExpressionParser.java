/*
 * Evaluates a rule expression by rewriting each function-style call in it, such as APP(...),
 * APP_PUBLIC(...), ABBI(...), VIEW(...), ELEMENT_...(...), CAMPAIGN_...(...), SCHEDULE(...) and
 * TIME_METRIC(...), into literal text such as true, false, a number or a single-quoted string,
 * leaving the rest of the text as it was. evaluateExpression finds each call with a regular
 * expression, passes the matched text to a resolver, and splices the result back in with
 * replaceFirst. Resolvers read state from the UserData, ScreenTracker, ViewStateTracker,
 * PromotionStore and PromotionManager singletons and from the clock. extractInnerArgument and
 * appendSuffix split a matched call into its argument and any text after its closing parenthesis.
 */
package abbi.io.abbisdk;

import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expression parser is responsible for parsing expressions into values
 */
public class ExpressionParser {

	/**
	 * Returns the milliseconds since the stored end of the last session, as text. For example, now
	 * 10000 and stored 4000 gives "6000". It returns "0" when the value is empty or cannot be
	 * parsed.
	 */
	private static String timeSinceLastSession() {
		String output = "0";
		try {
			Long unix_now_time = System.currentTimeMillis();
			String end_time_ms = getStoredValue(PromotionStore.appPackage + ".user.last_session_end_ts");
			// A null stored value makes isEmpty throw, and the empty catch then leaves output at
			// "0".
			if (!end_time_ms.isEmpty()) {
				Long end_time_lms = Long.parseLong(end_time_ms);
				output = Long.toString(unix_now_time - end_time_lms);
			}
		} catch (Exception e ) {
		}
		return output;
	}

	/**
	 * Evaluate a string expression
	 *
	 * @return the expression with its functions replaced by their values
	 */
	public static String evaluateExpression(String expression) {


		// Each block below replaces matches one at a time, so the order of the blocks decides
		// which pattern claims overlapping text.
		String output = expression;

		if (expression.contains("APP_PUBLIC")) {
			// The greedy [^\s]+ runs to the last ')' before whitespace, so an APP_PUBLIC call is
			// only matched on its own when whitespace or the end of the text follows it.
			String pattern = "APP_PUBLIC\\(([^\\s]+)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(expression);
			// The matcher walks the original expression while replaceFirst edits output; earlier
			// matches are already gone from output, so each replaceFirst hits the call that
			// matches m.group(). quoteReplacement keeps any $ or \ in the value literal.
			while (m.find()) {
				output = output.replaceFirst(pattern, Matcher.quoteReplacement(resolveAppPublic(m.group())));
			}
		}

		// contains is also true when only APP_PUBLIC is present, but the pattern needs "APP(", so
		// APP_PUBLIC calls are not matched here.
		if (expression.contains("APP")) {
			String pattern = "APP\\(([^\\s]+)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(expression);
			while (m.find()) {
				output = output.replaceFirst(pattern, Matcher.quoteReplacement(resolveApp(m.group())));
			}
		}

		// ABBI arguments are matched lazily up to the first ')'.
		if (expression.contains("ABBI")) {
			String pattern = "ABBI\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);

			Matcher m = r.matcher(expression);
			while (m.find()) {
				output = output.replaceFirst(pattern, resolveAbbi(m.group()));
			}
		}

		// The negated form must run before VISITED_VIEW, whose pattern would otherwise match
		// inside "!VISITED_VIEW(...)" and leave a stray "!" before the value. The result is
		// wrapped as NOT(true) or NOT(false).
		if (expression.contains("!VISITED_VIEW")) {
			String pattern = "!VISITED_VIEW\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);

			Matcher m = r.matcher(expression);
			while (m.find()) {
				output = output.replaceFirst(pattern, "NOT(" + parseView("!VISITED_VIEW", m.group(), true) + ")");
			}
		}

		// This must run before the VIEW blocks, because "VIEW\(" also matches the end of
		// "VISITED_VIEW(". This block scans output, so calls already rewritten as NOT(...) are not
		// seen again.
		if (expression.contains("VISITED_VIEW")) {
			String pattern = "VISITED_VIEW\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);

			Matcher m = r.matcher(output);
			while (m.find()) {
				output = output.replaceFirst(pattern, parseView("VISITED_VIEW", m.group(), true));
			}
		}

		// Same ordering rule as above: !VIEW is rewritten before VIEW, so the plain pattern never
		// sees a negated call.
		if (output.contains("!VIEW")) {
			String pattern = "!VIEW\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(output.trim());
			while (m.find()) {
				output = output.replaceFirst(pattern, "NOT(" + parseView("!VIEW", m.group(), false) + ")");
			}
		}
		if (output.contains("VIEW")) {
			String pattern = "VIEW\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(output.trim());
			while (m.find()) {
				output = output.replaceFirst(pattern, parseView("VIEW", m.group(), false));
			}
		}

		// The ELEMENT_ and CAMPAIGN_ names never occur inside one another followed by '(', so the
		// order among these blocks does not change what they match. Their lazy patterns stop at
		// the first ')', so an argument cannot contain one.
		if (output.contains("ELEMENT_CURRENTLY_SHOWN")) {
			String pattern = "ELEMENT_CURRENTLY_SHOWN\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(output.trim());
			while (m.find()) {
				output = output.replaceFirst(pattern, parseElement("ELEMENT_CURRENTLY_SHOWN", m.group()));
			}
		}

		if (output.contains("ELEMENT_CURRENTLY_NOT_SHOWN")) {
			String pattern = "ELEMENT_CURRENTLY_NOT_SHOWN\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(output.trim());
			while (m.find()) {
				output = output.replaceFirst(pattern, parseElement("ELEMENT_CURRENTLY_NOT_SHOWN", m.group()));
			}
		}

		if (output.contains("ELEMENT_WAS_INTERACTED")) {
			String pattern = "ELEMENT_WAS_INTERACTED\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(output.trim());
			while (m.find()) {
				output = output.replaceFirst(pattern, parseElement("ELEMENT_WAS_INTERACTED", m.group()));
			}
		}

		if (output.contains("ELEMENT_WAS_NOT_INTERACTED")) {
			String pattern = "ELEMENT_WAS_NOT_INTERACTED\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(output.trim());
			while (m.find()) {
				output = output.replaceFirst(pattern, parseElement("ELEMENT_WAS_NOT_INTERACTED", m.group()));
			}
		}

		if (output.contains("ELEMENT_IS_INTERACTED")) {
			String pattern = "ELEMENT_IS_INTERACTED\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(output.trim());
			while (m.find()) {
				output = output.replaceFirst(pattern, parseElement("ELEMENT_IS_INTERACTED", m.group()));
			}
		}
		if (output.contains("ELEMENT_WAS_SHOWN")) {
			String pattern = "ELEMENT_WAS_SHOWN\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(output.trim());
			while (m.find()) {
				output = output.replaceFirst(pattern, parseElement("ELEMENT_WAS_SHOWN", m.group()));
			}
		}
		if (output.contains("ELEMENT_WAS_NOT_SHOWN")) {
			String pattern = "ELEMENT_WAS_NOT_SHOWN\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(output.trim());
			while (m.find()) {
				output = output.replaceFirst(pattern, parseElement("ELEMENT_WAS_NOT_SHOWN", m.group()));
			}
		}

		// Campaign arguments must parse as a long; see parseCampaign.
		if (output.contains("CAMPAIGN_WAS_SHOWN_IN_SESSION")) {
			String pattern = "CAMPAIGN_WAS_SHOWN_IN_SESSION\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(output.trim());
			while (m.find()) {
				output = output.replaceFirst(pattern, parseCampaign("CAMPAIGN_WAS_SHOWN_IN_SESSION", m.group()));
			}
		}

		if (output.contains("CAMPAIGN_WAS_NOT_SHOWN_IN_SESSION")) {
			String pattern = "CAMPAIGN_WAS_NOT_SHOWN_IN_SESSION\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(output.trim());
			while (m.find()) {
				output = output.replaceFirst(pattern, parseCampaign("CAMPAIGN_WAS_NOT_SHOWN_IN_SESSION", m.group()));
			}
		}

		if (output.contains("CAMPAIGN_WAS_SHOWN_IN_PREVIOUS_SESSION")) {
			String pattern = "CAMPAIGN_WAS_SHOWN_IN_PREVIOUS_SESSION\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(output.trim());
			while (m.find()) {
				output = output.replaceFirst(pattern, parseCampaign("CAMPAIGN_WAS_SHOWN_IN_PREVIOUS_SESSION", m.group()));
			}
		}

		if (output.contains("CAMPAIGN_WAS_NOT_SHOWN_IN_PREVIOUS_SESSION")) {
			String pattern = "CAMPAIGN_WAS_NOT_SHOWN_IN_PREVIOUS_SESSION\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(output.trim());
			while (m.find()) {
				output = output.replaceFirst(pattern, parseCampaign("CAMPAIGN_WAS_NOT_SHOWN_IN_PREVIOUS_SESSION", m.group()));
			}
		}


		// SCHEDULE and TIME_METRIC scan the original expression, like the APP and ABBI blocks,
		// rather than output.
		if (expression.contains("SCHEDULE")) {
			String pattern = "SCHEDULE\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(expression);
			while (m.find()) {
				output = output.replaceFirst(pattern, parseSchedule(m.group()));
			}
		}

		if (expression.contains("TIME_METRIC")) {
			String pattern = "TIME_METRIC\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(expression);
			while (m.find()) {
				output = output.replaceFirst(pattern, parseTimeMetric(m.group()));
			}
		}

		return output;
	}

	/**
	 * ignoreCurrentView selects the check. true asks ScreenTracker whether the view is counted as
	 * visited, and false asks whether it is the view shown now. Returns "true" or "false".
	 */
	private static String parseView(String pattenType, String expression, boolean ignoreCurrentView) {
		String innerExp = extractInnerArgument(pattenType, expression);
		ScreenTracker sharedAPI = ScreenTracker.getInstance();
		boolean val;
		if(ignoreCurrentView){
			val = sharedAPI.isCurrentViewCounted(innerExp);
		}else {
			val = sharedAPI.isInView(innerExp);
		}

		SdkLog.logDebug("Eval : parseView : wasInView " + ignoreCurrentView 
			+ ",innerExp " + innerExp + " , val ="+val  );

		return appendSuffix(String.valueOf(val), expression);
	}

	private static String parseElement(String pattenType, String expression) {

		// The four shown or not-shown checks refresh every tracked element's state before reading
		// it. The interaction checks read the recorded flags as they are.
		if(requiresStateRefresh(pattenType)){
			ViewStateTracker.getInstance().evaluateActiveStates();
		}

		String innerExp = extractInnerArgument(pattenType, expression);

		ParsedElementInfo state = ViewStateTracker.getInstance().getState(innerExp);

		// An element with no recorded state yields "false" for every pattern, including the
		// NOT_SHOWN and NOT_INTERACTED forms.
		if (state == null) {
			SdkLog.logInfo("parseElement() no WMElementStateData found.");
			return appendSuffix(String.valueOf(false), expression);
		}

		// CURRENTLY_SHOWN and CURRENTLY_NOT_SHOWN read isSelected, WAS_INTERACTED and
		// WAS_NOT_INTERACTED read isChanged, and IS_INTERACTED reads isPending.
		switch (pattenType) {
			case "ELEMENT_CURRENTLY_SHOWN": {
				if (state.isSelected) {
					return appendSuffix(String.valueOf(true), expression);
				}
				break;
			}

			case "ELEMENT_CURRENTLY_NOT_SHOWN": {
				if (!state.isSelected) {
					return appendSuffix(String.valueOf(true), expression);
				}
				break;
			}

			case "ELEMENT_WAS_INTERACTED": {
				if (state.isChanged) {
					String uniqueId = String.valueOf(state.getElementInfo());
					SdkLog.logDebug("Element Interaction show promotion :  %s", uniqueId);
					return appendSuffix(String.valueOf(true), expression);
				}
				break;
			}

			case "ELEMENT_WAS_NOT_INTERACTED": {
				if (!state.isChanged) {
					return appendSuffix(String.valueOf(true), expression);
				}
				break;
			}

			case "ELEMENT_IS_INTERACTED": {
				if (state.isPending) {
					String uniqueId = String.valueOf(state.getElementInfo());
					SdkLog.logDebug("Element Is Interaction show promotion :  %s", uniqueId);
					return appendSuffix(String.valueOf(true), expression);
				}
				break;
			}

			// WAS_NOT_SHOWN is true when isHidden is clear, and WAS_SHOWN further down is true
			// when isHidden is set.
			case "ELEMENT_WAS_NOT_SHOWN": {
				if (!state.isHidden) {
					String uniqueId = String.valueOf(state.getElementInfo());
					SdkLog.logDebug("Element ELEMENT_WAS_NOT_SHOWN show promotion :  %s", uniqueId);
					return appendSuffix(String.valueOf(true), expression);
				}
				break;
			}

			case "ELEMENT_WAS_SHOWN": {
				if (state.isHidden) {
					String uniqueId = String.valueOf(state.getElementInfo());
					SdkLog.logDebug("Element ELEMENT_WAS_SHOWN show promotion :  %s", uniqueId);
					return appendSuffix(String.valueOf(true), expression);
				}
				break;
			}

			// evaluateExpression only passes the names handled above, so it never reaches this
			// branch.
			default:
				return appendSuffix(String.valueOf(false), expression);
		}

		// Reached when the pattern's flag did not hold.
		return appendSuffix(String.valueOf(false), expression);

	}

	/**
	 * Lists the element checks whose state must be recomputed from the current screen before use.
	 */
	private static boolean requiresStateRefresh(String pattenType) {
		return pattenType.equals("ELEMENT_CURRENTLY_NOT_SHOWN")
			|| pattenType.equals("ELEMENT_CURRENTLY_SHOWN")
			|| pattenType.equals("ELEMENT_WAS_NOT_SHOWN")
			|| pattenType.equals("ELEMENT_WAS_SHOWN");
	}

	private static String parseCampaign(String pattenType, String expression) {
		String innerExp = extractInnerArgument(pattenType, expression);

		// A non-numeric id throws NumberFormatException. It is not caught here or in
		// evaluateExpression.
		long promoId = Long.parseLong(innerExp);
		ScreenTracker sharedAPI = ScreenTracker.getInstance();
		switch (pattenType) {
			case "CAMPAIGN_WAS_SHOWN_IN_SESSION": {
				// The IN_SESSION forms use isPromotionSeenRecently, and the PREVIOUS_SESSION forms
				// use isPromotionSeenBefore.
				if (sharedAPI.isPromotionSeenRecently(promoId)) {
					return appendSuffix(String.valueOf(true), expression);
				}
				break;
			}

			case "CAMPAIGN_WAS_NOT_SHOWN_IN_SESSION": {
				if (!sharedAPI.isPromotionSeenRecently(promoId)) {
					return appendSuffix(String.valueOf(true), expression);
				}
				break;
			}

			case "CAMPAIGN_WAS_SHOWN_IN_PREVIOUS_SESSION": {
				if (sharedAPI.isPromotionSeenBefore(promoId)) {
					return appendSuffix(String.valueOf(true), expression);
				}
				break;
			}

			case "CAMPAIGN_WAS_NOT_SHOWN_IN_PREVIOUS_SESSION": {
				if (!sharedAPI.isPromotionSeenBefore(promoId)) {
					return appendSuffix(String.valueOf(true), expression);
				}
				break;
			}

			default:
				return appendSuffix(String.valueOf(false), expression);
		}
	
		return appendSuffix(String.valueOf(false), expression);
	}

	/**
	 * Returns the resolved value of the last APP call found, or null when the text contains none.
	 */
	public static String extractApp(String expression) {
		String output = null;
		if (expression.contains("APP")) {
			String pattern = "APP\\(([^\\s]+)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(expression);
			while (m.find()) {
				output = resolveApp(m.group());
			}
		}
		return output;
	}

	/**
	 * Returns the resolved value of the last APP_PUBLIC call found, or null when the text contains
	 * none.
	 */
	public static String extractAppPublic(String expression) {
		String output = null;
		if (expression.contains("APP_PUBLIC")) {
			String pattern = "APP_PUBLIC\\(([^\\s]+)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(expression);
			while (m.find()) {
				output = resolveAppPublic(m.group());
			}
		}
		return output;
	}

	/**
	 * Returns the resolved value of the last ABBI call found, or null when the text contains none.
	 */
	public static String parseAbbi(String expression) {
		String output = null;
		if (expression.contains("ABBI")) {
			String pattern = "ABBI\\((.*?)\\)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(expression);
			while (m.find()) {
				output = resolveAbbi(m.group());
			}
		}
		return output;
	}

	/**
	 * For SCHEDULE(1000,2000), returns "true" when the current epoch millis is from 1000 to 2000
	 * inclusive. A missing or non-numeric bound is logged and gives "".
	 */
	private static String parseSchedule(String expression) {
		try {
			String innerExp = extractInnerArgument("SCHEDULE", expression);
			String params[] = innerExp.split(",");
			long now = System.currentTimeMillis();
			return String.valueOf(now >= Long.parseLong(params[0]) && now <= Long.parseLong(params[1]));
		}catch (Exception e){
			SdkLog.logError("Failed to parseSchedule : " + expression +" , ERR " +e.getLocalizedMessage(), ExpressionParser.class.getName(), Log.ERROR);
		}
		return "";
	}

	/**
	 * The argument holds 168 flags, one per hour of the week starting Sunday 00:00. Returns "true"
	 * when the flag for the current local hour is '1' and "false" otherwise, including when the
	 * length is wrong.
	 */
	private static String parseTimeMetric(String expression) {
		try {
			String innerExp = extractInnerArgument("TIME_METRIC", expression);

			// 168 characters: one flag per hour of the week
			if(innerExp != null && innerExp.length() == 168){
				Calendar calendar = Calendar.getInstance();
				// DAY_OF_WEEK counts Sunday as 1, so day runs 0 to 6. For example, Tuesday at
				// 14:00 gives day 2 and index 2*24+14 = 62.
				int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
				int hour = calendar.get(Calendar.HOUR_OF_DAY);

				SdkLog.logDebug("innerExp - " + innerExp);
				SdkLog.logDebug("weekday*24 - " + day*24);
				SdkLog.logDebug("hour - " + hour);
				SdkLog.logDebug("(innerExp.charAt((weekday*24)+hour))) - " + innerExp.charAt((day*24)+hour));

				char ch = innerExp.charAt((day*24)+hour);
				if(ch == '1'){
					return String.valueOf(true);
				}
			}
			return String.valueOf(false);
		}catch (Exception e){
			SdkLog.logError("Failed to parseTime : " + expression +" , ERR " +e.getLocalizedMessage(), ExpressionParser.class.getName(), Log.ERROR);
		}
		// Only reached when an exception was caught and logged.
		return "";
	}


	/**
	 * Every stored lookup in this class goes through the PromotionStore singleton.
	 */
	private static String getStoredValue(String var) {

		return PromotionStore.getInstance().getVariable(var);
	}

	/**
	 * Looks up the APP argument in the global user attributes and formats it as a literal. A
	 * missing attribute makes toString throw, and the catch returns "".
	 */
	private static String resolveApp(String expression) {
		try {

			String innerExp = extractInnerArgument("APP", expression);

			Object o = UserData.getInstance().getAttributeStore().getGlobalAttributes().get(innerExp);

			String val = o.toString();

			// Booleans and numbers stay bare, and other text is single-quoted. For example, gold
			// becomes 'gold', while 42 and true are unchanged. An empty value yields "".
			if (!TextUtils.isEmpty(val)) {
				if (!"true".equals(val) && !"false".equals(val)) {
					if (!UiHelper.isNumeric("" + val)) {
						val = "'" + val + "'";
					}
				}
			} else {
				val = "";
			}

			return val;

		} catch (Exception e) {
			SdkLog.logError(e.toString());
			return "";
		}
	}

	/**
	 * Resolves APP_PUBLIC(x) by passing x to resolveStoredValue.
	 */
	private static String resolveAppPublic(String expression) {
		String output = "";

		String innerExp = extractInnerArgument("APP_PUBLIC", expression);

		output = resolveStoredValue(innerExp);

		return output;
	}


	/**
	 * Turns a stored-value reference into a literal with the same quoting rules as resolveApp. Any
	 * parse or lookup failure is logged and gives "".
	 */
	private static String resolveStoredValue(String expression) {
		try {
			String hashName = null;

			// getSharedPreferences("name", "key") is looked up as name.key
			if (expression.startsWith("getSharedPreferences")) {
				// Uses the first '(', ',' and ')'. For getSharedPreferences("prefs","key"), the
				// name is read between the quotes before the comma, and the key between the quotes
				// after it, giving prefs.key.
				int openIndex = expression.indexOf('(');
				int commaIndex = expression.indexOf(',');
				int closeIndex = expression.indexOf(')');
				String firstPart = expression.substring(openIndex + 1, commaIndex);
				int firstStartQuote = firstPart.indexOf('\"');
				int firstEndQuote = firstPart.lastIndexOf('\"');
				String prefName = firstPart.substring(firstStartQuote + 1, firstEndQuote);

				// This slice starts at the comma, so the first quote found belongs to the key.
				String secondPart = expression.substring(commaIndex, closeIndex);
				int secondStartQuote = secondPart.indexOf('\"');
				int secondEndQuote = secondPart.lastIndexOf('\"');
				String keyName = secondPart.substring(secondStartQuote + 1, secondEndQuote);

				hashName = prefName + "." + keyName;
			} else {
				hashName = expression;
			}

			String val = getStoredValue(hashName);

			if (!TextUtils.isEmpty(val)) {
				if (!"true".equals(val) && !"false".equals(val)) {
					if (!UiHelper.isNumeric("" + val)) {
						val = "'" + val + "'";
					}
				}
			} else {
				val = "";
			}

			String compiled = val;

			String log = "ABBI Expression [" + expression + "], output : [" + compiled + "]";

			SdkLog.logDebug(log, ExpressionParser.class.getName(), Log.INFO);

			return compiled;

		} catch (Exception e) {
			SdkLog.logError("Failed to parse ABBI Expression : " + expression +" , ERR " +e.getLocalizedMessage(), ExpressionParser.class.getName(), Log.ERROR);
			return "";
		}
	}
	/**
	 * Maps a fixed set of ABBI arguments to live values. network is lower-cased and single-quoted,
	 * and the others are taken as text. Any argument not listed yields "".
	 */
	private static String resolveAbbi(String expression) {
		try {
			String innerExp = extractInnerArgument("ABBI", expression);

			String val = "";
			switch (innerExp) {
				case "network": {
					val = "'"+ UserData.getInstance().getNetworkType().toLowerCase()+"'";
					break;
				}
				case "user_pdr": {
					val = appendSuffix(UserData.getInstance().getQuotedUserPdr(), expression);
					break;
				}
				case "session_duration": {
					val = appendSuffix(String.valueOf(UserData.getInstance().getSessionDurationSeconds()), expression);
					break;
				}
				case "time_on_screen": {
					val = appendSuffix(String.valueOf(ScreenTracker.getInstance().getViewDuration()), expression);
					break;
				}
				case "app_was_used": {
					// app_was_used is the milliseconds since the last session ended, from
					// timeSinceLastSession.
					val = appendSuffix(timeSinceLastSession(), expression);
					break;
				}
				case "sessions_cnt": {
					val = appendSuffix(PromotionManager.getInstance().getPromoConfig().getSessionCount(), expression);
					break;
				}
				case "place": {
					val = appendSuffix(UserData.getInstance().getQuotedLocationLabel(), expression);
					break;
				}
			}

			return val;

		} catch (Exception e) {
			SdkLog.logError("Failed to parse ABBI Expression : " + expression +" , ERR " +e.getLocalizedMessage(), ExpressionParser.class.getName(), Log.ERROR);
			return "";
		}
	}

	/**
	 * Expects str to begin with pattenType followed immediately by '('. It returns the text
	 * between that '(' and the last ')'. For example, "!VIEW(home)" with "!VIEW" gives
	 * substring(6, 10) = "home". Text with no ')' throws StringIndexOutOfBoundsException.
	 */
	public static String extractInnerArgument(String pattenType, String str) {
		int nameLength = pattenType.length();
		int closeIndex = str.lastIndexOf(')');
		return str.substring(nameLength + 1, closeIndex);
	}

	/**
	 * Appends whatever follows the last ')' in expression. Matched calls end in ')', so this
	 * usually adds nothing. For example, "VIEW(home)" adds "".
	 */
	private static String appendSuffix(String output, String expression) {
		int closeIndex = expression.lastIndexOf(')');
		String end = expression.substring(closeIndex + 1);
		return output + end;
	}

}
