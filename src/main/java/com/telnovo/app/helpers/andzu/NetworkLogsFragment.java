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
import com.canakkoca.andzu.base.NetworkLog;
import com.canakkoca.andzu.base.NetworkLogDao;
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
    private com.canakkoca.andzu.a.b_2 adapter;
    private com.github.a.a.b_2 emailDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_networklogs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView)view.findViewById(R.id.list_networklogs);
        networkLogDao = ((AndzuApp) getActivity().getApplication()).getDaoSession().a();

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        logsQuery = networkLogDao.e().a(NetworkLogDao.Properties.a).a();

        final List<NetworkLog> logs = logsQuery.b();
        adapter = new com.canakkoca.andzu.a.b_2(logs);
        recyclerView.addOnItemTouchListener(new com.canakkoca.andzu.c.b_2(getActivity().getApplicationContext(), recyclerView, new com.canakkoca.andzu.c.b_2.a_2() {
            @Override
            public void a(View view, int position) {
                Intent intent = new Intent(getActivity().getApplicationContext(), NetworkLogDetailActivity.class);
                intent.putExtra("networkLog", (Serializable) logs.get(position));
                startActivity(intent);
            }

            @Override
            public void b(View view, int position) {
                showEmailDialog((Serializable) logs.get(position));
            }
        }));
        recyclerView.setAdapter(adapter);
    }

    private void showEmailDialog(Serializable serializable) {
        final NetworkLog networkLog = (NetworkLog) serializable;
        emailDialog = new com.github.a.a.b_2.a_2(getActivity())
                .a("How you doing?")
                .b("send response in an email")
                .a(R.color.menu_0)
                .a(com.github.a.a.a.b_2.HEADER_WITH_ICON)
                .a(Integer.valueOf(R.mipmap.ic_launcher))
                .a(Boolean.valueOf(false))
                .c("email response")
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        sendEmail(networkLog);
                    }
                })
                .d("cancel")
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        DialogUtils.dismissDialog(getActivity(), emailDialog, "showEmailDialog", null);
                    }
                })
                .a();

        DialogUtils.showDialog(getActivity(), emailDialog, "showEmailDialog", null);
    }

    private void sendEmail(NetworkLog networkLog) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"debug@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "server request  mail to");
        i.putExtra(Intent.EXTRA_TEXT, buildEmailBody(networkLog));
        i.setType("message/rfc822");
        startActivity(Intent.createChooser(i, "Choose an Email client :"));
    }

    private String buildEmailBody(NetworkLog networkLog) {
        StringBuilder builder = new StringBuilder();

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        builder.append("Date: ").append(dateFormatter.format(new Date(networkLog.d().longValue()))).append("\n\n");
        builder.append("Url: ").append("[" + networkLog.b() + "] " + networkLog.c()).append("\n\n");

        builder.append("Code: ").append(networkLog.f()).append("\n\n");
        builder.append("Request latency: ").append(String.format("%sms", Integer.valueOf(networkLog.h().intValue()))).append("\n\n");
        builder.append("Headers: ").append(networkLog.e()).append("\n\n");
        builder.append("Http Post Data: ").append(networkLog.j()).append("\n\n");
        builder.append("Body Response: ").append(networkLog.g()).append("\n\n");
        builder.append("IMEI: ").append(DeviceInfo.getInstance().getImei()).append("\n\n");
        builder.append("IS PRODUCTION_ENVIRONMENT: ").append(!ApplicationStarter.disabled).append("\n\n");
        builder.append("SESSION_TOKEN: ").append(UserSession.getInstance().getSessionToken()).append("\n\n");
        if (DeviceInfo.getInstance().getServerId() != null) {
            builder.append("DEVICE_ID: ").append(DeviceInfo.getInstance().getServerId()).append("\n\n");
        }
        builder.append("USER_ID: ").append(UserSession.getInstance().getUserId()).append("\n\n");

        return builder.toString();
    }
}
