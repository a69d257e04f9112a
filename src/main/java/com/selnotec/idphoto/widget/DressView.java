/*
 * Groups three DressItemView rows behind three tabs, one row per list type 0, 1 and 2, and funnels
 * their selections into a single listener. Each row's listener forwards to dispatchSelect.
 * Selecting a tab shows that tab's row and hides the others. setDressValue pushes one value into
 * all three rows.
 */
package com.selnotec.idphoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.selnotec.idphoto.R;
import com.google.android.material.tabs.TabLayout;

public class DressView extends FrameLayout {
    private Context context;
    private View contentView;
    private TabLayout tabLayout;
    private DressItemView maleView;
    private DressItemView femaleView;
    private DressItemView childView;

    protected OnDressViewSelectListener listener;
    public interface OnDressViewSelectListener {
        void onSelect(int type, Object value);
    }

    public DressView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initListeners() {
        // All rows report through the same dispatchSelect, so the outer listener cannot tell which
        // row a selection came from.
        maleView.setOnViewClickListener((type, value) -> dispatchSelect(type, value));
        femaleView.setOnViewClickListener((type, value) -> dispatchSelect(type, value));
        childView.setOnViewClickListener((type, value) -> dispatchSelect(type, value));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the first row, 1 the second and any other position the third.
                if (tab.getPosition() == 0) {
                    maleView.setVisibility(View.VISIBLE);
                    femaleView.setVisibility(View.GONE);
                    childView.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
                    maleView.setVisibility(View.GONE);
                    femaleView.setVisibility(View.VISIBLE);
                    childView.setVisibility(View.GONE);
                } else {
                    maleView.setVisibility(View.GONE);
                    femaleView.setVisibility(View.GONE);
                    childView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.widget_dress, null);
        addView(contentView);

        maleView = (DressItemView) findViewById(R.id.mDressItemView1);
        femaleView = (DressItemView) findViewById(R.id.mDressItemView2);
        childView = (DressItemView) findViewById(R.id.mDressItemView3);
        // Loads types 0, 1 and 2 into the rows in layout order, so each row holds a different
        // list.
        maleView.setData(0);
        femaleView.setData(1);
        childView.setData(2);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("男装"));
        tabLayout.addTab(tabLayout.newTab().setText("女装"));
        tabLayout.addTab(tabLayout.newTab().setText("儿童"));

        // Runs last because the listeners dereference the rows and tabs found above.
        initListeners();
    }
    public void dispatchSelect(int type, Object value) {
        // With no listener set, selections from the rows are dropped.
        if (listener != null) {
            listener.onSelect(type, value);
        }
    }

    public void setDressValue(int value) {
        // Each row notifies its own listener, which forwards here, so one call can reach the outer
        // listener up to three times with the same value.
        maleView.setDressValue(value);
        femaleView.setDressValue(value);
        childView.setDressValue(value);
    }
    public void setOnViewClickListener(OnDressViewSelectListener l) {
        this.listener = l;
    }
}
