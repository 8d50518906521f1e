package com.telnovo.app.sell;

import android.animation.Animator;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telnovo.app.R;
import com.telnovo.app.classes.DrawerItem;
import com.telnovo.app.classes.TestSessionState;
import com.telnovo.app.helpers.MyGridView;
import com.telnovo.app.main.ApplicationStarter;

import java.util.ArrayList;

public class AccessoriesGridController {
    /**
     * Static, so the list and its selection flags outlive the activity. A new controller reuses
     * them and only rebuilds the grid.
     */
    private static ArrayList<DrawerItem> accessoryList;
    private SellActivity activity;
    private MyGridView grid;

    public AccessoriesGridController(final SellActivity activity) {
        this.activity = activity;

        grid = (MyGridView) activity.findViewById(R.id.accessories_list_grid);

        if (accessoryList == null) {
            populateAccessories();
        }else{
            refreshGrid();
        }

    }

    /**
     * Builds the six fixed accessories, all unselected, with item ids 1 to 6 in list order, then
     * shows them.
     */
    private void populateAccessories() {
        accessoryList = new ArrayList<>();
        DrawerItem d1 = new DrawerItem();
        d1.setItemId(1);
        d1.setTitle(activity.getResources().getString(R.string.acs_charger));
        d1.setIcon(activity.getResources().getDrawable(R.mipmap.sell_charger));
        d1.setSelected(false);
        accessoryList.add(d1);

        DrawerItem d2 = new DrawerItem();
        d2.setItemId(2);
        d2.setTitle(activity.getResources().getString(R.string.acs_usb_cable));
        d2.setIcon(activity.getResources().getDrawable(R.mipmap.sell_usb));
        d2.setSelected(false);
        accessoryList.add(d2);

        DrawerItem d3 = new DrawerItem();
        d3.setItemId(3);
        d3.setTitle(activity.getResources().getString(R.string.acs_headphones));
        d3.setIcon(activity.getResources().getDrawable(R.mipmap.sell_earphones));
        d3.setSelected(false);
        accessoryList.add(d3);

        DrawerItem d4 = new DrawerItem();
        d4.setItemId(4);
        d4.setTitle(activity.getResources().getString(R.string.acs_hard_case));
        d4.setIcon(activity.getResources().getDrawable(R.mipmap.sell_case));
        d4.setSelected(false);
        accessoryList.add(d4);

        DrawerItem d5 = new DrawerItem();
        d5.setItemId(5);
        d5.setTitle(activity.getResources().getString(R.string.acs_screen_protector));
        d5.setIcon(activity.getResources().getDrawable(R.mipmap.sell_screen));
        d5.setSelected(false);
        accessoryList.add(d5);

        DrawerItem d6 = new DrawerItem();
        d6.setItemId(6);
        d6.setTitle(activity.getResources().getString(R.string.acs_other));
        d6.setIcon(activity.getResources().getDrawable(R.mipmap.sell_strap));
        d6.setSelected(false);
        accessoryList.add(d6);

        refreshGrid();
    }

    private void refreshGrid() {
        // The column count is the item count capped at 3, so six items make two rows of three. An
        // empty list leaves the grid untouched and registers no click listener.
        if (accessoryList.size() > 0) {
            if (accessoryList.size() == 1) {
                grid.setNumColumns(1);
            } else if (accessoryList.size() == 2) {
                grid.setNumColumns(2);
            } else {
                grid.setNumColumns(3);
            }
            AccessoryAdapter accessoryAdapter = new AccessoryAdapter(activity, accessoryList,1);
            grid.setAdapter(accessoryAdapter);
            // Setting GONE and then the previous visibility requests a new layout and redraw
            // without changing what the user sees.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int visibility = grid.getVisibility();
                    grid.setVisibility(View.GONE);
                    grid.setVisibility(visibility);
                    grid.invalidate();
                }
            });

            // In read-only mode the grid is shown, but no click handling is registered, so
            // selections cannot change.
            if(!activity.hasUntested) {
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        final ImageView selectedIcon = (ImageView) view.findViewById(R.id.vi);
                        final TextView title = (TextView) view.findViewById(R.id.title);

                        // The mark's visibility is the toggle state, and INVISIBLE means
                        // unselected. On select it becomes visible when the fade starts, but on
                        // deselect only when the fade ends. So a second tap during a fade-out
                        // still sees VISIBLE.
                        if (selectedIcon.getVisibility() == View.INVISIBLE) {

                            // Fade in the selection mark
                            YoYo.with(Techniques.FadeIn).duration(200).withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    selectedIcon.setVisibility(View.VISIBLE);
                                    title.setTextColor(ContextCompat.getColor(activity, R.color.app_textview));
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            }).playOn(selectedIcon);

                            // The session list and the item flag change at once, not after the
                            // animation. The session gets the same objects as this list, so the
                            // removal below passes that object again.
                            TestSessionState.getInstance().getDrawerItems().add(accessoryList.get(position));
                            accessoryList.get(position).setSelected(true);

                            // track the accessory selection
                            ApplicationStarter.instance.sendEvent(
                                    activity.getResources().getString(R.string.ga_sc_sell_screen_name),
                                    activity.getResources().getString(R.string.ga_ev_cat_user_action),
                                    activity.getResources().getString(R.string.ga_ev_sell_accessories_select),
                                    String.valueOf(accessoryList.get(position).getTitle()));

                        } else {
                            // Fade out the selection mark
                            YoYo.with(Techniques.FadeOut).duration(200).withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    selectedIcon.setVisibility(View.INVISIBLE);
                                    title.setTextColor(ContextCompat.getColor(activity, R.color.transparent_black));
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            }).playOn(selectedIcon);


                            TestSessionState.getInstance().getDrawerItems().remove(accessoryList.get(position));
                            accessoryList.get(position).setSelected(false);
                        }

                        // Called after every select and deselect so the activity can react to the
                        // change.
                        activity.updateSummaryText();


                    }
                });
            }
        }
    }
}
