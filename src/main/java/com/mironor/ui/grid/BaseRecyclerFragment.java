/*
 * Fragment base for a single RecyclerView list. onCreateView inflates getLayoutResource, which
 * subclasses may override but whose layout must contain R.id.recycler_view. It then calls
 * initViews, binds recyclerView, and calls initData and initAdapter in that order. All three hooks
 * run before onCreateView returns, so getView() is still null inside them and recyclerView is null
 * in initViews.
 */
package com.mironor.ui.grid;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mironor.R;
import com.mironor.recycler.OnRecyclerItemClickListener;

/**
 * 基本的列表
 */
public class BaseRecyclerFragment<T> extends Fragment implements OnRecyclerItemClickListener<T> {
    public RecyclerView recyclerView;
    private int selectedPosition = -1;

    public int getLayoutResource() {
        return R.layout.layout_recycler_view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        initViews();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        initData();
        initAdapter();
        return view;
    }

    public void initViews() {

    }

    public void initData() {

    }

    public void initAdapter() {

    }

    @Override
    public void onItemClick(View itemView, int position, T item) {
        selectedPosition = position;
    }
}
