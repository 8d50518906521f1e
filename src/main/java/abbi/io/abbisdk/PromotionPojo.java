/*
 * Carries a promotion's JSON and its PromotionType between Android components as a Parcelable. The
 * JSON is written as a presence byte followed by its string form, then the type through
 * writeValue, and the Parcel constructor reads them back in that order. The id and view type are
 * read from the JSON lazily on first use, and -532 marks an id that has not been read yet.
 */
package abbi.io.abbisdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionPojo implements Parcelable {
  public static final Creator CREATOR = new Creator() {
    // Returns null instead of throwing when the parcelled string is not valid JSON.
    public PromotionPojo createPromotion(Parcel in) {
      PromotionPojo promotion = null;
      try {
        promotion = new PromotionPojo(in);
      } catch (JSONException e) {
        SdkLog.logError("PromotionViewPojo() error: " + e.getMessage());
      }
      return promotion;
    }

    public PromotionPojo[] newPromotionArray(int size) {
      return new PromotionPojo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
      return createPromotion(source);
    }

    @Override
    public Object[] newArray(int size) {
      return newPromotionArray(size);
    }
  };
  private final JSONObject json;
  private final PromotionType type;
  private long id;
  String viewType;

  protected PromotionPojo(Parcel in) throws JSONException {
    // Reads must mirror writeToParcel: a 0 byte means no JSON was written, and no string follows
    // it.
    json = in.readByte() == 0 ? null : new JSONObject(in.readString());
    type = (PromotionType) in.readValue(PromotionType.class.getClassLoader());
    this.id = -532;
  }

  public PromotionPojo(JSONObject json, PromotionType type) {
    this.json = json;
    this.type = type;
    this.id = -532;
  }

  @NonNull
  public JSONObject getJson() {
    return json;
  }

  @NonNull
  public PromotionType getType() {
    return type;
  }

  public long getId() {
    try {
      // If "promotion_id" is missing, the error is logged and -532 is returned, and the lookup
      // runs again on each later call.
      if (this.id == -532) {
        this.id = json.getLong("promotion_id");
      }
    } catch (JSONException e) {
      SdkLog.logError("getId() error: " + e.getMessage());
    }
    return this.id;
  }

  public String getViewType() {
    try {
      if (viewType == null) {
        this.viewType = json.getString("cls");
      }
    } catch (JSONException e) {
      SdkLog.logError("getViewType() error: " + e.getMessage());
    }
    return this.viewType;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public boolean isLauncher() {
    // Comparing from the literal keeps this false when getViewType returns null for a missing
    // "cls".
    return "LAUNCHER".equals(getViewType());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (json == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeString(json.toString());
    }
    dest.writeValue(type);
  }

  public enum PromotionType {
    DEFAULT("AUTO"),
    LINKED_PROMOTION("linked_promotion"),
    SNAPSHOT("snapshot"),
    PREVIEW("preview"),
    SAFE_START("safe_start"),
    APP_CODE("app_code"),
    CONNECT("connect");


    public String label;

    PromotionType(String label) {
      this.label = label;
    }

  }
}
