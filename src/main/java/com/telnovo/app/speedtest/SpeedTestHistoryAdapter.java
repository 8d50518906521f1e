/*
 * Shows a list of SpeedTestResult rows in an AdapterView. Count, item and id come straight from
 * the list, which is held by reference. getView inflates the row layout only when no recycled view
 * is given, keeps its child views in a ViewHolder stored as the view's tag, and refills them for
 * the requested position. Every row is disabled, so none can be selected or clicked.
 */
package com.telnovo.app.speedtest;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telnovo.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

public class SpeedTestHistoryAdapter extends BaseAdapter {

    /**
     * Matched by ordinal against SpeedTestResult's stored int, so WIFI is 0 and CELLULAR is 1;
     * reordering the constants changes how saved rows read.
     */
    public enum ConnectionType {
        WIFI,
        CELLULAR
    }

    private List<SpeedTestResult> items;
    private LayoutInflater inflater;

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public SpeedTestHistoryAdapter(Activity activity, List<SpeedTestResult> items) {
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its item when the list shifts.
        return position;
    }

    private class ViewHolder {
        AutofitTextView uploadText;
        AutofitTextView downloadText;
        AutofitTextView dateText;
        AutofitTextView timeText;
        ImageView typeIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A null convertView means no recycled row. Otherwise its tag already holds the found
        // child views, which spares a findViewById pass per row.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.speed_test_history_item_view, null);
            viewHolder.uploadText = (AutofitTextView) convertView.findViewById(R.id.uploadTv);
            viewHolder.downloadText = (AutofitTextView) convertView.findViewById(R.id.downloadTv);
            viewHolder.dateText = (AutofitTextView) convertView.findViewById(R.id.dateTv);
            viewHolder.timeText = (AutofitTextView) convertView.findViewById(R.id.timeTv);
            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.speedTestTypeIv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SpeedTestResult result = items.get(position);

        // Each child is null-checked because findViewById gives null when the layout lacks that
        // id.
        if (viewHolder.uploadText != null) {
            float uploadSpeedValue = result.getUploadSpeed();
            // Speeds below 10 get three decimals and others two: 9.5 shows as 9.500 and 23.4 as
            // 23.40. String.format uses the default locale, so the separator may be a comma.
            if (uploadSpeedValue < 10) {
                viewHolder.uploadText.setText(String.format("%.3f", uploadSpeedValue));
            } else {
                viewHolder.uploadText.setText(String.format("%.2f", uploadSpeedValue));
            }
        }

        if (viewHolder.downloadText != null) {
            float downloadSpeedValue = result.getDownloadSpeed();
            if (downloadSpeedValue < 10) {
                viewHolder.downloadText.setText(String.format("%.3f", downloadSpeedValue));
            } else {
                viewHolder.downloadText.setText(String.format("%.2f", downloadSpeedValue));
            }
        }

        // The timestamp is taken as epoch milliseconds. Both formatters use the default locale and
        // time zone, giving an abbreviated month with a two-digit day and a 24-hour time.
        Date date = new Date(result.getTimestamp());

        if (viewHolder.dateText != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
            String dateStr = simpleDateFormat.format(date);
            viewHolder.dateText.setText(dateStr);
        }

        if (viewHolder.timeText != null) {
            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String timeStr = simpleTimeFormat.format(date);
            viewHolder.timeText.setText(timeStr);
        }

        if (viewHolder.typeIcon != null) {
            // Any value other than WIFI's ordinal, unknown ones included, gets the cellular icon.
            if (result.getConnectionType() == ConnectionType.WIFI.ordinal()) {
                viewHolder.typeIcon.setImageResource(R.mipmap.speedtest_wifi);
            } else {
                viewHolder.typeIcon.setImageResource(R.mipmap.speedtest_cellular);
            }
        }

        return convertView;
    }
}
