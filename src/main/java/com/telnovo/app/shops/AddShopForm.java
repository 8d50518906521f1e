/*
 * Builds and runs a form for proposing a new repair shop. It inflates a layout, wires a row of
 * opening hours for each weekday, checks the entered fields, uploads the chosen logo to Amazon S3
 * and then posts all fields plus the logo's public address through SheetSender. The constructor
 * runs a fixed setup sequence: it binds views before styling and listening to them, and it builds
 * the S3 client before the TransferUtility that wraps it. The image arrives through onCropResult,
 * which sets imageFile. The send button starts the upload only when that file and every required
 * field are present, and the upload listener then calls submitShop. The selected address and
 * coordinates are shared state: the address listener sets them and the send handler and submitShop
 * read them.
 */
package com.telnovo.app.shops;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.philliphsu.numberpadtimepicker.NumberPadTimePickerDialog;
import com.telnovo.app.R;
import com.telnovo.app.classes.DayHours;
import com.telnovo.app.classes.HoursResponse;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DateUtils;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.helpers.SheetSender;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.helpers.ValidationHelper;
import com.telnovo.app.helpers.KeyboardHelper;
import com.telnovo.app.helpers.UuidUtils;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;

/**
 * The form works only with FindRepairShopActivity, whose showLoadingDialog, hideLoadingDialog,
 * hideAddShopView and UI-thread runner it calls during sending.
 */
public class AddShopForm {
    private final FindRepairShopActivity activity;
    private View rootView;

    private EditText bodyEditText;
    private LinearLayout rootLayout;
    private EditText nameEditText;
    private EditText emailEditText;
    private EditText phoneEditText;
    private TextView sendButtonText;
    private RelativeLayout sendButton;
    private TextView bodyCharIndicator;
    private ImageView shopImageView;
    private RelativeLayout shopImageLayout;
    /**
     * Trimmed website text captured at send time; no check requires it, so it may be empty when
     * submitted.
     */
    private String website;
    /**
     * Placeholder image visible until a cropped image arrives; onCropResult hides it and reveals
     * shopImageView.
     */
    private ImageView dummyImageView;

    private CheckBox sundayCheckBox;
    private CheckBox mondayCheckBox;
    private CheckBox tuesdayCheckBox;
    private CheckBox wednesdayCheckBox;
    private CheckBox thursdayCheckBox;
    private CheckBox fridayCheckBox;
    private CheckBox saturdayCheckBox;

    //time layouts
    private TextView sundayText;
    private TextView mondayText;
    private TextView tuesdayText;
    private TextView wednesdayText;
    private TextView thursdayText;
    private TextView fridayText;
    private TextView saturdayText;

    private TextView sundayStartTime;
    private TextView mondayStartTime;
    private TextView tuesdayStartTime;
    private TextView wednesdayStartTime;
    private TextView thursdayStartTime;
    private TextView fridayStartTime;
    private TextView saturdayStartTime;

    private TextView sundayEndTime;
    private TextView mondayEndTime;
    private TextView tuesdayEndTime;
    private TextView wednesdayEndTime;
    private TextView thursdayEndTime;
    private TextView fridayEndTime;
    private TextView saturdayEndTime;

    private TextView sundayDash;
    private TextView mondayDash;
    private TextView tuesdayDash;
    private TextView wednesdayDash;
    private TextView thursdayDash;
    private TextView fridayDash;
    private TextView saturdayDash;

    /**
     * Times written into a row when its day is checked. They start from setDefaultTimes and are
     * replaced by the latest time picked in any row, so checking another day copies the most
     * recently chosen start or end time.
     */
    private String defaultStartTime;
    private String defaultEndTime;
    /**
     * Place-suggestion field whose listener keeps selectedAddress and selectedLatLng in step with
     * the user's choice.
     */
    private AutoCompleteLocation addressField;

    private AmazonS3 s3Client;
    private TransferUtility transferUtility;
    /**
     * Cropped image file. It stays null until onCropResult finds the file on disk, and a null
     * value blocks sending.
     */
    private File imageFile;

