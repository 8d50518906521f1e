/*
 * Shows the stored application log entries in a vertical list with dividers. The view is inflated
 * from the fragment layout. onViewCreated then fetches the AppLog DAO from the AndzuApp session,
 * runs one query for all rows ordered by id ascending, and hands the resulting list to the library
 * adapter.
 */
package com.telnovo.app.helpers.andzu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.canakkoca.andzu.adapters.AppLogAdapter;
import com.canakkoca.andzu.base.AndzuApp;
import com.canakkoca.andzu.base.AppLog;
import com.canakkoca.andzu.base.AppLogDao;
import com.telnovo.app.R;

import org.greenrobot.greendao.query.Query;

import java.util.List;

public class AppLogsFragment extends Fragment {
    RecyclerView recyclerView;

    private AppLogDao appLogDao;
    private List<AppLog> logs;
    private Query<AppLog> logsQuery;
    private AppLogAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_applogs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView)view.findViewById(R.id.list_applogs);
        // The hosting activity's application must be an AndzuApp, or this cast fails.
        appLogDao = ((AndzuApp) getActivity().getApplication()).getDaoSession().getAppLogDao();

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // The query runs once per view creation, so entries logged while the list is on screen
        // appear only after the view is rebuilt.
        logsQuery = appLogDao.queryBuilder().orderAsc(AppLogDao.Properties.Id).build();
        logs = logsQuery.list();

        adapter = new AppLogAdapter(logs);
        recyclerView.setAdapter(adapter);
    }
}
