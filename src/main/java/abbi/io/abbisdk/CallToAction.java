/*
 * Holds one call-to-action record: an id, an action string, the id of the promotion it belongs to
 * and an optional promotion type. It can be built directly or from a JSON object, and only the
 * first three values travel through an Android Parcel, so the promotion type is not carried
 * across.
 */
package abbi.io.abbisdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class CallToAction implements Parcelable {

    private final long ctaId;
    private PromotionPojo.PromotionType callback;
    private String action;

    private long promotionId;

    public CallToAction(long id, String action, long promotionId, @Nullable PromotionPojo.PromotionType callback) {
        this.ctaId = id;
        this.action = action;
        this.promotionId = promotionId;
        this.callback = callback;
    }

    /**
     * Reads the values in the same order that writeToParcel writes them. The promotion type is not
     * in the parcel, so callback is always null on an instance rebuilt from a parcel.
     */
    protected CallToAction(Parcel in) {
        ctaId = in.readLong();
        action = in.readString();
        promotionId = in.readLong();
    }

    public CallToAction(JSONObject json, long promotionId, @Nullable PromotionPojo.PromotionType callback) {
        // A missing "cta_id" gives an id of -1 and a missing "cta" gives the action "maybe"; other
        // keys in the object are ignored.
        ctaId = json.optLong("cta_id", -1L);
        action = json.optString("cta", "maybe");
        this.promotionId = promotionId;
        this.callback = callback;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getCtaId() {
        return ctaId;
    }

    public String getAction() {
        return action;
    }

    @Nullable
    public PromotionPojo.PromotionType getCallback() {
        return callback;
    }





    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of id, action and promotion id must stay in step with the Parcel
        // constructor, which reads them back by position.
        dest.writeLong(ctaId);
        dest.writeString(action);
        dest.writeLong(promotionId);
    }

    public static final Creator<CallToAction> CREATOR = new Creator<CallToAction>() {
        @Override
        public CallToAction createFromParcel(Parcel in) {
            return new CallToAction(in);
        }

        @Override
        public CallToAction[] newArray(int size) {
            return new CallToAction[size];
        }
    };

    @Override
    public String toString() {
        return "CTAPojo{" +
                "mId=" + ctaId +
                ", mAction='" + action + '\'' +
                ", mPromotionId=" + promotionId +
                '}';
    }
}