    /**
     * Object key of the current upload, a fresh UUID plus .jpg for each uploadLogo call; the
     * completion handler builds the public logo address from it.
     */
    private String imageFileName;
    /**
     * Set only when the user picks a suggestion and cleared only when the field becomes empty.
     * Typing alone keeps the previous selection, and validation requires both this and
     * selectedLatLng.
     */
    private String selectedAddress;
    private String shopName;
    private String logoUrl;
    private String addressText;
    private LatLng selectedLatLng;
    private String description;
    private String email;
    private String phone;
    private EditText websiteEditText;
    /**
     * Read once at construction from the device's 12/24-hour setting. It decides the default
     * times, the picker mode, the displayed time format and whether buildOpeningHours converts
     * times.
     */
    private boolean is24HourFormat;
    /**
     * Insertion-ordered map from weekday to its row, filled Sunday through Saturday, so every loop
     * over values() visits days in that order.
     */
    private LinkedHashMap<DayHoursHolder.DayOfWeek, DayHoursHolder> dayRows;
    private ScrollView scrollView;

    public AddShopForm(FindRepairShopActivity activity) {
        this.activity = activity;
        // Inflated with a null parent, so nothing is attached here; getRootView hands the view to
        // whoever displays it.
        rootView = activity.getLayoutInflater().inflate(R.layout.add_shop_layout, null);
        // Views must be bound first because every later step dereferences them, and setupDayRows
        // must precede setupListeners, which loops over dayRows.
        bindViews();
        initAppState();
        applyStyles();
        setupLengthFilter();
        setupDayRows();
        setupListeners();
        // init24HourFormat must run before setDefaultTimes, which branches on the flag.
        init24HourFormat();
        setDefaultTimes();
        // initCredentials creates s3Client, which initTransferUtility wraps, so these two must
        // stay in this order.
        initCredentials();
        initTransferUtility();

        // Registered last; its callbacks only touch the address fields, so its position does not
        // affect the other setup steps.
        setupAddressListener();
    }

    private void setupAddressListener() {
        addressField.setAutoCompleteTextListener(new AutoCompleteLocation.AutoCompleteTextListener() {
            @Override
            public void onAddressTextChanged() {
                LoggingHelper.d("jdoe", "onTextClear");
                // Only an empty field clears the selection; edits that leave some text keep the
                // last picked place.
                if (addressField.getText().toString().length() == 0) {
                    selectedAddress = null;
                    selectedLatLng = null;

                }
            }

            @Override
            public void onPlaceSelected(Place place) {
                LoggingHelper.d("jdoe", place.getAddress().toString());
                // Both values come from the chosen Place and are later sent unchanged by
                // submitShop.
                selectedAddress = place.getAddress().toString();
                selectedLatLng = place.getLatLng();

            }
        });
    }

    private void bindViews() {
        phoneEditText = (EditText) rootView.findViewById(R.id.phone);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.topRootLayout);

        nameEditText = (EditText) rootView.findViewById(R.id.name);
        emailEditText = (EditText) rootView.findViewById(R.id.email);
        bodyEditText = (EditText) rootView.findViewById(R.id.body);

        sendButton = (RelativeLayout) rootView.findViewById(R.id.send_bt);
        sendButtonText = (TextView) rootView.findViewById(R.id.add_review_bt_txt);

        shopImageView = (ImageView) rootView.findViewById(R.id.shopImageIv);
        shopImageLayout = (RelativeLayout) rootView.findViewById(R.id.shopImageRl);

        dummyImageView = (ImageView) rootView.findViewById(R.id.shopImageDummyIv);
        bodyCharIndicator = (TextView) rootView.findViewById(R.id.bodyCharIndicatorTv);
        addressField = (AutoCompleteLocation) rootView.findViewById(R.id.shopAddressEt);
        websiteEditText = (EditText) rootView.findViewById(R.id.websiteEt);

        //checkboxes
        sundayCheckBox = (CheckBox) rootView.findViewById(R.id.sundayCb);
        mondayCheckBox = (CheckBox) rootView.findViewById(R.id.mondayCb);
        tuesdayCheckBox = (CheckBox) rootView.findViewById(R.id.tuesdayCb);
        wednesdayCheckBox = (CheckBox) rootView.findViewById(R.id.wednesdayCb);
        thursdayCheckBox = (CheckBox) rootView.findViewById(R.id.thursdayCb);
        fridayCheckBox = (CheckBox) rootView.findViewById(R.id.fridayCb);
        saturdayCheckBox = (CheckBox) rootView.findViewById(R.id.saturdayCb);

