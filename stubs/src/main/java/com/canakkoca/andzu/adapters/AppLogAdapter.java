/*
 * Stand-in for andzu's (com.canakkoca.andzu, not served) list adapter of app logs: one row per AppLog,
 * newest as given, showing date, type, level, tag and text.
 */
package com.canakkoca.andzu.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.canakkoca.andzu.base.AppLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<AppLog> logs;

    public AppLogAdapter(List<AppLog> logs) {
        this.logs = logs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppLog log = logs.get(position);
        String date = log.getDate() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(log.getDate()));
        ((TextView) holder.itemView).setText(date + " " + log.getType() + "/" + log.getLevel() + " "
                + log.getTag() + "\n" + log.getDescription());
    }

    @Override
    public int getItemCount() {
        return logs == null ? 0 : logs.size();
    }
}
