/*
 * A message passed between two devices, turned to and from JSON by Gson. Gson writes msg, sender,
 * value and status under those exact names. sender carries one of the two device constants, and
 * msg typically carries one of the string constants, with value and status as optional payload.
 * tempValue has no @Expose, so a Gson that requires @Expose leaves it out; it only appears in
 * toString.
 */
package com.telnovo.partnersmodule.utilities.drone_socket_rx.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

/**
 * Keeps the class and member names through shrinking, so the names Gson reads by reflection still
 * match.
 */
@Keep
@KeepClassMemberNames
@KeepName
public class SenderModel {

    /**
     * The two allowed values of sender.
     */
    public final static int TESTIE_DEVICE = 0;
    public final static int TESTER_DEVICER = 1;

    public final static String PONG = "PONG";
    public final static String PING = "PING";

    /**
     * Values for msg that name an event or a request between the devices.
     */
    public final static String DID_DETECT_NEW_QR = "didDetectQR";
    public final static String DONE_MOVING = "doneMoving";
    public final static String USER_DID_MOVE = "userDidMove";
    public final static String DID_SET_NEW_QR = "didSetNewQR";
    public final static String DID_HIDE_QR = "didHideQR";
    public final static String SHOULD_HIDE_QR = "shouldHideQR";
    public final static String SHOULD_RE_SHOW_QR = "shouldReShowQr";
    public final static String AUTHORIZED_QR = "authQR";
    public final static String BASE_64_DID_READ = "didReadQr";
    public final static String BASE_64_WRONG_QR = "wrongQr";
    public final static String BASE_64_NO_QR = "noQr";
    public final static String DID_TAKE_IMAGE = "didTakeImage";
    public final static String DID_CONNECT_ROOM = "didConnectRoom";
    public final static String DID_START_UPLOAD = "didStartUpload";
    public final static String DID_FINISH_UPLOAD = "didFinishUpload";
    public final static String DID_EXIT = "didExit";
    public final static String BASE_64_STR = "base64Str";

    public final static long ON_DELAY_BETWEEN_PINGS = 5;
    public final static long ON_PING_RECEIVED_TIMER = 30;


    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("sender")
    private int sender;

    @Expose
    @SerializedName("value")
    private String value;

    private int tempValue = 0;


    @Expose
    @SerializedName("status")
    private boolean status;


    /**
     * value stays null and status stays false.
     */
    public SenderModel(int sender, String msg) {
        this.sender = sender;
        this.msg = msg;
    }

    /**
     * status is set to false explicitly and value carries the payload.
     */
    public SenderModel(int sender, String msg, String value) {
        this.sender = sender;
        this.msg = msg;
        this.status = false;
        this.value = value;
    }

    public SenderModel(int sender, String msg, String value, boolean status) {
        this.sender = sender;
        this.msg = msg;
        this.value = value;
        this.status = status;
    }

    /**
     * value stays null.
     */
    public SenderModel(int sender, String msg, boolean status) {
        this.sender = sender;
        this.msg = msg;
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public int getSender() {
        return sender;
    }

    public String getValue() {
        return value;
    }

    public boolean isStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "SenderModel{" +
                "tempValue=" + tempValue +
                ", sender=" + sender +
                ", msg='" + msg + '\'' +
                ", value='" + value + '\'' +
                ", status=" + status +
                '}';
    }
}