        //time layouts
        sundayText = (TextView) rootView.findViewById(R.id.sundayTextTv);
        mondayText = (TextView) rootView.findViewById(R.id.mondayTextTv);
        tuesdayText = (TextView) rootView.findViewById(R.id.tuesdayTextTv);
        wednesdayText = (TextView) rootView.findViewById(R.id.wednesdayTextTv);
        thursdayText = (TextView) rootView.findViewById(R.id.thursdayTextTv);
        fridayText = (TextView) rootView.findViewById(R.id.fridayTextTv);
        saturdayText = (TextView) rootView.findViewById(R.id.saturdayTextTv);

        sundayStartTime = (TextView) rootView.findViewById(R.id.sundayStartTimeTv);
        mondayStartTime = (TextView) rootView.findViewById(R.id.mondayStartTimeTv);
        tuesdayStartTime = (TextView) rootView.findViewById(R.id.tuesdayStartTimeTv);
        wednesdayStartTime = (TextView) rootView.findViewById(R.id.wednesdayStartTimeTv);
        thursdayStartTime = (TextView) rootView.findViewById(R.id.thursdayStartTimeTv);
        fridayStartTime = (TextView) rootView.findViewById(R.id.fridayStartTimeTv);
        saturdayStartTime = (TextView) rootView.findViewById(R.id.saturdayStartTimeTv);

        sundayEndTime = (TextView) rootView.findViewById(R.id.sundayEndTimeTv);
        mondayEndTime = (TextView) rootView.findViewById(R.id.mondayEndTimeTv);
        tuesdayEndTime = (TextView) rootView.findViewById(R.id.tuesdayEndTimeTv);
        wednesdayEndTime = (TextView) rootView.findViewById(R.id.wednesdayEndTimeTv);
        thursdayEndTime = (TextView) rootView.findViewById(R.id.thursdayEndTimeTv);
        fridayEndTime = (TextView) rootView.findViewById(R.id.fridayEndTimeTv);
        saturdayEndTime = (TextView) rootView.findViewById(R.id.saturdayEndTimeTv);

        sundayDash = (TextView) rootView.findViewById(R.id.sundayDashTv);
        mondayDash = (TextView) rootView.findViewById(R.id.mondayDashTv);
        tuesdayDash = (TextView) rootView.findViewById(R.id.tuesdayDashTv);
        wednesdayDash = (TextView) rootView.findViewById(R.id.wednesdayDashTv);
        thursdayDash = (TextView) rootView.findViewById(R.id.thursdayDashTv);
        fridayDash = (TextView) rootView.findViewById(R.id.fridayDashTv);
        saturdayDash = (TextView) rootView.findViewById(R.id.saturdayDashTv);

