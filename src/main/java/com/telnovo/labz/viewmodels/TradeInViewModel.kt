/*
 * Drives the trade-in screen: it builds the device's display data and translated labels from the
 * shared TestmLabz instance, decides whether the device can be traded in, and reports city choices
 * through one-shot ActionLiveData fields. A second path runs through the unbounded userIntent
 * channel, which init starts collecting. A FetchReportId wish sets state to LOADING and requests a
 * report by IMEI on the IO dispatcher. It then stores the report id and hash in ShPref, sets
 * LOADED, and emits OpenWebView or ShowToast through singleLiveEvent.
 */
package com.telnovo.labz.viewmodels

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.telnovo.labz.TestmLabz
import com.telnovo.labz.models.CampaignModel
import com.telnovo.labz.models.CitiesModel
import com.telnovo.labz.models.DeviceParams
import com.telnovo.labz.models.ErrorCityModel
import com.telnovo.labz.models.TadeInModel
import com.telnovo.labz.models.TradeInTranslations
import com.telnovo.labz.utils.getLocale
import com.telnovo.labz.utils.java_utils.Device
import com.telnovo.labz.utils.java_utils.ShPref
import com.telnovo.labz.utils.live_data_util.ActionLiveData
import com.telnovo.labz.utils.live_data_util.SingleLiveEvent

