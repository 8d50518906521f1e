/*
 * Holds the data and views for one walkthrough step: the promotion it belongs to, its call to
 * action, its position, progress and flags. It also holds the matcher, target geometry and view
 * groups, which are filled in through setters after construction.
 */
package abbi.io.abbisdk;

import android.view.ViewGroup;

import org.json.JSONException;

public class WalkthroughStep extends DesignLibraryClasses {

    private long promotionId;
    private CallToAction callToAction;
    /**
     * False from construction until setFinalStep marks the step as the last one.
     */
    private boolean finalStep;
    private SpotlightGeometry targetView;
    /**
     * Index of the step within its walkthrough, fixed at construction.
     */
    private int indexInWalkthrough;
    private ViewGroup overlayView;
    private ViewGroup anchorView;
    private int stepProgress;
    private ElementInfo stepData;
    /**
     * Optional; hasViewMatcher reports whether one has been set.
     */
    private ElementInfo viewMatcher;
    private boolean skipped;
    private boolean highlighted;

    /**
     * Only the promotion id, index and call to action are set here; every other field keeps its
     * default of null, 0 or false until its setter runs. The signature declares JSONException, so
     * callers must catch or declare it.
     */
    public WalkthroughStep(long promotionId, int index, CallToAction callToAction) throws JSONException{

        this.promotionId = promotionId;
        this.callToAction = callToAction;
        this.indexInWalkthrough = index;
        this.finalStep = false;
    }

    public void setStepProgress(int progress) {
        stepProgress = progress;
    }

    public void setStepData(ElementInfo mData) {
        stepData = mData;
    }

    public void setViewMatcher(ElementInfo matcher) {
        viewMatcher = matcher;
    }

    public void setTargetView(SpotlightGeometry target) {
        this.targetView = target;
    }

    public void setOverlayView(ViewGroup overlayView) {
        this.overlayView = overlayView;
    }

    public void setFinalStep(boolean finalStep) {
        this.finalStep = finalStep;
    }

    public void setAnchorView(ViewGroup anchorV){
        anchorView = anchorV;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setSkipped(boolean skipped){this.skipped = skipped;};

    public boolean isFinalStep() {
        return finalStep;
    }

    public SpotlightGeometry getTargetView() {
        return targetView;
    }

    public int getIndexInWalkthrough() {
        return indexInWalkthrough;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public CallToAction getCallToAction() {
        return callToAction;
    }

    public ViewGroup getOverlayView() {
        return overlayView;
    }

    public int getStepProgress() {
        return stepProgress;
    }

    public ElementInfo getStepData() {
        return stepData;
    }

    public ViewGroup getAnchorView() {
        return anchorView;
    }

    public ElementInfo getViewMatcher() {
        return viewMatcher;
    }

    public boolean hasViewMatcher() {
        return viewMatcher != null;
    }

    public boolean isSkipped() {
        return skipped;
    }

    /**
     * The text reports only the promotion id, call to action, index, final flag and target view,
     * under field names that differ from the ones used in this class.
     */
    @Override
    public String toString() {
        return "WalkthroughMetaPojo{" +
                "mPromotionId=" + promotionId +
                ", mCtaPojo=" + callToAction +
                ", mIndexInWalkthrough=" + indexInWalkthrough +
                ", isFinalStep=" + finalStep +
                ", mTargetView=" + targetView +
                '}';
    }
}
