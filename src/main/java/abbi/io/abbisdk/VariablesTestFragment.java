/*
 * Debug screen that lists each configured expression variable with OK or FAILED. onCreateView
 * decodes the variables from PromotionManager and runs each through runVariableTest. That method
 * dispatches on the text before the first parenthesis. A white label for each result is added to a
 * vertical layout. A touch that starts anywhere on the layout removes the fragment with a fade.
 */
package abbi.io.abbisdk;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

public class VariablesTestFragment extends Fragment {

    public static VariablesTestFragment newInstance() {
        return new VariablesTestFragment();
    }

    /**
     * The type is the text before the first '('. VIEW checks that the inner argument loads as a
     * class, and APP evaluates the whole expression. Any other type, or text without '(', reports
     * false.
     */
    private boolean runVariableTest(String originalBit) {
        boolean result = false;
        // Checking for '(' first keeps extractType from calling substring with an end index of -1.
        if (originalBit.indexOf('(') < 0) return result;
        String className = extractType(originalBit);
        String parsed = ExpressionParser.extractInnerArgument(className, originalBit);

        switch (className) {
            case "VIEW":
                result = isClassPresent(parsed);
                break;
            case "APP":
                result = PromotionEvaluator.getInstance().evalFilter(originalBit);
                break;
        }

        return result;
    }

    private String extractType(String text) {
        // Requires the text to contain '('; "APP(x)" yields "APP".
        return text.substring(0, text.indexOf('('));
    }

    private boolean isClassPresent(String classname) {
        boolean result = false;
        try {
            // Class.forName loads and initialises the class; an error thrown by a static
            // initialiser is not caught by the ClassNotFoundException handler.
            Class.forName(classname);
            result = true;
        } catch (ClassNotFoundException cnfe) {
        }

        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        int color = Color.parseColor("#2196f3");

        // The layout is built on the application context, while the title and labels use the
        // activity.
        LinearLayout layout = new LinearLayout(ABBI.getApp().getApplicationContext());
        layout.setPadding(50, 150, 0, 0);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(color);
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN removes the fragment, and every event is consumed because the
                // listener always returns true.
                boolean stop = event.getAction() == MotionEvent.ACTION_DOWN;

                if(stop && !getActivity().isFinishing()) {
                    // isDestroyed exists only from API 17, so on older versions isFinishing alone
                    // guards the removal.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed()) {
                        return true;
                    }

                    getFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                            .remove(VariablesTestFragment.this).commit();
                }

                return true;
            }
        });

        TextView title = new TextView(getActivity());
        title.setTextColor(Color.WHITE);
        title.setText("Variables Test : ");

        layout.addView(title);

        JSONArray vars = UiHelper.decodeJsonArray(PromotionManager.getInstance().getExpressionVars());

        // A null decode result leaves only the title on screen.
        if(vars != null) {
            for(int j = 0; j < vars.length(); j++) {
                try {
                    // A JSONException while reading an entry is logged and that entry gets no
                    // label; the loop continues with the next one.
                    String var = (String)vars.get(j);
                    Boolean result = runVariableTest(var);

                    String resultString = String.format("%s : %s", var, result ? "OK" : "FAILED");

                    TextView label = new TextView(getActivity());
                    label.setTextColor(Color.WHITE);

                    label.setText(resultString);

                    layout.addView(label);
                } catch (JSONException jerr) {
                    SdkLog.logException(jerr);
                    SdkLog.logWithPriority("==ERR Failed process ABVariablesTestFragment"+jerr.getLocalizedMessage(),getClass().getName(), Log.ERROR);
                }
            }
        }

        return layout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
