/*
 * Lists stored network log entries and lets a user open or email any of them. onViewCreated
 * queries every NetworkLog ordered by id ascending and gives that one list to both the library
 * adapter and the touch listener, so a tapped position indexes the same entry that is displayed. A
 * tap opens the library's detail screen with the entry as a Serializable extra. A long press shows
 * a two-button dialog whose positive button builds a plain-text report from the entry plus device
 * and session values, then hands it to an email app.
 */
package com.telnovo.app.helpers.andzu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.canakkoca.andzu.activities.NetworkLogDetailActivity;
import com.canakkoca.andzu.adapters.NetworkLogAdapter;
import com.canakkoca.andzu.base.AndzuApp;
import com.canakkoca.andzu.base.NetworkLog;
import com.canakkoca.andzu.base.NetworkLogDao;
import com.canakkoca.andzu.utils.RecyclerItemClickListener;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.main.ApplicationStarter;

import org.greenrobot.greendao.query.Query;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NetworkLogsFragment extends Fragment {
    RecyclerView recyclerView;
    private Query<NetworkLog> logsQuery;
    private NetworkLogDao networkLogDao;
    private NetworkLogAdapter adapter;
    /**
     * Held as a field so the negative button's callback, which is created while the dialog is
     * still being built, can refer to the finished dialog.
     */
    private MaterialStyledDialog emailDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_networklogs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView)view.findViewById(R.id.list_networklogs);
        // The application must be an AndzuApp, or this cast fails.
        networkLogDao = ((AndzuApp) getActivity().getApplication()).getDaoSession().getNetworkLogDao();

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        logsQuery = networkLogDao.queryBuilder().orderAsc(NetworkLogDao.Properties.Id).build();

        // Declared final so the anonymous listener can read it. It is a snapshot, so entries added
        // later appear only after the view is recreated.
        final List<NetworkLog> logs = logsQuery.list();
        adapter = new NetworkLogAdapter(logs);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity().getApplicationContext(), NetworkLogDetailActivity.class);
                // The entry is passed under the key networkLog and must implement Serializable, or
                // this cast throws.
                intent.putExtra("networkLog", (Serializable) logs.get(position));
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
                showEmailDialog((Serializable) logs.get(position));
            }
        }));
        recyclerView.setAdapter(adapter);
    }

    private void showEmailDialog(Serializable serializable) {
        // The argument always comes from the logs list, so the cast back to NetworkLog holds.
        final NetworkLog networkLog = (NetworkLog) serializable;
        emailDialog = new MaterialStyledDialog.Builder(getActivity())
                .setTitle("How you doing?")
                .setDescription("send response in an email")
                .setHeaderColor(R.color.menu_0)
                .setStyle(Style.HEADER_WITH_ICON)
                .setIcon(Integer.valueOf(R.mipmap.ic_launcher))
                .withDialogAnimation(Boolean.valueOf(false))
                .setPositiveText("email response")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        sendEmail(networkLog);
                    }
                })
                .setNegativeText("cancel")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Dismissal goes through the same helper and tag that were used to show
                        // the dialog.
                        DialogUtils.dismissDialog(getActivity(), emailDialog, "showEmailDialog", null);
                    }
                })
                .build();

        DialogUtils.showDialog(getActivity(), emailDialog, "showEmailDialog", null);
    }

    private void sendEmail(NetworkLog networkLog) {
        // ACTION_SEND with the message/rfc822 type limits the offered apps to those that handle
        // email messages.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"debug@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "server request  mail to");
        i.putExtra(Intent.EXTRA_TEXT, buildEmailBody(networkLog));
        i.setType("message/rfc822");
        // The chooser lets the user pick an app each time instead of relying on a default.
        startActivity(Intent.createChooser(i, "Choose an Email client :"));
    }

    /**
     * Builds the report as labelled fields separated by blank lines, in a fixed order: request
     * details first, then device and session values.
     */
    private String buildEmailBody(NetworkLog networkLog) {
        StringBuilder builder = new StringBuilder();

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The stored epoch milliseconds are formatted as year-month-day with 24-hour time, using
        // the device's default locale and time zone.
        builder.append("Date: ").append(dateFormatter.format(new Date(networkLog.getDate().longValue()))).append("\n\n");
        // The method and URL combine as, for example, "[GET] " followed by the URL.
        builder.append("Url: ").append("[" + networkLog.getType() + "] " + networkLog.getUrl()).append("\n\n");

        builder.append("Code: ").append(networkLog.getResponseCode()).append("\n\n");
        // The duration is truncated, not rounded: 2.9 ms becomes 2ms.
        builder.append("Request latency: ").append(String.format("%sms", Integer.valueOf(networkLog.getDuration().intValue()))).append("\n\n");
        builder.append("Headers: ").append(networkLog.getHeaders()).append("\n\n");
        builder.append("Http Post Data: ").append(networkLog.getPostData()).append("\n\n");
        builder.append("Body Response: ").append(networkLog.getBody()).append("\n\n");
        builder.append("IMEI: ").append(DeviceInfo.getInstance().getImei()).append("\n\n");
        // Reports production as the inverse of ApplicationStarter.disabled.
        builder.append("IS PRODUCTION_ENVIRONMENT: ").append(!ApplicationStarter.disabled).append("\n\n");
        builder.append("SESSION_TOKEN: ").append(UserSession.getInstance().getSessionToken()).append("\n\n");
        // DEVICE_ID is left out entirely when no server id is set, whereas a null among the other
        // appended values is written as the text null.
        if (DeviceInfo.getInstance().getServerId() != null) {
            builder.append("DEVICE_ID: ").append(DeviceInfo.getInstance().getServerId()).append("\n\n");
        }
        builder.append("USER_ID: ").append(UserSession.getInstance().getUserId()).append("\n\n");

        return builder.toString();
    }
}
