/*
 * Builds a grid of six accessory choices for the sell screen and lets the user toggle each one.
 * The list is a static field, so it and each item's selected flag outlive the controller: the
 * first construction builds it, later ones reuse it and only rebind the grid. A tap fades the
 * cell's check mark in or out, adds or removes the item in the session's accessory collection,
 * sends an analytics event on select, and asks the activity to refresh its summary text. Taps are
 * handled only when the activity's hasUntested flag is false at bind time.
 */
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
     * Shared by every controller instance; null means the list has not been built yet.
     */
    private static ArrayList<DrawerItem> accessoryList;
    private SellActivity activity;
    private MyGridView grid;

    public AccessoriesGridController(final SellActivity activity) {
        this.activity = activity;

        grid = (MyGridView) activity.findViewById(R.id.accessories_list_grid);

        // Only the first construction builds items; later ones reuse the list together with the
        // selected flags set by earlier taps.
        if (accessoryList == null) {
            populateAccessories();
        }else{
            refreshGrid();
        }

    }

    /**
     * Items get ids 1 to 6 in display order: charger, USB cable, headphones, hard case, screen
     * protector, other, each starting unselected.
     */
    private void populateAccessories() {
        accessoryList = new ArrayList<>();
        DrawerItem charger = new DrawerItem();
        charger.setItemId(1);
        charger.setTitle(activity.getResources().getString(R.string.acs_charger));
        charger.setIcon(activity.getResources().getDrawable(R.mipmap.sell_charger));
        charger.setSelected(false);
        accessoryList.add(charger);

        DrawerItem usbCable = new DrawerItem();
        usbCable.setItemId(2);
        usbCable.setTitle(activity.getResources().getString(R.string.acs_usb_cable));
        usbCable.setIcon(activity.getResources().getDrawable(R.mipmap.sell_usb));
        usbCable.setSelected(false);
        accessoryList.add(usbCable);

        DrawerItem headphones = new DrawerItem();
        headphones.setItemId(3);
        headphones.setTitle(activity.getResources().getString(R.string.acs_headphones));
        headphones.setIcon(activity.getResources().getDrawable(R.mipmap.sell_earphones));
        headphones.setSelected(false);
        accessoryList.add(headphones);

        DrawerItem hardCase = new DrawerItem();
        hardCase.setItemId(4);
        hardCase.setTitle(activity.getResources().getString(R.string.acs_hard_case));
        hardCase.setIcon(activity.getResources().getDrawable(R.mipmap.sell_case));
        hardCase.setSelected(false);
        accessoryList.add(hardCase);

        DrawerItem screenProtector = new DrawerItem();
        screenProtector.setItemId(5);
        screenProtector.setTitle(activity.getResources().getString(R.string.acs_screen_protector));
        screenProtector.setIcon(activity.getResources().getDrawable(R.mipmap.sell_screen));
        screenProtector.setSelected(false);
        accessoryList.add(screenProtector);

        DrawerItem other = new DrawerItem();
        other.setItemId(6);
        other.setTitle(activity.getResources().getString(R.string.acs_other));
        other.setIcon(activity.getResources().getDrawable(R.mipmap.sell_strap));
        other.setSelected(false);
        accessoryList.add(other);

        // Binding waits until all six items are in the list, so the adapter sees the full set.
        refreshGrid();
    }

    private void refreshGrid() {
        // Columns follow the item count, capped at three: 1 item gives 1, 2 give 2, the six built
        // here give 3 in two rows. An empty list leaves the grid without an adapter.
        if (accessoryList.size() > 0) {
            if (accessoryList.size() == 1) {
                grid.setNumColumns(1);
            } else if (accessoryList.size() == 2) {
                grid.setNumColumns(2);
            } else {
                grid.setNumColumns(3);
            }
            // Layout mode 1 makes the adapter inflate access_layout cells.
            AccessoryAdapter accessoryAdapter = new AccessoryAdapter(activity, accessoryList,1);
            grid.setAdapter(accessoryAdapter);
            // Switching visibility to GONE and back to its previous value, then invalidating,
            // makes the grid lay out and redraw with the new adapter; called on the UI thread, the
            // runnable runs at once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int visibility = grid.getVisibility();
                    grid.setVisibility(View.GONE);
                    grid.setVisibility(visibility);
                    grid.invalidate();
                }
            });

            // hasUntested is read once here; when true no click listener is set and the grid is
            // display-only.
            if(!activity.hasUntested) {
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Which way a tap toggles is decided by the check mark's current
                        // visibility in the cell, not by the item's selected flag.
                        final ImageView selectedIcon = (ImageView) view.findViewById(R.id.vi);
                        final TextView title = (TextView) view.findViewById(R.id.title);

                        // INVISIBLE means unselected and takes the select branch; VISIBLE or GONE
                        // take the deselect branch.
                        if (selectedIcon.getVisibility() == View.INVISIBLE) {

                            // Fade in the selection mark
                            YoYo.with(Techniques.FadeIn).duration(200).withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // The mark is made visible at animation start so the fade-in
                                    // can be seen; the title colour changes at the same moment.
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

                            // The same DrawerItem instance is added here and removed on deselect,
                            // keeping the session collection and the selected flag paired.
                            TestSessionState.getInstance().getAccessories().add(accessoryList.get(position));
                            // Selecting then sends one analytics event with the sell screen name,
                            // the user-action category and the accessory title; deselecting sends
                            // none.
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
                                    // The mark is hidden only once the fade-out ends, so the fade
                                    // plays on a visible icon.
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


                            TestSessionState.getInstance().getAccessories().remove(accessoryList.get(position));
                            accessoryList.get(position).setSelected(false);
                        }

                        // Runs right after either branch, before the animation finishes, with the
                        // session collection already updated.
                        activity.updateSummaryText();


                    }
                });
            }
        }
    }
}
