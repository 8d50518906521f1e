/*
 * Builds an alert dialog that shows an average fix price and one tile for each component whose
 * current test failed, with each tile showing its own price. The constructor inflates the layout,
 * fills it from the current test results and the price estimates, and creates the dialog, but
 * nothing appears until show is called. The accept button works in two modes. With no listener it
 * returns a result to the hosting activity and finishes it; with a listener it hands the click to
 * the caller. The close and accept handlers share the dialog field and read it only when clicked,
 * after it has been created.
 */
package com.telnovo.app.shops;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.DevicePriceEstimate;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.DisplayUtils;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.sell.SellActivity;

import java.text.DecimalFormat;

public class GetPriceDialog {

    /**
     * Created in showDialog during construction. The click handlers read this field only when
     * clicked, so it is already set by the time any click can happen.
     */
    private AlertDialog dialog;
    private Activity activity;
    private double price;
    /**
     * Used as a prefix placed directly before every formatted price, both the headline one and
     * each tile's, with no separator between them.
     */
    private String title;
    /**
     * Null selects the fixing-cost mode of the accept button; any other value is installed as that
     * button's click handler.
     */
    private View.OnClickListener acceptListener;


    /**
     * The constructor does the whole build, so the activity's inflater and resources must be
     * usable here. The dialog still has to be displayed with show().
     */
    public GetPriceDialog(Activity activity,double price,String title,View.OnClickListener acceptListener) {
        this.activity = activity;
        this.title = title;
        this.price = price;
        this.acceptListener = acceptListener;
        // buildView must run first because the builder takes the finished view.
        showDialog(buildView());
    }

    /**
     * Displays the dialog that the constructor already created, through DialogUtils.
     */
    public void show() {
        DialogUtils.showDialog(activity, dialog, "FixingCostsView",null);
    }