        scrollView = (ScrollView) rootView.findViewById(R.id.addShopLayoutSv);
    }

    private void initAppState() {
        if (ApplicationStarter.disabled) {
        }
    }

    private void applyStyles() {
        // The send button gets the shared onboarding button drawable, with its label in the app
        // theme color.
        sendButton.setBackground(OnboardingDrawables.createButtonDrawable(activity));
        sendButtonText.setTextColor(ThemeColors.getAppThemeColor());
    }

    private void setupLengthFilter() {
        InputFilter[] FilterArray = new InputFilter[1];
        // Caps the description at 250 characters, the same limit shown by
        // updateDescriptionCounter.
        FilterArray[0] = new InputFilter.LengthFilter(250);
        bodyEditText.setFilters(FilterArray);
    }

    private void setupDayRows() {


        dayRows = new LinkedHashMap<>();


        // Each row groups a day's checkbox, label, start time, end time and dash, so the listeners
        // and buildOpeningHours treat all seven days the same way.
        DayHoursHolder sundayDayRow = new DayHoursHolder(sundayCheckBox, sundayText, sundayStartTime, sundayEndTime, sundayDash, DayHoursHolder.DayOfWeek.SUNDAY);
        DayHoursHolder mondayDayRow = new DayHoursHolder(mondayCheckBox, mondayText, mondayStartTime, mondayEndTime, mondayDash, DayHoursHolder.DayOfWeek.MONDAY);
        DayHoursHolder tuesdayDayRow = new DayHoursHolder(tuesdayCheckBox, tuesdayText, tuesdayStartTime, tuesdayEndTime, tuesdayDash, DayHoursHolder.DayOfWeek.TUESDAY);
        DayHoursHolder wednesdayDayRow = new DayHoursHolder(wednesdayCheckBox, wednesdayText, wednesdayStartTime, wednesdayEndTime, wednesdayDash, DayHoursHolder.DayOfWeek.WEDNESDAY);
        DayHoursHolder thursdayDayRow = new DayHoursHolder(thursdayCheckBox, thursdayText, thursdayStartTime, thursdayEndTime, thursdayDash, DayHoursHolder.DayOfWeek.THURSDAY);
        DayHoursHolder fridayDayRow = new DayHoursHolder(fridayCheckBox, fridayText, fridayStartTime, fridayEndTime, fridayDash, DayHoursHolder.DayOfWeek.FRIDAY);
        DayHoursHolder saturdayDayRow = new DayHoursHolder(saturdayCheckBox, saturdayText, saturdayStartTime, saturdayEndTime, saturdayDash, DayHoursHolder.DayOfWeek.SATURDAY);

        // The put order fixes iteration order with Sunday first; buildOpeningHours emits its day
        // entries in this order.
        dayRows.put(DayHoursHolder.DayOfWeek.SUNDAY, sundayDayRow);
        dayRows.put(DayHoursHolder.DayOfWeek.MONDAY, mondayDayRow);
        dayRows.put(DayHoursHolder.DayOfWeek.TUESDAY, tuesdayDayRow);
        dayRows.put(DayHoursHolder.DayOfWeek.WEDNESDAY, wednesdayDayRow);
        dayRows.put(DayHoursHolder.DayOfWeek.THURSDAY, thursdayDayRow);
        dayRows.put(DayHoursHolder.DayOfWeek.FRIDAY, fridayDayRow);
        dayRows.put(DayHoursHolder.DayOfWeek.SATURDAY, saturdayDayRow);


    }

    private void setupListeners() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardHelper.hideKeyboard(activity);
            }
        });

        shopImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCropper();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are copied into members here because the upload finishes asynchronously
                // and its listener reads these members, not the views.
                shopName = nameEditText.getText().toString().trim();
                email = emailEditText.getText().toString().trim();
                description = bodyEditText.getText().toString().trim();
                phone = phoneEditText.getText().toString().trim();
                addressText = addressField.getText().toString().trim();
                website = websiteEditText.getText().toString().trim();


                // Checks run in a fixed order and stop at the first failure, focusing the view at
                // fault: image, name, phone, email presence, email format, address, description,
                // then at least one checked day.
                if (imageFile == null){
                    Toast.makeText(activity, "must choose image", Toast.LENGTH_SHORT).show();
                    shopImageView.requestFocus();
                    // Scrolls to the top, where the image sits, and pulses the image to point the
                    // user at it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.setSmoothScrollingEnabled(true);
                            scrollView.smoothScrollTo(0,0);
                            animateImageIn();

                        }
                    });

                    return;
                }

                else if (shopName.length() == 0) {
                    nameEditText.setError(activity.getResources().getString(R.string.cannot_be_empty));
                    nameEditText.requestFocus();
                    return;


                }

                else if (phone.length() == 0) {
                    phoneEditText.setError(activity.getResources().getString(R.string.cannot_be_empty));
                    phoneEditText.requestFocus();
                    return;
                }


                else if (email.length() == 0) {
                    emailEditText.setError(activity.getResources().getString(R.string.cannot_be_empty));
                    emailEditText.requestFocus();

                    return;

                }



                else if (!ValidationHelper.validateEmail(emailEditText, true)){
                    // This is reached only with a non-empty email, so the error here concerns
                    // format.
                    emailEditText.setError(activity.getResources().getString(R.string.email_error));
                    emailEditText.requestFocus();
                    return;
                }


                else if (addressText.length() == 0 || selectedAddress == null || selectedLatLng == null) {
                    // Fails when the text is empty or no suggestion was picked, so typed text
                    // without a chosen place is rejected.
                    addressField.setError(activity.getResources().getString(R.string.cannot_be_empty));
                    addressField.requestFocus();

                    return;
                }


                else if (description.length() == 0) {
                    bodyEditText.setError(activity.getResources().getString(R.string.cannot_be_empty));
                    bodyEditText.requestFocus();

                    return;

                }


                else if (noDayChecked()){
                    // Focus goes to the Sunday box, the first row, because no single row is at
                    // fault.
                    sundayCheckBox.requestFocus();
                    Toast.makeText(activity, activity.getResources().getString(R.string.hours_cannot_be_empty), Toast.LENGTH_SHORT).show();

                    return;
                }

                else {

                    // Uploading the logo is the only path to submitShop; the upload listener
                    // continues the flow once the transfer completes.
                    uploadLogo(imageFile);

                }

            }
        });

        bodyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recounts after every edit, including pasted text; the length filter keeps the
                // count at or below 250.
                if (editable != null) {
                    int charLength = editable.toString().length();
                    updateDescriptionCounter(charLength);
                }
            }
        });


        // The final loop variable lets each anonymous listener act on its own row.
        for (final DayHoursHolder dayHolder : dayRows.values()) {
            dayHolder.getStartTime().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new NumberPadTimePickerDialog(activity, R.style.Theme_Design_Light_BottomSheetDialog, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                            // In 12-hour mode the picked 24-hour values are converted for display,
                            // and a null result leaves both the row and the default unchanged.
                            if (!is24HourFormat) {
                                // Example: hour 14 and minute 5 form 14:05 before conversion;
                                // padTwoDigits keeps the minutes at two digits.
                                String time = DateUtils.toTwelveHourTime(hourOfDay + ":" + padTwoDigits(minutes));
                                if (time != null) {
                                    dayHolder.getStartTime().setText(time);
                                    // Storing the picked time as the default means days checked
                                    // later start with this time.
                                    defaultStartTime = time;
                                }
                            } else {
                                dayHolder.getStartTime().setText(hourOfDay + ":" + padTwoDigits(minutes));
                                defaultStartTime = hourOfDay + ":" + padTwoDigits(minutes);
                            }

                        }
                    }, is24HourFormat).show();

                }
            });


            dayHolder.getEndTime().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new NumberPadTimePickerDialog(activity, R.style.Theme_Design_Light_BottomSheetDialog, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                            // Same handling as the start picker, applied to the end time and
                            // defaultEndTime.
                            if (!is24HourFormat) {
                                String time = DateUtils.toTwelveHourTime(hourOfDay + ":" + padTwoDigits(minutes));
                                if (time != null) {
                                    dayHolder.getEndTime().setText(time);
                                    defaultEndTime = time;
                                }
                            } else {
                                dayHolder.getEndTime().setText(hourOfDay + ":" + padTwoDigits(minutes));
                                defaultEndTime = hourOfDay + ":" + padTwoDigits(minutes);
                            }


                        }
                    }, is24HourFormat).show();

                }
            });

            dayHolder.getCheckBox().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled itself when this click runs, so
                    // updateDayRow sees the new state.
                    updateDayRow(dayHolder);

                }
            });

            dayHolder.getDayText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the label toggles the box by hand. setChecked does not fire the
                    // click listener, so updateDayRow is called explicitly.
                    if (dayHolder.getCheckBox().isChecked()){
                        dayHolder.getCheckBox().setChecked(false);
                    } else{
                        dayHolder.getCheckBox().setChecked(true);
                    }
                    updateDayRow(dayHolder);
                }
            });
        }



    }

    private void init24HourFormat() {
        is24HourFormat = DateFormat.is24HourFormat(activity);
    }

    private void setDefaultTimes() {
        // Defaults use the same format the rows display, so buildOpeningHours can handle them
        // exactly like picked times.
        if (is24HourFormat){
            defaultStartTime = "8:00";
            defaultEndTime = "20:00";
        } else{
            defaultStartTime = "8:00am";
            defaultEndTime = "8:00pm";
        }
    }

    public void initCredentials() {
        // Builds a Cognito credential provider for EU_WEST_1 with the application context, then
        // passes it to createS3Client, which stores s3Client for initTransferUtility.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                ApplicationStarter.instance,
                "COGNITO_IDENTITY_POOL_ID",
                Regions.EU_WEST_1
        );
        // Create a client that is used to access the Amazon S3 service.
        createS3Client(credentialsProvider);
    }

    public void initTransferUtility() {
        // Needs s3Client set by initCredentials beforehand; it uses the application context rather
        // than the activity.
        transferUtility = new TransferUtility(s3Client, ApplicationStarter.instance);
    }

    private void launchCropper() {
        // This only starts image picking; imageFile is set later, and only in onCropResult once
        // the result is handed there.
        CropImage.startPickImageActivity(activity);
    }

    private boolean noDayChecked() {
        // Returns false at the first checked row and true when all seven are unchecked. Null
        // entries are skipped, although setupDayRows puts none in.
        for (DayHoursHolder dayHolder : dayRows.values()){
            if (dayHolder != null && dayHolder.getCheckBox().isChecked()){
                return false;
            }
        }

        return true;
    }

    public void createS3Client(CognitoCachingCredentialsProvider credentialsProvider) {

        // Create an S3 client
        s3Client = new AmazonS3Client(credentialsProvider);

        // Set the region of your S3 bucket
        s3Client.setRegion(Region.getRegion(Regions.EU_WEST_1));
    }

    public void uploadLogo(File logoFile) {
        // A random key per call means that sending again stores a new object rather than
        // overwriting the previous one.
        imageFileName = UuidUtils.generateUuid() + ".jpg";
        activity.showLoadingDialog(43);
        // The upload runs in the background; the returned observer reports state, progress and
        // errors to the listener attached next.
        TransferObserver uploadObserver = transferUtility.upload(
                "example-assets/RepairShopsLogo",     /* The bucket to upload to */
                imageFileName,    /* The key for the uploaded object */
                logoFile        /* The file where the data to upload exists */
        );

        attachUploadListener(uploadObserver);
    }

    public void attachUploadListener(TransferObserver observer) {
        observer.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                LoggingHelper.d("jdoe", "statechange: " + state);
                // Only COMPLETED continues to submitShop; other states are just logged. The
                // address joins the regional S3 endpoint, the bucket path and the key from
                // uploadLogo.
                if (state == TransferState.COMPLETED) {
                    logoUrl = "https://s3-eu-west-1.amazonaws.com/example-assets/RepairShopsLogo/" + imageFileName;
                    // Passes the members captured when send was pressed, not the current view
                    // contents.
                    submitShop(shopName, phone, email, selectedAddress, selectedLatLng, website, description, logoUrl);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Example: 512 of 2048 bytes gives 512*100/2048 = 25. Multiplying as long before
                // dividing keeps small fractions from truncating to zero.
                LoggingHelper.e("jdoe", "percentage: " + (int) (bytesCurrent * 100L / bytesTotal));

            }

            @Override
            public void onError(int id, Exception ex) {
                // Handle errors
                LoggingHelper.e("jdoe", "error");
                // Closes the loading dialog so the form can be used again; no message is shown to
                // the user.
                activity.hideLoadingDialog(3);
            }

        });
    }

    private void updateDayRow(DayHoursHolder dayRow) {
        // Checking fades in the time fields and bolds the label, then overwrites both times with
        // the current defaults, replacing any earlier times for that day.
        if (dayRow.getCheckBox().isChecked()){
            AnimationHelper.fadeIn(dayRow.getStartTime(), 500);
            AnimationHelper.fadeIn(dayRow.getDash(), 500);
            AnimationHelper.fadeIn(dayRow.getEndTime(), 500);
            dayRow.getDayText().setTypeface(null, Typeface.BOLD);

            dayRow.getStartTime().setText(defaultStartTime);
            dayRow.getEndTime().setText(defaultEndTime);
        }else{
            // Unchecking only fades out and unbolds the row. The time text stays, but
            // buildOpeningHours ignores unchecked rows.
            AnimationHelper.fadeOut(dayRow.getStartTime(), 500);
            AnimationHelper.fadeOut(dayRow.getDash(), 500);
            AnimationHelper.fadeOut(dayRow.getEndTime(), 500);
            dayRow.getDayText().setTypeface(null, Typeface.NORMAL);
        }
    }

    private String padTwoDigits(int time) {
        // Example: 5 becomes 05, while 30 stays 30.
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    private void updateDescriptionCounter(int charLength) {
        // Example: 42 typed characters show as 42/250.
        bodyCharIndicator.setText(charLength + "/250");
    }

    public void submitShop(String shopName, String phone, String email, String address, LatLng latLng, String website, String description, String logoUrl){

        // Builds a flat JSON record for SheetSender. Region and language are added only when a
        // session and those values exist, and coordinates only when latLng is non-null.
        JsonObject sheetsModel = new JsonObject();
        sheetsModel.addProperty("Type", SheetSender.FeedbackType.ADD_SHOP.getLabel());
        sheetsModel.addProperty("AS_NAME_ENTRY_ID", shopName);
        sheetsModel.addProperty("AS_EMAIL_ENTRY_ID", email);
        sheetsModel.addProperty("AS_BODY_ENTRY_ID", description);
        sheetsModel.addProperty("AS_PHONE_ENTRY_ID", phone);
        if(UserSession.getInstance() != null && UserSession.getInstance().getAddress() != null) {
            sheetsModel.addProperty("AS_ENTRY_REGION", UserSession.getInstance().getAddress());
        }

        if(UserSession.getInstance() != null && UserSession.getInstance().getLanguageCode() != null) {
            sheetsModel.addProperty("AS_ENTRY_LANG", UserSession.getInstance().getLanguageCode());
        }
        sheetsModel.addProperty("AS_ADDRESS_ENTRY_ID", address);
        if (latLng != null){
            sheetsModel.addProperty("AS_ENTRY_LAT", latLng.latitude);
            sheetsModel.addProperty("AS_ENTRY_LON", latLng.longitude);
        }
        sheetsModel.addProperty("AS_LOGO_ENTRY_ID", logoUrl);
        // The TypeToken makes Gson serialize the hours with the declared HoursResponse type.
        Type responseType = new TypeToken<HoursResponse>() {}.getType();

        try{
            // Keeps only the object member of the serialized hours. If the tree or that member is
            // not a JSON object, the conversion or cast throws, and the catch stores the whole
            // tree instead and reports the exception.
            sheetsModel.add("AS_OPENING_HOURSE_ENTRY_ID", (JsonObject) AppRegistry.getInstance().getGson().toJsonTree(buildOpeningHours(), responseType).getAsJsonObject().get("object"));
        }
        catch (Exception ex) {
            sheetsModel.add("AS_OPENING_HOURSE_ENTRY_ID", AppRegistry.getInstance().getGson().toJsonTree(buildOpeningHours()));
            CrashReporter.logException(ex);
        }




        sheetsModel.addProperty("AS_PROVIDER_ID", "1");
        sheetsModel.addProperty("AS_URL_ENTRY_ID", website);

        // Success posts its UI work through runOnUiThread, so it works whichever thread delivers
        // the callback.
        SheetSender.sendFeedback(sheetsModel, new SheetSender.SheetCallback() {
            @Override
            public void onSuccess() {
                // The thank-you popup appears only while the activity is alive and
                // DialogUtils.mApplicationLogoDialog is showing. Otherwise the callback returns without
                // touching any view.
                if (activity == null || activity.isFinishing() || activity.isDestroyed() ||
                        DialogUtils.mApplicationLogoDialog == null || !DialogUtils.mApplicationLogoDialog.isShowing()) return;


                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Closing the popup dismisses it through DialogUtils and hides the whole
                        // form.
                        activity.hideLoadingDialog(3);
                        AlertDialog confirmationPopup = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme).create();
                        confirmationPopup.setTitle(activity.getResources().getString(R.string.add_shop_popup_title));
                        confirmationPopup.setMessage(activity.getResources().getString(R.string.add_shop_popup_thanks));
                        confirmationPopup.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                DialogUtils.dismissDialogInterface(activity, dialogInterface," addShopToServer",null);
                                activity.hideAddShopView();


                            }
                        });
                        DialogUtils.showDialog(activity, confirmationPopup, "addShopToServer", null);

                    }
                });

            }

            @Override
            public void onError() {
                // Failure only closes the loading dialog. The form keeps its entries, so sending
                // again uploads the logo afresh under a new key.
                activity.hideLoadingDialog(3);
            }

        });
    }

    private HoursResponse buildOpeningHours(){

        // Only checked rows become entries, keyed day_1 to day_7 from Sunday; unchecked days are
        // left out rather than marked closed.
        HoursResponse hoursResponse = new HoursResponse();
        LinkedHashMap<String, DayHours> dayHoursMap = new LinkedHashMap<>();

        for (DayHoursHolder dayHolder : dayRows.values()){
            if (dayHolder != null && dayHolder.getCheckBox() != null && dayHolder.getCheckBox().isChecked()){
                if (is24HourFormat){
                    dayHoursMap.put(dayKey(dayHolder.getDayOfWeek()), new DayHours(dayHolder.getStartTime().getText().toString().trim(),
                            dayHolder.getEndTime().getText().toString().trim()));

                } else{
                    // 12-hour text is converted to 24-hour form so stored hours share one format;
                    // for example, a row showing 8:00pm is stored in its 24-hour form.
                    dayHoursMap.put(dayKey(dayHolder.getDayOfWeek()), new DayHours(DateUtils.toTwentyFourHourTime(dayHolder.getStartTime().getText().toString().trim()),
                            DateUtils.toTwentyFourHourTime(dayHolder.getEndTime().getText().toString().trim())));
                }

            }
        }

        hoursResponse.setHoursByDay(dayHoursMap);

        return hoursResponse;
    }

    private String dayKey(DayHoursHolder.DayOfWeek dayOfWeek){
        // The empty default would remain only for a weekday value without a case below.
        String key = "";
        switch (dayOfWeek){
            case SUNDAY:
                key = "day_1";
                break;
            case MONDAY:
                key = "day_2";
                break;
            case TUESDAY:
                key = "day_3";
                break;
            case WEDNESDAY:
                key = "day_4";
                break;
            case THURSDAY:
                key = "day_5";
                break;
            case FRIDAY:
                key = "day_6";
                break;
            case SATURDAY:
                key = "day_7";
                break;
        }

        return key;
    }

    public View getRootView() {
        // The form never attaches this view itself; whoever displays it gets it here.
        return rootView;
    }

    public void onCropResult(int resultCode, Intent data) {
        // handle result of the image cropper
        CropImage.ActivityResult result = CropImage.getActivityResult(data);
        // RESULT_OK shows the image and records the file, code 204 is treated as a crop failure
        // that shows the cropper's error, and any other code does nothing.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri resultUri = result.getUri();

                getShopImageView().setImageURI(resultUri);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animateImageIn();
                    }
                });
                // The file is adopted only if its path exists on disk; otherwise imageFile keeps
                // its previous value, possibly null.
                File checkFile = new File(resultUri.getPath());
                if (checkFile.exists()) {
                    imageFile = checkFile;
                }

                // Swaps the placeholder for the real image, whether or not the file check above
                // succeeded.
                dummyImageView.setVisibility(View.GONE);
                shopImageView.setVisibility(View.VISIBLE);


            } catch (Exception e){
                e.printStackTrace();
            }
        }
        else if (resultCode == 204) {
            Toast.makeText(activity, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();

        }
    }

    private void animateImageIn() {
        // Called after a crop and when sending without an image, to draw the user's eye to the
        // image view.
        Animation imageNewIn = AnimationHelper.createPulseAnimation(500, 3, null);
        getShopImageView().setAnimation(imageNewIn);
    }

    public ImageView getShopImageView() {
        return shopImageView;
    }
}
