// Stand-in for the private partners SDK's finish screen, shown between tests: the result of the test just
// run (arguments testResultKey: 1 passed, 999 pending, else failed; testResultTextKey: the message) and a
// button that opens the next test (testResultNextModelKey) or closes the test screens.
package sdk.partners.core.ui.screens.finish;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import partners.sdk.core.SdkRuntime;

public class FinishScreen extends Fragment {
    public static FinishScreen create() {
        return new FinishScreen();
    }

    /** Gives the screen a "not tested" result until the caller's arguments replace it. */
    public void prepare() {
        Bundle b = new Bundle();
        b.putInt("testResultKey", 0);
        setArguments(b);
    }

    public Fragment getFragment() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        int result = args.getInt("testResultKey", 0);
        String next = args.getString("testResultNextModelKey");

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(48, 48, 48, 48);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(inflater.getContext());
        title.setTextSize(24);
        title.setTextColor(result == 1 ? Color.rgb(46, 125, 50) : result == 999 ? Color.rgb(239, 108, 0) : Color.rgb(198, 40, 40));
        title.setText(result == 1 ? text("global_finish_pass_title", "Passed")
                : result == 999 ? text("global_pending_result_title", "Pending") : text("global_finish_fail_title", "Failed"));
        root.addView(title);

        TextView message = new TextView(inflater.getContext());
        message.setTextColor(Color.DKGRAY);
        message.setText(args.getString("testResultTextKey", ""));
        root.addView(message);

        Button go = new Button(inflater.getContext());
        go.setText(next != null ? text("global_label_next_test_txt", "Next test") : text("global_label_finish", "Finish"));
        go.setOnClickListener(v -> {
            Activity host = getActivity();
            if (host == null) return;
            if (next != null) host.startActivity(SdkRuntime.engine().createIntent(null, host, next));
            host.finish();
        });
        root.addView(go);
        return root;
    }

    private static String text(String key, String fallback) {
        String t = SdkRuntime.engine().translate(key);
        return t != null ? t : fallback;
    }
}
