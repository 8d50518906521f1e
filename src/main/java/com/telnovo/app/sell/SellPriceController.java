/*
 * Drives the price part of the sell screen. It fills a price breakdown from the shared price
 * estimate, keeps the session's user price in step with the price field, and loads the server's
 * currency list into the spinner. The constructor binds the views first, then starts the currency
 * request, fills the pricing synchronously and attaches listeners. The request callback switches
 * to the UI thread before it touches the spinner. Values are written into the TestSessionState
 * singleton, and each price or currency change asks the activity to redraw its summary.
 */
package com.telnovo.app.sell;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.DevicePriceEstimate;
import com.telnovo.app.classes.IdNamePair;
import com.telnovo.app.classes.TestSessionState;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.managers.RequestManager;
import com.telnovo.app.serverClasses.FailResponse;
import com.telnovo.app.shops.GetPriceDialog;

import java.io.IOException;
import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellPriceController {

    private EditText userPriceInput;
    private Spinner currencySpinner;
    /**
     * Counts spinner selection callbacks so that the first one, which a Spinner sends for its
     * initial selection after an adapter is set, leaves the session currency as refreshPricing set
     * it.
     */
    private int currencySelectCount = 0;
    /**
     * Currencies in spinner order, with the estimate's currency moved to the front; the list is
     * rebuilt on every showCurrencies run and stays empty while the fallback resource list is
     * shown.
     */
    private ArrayList<IdNamePair> currencies;
    private TextView pricingTitle;
    private TextView pricingDesc;
    private AutofitTextView conditionText;
    private TextView conditionPriceText;
    private AutofitTextView fixingCostText;
    private TextView fixingCostPrice;
    private TextView fixingCostMinus;
    private TextView changePriceText;
    private RelativeLayout calculateChartLayout;
    private ImageView fixingCostDetailsImage;

    private TextView totalCostText;
    private RequestManager requestManager;
    private SellActivity activity;


    /**
     * Order matters here. findViews must run first because every later step reads the view fields
     * it sets. loadCurrencies only enqueues the request, so refreshPricing runs before any
     * currency data arrives.
     */
    public SellPriceController(SellActivity activity) {
        requestManager = AppRegistry.getInstance().getContextManager();
        this.activity = activity;
        findViews();
        loadCurrencies();
        refreshPricing();
        watchUserPrice();
        setupFixingCostClick();
    }

    private void setupFixingCostClick() {
        // The details icon opens the shop price dialog with the estimate's total fixing cost and
        // currency; refreshPricing makes this icon invisible when the current test has no failed
        // tests.
        fixingCostDetailsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShop(DevicePriceEstimate.getInstance().getTotalPassedPrice(), DevicePriceEstimate.getInstance().getCurrency());
            }
        });
    }

    private void openShop(double cent, String shopCur) {
        new GetPriceDialog(activity, cent, shopCur, null).show();
    }

    /**
     * Refresh pricing and text step by step!
     */
    private void refreshPricing() {
        //obtaining used price
        Double priceResult = DevicePriceEstimate.getInstance().getUsedPrice();
        // The failed-test count is read up front, but only the branch that has a used price reads
        // it, where zero hides the fixing-cost details icon.
        int noFailedTests = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getFailTestCount();
        // With no used price there is nothing to break down, so the chart is hidden and the
        // generic price title and prompt are shown.
        if(priceResult==null){
            //finish screen without valid used price
            pricingTitle.setText(activity.getResources().getString(R.string.price));
            pricingDesc.setText(activity.getResources().getString(R.string.set_the_selling_price_and_currency));
            calculateChartLayout.setVisibility(View.GONE);
        } else {
            double priceAsDouble = priceResult;
            // The cast truncates, so a used price of 250.7 is shown as 250.
            int price = (int)priceAsDouble;
            //ConditionText
            conditionText.setText(activity.getResources().getString(R.string.con_used)+" "+ DeviceInfo.getInstance().getManufacturer()+" "+ DeviceInfo.getInstance().getMarketName());
            //ConditionPriceText
            String priceTx = DevicePriceEstimate.getInstance().getCurrency()+String.valueOf(price);
            conditionPriceText.setText(priceTx);
            //Total costs for fixing and total costs by user
            double totalCost = DevicePriceEstimate.getInstance().getTotalPassedPrice();
            // Example: a used price of 250.7 and a fixing cost of 40.2 leave 210.5; the labels
            // show 250, 40 and 210, each cut to int and prefixed with the currency string.
            double resOfTotalMinusCost = priceAsDouble - totalCost;

            String resTotalCost = DevicePriceEstimate.getInstance().getCurrency()+String.valueOf((int) totalCost);
            fixingCostPrice.setText(resTotalCost);

            // The minus sign beside the fixing cost shows only when there is a cost to subtract; a
            // total of exactly zero hides it.
            if(totalCost == 0){
                fixingCostMinus.setVisibility(View.GONE);
            } else {
                fixingCostMinus.setVisibility(View.VISIBLE);
            }

            String resPriceTxEdit = DevicePriceEstimate.getInstance().getCurrency()+String.valueOf((int) resOfTotalMinusCost);
            totalCostText.setText(resPriceTxEdit);
            // The estimate's currency becomes the session currency here, and later spinner picks
            // replace it.
            TestSessionState.getInstance().setCurrencyName(DevicePriceEstimate.getInstance().getCurrency());

            // Only a positive remainder seeds the price field and the session price. A remainder
            // of zero or below, such as -5.7 shown as -5, leaves the field unset and hides the
            // chart as in the no-price case, after the remainder label has been filled.
            if(resOfTotalMinusCost > 0){
                //Update user price
                TestSessionState.getInstance().setUserPrice ((int) resOfTotalMinusCost);
                // The constructor attaches the text watcher after this runs, so this setText
                // neither sets the session price again nor sends an analytics event.
                userPriceInput.setText(String.valueOf((int) resOfTotalMinusCost));
                userPriceInput.setHint(String.valueOf((int) resOfTotalMinusCost));
            } else {
                //finish screen without valid used price
                pricingTitle.setText(activity.getResources().getString(R.string.price));
                pricingDesc.setText(activity.getResources().getString(R.string.set_the_selling_price_and_currency));
                calculateChartLayout.setVisibility(View.GONE);
            }
            if(noFailedTests == 0){
                // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
                fixingCostDetailsImage.setVisibility(View.INVISIBLE);
            }
        }
    }


    private void watchUserPrice() {
        userPriceInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text counts as price 0. Any other text is parsed whole with parseInt, and
                // the raw text is sent as the value of a sell-price analytics event on each
                // change.
                if(editable.toString().length() > 0){
                    TestSessionState.getInstance().setUserPrice(Integer.parseInt(editable.toString()));

                    ApplicationStarter.sendEvent(
                            activity.getResources().getString(R.string.ga_sc_sell_screen_name),
                            activity.getResources().getString(R.string.ga_ev_cat_user_action),
                            activity.getResources().getString(R.string.ga_ev_sell_price),
                            editable.toString()
                    );
                } else {
                    TestSessionState.getInstance().setUserPrice(0);
                }
                // The summary is redrawn on every change, including clearing the field, so it
                // follows the session price.
                activity.updateSummaryText();
            }
        });
    }

    /**
     * Looks up each view this controller uses from the activity's current layout and casts it to
     * its field's type.
     */
    private void findViews() {
        currencySpinner = (Spinner) activity.findViewById(R.id.cur_select);
        userPriceInput = (EditText) activity.findViewById(R.id.user_price);
        pricingTitle = (TextView) activity.findViewById(R.id.pricing_title);
        pricingDesc = (TextView) activity.findViewById(R.id.pricing_desc);
        conditionText = (AutofitTextView) activity.findViewById(R.id.phoneNameWithConditionText);
        conditionPriceText = (TextView) activity.findViewById(R.id.phoneNameWithConditionPrice);
        fixingCostText = (AutofitTextView) activity.findViewById(R.id.fixingCostText);
        fixingCostPrice = (TextView) activity.findViewById(R.id.fixingCostPrice);
        fixingCostMinus = (TextView) activity.findViewById(R.id.fixingCostMinus);
        changePriceText = (TextView) activity.findViewById(R.id.youCanChangeThePriceTextTv);
        calculateChartLayout = (RelativeLayout) activity.findViewById(R.id.calculateChartLayout);
        fixingCostDetailsImage = (ImageView) activity.findViewById(R.id.fixingCostDetailsIv);
        totalCostText = (TextView) activity.findViewById(R.id.totalCostTv);
    }


    private void loadCurrencies() {
        String requestStr = AppRegistry.getInstance().getAppState().buildCurrencyUrl() ;

        final Request request = requestManager.createGetRequest(requestStr);
        // Every outcome ends in showCurrencies: a network failure, bad JSON or an error response
        // passes null, so the spinner falls back to the bundled currency list.
        requestManager.enqueue("getCurrenciesListFromServer", null, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showError(0, e.getMessage());
                showCurrencies(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Expects a JSON array of objects, each with an integer CurrencyId and a
                    // string Code; the code becomes the pair's name, which showCurrencies compares
                    // with the estimate's currency.
                    String jsonString = response.body().string();
                    JSONArray curArray = new JSONArray(jsonString);
                    ArrayList<IdNamePair> curList = new ArrayList<>();
                    for (int i=0; i < curArray.length(); i++) {
                        JSONObject curObject = curArray.getJSONObject(i);
                        IdNamePair currency = new IdNamePair(curObject.getInt("CurrencyId"), curObject.getString("Code"));
                        curList.add(currency);
                    }
                    showCurrencies(curList);
                } catch (JSONException e1) {
                    showError(0, e1.getMessage());
                    // A parse failure is both shown as a toast and reported together with the
                    // request and the response.
                    CrashReporter.logErrorDetails(e1,"getCurrenciesListFromServer",request,response,null);
                    showCurrencies(null);
                }
            }

            @Override
            public void onBadResponse(Response response, FailResponse failResponse) {
                // A toast appears only when the error response carries a message; the spinner is
                // filled either way.
                if(failResponse!=null && failResponse.getErrorMessage()!=null)showError(failResponse.getCodeInteger(),failResponse.getErrorMessage());
                showCurrencies(null);
            }
        });
    }

    private void showCurrencies(final ArrayList<IdNamePair> curArray) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new list is built on each run; a null or empty argument leaves it empty.
                currencies = new ArrayList<>();
                if(curArray!=null && curArray.size()>0) for (IdNamePair p : curArray) currencies.add(p);

                String usedCurrency =  DevicePriceEstimate.getInstance().getCurrency();
                // Moves the estimate's currency to the front, where the Spinner selects it by
                // default. Example: [EUR, USD, GBP] with USD in use becomes [USD, EUR, GBP]. If no
                // name matches, the order stays the same.
                if (!currencies.isEmpty() && (currencies.get(0) != null) && !currencies.get(0).getName().equals(usedCurrency)) {
                    ArrayList<IdNamePair> finalCurList = new ArrayList<IdNamePair>();
                    ArrayList<IdNamePair> tempCurList = currencies;
                    for (IdNamePair pair : tempCurList) {
                        if (pair.getName().equals(usedCurrency)) {
                            finalCurList.add(pair);
                            // The list being iterated is changed only just before break, so the
                            // loop never advances after the removal.
                            tempCurList.remove(pair);
                            break;
                        }
                    }
                    // Add other currencies
                    for (IdNamePair pair : tempCurList) {
                        finalCurList.add(pair);
                    }
                    // Replace curList by finalCurList
                    currencies.clear();
                    currencies = finalCurList;
                }

                // With no server currencies, the spinner shows the string-array resource. Its
                // entries have no ids, and the listener below then skips the session updates
                // because currencies is empty.
                if (currencies.isEmpty() || currencies.size() <= 0) {
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                            R.array.currency_array, R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    currencySpinner.setAdapter(adapter);
                } else {
                    CurrencyAdapter adapter = new CurrencyAdapter(activity, R.layout.simple_spinner_item, currencies.toArray(new IdNamePair[currencies.size()]));
                    currencySpinner.setAdapter(adapter);
                }
                // A position indexes currencies directly, which matches because the
                // CurrencyAdapter was built from this same list in the same order.
                currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        if (!currencies.isEmpty()) {
                            currencySelectCount++;
                            // Example: the initial selection makes the count 1 and changes
                            // nothing; the user's first pick makes it 2 and writes both the
                            // currency name and the id to the session.
                            if (currencySelectCount > 1) {
                                TestSessionState.getInstance().setCurrencyName(currencies.get(position).getName());
                                TestSessionState.getInstance().setCurrencyId(currencies.get(position).getId());
                            }
                        }
                        // The summary is redrawn on every callback, including the skipped first
                        // one and picks from the fallback list.
                        activity.updateSummaryText();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });
    }


    /**
     * Logs on the calling thread, then shows the toast on the UI thread, since the network
     * callbacks that call this are not run through runOnUiThread.
     */
    private void showError(int code, final String message) {
        LoggingHelper.d("testm", "!!! ERROR= " + message + " code= " + code);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code 401 shows the wrong email or password string instead of the server message;
                // the network and parse error paths in this file pass 0.
                String msg = (code == 401) ? activity.getResources().getString(R.string.wrong_email_or_password) : message;
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The price field and currency spinner are given out so the activity can read them; findViews
     * sets both during construction.
     */
    public EditText getUserPriceInput() {
        return userPriceInput;
    }

    public Spinner getCurrencySpinner() {
        return currencySpinner;
    }
}
