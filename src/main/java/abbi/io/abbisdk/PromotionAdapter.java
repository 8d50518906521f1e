/*
 * Lists promotion models as rows showing a colored status dot, the promotion name and its type
 * label, plus a right-aligned check box in mode 5. getView builds a row with createRow or re-finds
 * the child views of a recycled row by id, then fills them from the model at that position. filter
 * rewrites the shown list in place from a snapshot taken at construction. Check states come from a
 * caller-supplied map keyed by promotion id, which the adapter only reads.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class PromotionAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the same list object as filtered, so filter changes what getCount, getItem and
     * getView see, and the caller's list is changed too.
     */
    private ArrayList items;
    private RelativeLayout rowLayout;
    private TextView titleView;
    private TextView typeView;
    private ImageView imageView;
    /**
     * Maps promotion id to Boolean; a missing id counts as unchecked.
     */
    private final HashMap checkedStates;
    /**
     * Copy of the items taken once in the constructor. filter always rebuilds from it, so items
     * added to the list later are not part of any filter result.
     */
    private ArrayList allItems;
    private ArrayList filtered;
    /**
     * Only the value 5 changes behaviour: it adds the check box to rows and sets its state.
     */
    private int mode;
    private CheckBox checkBox;

    public PromotionAdapter(Context context, ArrayList items, int mode, HashMap checkedStates) {
        this.context = context;
        this.items = items;
        this.filtered = items;
        this.allItems = new ArrayList(filtered);
        this.mode = mode;
        this.checkedStates = checkedStates;
    }

    /**
     * Builds one row: an image cell with 15 dp padding that holds the status dot, then a vertical
     * title/type column, both centered vertically. It points titleView, typeView, imageView and,
     * in mode 5, checkBox at the new views.
     */
    private RelativeLayout createRow() {
        int defaultPadding = ViewUtils.dpToPx(5);

        rowLayout = new RelativeLayout(context);
        rowLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        rowLayout.setPadding(7, defaultPadding, 7, defaultPadding);

        LinearLayout columnRow = new LinearLayout(context);
        columnRow.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout rect = new LinearLayout(context);
        LinearLayout.LayoutParams rectParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = ViewUtils.dpToPx(15);
        rect.setPadding(padding, padding, padding, padding);
        rectParams.gravity = Gravity.LEFT;
        rectParams.gravity = Gravity.CENTER;
        rect.setLayoutParams(rectParams);

        imageView = new ImageView(context);
        // Each child gets an id so getView can find a recycled row's views again.
        imageView.setId(R.id.abbi_walk_power_mode_image_view);

        rect.addView(imageView);

        LinearLayout row = new LinearLayout(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(defaultPadding, 0, defaultPadding, 0);
        row.setLayoutParams(lp);

        titleView = new TextView(context);
        titleView.setFocusable(false);
        titleView.setFocusableInTouchMode(false);
        titleView.setClickable(false);
        titleView.setId(R.id.abbi_walk_power_mode_promotion_title_row_list);
        titleView.setText("promotion title");
        ViewCompat.setLayoutDirection(titleView, ViewCompat.LAYOUT_DIRECTION_LTR);
        titleView.setTextColor(Color.parseColor(Theme.colorDark));
        titleView.setTextSize(20);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleLayoutParams);
        row.addView(titleView);

        typeView = new TextView(context);
        typeView.setId(R.id.abbi_walk_power_mode_promotion_type_row_list);
        typeView.setPadding(0, defaultPadding / 2, 0, 0);
        typeView.setText("promotion type");
        typeView.setTextColor(Color.parseColor(Theme.colorShadow));
        typeView.setTextSize(12);
        RelativeLayout.LayoutParams valueLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        valueLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.abbi_walk_power_mode_promotion_title_row_list);
        typeView.setLayoutParams(valueLayoutParams);
        row.addView(typeView);

        columnRow.addView(rect);
        columnRow.addView(row);
        columnRow.setGravity(Gravity.CENTER_VERTICAL);

        rowLayout.addView(columnRow);

        // the selection check box is only shown in mode 5
        if (mode == 5) {

            checkBox = new CheckBox(context);
            checkBox.setGravity(Gravity.CENTER);
            checkBox.setId(R.id.abbi_walk_power_mode_check_box_view);
            checkBox.setPadding(defaultPadding, defaultPadding, defaultPadding * 2, defaultPadding);
            RelativeLayout.LayoutParams checkboxLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            checkboxLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            checkboxLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            checkBox.setLayoutParams(checkboxLayoutParams);
            // The box is neither focusable nor clickable, so taps go to the list row and the box
            // only shows what checkedStates holds.
            checkBox.setFocusable(false);
            checkBox.setFocusableInTouchMode(false);
            checkBox.setClickable(false);

            // Tints the box gray when unchecked and with the alternate blue when checked.
            ColorStateList colorStateList = new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}
                },
                new int[]{Color.parseColor(Theme.colorGray), Color.parseColor(Theme.colorBlueAlt)}
            );
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
            rowLayout.addView(checkBox);
        }
        return rowLayout;
    }

    /**
     * Makes a 23 dp filled circle from a color string, which Color.parseColor must accept.
     */
    private GradientDrawable createStatusDot(String color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        int size = ViewUtils.dpToPx(23);
        oval.setSize(size, size);
        oval.setColor(Color.parseColor(color));
        return oval;
    }

    /**
     * Matches case-insensitively on the name, or as a plain substring of the decimal id. With
     * query "12", a promotion with id 312 matches by id even if its name lacks "12". An empty
     * query restores every snapshot item. Clearing filtered also empties items, since they are one
     * list.
     */
    public void filter(String text) {
        String query = text.toLowerCase(Locale.getDefault());

        filtered.clear();
        if (query.length() == 0) {
            filtered.addAll(allItems);
        } else {
            for (PromotionModel p : (ArrayList<PromotionModel>) allItems) {
                if (p.getName().toLowerCase(Locale.getDefault()).contains(query)
                    || String.valueOf(p.getId()).contains(query)) {
                    filtered.add(p);
                }
            }
        }
        notifyDataSetChanged();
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
        // Uses the promotion id as the row id.
        return ((PromotionModel) items.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no recycled row a new one is built; otherwise the views are looked up by id.
        // Outside mode 5 that lookup gives a null checkBox, since no box exists then.
        if (convertView == null) {
            convertView = createRow();
        } else {
            titleView = (TextView) convertView.findViewById(R.id.abbi_walk_power_mode_promotion_title_row_list);
            typeView = (TextView) convertView.findViewById(R.id.abbi_walk_power_mode_promotion_type_row_list);
            imageView = (ImageView) convertView.findViewById(R.id.abbi_walk_power_mode_image_view);
            checkBox = (CheckBox) convertView.findViewById(R.id.abbi_walk_power_mode_check_box_view);
        }

        PromotionModel item = (PromotionModel) items.get(position);

        titleView.setText(item.getName());
        typeView.setText(item.getTypeLabel());

        // Enabled promotions get one dot color and disabled ones get the other.
        if (item.isEnabled()) {
            imageView.setImageDrawable(createStatusDot("#FF00EB97"));
        } else {
            imageView.setImageDrawable(createStatusDot("#FFFF6060"));
        }

        if (mode == 5) {
            // Checks the box only when the map has the id and its value is true. Every other case
            // clears it, so a recycled row never keeps the previous item's state.
            if (checkedStates.containsKey(item.getId()) && (Boolean) checkedStates.get(item.getId())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
        return convertView;
    }


}
