/*
 * Parses and evaluates in one pass by recursive descent: the constructor splits the rule into
 * tokens, then or, and, not, comparison and value each consume tokens through the shared pos
 * cursor and return Boolean, Double or String. From loosest to tightest the levels are OR, AND,
 * NOT, comparison, then a single value or parenthesised group.
 */
package abbi.io.abbisdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Evaluates a rule once ExpressionParser has put values in place of its functions, e.g.
 * "'Samsung' == 'Samsung' AND NOT(false) AND 3 > 2". Operators: NOT/!, AND/&&, OR/||, == != < <= >
 * >=, parentheses; values: true, false, numbers and quoted text ('' and "" quotes), and the empty
 * value the parser leaves for an unset attribute. The result is "true" or "false"; a rule that does
 * not parse gives "false".
 */
public class ExpressionEvaluator {

    public interface EvaluationCallback {
        void onEvaluated(String output);
    }

    public static void evaluate(String expression, EvaluationCallback callback) {
        callback.onEvaluated(evaluate(expression));
    }

    public static String evaluate(String expression) {
        try {
            ExpressionEvaluator e = new ExpressionEvaluator(expression);
            Object v = e.or();
            // Leftover tokens reject the rule: '1 < 2 < 3' stops after '1 < 2' and gives false.
            if (e.pos != e.tokens.size()) {
                throw new IllegalArgumentException("unexpected " + e.tokens.get(e.pos));
            }
            return String.valueOf(truth(v));
        } catch (Exception ex) {
            SdkLog.logError("can't evaluate '%s': %s", expression, ex.getMessage());
            return "false";
        }
    }

    private final List<String> tokens = new ArrayList<>();
    private int pos;

    private ExpressionEvaluator(String expression) {
        String s = expression == null ? "" : expression;
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'' || c == '"') {
                // A quote runs to the next quote of the same kind and both stay in the token;
                // there is no escape.
                int end = s.indexOf(c, i + 1);
                if (end < 0) {
                    throw new IllegalArgumentException("unclosed text");
                }
                tokens.add(s.substring(i, end + 1));
                i = end + 1;
            } else if ("=!<>&|".indexOf(c) >= 0) {
                // A second '=', '&' or '|' joins the first character, so '!=' is one token while
                // '!(' gives '!' and '('.
                int j = i + 1;
                if (j < s.length() && "=&|".indexOf(s.charAt(j)) >= 0) {
                    j++;
                }
                tokens.add(s.substring(i, j));
                i = j;
            } else if (c == '(' || c == ')') {
                tokens.add(String.valueOf(c));
                i++;
            } else {
                // A word ends at whitespace, an operator character, a paren or a quote, so
                // 'NOT(false)' splits into NOT, (, false, ).
                int j = i;
                while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "=!<>&|()'\"".indexOf(s.charAt(j)) < 0) {
                    j++;
                }
                tokens.add(s.substring(i, j));
                i = j;
            }
        }
    }

    private String peek() {
        return pos < tokens.size() ? tokens.get(pos) : null;
    }

    private boolean accept(String... options) {
        String t = peek();
        for (String o : options) {
            if (o.equalsIgnoreCase(t)) {
                pos++;
                return true;
            }
        }
        return false;
    }

    private Object or() {
        Object left = and();
        // The right side is always parsed because its tokens must be consumed; only the combining
        // of the two results short-circuits.
        while (accept("OR", "||")) {
            Object right = and();
            left = truth(left) || truth(right);
        }
        return left;
    }

    private Object and() {
        Object left = not();
        while (accept("AND", "&&")) {
            Object right = not();
            left = truth(left) && truth(right);
        }
        return left;
    }

    private Object not() {
        // NOT covers the whole comparison after it: 'NOT 3 > 2' is NOT(3 > 2), which is false.
        if (accept("NOT", "!")) {
            return !truth(not());
        }
        return comparison();
    }

    private Object comparison() {
        Object left = value();
        String op = peek();
        if (op != null && (op.equals("==") || op.equals("=") || op.equals("!=") || op.equals("<")
                || op.equals("<=") || op.equals(">") || op.equals(">="))) {
            pos++;
            Object right = value();
            // Only two numbers compare numerically, so 3 == 3.0 is true; anything else compares as
            // text, so '3' == 3 is false since 3 prints as "3.0", and an ordering such as 'a' <
            // 'b' throws, making the rule false.
            if (left instanceof Double && right instanceof Double) {
                int c = Double.compare((Double) left, (Double) right);
                switch (op) {
                    case "<": return c < 0;
                    case "<=": return c <= 0;
                    case ">": return c > 0;
                    case ">=": return c >= 0;
                    case "!=": return c != 0;
                    default: return c == 0;
                }
            }
            boolean equal = String.valueOf(left).equals(String.valueOf(right));
            switch (op) {
                case "!=": return !equal;
                case "==": case "=": return equal;
                default: throw new IllegalArgumentException(op + " needs numbers");
            }
        }
        return left;
    }

    private Object value() {
        String t = peek();
        // ExpressionParser leaves an empty value where an attribute is unset or a function failed:
        // "'gold' == 'gold' OR  == 'x'". That value is empty text.
        if (t == null || t.equals(")") || t.matches("==?|!=|<=?|>=?|&&|\\|\\|")
                || t.equalsIgnoreCase("AND") || t.equalsIgnoreCase("OR")) {
            return "";
        }
        pos++;
        if (t.equals("(")) {
            Object v = or();
            if (!accept(")")) {
                throw new IllegalArgumentException(") missing");
            }
            return v;
        }
        if (t.startsWith("'") || t.startsWith("\"")) {
            return t.substring(1, t.length() - 1);
        }
        String lower = t.toLowerCase(Locale.US);
        if (lower.equals("true") || lower.equals("false")) {
            return Boolean.valueOf(lower);
        }
        // 10L becomes 10.0 because an L is dropped only after a digit, 0x1F goes through
        // Long.decode to 31.0, and a word that parses as neither, such as Samsung, stays text.
        try {
            // Numbers as UiHelper.isNumeric leaves them unquoted: 10L, 0x1F, 1.5f, -2e3.
            String n = t.replaceFirst("(?<=[0-9])[lL]$", "");
            return n.matches("-?0x[0-9a-fA-F]+") ? (double) Long.decode(n) : Double.valueOf(n);
        } catch (NumberFormatException e) {
            return t;
        }
    }

    /**
     * Text is true unless empty or 'false' in any case, so 'no' is true; a number is true unless
     * zero.
     */
    private static boolean truth(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Double) {
            return (Double) v != 0;
        }
        return v != null && !String.valueOf(v).isEmpty() && !"false".equalsIgnoreCase(String.valueOf(v));
    }
}
