package com.telnovo.app.batteryInfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One battery sample that BatteryInfoService stores in Realm: when it was taken (epoch milliseconds),
 * the level in percent and the temperature in degrees Celsius.
 */
public class BatteryInfo extends RealmObject {

    @PrimaryKey
    private int id;

    private long time;
    private int level;
    private float temperature;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
