/*
 * Shows saved history in a RecyclerView, newest first, with an empty-state label when there is
 * none. The list is reloaded from HistoryHelper each time the fragment resumes and each time the
 * pager makes it visible. Every reload builds a fresh RVHistoryAdapter and gives it this fragment.
 */
package com.evlatro.translate.cameratranslator.view.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlatro.translate.cameratranslator.R;
import com.evlatro.translate.cameratranslator.controller.adapter.RVHistoryAdapter;
import com.evlatro.translate.cameratranslator.controller.database.HistoryHelper;
import com.evlatro.translate.cameratranslator.model.History;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {
    private RecyclerView rvHistory;
    private TextView tvEmpty;

    public static HistoryFragment getInstance() {
        return new HistoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        rvHistory = view.findViewById(R.id.rvHistory);
        rvHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvEmpty = view.findViewById(R.id.tvEmpty);
        return view;
    }

    // also called by RVHistoryAdapter when its last row is deleted
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    // the pager selected this page
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may set the hint before onCreateView has run, while rvHistory and tvEmpty are
        // still null.
        if (isVisibleToUser && getView() != null) {
            loadData();
        }
    }

    private void loadData() {
        // Reads the database on the calling thread, which is the main thread for both callers. A
        // new adapter replaces the old list entirely instead of updating rows.
        ArrayList<History> list = HistoryHelper.getInstance(getActivity()).getAll();
        rvHistory.setAdapter(new RVHistoryAdapter(getActivity(), this, list));
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
