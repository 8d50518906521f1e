/*
 * Drives editing of a running walk-thru through a chain of dialogs, with a StepEditorListener that
 * displays them and handles saving, preview and exit. Creating a runner at once asks whether to
 * recapture the current step or insert one before or after it, which stores stepIndex and
 * insertMode. When the new element arrives, handleCapturedView applies it to the shared
 * walkthrough session at that position and previews the result. showMainMenu offers editing,
 * saving, stopping the preview and leaving power mode; the last two first ask about unsaved edits
 * when the session has any.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

public class WalkThruRunner
{
    private StepEditorListener callback;
    /**
     * Target position for the next captured element; stays 0 until a step option is chosen.
     */
    private int stepIndex;
    /**
     * 0 replaces, 1 inserts before, 2 inserts after; passed unchanged to applyElementEdit.
     */
    private int insertMode;
    private long walkId;
    private PromotionModel step;
    /**
     * Taken once from PromotionDecider at construction, so later edits and previews all act on
     * this same session.
     */
    private WalkthroughHolder session;

    public WalkThruRunner(long walkId, PromotionModel step, StepEditorListener callback)
    {
        this.callback = callback;
        this.walkId = walkId;
        this.step = step;
        this.session = PromotionDecider.getInstance().getCurrentWalkthrough();
        // The first dialog appears as soon as the runner exists.
        showStepOptions();
    }

    public StringBuilder buildTitle()
    {
        StringBuilder text = new StringBuilder();
        text.append("Edit \" ");
        try
        {
            text.append(step.getName()).append("\"");
            // The index is zero-based, hence the +1: step name "Intro" at index 0 of 3 gives Edit
            // " Intro" (1/3) with a trailing space.
            text.append(" (").append(session.getCurrentIndex() + 1).append("/").append(session.getStepCount()).append(") ");

        }
        catch (Exception e)
        {
            // If the name or counts cannot be read, the error is logged and the text built so far
            // is returned.
            SdkLog.logError(e.getLocalizedMessage());
        }
        return text;
    }

    private void showStepOptions()
    {
        final Activity currentActivity = AppLifecycleTracker.getInstance().getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        // Read when the dialog is built, so a choice uses the index from that moment even if the
        // session moves before the tap.
        final int currentIndex = PromotionDecider.getInstance().getCurrentWalkthrough().getCurrentIndex();
        final String title = buildTitle().toString();

        builder.setTitle(title)
                .setItems(new String[]{"Recapture step", "Add step before", "Add step After"}, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (which)
                        {
                            case 0:
                            {
                                //edit the current step
                                SdkLog.logDebug("Recapture step");
                                stepIndex = currentIndex;
                                insertMode = 0;
                                notifyStepChanged();
                                dialog.dismiss();
                                break;
                            }
                            case 1:
                            {
                                //add step before
                                SdkLog.logDebug("Add step before");
                                stepIndex = currentIndex;
                                insertMode = 1;
                                notifyStepChanged();
                                dialog.dismiss();
                                break;
                            }
                            case 2:
                            {
                                //add step after current step
                                SdkLog.logDebug("Add step After");
                                // Inserting after uses the next index: current index 2 gives
                                // stepIndex 3 with insertMode 2.
                                stepIndex = currentIndex + 1;
                                insertMode = 2;
                                notifyStepChanged();
                                dialog.dismiss();
                                break;
                            }
                        }
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface di, int i)
            {
                callback.onDialogCancel();
                di.dismiss();
            }
        });

        // The listener decides how and when the dialog is shown.
        callback.showDialog(builder);
    }

    private void notifyStepChanged()
    {
        callback.onStepChanged();
    }

    private void saveAndExitPowerMode()
    {
        // "save edits" saves and then exits whether the save succeeds or fails; "discard edits"
        // exits at once.
        showUnsavedEditsDialog(new ResultCallback()
        {
            @Override
            public void onSuccess()
            {
                //save and exit
                callback.saveEdits(session.toJson(), step.getName(), new ResultCallback()
                {
                    @Override
                    public void onSuccess()
                    {
                        callback.onExitPowerMode();
                    }

                    @Override
                    public void onFailure()
                    {
                        callback.onExitPowerMode();
                    }
                });
            }

            @Override
            public void onFailure()
            {
                //exit without saving
                callback.onExitPowerMode();
            }
        });
    }

    public void saveAndStopPreview()
    {
        // Same choice as saveAndExitPowerMode, ending in stopping the preview instead of exiting.
        showUnsavedEditsDialog(new ResultCallback()
        {
            @Override
            public void onSuccess()
            {
                //save and stop
                callback.saveEdits(session.toJson(), step.getName(), new ResultCallback()
                {
                    @Override
                    public void onSuccess()
                    {
                        callback.onStopPreview();
                    }

                    @Override
                    public void onFailure()
                    {
                        callback.onStopPreview();
                    }
                });
            }

            @Override
            public void onFailure()
            {
                //stop without saving
                callback.onStopPreview();
            }
        });
    }

    void showMainMenu()
    {
        Activity currentActivity = AppLifecycleTracker.getInstance().getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        final String title = buildTitle().toString();
        builder.setTitle(title)
                .setItems(new String[]{"Edit Walk-Thru", "Save edits", "Stop preview", "Exit power mode"}, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (which)
                        {
                            case 0:
                            {
                                SdkLog.logDebug("Edit Walk-Thru step");
                                // Opens the step options dialog; this menu is dismissed after the
                                // switch.
                                showStepOptions();
                                break;
                            }
                            case 1:
                                SdkLog.logDebug("Save edits");
                                // Saves with no result callback, so nothing follows the save from
                                // here.
                                callback.saveEdits(session.toJson(), step.getName(), null);
                                break;
                            case 2:
                            {
                                SdkLog.logDebug("Stop preview mode");
                                // Only a session with edited steps gets the unsaved-edits prompt;
                                // otherwise the preview stops directly.
                                if (session.countEditedSteps() != 0)
                                {
                                    saveAndStopPreview();
                                }
                                else
                                {
                                    callback.onStopPreview();
                                }
                                break;
                            }
                            case 3:
                                SdkLog.logDebug("Exit power mode");
                                if (session.countEditedSteps() != 0)
                                {
                                    saveAndExitPowerMode();
                                }
                                else
                                {
                                    callback.onExitPowerMode();
                                }
                                break;
                            default:
                                break;
                        }
                        // Runs for every choice, including ones that open another dialog.
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface di, int i)
            {
                callback.onDialogCancel();
                di.dismiss();
            }
        });

        callback.showDialog(builder);
    }

    private void showUnsavedEditsDialog(final ResultCallback resultCallback)
    {
        Activity currentActivity = AppLifecycleTracker.getInstance().getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("You Have Unsaved Edits");
        builder.setMessage("Save your changes before you go. Unsaved changes will be lost");

        // ResultCallback serves as a two-way choice here: onSuccess for save, onFailure for
        // discard.
        builder.setPositiveButton("save edits", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface di, int i)
            {
                resultCallback.onSuccess();
                di.dismiss();
            }
        });
        builder.setNegativeButton("discard edits", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface di, int i)
            {
                resultCallback.onFailure();
                di.dismiss();
            }
        });
        callback.showDialog(builder);
    }

    public void previewCurrentStep()
    {
        int index = session.getCurrentIndex();
        PromotionDecider.getInstance().showWalkthroughAt(session, index, PromotionPojo.PromotionType.PREVIEW);
    }

    public void startPreview(int index)
    {
        // Shown as a PREVIEW at the given index; onPreviewStarted fires only when a listener
        // exists.
        PromotionDecider.getInstance().showWalkthroughAt(session, index, PromotionPojo.PromotionType.PREVIEW);
        if (callback != null)
        {
            callback.onPreviewStarted();
        }
    }

    void handleCapturedView(ElementInfo event, int mode, View view)
    {
        try
        {
            WalkthroughElement walkElement;
            // Web views are rebuilt from the element's web description; other views from the view
            // and the current activity.
            if (view instanceof WebView)
            {
                WebElement elem = event.getWebElement();
                WebView webView = (WebView) view;
                walkElement = new WalkthroughElement(webView, AppLifecycleTracker.getInstance().getCurrentActivity(), elem.getElemDesc(), elem.getType(), elem.getLabel());
            }
            else
            {
                walkElement = new WalkthroughElement(view, AppLifecycleTracker.getInstance().getCurrentActivity());
            }
            // applyElementEdit uses the position and mode chosen in the step options dialog and
            // returns the index to preview.
            int index = session.applyElementEdit(walkElement, null, stepIndex, insertMode);
            // The listener gets index 0 and the new count of edited steps before the preview
            // starts.
            callback.onStepIndexChanged(0);
            callback.onStepCountChanged(session.countEditedSteps());
            startPreview(index);
        }
        catch (Exception e)
        {
            // Any failure is logged and the preview is skipped.
            SdkLog.logError(e.getLocalizedMessage());
        }
    }


    /**
     * Everything the runner needs from its host: showing dialogs, saving, exiting, and news of
     * step changes.
     */
    public interface StepEditorListener
    {
        void onStepIndexChanged(int index);

        void showDialog(AlertDialog.Builder builder);

        void saveEdits(Object json, String campaignName, ResultCallback callback);

        void onStepCountChanged(int stepCount);

        void onExitPowerMode();

        void onStopPreview();

        void onDialogCancel();

        void onStepChanged();

        void onPreviewStarted();
    }
}
