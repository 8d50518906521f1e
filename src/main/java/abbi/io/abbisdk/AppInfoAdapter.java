/*
 * Turns a list of label/value pairs into list rows, each a padded block with a large title over a
 * smaller grey value. getView builds a row with createRow the first time, and in recycled rows it
 * finds the two text views again by id. It then fills them from the pair at that position. The
 * titleView and valueView fields are scratch state shared across calls, and every getView branch
 * reassigns them before writing text.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AppInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Every element must be an android.util.Pair whose first and second are CharSequence values,
     * because getView casts them without checks.
     */
    private ArrayList items;
    private RelativeLayout rowLayout;
    private TextView titleView;
    private TextView valueView;

    public AppInfoAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Builds one row and points titleView and valueView at its new text views. The outer padding
     * is 8 dp horizontally and 5 dp vertically, with another 5 dp on every side of the inner
     * column.
     */
    private RelativeLayout createRow() {
        int defaultPadding = ViewUtils.dpToPx(5);
        int enlargePadding = ViewUtils.dpToPx(8);

        rowLayout = new RelativeLayout(context);
        // Keeps the row's children from taking focus, so focus and taps go to the list item
        // itself.
        rowLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        rowLayout.setPadding(enlargePadding, defaultPadding, enlargePadding, defaultPadding);

        LinearLayout row = new LinearLayout(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
        row.setLayoutParams(lp);

        titleView = new TextView(context);
        titleView.setFocusable(false);
        titleView.setFocusableInTouchMode(false);
        titleView.setClickable(false);
        // getView uses these ids to locate the text views again when the list hands back a
        // recycled row.
        titleView.setId(R.id.abbi_walk_power_mode_promotion_title_row_list);
        titleView.setText("App Info title");
        ViewCompat.setLayoutDirection(titleView, ViewCompat.LAYOUT_DIRECTION_LTR);
        titleView.setTextColor(Color.parseColor(Theme.colorDark));
        titleView.setTextSize(20);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setTextAppearance(context, android.R.style.TextAppearance_Widget_TextView);
        row.addView(titleView);

        valueView = new TextView(context);
        valueView.setId(R.id.abbi_walk_power_mode_promotion_type_row_list);
        valueView.setPadding(0, defaultPadding / 2, 0, 0);
        valueView.setText("App Info value");
        valueView.setTextColor(Color.parseColor(Theme.colorShadow));
        valueView.setTextSize(12);
        LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        valueView.setLayoutParams(valueLayoutParams);
        row.addView(valueView);

        rowLayout.addView(row);

        return rowLayout;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle, so a new one is built; otherwise
        // the recycled row's views are found by id.
        if (convertView == null) {
            convertView = createRow();
        } else {
            titleView = (TextView) convertView.findViewById(R.id.abbi_walk_power_mode_promotion_title_row_list);
            valueView = (TextView) convertView.findViewById(R.id.abbi_walk_power_mode_promotion_type_row_list);
        }

        Pair item = (Pair) items.get(position);
        titleView.setText((CharSequence) item.first);
        valueView.setText((CharSequence) item.second);

        return convertView;
    }
}