    private View buildView() {
        View  getPriceView  = activity.getLayoutInflater().inflate(R.layout.get_price_layout, null);
        ImageView closeIcon = (ImageView) getPriceView.findViewById(R.id.gp_close_icon);
        // The listener reads the dialog field at click time, which is why it can be registered
        // before the dialog exists.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.dismissDialog(activity,dialog, " getPriceDialog",null);
            }
        });

        ImageView shopIcon = (ImageView) getPriceView.findViewById(R.id.gp_shop_icon);
        OnboardingDrawables.loadBrandingImage(activity, shopIcon);

        TextView shopName = (TextView) getPriceView.findViewById(R.id.gp_shop_name);
        shopName.setText(activity.getResources().getString(R.string.average_fix_price));

        TextView shopPrice = (TextView) getPriceView.findViewById(R.id.gp_shop_price);
        // The pattern "####.##" keeps at most two decimals, drops trailing zeros and adds no
        // grouping. For example, 120.5 prints as 120.5, 120.0 as 120, and 99.999 rounds to 100.
        // The decimal separator follows the default locale.
        String priceString = new DecimalFormat("####.##").format(price);
        // With a title of "$" and a price of 120.5, the text becomes "$120.5".
        shopPrice.setText(title + priceString);

        LinearLayout testsList = (LinearLayout) getPriceView.findViewById(R.id.gp_tests_list);

        // Only components whose result is explicitly false get a tile. A null result is skipped,
        // and a true result means the test passed.
        for (String test:DeviceComponents.getInstance().allComponents){
            // The null check must come first. The result is a boxed Boolean, and negating a null
            // on the next line would throw a NullPointerException.
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(test)!=null) {
                if(!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(test)){
                    ViewGroup singleTestIconLayout = createTestIcon(test);
                    // Each tile is fixed at 70dp wide, with its height wrapping the content. The
                    // side margin comes from an integer resource that is treated as dp and
                    // converted with dpToPx.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            DisplayUtils.dpToPx(activity, 70),ViewGroup.LayoutParams.WRAP_CONTENT);
                    int left_right_margin = activity.getResources().getInteger(R.integer.fixing_cost_view_margin_sides);
                    params.setMargins(DisplayUtils.dpToPx(activity, left_right_margin), 0,
                            DisplayUtils.dpToPx(activity,left_right_margin), 0);
                    singleTestIconLayout.setLayoutParams(params);
                    // Inserting at index 0 puts each new tile first, so tiles appear in reverse
                    // allComponents order. Failures A then B display as B, A.
                    testsList.addView(singleTestIconLayout,0);
                }
            }
        }

        TextView getDirectionsButton = (TextView) getPriceView.findViewById(R.id.gp_accept_bt_txt);
        //If acceptListener is null it's the fixing cost page
        if (acceptListener == null){
            getDirectionsButton.setText(activity.getResources().getString(R.string.fix_this_problems));
            getDirectionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result is set before finish so that the calling activity receives
                    // RESULT_OK with the extra when this one closes.
                    Intent returnIntent = createResultIntent();
                    activity.setResult(Activity.RESULT_OK,returnIntent);
                    DialogUtils.dismissDialog(activity,dialog, " getPriceDialog",null);
                    activity.finish();
                }
            });

        }else{
            // In listener mode this code does not dismiss the dialog; closing it is left to the
            // supplied listener or to the close icon.
            getDirectionsButton.setText(getDirectionsButton.getResources().getString(R.string.get_directions));
            getDirectionsButton.setOnClickListener(acceptListener);
        }


        return getPriceView;
    }


    /**
     * Only creates the dialog with the app theme. Nothing is displayed until show() is called.
     */
    private void showDialog(View dialogView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
        builder.setView(dialogView);
        dialog = builder.create();
    }

    /**
     * Carries a single boolean extra, set to true, under SellActivity's key. It is delivered to
     * the starting activity together with RESULT_OK.
     */
    private Intent createResultIntent() {
        Intent returnIntent = new Intent();
        Bundle data = new Bundle();
        data.putBoolean(SellActivity.SHOULD_START_FIND_REPAIR_SHOP_ACTIVITY_KEY, true);
        returnIntent.putExtras(data);
        return returnIntent;
    }


    /**
     * Inflates one tile without a parent and fills its icon, label, pass or fail mark, and price
     * for the given component name. buildView supplies the tile's layout params afterwards.
     */
    private ViewGroup createTestIcon(final String item) {

        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup singleIconLayout = (ViewGroup) inflater.inflate(R.layout.singel_test_icon_layout, null);
        final ImageView vi_icon = (ImageView) singleIconLayout.findViewById(R.id.vi_icon);
        final ImageView error_icon = (ImageView) singleIconLayout.findViewById(R.id.error_icon);
        final ImageView icon = (ImageView) singleIconLayout.findViewById(R.id.icon);
        final TextView text = (TextView) singleIconLayout.findViewById(R.id.text);
        final TextView price = (TextView) singleIconLayout.findViewById(R.id.price);
        applyTestIcon(item, icon, text);
        applyTestStatus(item, vi_icon, error_icon);
        applyTestPrice(item, price);
        return singleIconLayout;
    }


    /**
     * Each component name is tested with its own if statement, so only matching branches apply. A
     * name that matches none keeps the layout's default image and label.
     */
    private void applyTestIcon(String item, ImageView icon, TextView text) {
        //Screen
        if (item.equals(DeviceComponents.getInstance().touchScreen)) {
            icon.setBackgroundResource(R.drawable.screen_bt_bg_on);
            icon.setImageResource(R.mipmap.hand);
            text.setText(activity.getResources().getString(R.string.touchScreen_title));
        }
        //Motion
        if (item.equals(DeviceComponents.getInstance().gyroscope)) {

            icon.setBackgroundResource(R.drawable.motion_bt_bg_on);
            icon.setImageResource(R.mipmap.gyroscope);
            text.setText(activity.getResources().getString(R.string.gyroscope_title));
        }
        if (item.equals(DeviceComponents.getInstance().accelerometer)) {
            icon.setBackgroundResource(R.drawable.motion_bt_bg_on);
            icon.setImageResource(R.mipmap.accelerometer);
            text.setText(activity.getResources().getString(R.string.accelerometer_title));
        }
        if (item.equals(DeviceComponents.getInstance().compass)) {
            icon.setBackgroundResource(R.drawable.motion_bt_bg_on);
            icon.setImageResource(R.mipmap.compass);
            text.setText(activity.getResources().getString(R.string.compass_title));
        }
        //Sound
        if (item.equals(DeviceComponents.getInstance().microphone)) {
            icon.setBackgroundResource(R.drawable.sound_bt_bg_on);
            icon.setImageResource(R.mipmap.microphone);
            text.setText(activity.getResources().getString(R.string.microphone_title));
        }
        if (item.equals(DeviceComponents.getInstance().speakers)) {
            icon.setBackgroundResource(R.drawable.sound_bt_bg_on);
            icon.setImageResource(R.mipmap.speakers);
            text.setText(activity.getResources().getString(R.string.speakers_title));
        }
        if (item.equals(DeviceComponents.getInstance().earpiece)) {
            icon.setBackgroundResource(R.drawable.sound_bt_bg_on);
            icon.setImageResource(R.mipmap.earpiece);
            text.setText(activity.getResources().getString(R.string.earpiece_title));
        }
        if (item.equals(DeviceComponents.getInstance().headphones)) {
            icon.setBackgroundResource(R.drawable.sound_bt_bg_on);
            icon.setImageResource(R.mipmap.headphones);
            text.setText(activity.getResources().getString(R.string.headphones_title));
        }
        //Connectivity
        if (item.equals(DeviceComponents.getInstance().wifi)) {
            icon.setBackgroundResource(R.drawable.connectivity_bt_bg_on);
            icon.setImageResource(R.mipmap.wifi);
            text.setText(activity.getResources().getString(R.string.wifi_title));
        }
        if (item.equals(DeviceComponents.getInstance().bluetooth)) {
            icon.setBackgroundResource(R.drawable.connectivity_bt_bg_on);
            icon.setImageResource(R.mipmap.bluetooth);
            text.setText(activity.getResources().getString(R.string.bluetooth_title));
        }
        if (item.equals(DeviceComponents.getInstance().cellular)) {
            icon.setBackgroundResource(R.drawable.connectivity_bt_bg_on);
            icon.setImageResource(R.mipmap.cellular);
            text.setText(activity.getResources().getString(R.string.cellular_title));
        }
        if (item.equals(DeviceComponents.getInstance().gps)) {
            icon.setBackgroundResource(R.drawable.connectivity_bt_bg_on);
            icon.setImageResource(R.mipmap.gps);
            text.setText(activity.getResources().getString(R.string.gps_title));
        }
        //Hardware
        if (item.equals(DeviceComponents.getInstance().proximity)) {
            icon.setBackgroundResource(R.drawable.hardware_bt_bg_on);
            icon.setImageResource(R.mipmap.proximity);
            text.setText(activity.getResources().getString(R.string.proximity_title));
        }
        if (item.equals(DeviceComponents.getInstance().light)) {
            icon.setBackgroundResource(R.drawable.hardware_bt_bg_on);
            icon.setImageResource(R.mipmap.light);
            text.setText(activity.getResources().getString(R.string.light_title));
        }
        if (item.equals(DeviceComponents.getInstance().charger)) {
            icon.setBackgroundResource(R.drawable.hardware_bt_bg_on);
            icon.setImageResource(R.mipmap.charger);
            text.setText(activity.getResources().getString(R.string.charger_title));
        }
        if (item.equals(DeviceComponents.getInstance().fingerPrintScanner)) {
            icon.setBackgroundResource(R.drawable.hardware_bt_bg_on);
            icon.setImageResource(R.mipmap.finger_print);
            text.setText(activity.getResources().getString(R.string.fingerPrint_title));
        }
        if (item.equals(DeviceComponents.getInstance().hardwareButtons)) {
            icon.setBackgroundResource(R.drawable.hardware_bt_bg_on);
            icon.setImageResource(R.mipmap.hardware_buttons);
            text.setText(activity.getResources().getString(R.string.hardwareButtons_title));
        }
        if (item.equals(DeviceComponents.getInstance().vibrator)) {
            icon.setBackgroundResource(R.drawable.hardware_bt_bg_on);
            icon.setImageResource(R.mipmap.vibrator);
            text.setText(activity.getResources().getString(R.string.vibrator_title));
        }
        //Camera
        if (item.equals(DeviceComponents.getInstance().mainCamera)) {
            icon.setBackgroundResource(R.drawable.camera_bt_bg_on);
            icon.setImageResource(R.mipmap.camera_icon);
            text.setText(activity.getResources().getString(R.string.mainCamera_title));
        }
        if (item.equals(DeviceComponents.getInstance().frontCamera)) {
            icon.setBackgroundResource(R.drawable.camera_bt_bg_on);
            icon.setImageResource(R.mipmap.front_icon);
            text.setText(activity.getResources().getString(R.string.frontCamera_title));
        }
        if (item.equals(DeviceComponents.getInstance().ledFlash)) {
            icon.setBackgroundResource(R.drawable.camera_bt_bg_on);
            icon.setImageResource(R.mipmap.flash_icon);
            text.setText(activity.getResources().getString(R.string.ledFlash_title));
        }
        // Runs in every case, including unmatched names. It recolours the drawn image white with
        // SRC_ATOP; the coloured background set above is not affected.
        icon.setColorFilter(ContextCompat.getColor(activity,R.color.white), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Shows the check mark for a true result and the error mark for false. buildView only passes
     * failed components, so its tiles get the error mark.
     */
    private void applyTestStatus(String item, ImageView vi_icon, ImageView error_icon) {
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(item)) {
            vi_icon.setVisibility(View.VISIBLE);
        } else {
            error_icon.setVisibility(View.VISIBLE);
        }
    }

    private void applyTestPrice(String item, TextView price){
        Double testPrice = DevicePriceEstimate.getInstance().getPriceFor(item);
        // getPriceFor is null for a component without an average price: its tile shows none.
        if (testPrice == null) return;
        // Uses the same pattern and prefix as the headline price, so an estimate of 45.5 with
        // title "$" shows "$45.5".
        String priceString = new DecimalFormat("####.##").format(testPrice);
        price.setText(title + priceString);

    }
}
