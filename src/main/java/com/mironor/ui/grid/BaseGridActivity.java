/*
 * Base for grid screens built on layout_recycler_view. onCreate sets the layout, calls initViews,
 * then looks up recyclerView, then calls initData. Because of that order, subclasses may touch
 * recyclerView in initData but not in initViews. Item clicks only record selectedPosition, with -1
 * meaning nothing is selected yet.
 */
package com.mironor.ui.grid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mironor.R;
import com.mironor.base.BaseActivity;
import com.mironor.recycler.OnRecyclerItemClickListener;

public class BaseGridActivity<T> extends BaseActivity implements OnRecyclerItemClickListener<T> {
    protected int selectedPosition = -1;
    protected RecyclerView recyclerView;
    protected int columnCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recycler_view);
        initViews();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        initData();
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(View itemView, int position, T item) {
        selectedPosition = position;
    }
}
