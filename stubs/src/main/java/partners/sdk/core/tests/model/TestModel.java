// Stand-in for the private partners SDK's test model (callers import it as partners.sdk.core.tests.model,
// .tests.models, .config.tests, .data.tests and sdk.partners.core.models.tests: one class): a test the SDK
// can run, with its key, name, icon, translation key, device compatibility, mandatory flag and state
// (-1 failed, 0 not tested, 1 passed, 999 pending).
package partners.sdk.core.tests.model;

public class TestModel {
    /** The translation key of the test's title. */
    public static class TitleDetail {
        private final String key;

        public TitleDetail(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public static final int COMPATIBLE = 1;
    public static final int NOT_COMPATIBLE = 2;

    private final String key;
    private final String name;
    private final int iconRes;
    private final TitleDetail titleDetail;
    private int compatibility;
    private boolean mandatory;
    private int testState;

    public TestModel(String key, String name, String titleKey, int iconRes, int compatibility) {
        this.key = key;
        this.name = name;
        this.iconRes = iconRes;
        this.titleDetail = new TitleDetail(titleKey);
        this.compatibility = compatibility;
    }

    /** A copy of model (null stays null), so a screen can keep it while the flow's model changes. */
    public static TestModel from(TestModel model) {
        if (model == null) return null;
        TestModel copy = new TestModel(model.key, model.name, model.titleDetail.key, model.iconRes, model.compatibility);
        copy.mandatory = model.mandatory;
        copy.testState = model.testState;
        return copy;
    }

    public String getKey() {
        return key;
    }

    public String getTestKey() {
        return key;
    }

    public String getId() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public TitleDetail getTitleDetail() {
        return titleDetail;
    }

    public int getCompatibility() {
        return compatibility;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public int getTestState() {
        return testState;
    }

    public void setTestState(int testState) {
        this.testState = testState;
    }

    public int getStatus() {
        return testState;
    }

    public int getResult() {
        return testState;
    }

    @Override
    public String toString() {
        return key + "=" + testState;
    }
}
