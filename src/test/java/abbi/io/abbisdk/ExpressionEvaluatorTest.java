package abbi.io.abbisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/** The rules that decide promotions and rule-based goals, once ExpressionParser has filled in the values. */
public class ExpressionEvaluatorTest {

    @Test
    public void comparesNumbersAsNumbersAndTextAsText() {
        assertEquals("true", ExpressionEvaluator.evaluate("10 > 9"));
        assertEquals("false", ExpressionEvaluator.evaluate("'10' == '9'"));
        assertEquals("true", ExpressionEvaluator.evaluate("'Samsung' != 'LG'"));
        assertEquals("true", ExpressionEvaluator.evaluate("3 <= 3.0"));
    }

    @Test
    public void combinesWithNotAndOrAndParentheses() {
        assertEquals("true", ExpressionEvaluator.evaluate("NOT(false) AND (1 == 2 OR true)"));
        assertEquals("false", ExpressionEvaluator.evaluate("true && !true"));
        assertEquals("true", ExpressionEvaluator.evaluate("false || 'x' == 'x'"));
    }

    @Test
    public void aRuleWhoseValueIsMissingOrUnreadableIsFalse() {
        // an unknown attribute resolves to "", which is no value that a comparison matches
        assertEquals("false", ExpressionEvaluator.evaluate(" == true"));
        assertEquals("false", ExpressionEvaluator.evaluate("(true"));
        assertEquals("false", ExpressionEvaluator.evaluate("'a' < 'b'"));
    }

    /** What ExpressionParser puts in: "" for an unset attribute, numbers as UiHelper.isNumeric leaves them bare. */
    @Test
    public void acceptsTheEmptyValuesAndNumberFormsTheParserLeaves() {
        assertEquals("true", ExpressionEvaluator.evaluate("'gold' == 'gold' OR  == 'x'"));
        assertEquals("false", ExpressionEvaluator.evaluate("'gold' == "));
        assertEquals("true", ExpressionEvaluator.evaluate("10L > 5"));
        assertEquals("true", ExpressionEvaluator.evaluate("0x1F == 31"));
    }

    @Test
    public void anAppDefinitionWithADecimalMedianStaysEnabled() throws Exception {
        RuleConfig config = new RuleConfig(new JSONObject("{\"enabled\":true,\"__ctx__\":{\"sd_median\":12.5}}"), null);
        assertTrue(config.isEnabled());
    }
}