import java.text.ParseException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TradeInViewModel(application: Application) :
    AndroidViewModel(application) {

    private val testmLabz: TestmLabz = TestmLabz.getInstance()!!

    val onDeviceAvail = ActionLiveData<CampaignModel>()
    val onDeviceUnAvail = ActionLiveData<CampaignModel>()

    val onCityList = ActionLiveData<List<CitiesModel>>()

    val onCitySupported = ActionLiveData<CitiesModel>()

    val onCityNotSupport = ActionLiveData<ErrorCityModel>()

    val onOpenBroswer = ActionLiveData<Intent>()

    var startedImeiFlow = false

    val error = MutableLiveData<String>()


    var testsAvailable = true

    var shouldGoToCampaignPage = false

    fun initPage() {
        val model = CampaignModel(
            deviceParams = getDeviceParams(testmLabz.tradeInModel),
            tradeInTranslations = getPageTranslation()
        )
        // Only one of the two actions fires, and both carry the same model, so the screen gets the
        // device data and labels either way.
        if (isTradableDevice()) {
            onDeviceAvail.sendAction(model)
        } else {
            onDeviceUnAvail.sendAction(model)
        }
    }

    /**
     * Missing fields become empty strings. If deviceModel or its market_name is null, the name
     * falls back to the build's manufacturer and model joined by a space.
     */
    private fun getDeviceParams(deviceModel: TadeInModel?): DeviceParams {
        val device = Device.getCurrentDevice()
        val format = org.threeten.bp.format.DateTimeFormatter.ofPattern("yyyy-MM-dd")
        var year = ""
        // With a null deviceModel the safe call yields null, isNullOrEmpty is true, and the year
        // stays empty.
        if (!deviceModel?.release_date.isNullOrEmpty()) {
            try {
                // For a release_date of "2021-03-15" the year becomes "2021". A date that does not
                // match yyyy-MM-dd throws, is caught, and leaves the year as "".
                val date = format.parse(deviceModel?.release_date)
                year = date.get(org.threeten.bp.temporal.ChronoField.YEAR).toString()
            } catch (e: org.threeten.bp.format.DateTimeParseException) {
            }
        }
        val name = deviceModel?.market_name ?: device.manufacturer + " " + device.model
        val image = deviceModel?.image ?: ""
        val price = deviceModel?.buyback_price ?: ""
        val currency = deviceModel?.currency ?: ""
        return DeviceParams(name, image, year, price, currency)
    }

    /**
     * True only when a trade-in model exists and its buyback_price is neither null, empty nor the
     * exact string "-1".
     */
    private fun isTradableDevice(): Boolean {
        return this.testmLabz.tradeInModel != null &&
                !this.testmLabz.tradeInModel?.buyback_price.isNullOrEmpty() &&
                this.testmLabz.tradeInModel?.buyback_price != "-1"
    }

    /**
     * Each label is read through a fresh getTranslation() call and falls back to "" when the
     * translations or that field are null.
     */
    private fun getPageTranslation(): TradeInTranslations {
        val pageTitle = this.testmLabz.getTranslation()?.certigo_main_top_lbl ?: ""
        val deviceTitle = this.testmLabz.getTranslation()?.certigo_full_price_lbl ?: ""
        val selectCity = this.testmLabz.getTranslation()?.certigo_select_city_placeholder ?: ""
        val info = this.testmLabz.getTranslation()?.certigo_lets_check_lbl ?: ""
        val start = this.testmLabz.getTranslation()?.certigo_start_tests_btn ?: ""
        val check = this.testmLabz.getTranslation()?.certigo_check_state_btn ?: ""
        val unknownPrice =
            this.testmLabz.getTranslation()?.certigo_unsupported_device_price_txt ?: ""
        return TradeInTranslations(
            barTxt = pageTitle,
            priceTxt = deviceTitle,
            titleTradeIn = info,
            cityPlaceholder = selectCity,
            btnStart = start,
            txtCheckOrder = check,
            errorText = unknownPrice
        )
    }

    fun onChosenCity(chosenCity: CitiesModel) {
        if (chosenCity.supported) {
            // A supported choice sets testsAvailable back to true. The unsupported branch below
            // leaves it unchanged.
            testsAvailable = true
            this.onCitySupported.sendAction(chosenCity)
        } else {
            // The alert's four texts come from translations and default to "" one by one, so a
            // missing field gives a blank label rather than an error.
            this.onCityNotSupport.sendAction(
                ErrorCityModel(
                    title = testmLabz.getTranslation()?.certigo_unsupported_city_alert_title ?: "",
                    msg = testmLabz.getTranslation()?.certigo_unsupported_city_alert_msg ?: "",
                    positiveTxt = testmLabz.getTranslation()?.certigo_unsupported_city_alert_choose
                        ?: "",
                    negativeTxt = testmLabz.getTranslation()?.certigo_unsupported_city_alert_run ?: ""
                )
            )
        }
    }

    /**
     * With UNLIMITED capacity, sending a wish never suspends the sender; wishes queue until the
     * collector started in init takes them.
     */
    val userIntent = Channel<Wish>(Channel.UNLIMITED)
    /**
     * Internal and mutable here; outside code reads the read-only state property.
     */
    internal val _state = MutableStateFlow(State())

    sealed class Wish {
        object FetchReportId : Wish()
    }

    sealed class Event {
        object ShowToast : Event()
        object OpenWebView : Event()
    }

    data class State(
        val isLoading: LoadingState = LoadingState.IDLE,
    )

    enum class LoadingState {
        IDLE,
        LOADING,
        LOADED
    }

    val singleLiveEvent = SingleLiveEvent<Event>()

    init {
        handleIntent()
    }

    /**
     * Catches any exception thrown inside a fetch launched with it, including a failed network
     * call or a null companyId hitting the !! operator. The handler ends loading and shows the
     * toast, so the spinner never stays on LOADING.
     */
    private val errorHandler = CoroutineExceptionHandler { _, exception ->
        _state.value = state.value.copy(isLoading = LoadingState.LOADED)
        singleLiveEvent.setValue(Event.ShowToast)
    }

    val state: StateFlow<State>
        get() = _state

    // Consumes wishes sent through userIntent and fetches the trade-in report id on request.
    private fun handleIntent() {
        userIntent
            .receiveAsFlow()
            .onEach {
                // FetchReportId is the only wish; anything else would be ignored.
                if (it == Wish.FetchReportId) {
                    _state.value = state.value.copy(isLoading = LoadingState.LOADING)
                    // Launched as its own coroutine, so a slow request does not block the channel
                    // collector from taking later wishes.
                    viewModelScope.launch(errorHandler) {
                        val imei = ShPref.getString("imei_key")
                        val companyId = TestmLabz.getInstance()!!.labzDetails?.companyId!!
                        val isCampaign = ShPref.getBoolean("is_campaign", true)
                        // Only the network call moves to IO. The rest resumes on viewModelScope's
                        // main dispatcher, where LiveData setValue must be called.
                        val response = withContext(Dispatchers.IO) {
                            TestmLabz.getInstance()!!.partnersApi.getReportByImei(
                                imei, companyId, "buyback", isCampaign
                            )
                        }
                        val event: Event
                        if (response.isSuccessful) {
                            val body = response.body()
                            // A successful HTTP response whose body or reportId is null is treated
                            // like a failure and ends in ShowToast.
                            if (body?.reportId != null) {
                                val reportId = body.reportId
                                val hash = body.hash
                                Log.d("M_M_CheckDeviceViewModel", "FetchReportId ${reportId.toString()}")
                                // Stored before OpenWebView is emitted, so the report id is
                                // already saved when the screen reacts to the event.
                                ShPref.put("trade_in_report_id", reportId)
                                ShPref.put("trade_in_report_hash", hash)
                                _state.value = state.value.copy(isLoading = LoadingState.LOADED)
                                event = Event.OpenWebView
                            } else {
                                _state.value = state.value.copy(isLoading = LoadingState.LOADED)
                                event = Event.ShowToast
                            }
                        } else {
                            _state.value = state.value.copy(isLoading = LoadingState.LOADED)
                            event = Event.ShowToast
                        }
                        // Every non-throwing outcome ends here with exactly one event; thrown
                        // errors emit through errorHandler instead.
                        singleLiveEvent.setValue(event)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Builds the order-status address from testmLabz.getTradeInReportId(), the company id and the
     * current locale.
     */
    fun getURl(): String {
        val lang = getLocale()
        val companyId: String = testmLabz.labzDetails?.companyId!!
        return "https://partners.vendor.example/v2/orderStatus?reportId=${testmLabz.getTradeInReportId()}&companyId=${companyId}&locale=${lang}"
    }

    fun openCityList() {
        // A null or empty city list sets the error text instead of emitting onCityList.
        if (!testmLabz.tradeInModel?.cities.isNullOrEmpty()) {
            onCityList.sendAction(testmLabz.tradeInModel!!.cities!!)
        } else {
            error.value = "Error, no cities to display"
        }
    }

    /**
     * Wraps a fixed address in an ACTION_VIEW intent and hands it to the screen through
     * onOpenBroswer to start.
     */
    fun orderStatus() {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse("http://www.google.com")
        onOpenBroswer.sendAction(i)
    }

    fun sendAnalyticsEvent(eventName: String) {
        // Fire-and-forget on IO. If auditLog is null, nothing is sent and no error appears.
        viewModelScope.launch(Dispatchers.IO) {
            testmLabz.auditLog?.sendAnalytics(eventName)
        }
    }
}
