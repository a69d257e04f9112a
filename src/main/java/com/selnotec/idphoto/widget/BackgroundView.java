/*
 * Shows a tabbed picker of background colors in three grids, each fed by its own MenuDataProvider
 * list, and reports the chosen color to one listener. Selecting a tab shows one grid and hides the
 * other two. The current color lives in colorValue, which all three adapters share. A click in any
 * grid, or a call to setColorValue, updates it, notifies the listener with type 0 and rebinds
 * every grid so the check mark follows the selection.
 */
package com.selnotec.idphoto.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotec.idphoto.R;
import com.selnotec.idphoto.adapter.GenericListAdapter;
import com.selnotec.idphoto.util.MenuDataProvider;
import com.selnotec.idphoto.util.MenuParamInfo;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class BackgroundView extends FrameLayout {
    private Context context;
    private View contentView;
    private TabLayout tabLayout;
    private GridView basicGrid;
    private GridView fashionGrid;
    private GridView professionalGrid;
    private BackgroundColorAdapter basicAdapter;
    private BackgroundColorAdapter fashionAdapter;
    private BackgroundColorAdapter professionalAdapter;
    /**
     * Color that each adapter compares against to place the check mark. It starts as the first
     * common background's color and is shared by all three grids.
     */
    private int colorValue;
    /**
     * Receives each selection; it may stay null, in which case dispatchSelect does nothing.
     */
    protected OnColorSelectListener listener;

    public interface OnColorSelectListener {
        void onSelect(int type, Object value);
    }

    public BackgroundView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    private void setupTabListener() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the first grid, 1 the second and any other position the third,
                // so exactly one grid is visible after each tab change.
                if (tab.getPosition() == 0) {
                    basicGrid.setVisibility(View.VISIBLE);
                    fashionGrid.setVisibility(View.GONE);
                    professionalGrid.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
                    basicGrid.setVisibility(View.GONE);
                    fashionGrid.setVisibility(View.VISIBLE);
                    professionalGrid.setVisibility(View.GONE);
                } else {
                    basicGrid.setVisibility(View.GONE);
                    fashionGrid.setVisibility(View.GONE);
                    professionalGrid.setVisibility(View.VISIBLE);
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
        contentView = LayoutInflater.from(context).inflate(R.layout.widget_background, null);
        addView(contentView);

        List<MenuParamInfo> list = MenuDataProvider.getCommonBackgrounds();
        // Reads the first entry, so the common list must not be empty or get(0) throws.
        colorValue = list.get(0).getColor();
        basicGrid = (GridView) findViewById(R.id.mGridView1);
        fashionGrid = (GridView) findViewById(R.id.mGridView2);
        professionalGrid = (GridView) findViewById(R.id.mGridView3);
        basicAdapter = new BackgroundColorAdapter(context, list);

        List<MenuParamInfo> warmBackgrounds = MenuDataProvider.getWarmBackgrounds();
        fashionAdapter = new BackgroundColorAdapter(context, warmBackgrounds);

        List<MenuParamInfo> coolBackgrounds = MenuDataProvider.getCoolBackgrounds();
        professionalAdapter = new BackgroundColorAdapter(context, coolBackgrounds);

        basicGrid.setAdapter(basicAdapter);
        fashionGrid.setAdapter(fashionAdapter);
        professionalGrid.setAdapter(professionalAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        TabLayout.Tab basicTab = tabLayout.newTab();
        basicTab.setText("基础");

        tabLayout.addTab(basicTab);
        TabLayout.Tab fashionTab = tabLayout.newTab();
        fashionTab.setText("时尚");

        tabLayout.addTab(fashionTab);
        TabLayout.Tab professionalTab = tabLayout.newTab();
        professionalTab.setText("专业");

        tabLayout.addTab(professionalTab);
        // Attached only after all three tabs are added, so the tab selected while adding is not
        // routed here and the starting grid visibility comes from the layout.
        setupTabListener();
    }

    public void dispatchSelect(int type, Object value) {
        if (listener != null) {
            listener.onSelect(type, value);
        }
    }

    /**
     * Inner, non-static adapter, so it can read and write the outer colorValue and refresh the
     * sibling adapters.
     */
    class BackgroundColorAdapter extends GenericListAdapter<MenuParamInfo> {
        private final int grayTextColor = Color.parseColor("#b2b2b2");
        private final int whiteTextColor = Color.parseColor("#FFFFFF");

        public BackgroundColorAdapter(Context context, List<MenuParamInfo> list) {
            super(context);
            // Sets the inherited context, row layout and items for this grid.
            this.context = context;
            this.layoutId = R.layout.list_item_photo_bg;
            this.items = list;
        }

        @Override
        public void convert(ViewHolder holder, MenuParamInfo model, int position) {
            final int color = model.getColor();
            // Cast before the name is checked, so every entry's value must be an Integer, even
            // where it goes unused.
            int bgRes = (Integer) model.getValue();

            LinearLayout bgLayout = (LinearLayout) holder.getView(R.id.iv_bg);
            TextView textView = (TextView) holder.getView(R.id.tv_bg);
            // Entries named "1" use their value as a background resource with gray text. Others
            // use the color itself as the background resource with white text.
            if (model.getName().equals("1")) {
                bgLayout.setBackgroundResource(bgRes);
                textView.setTextColor(grayTextColor);
            } else {
                bgLayout.setBackgroundResource(color);
                textView.setTextColor(whiteTextColor);
            }
            // Plain equality with the shared colorValue decides the mark, so a color that appears
            // in more than one list is marked in each.
            if (color == colorValue) {
                textView.setText("√");
            } else {
                textView.setText("");
            }

            // Replaced on every bind, so a recycled cell always reports the color of the entry it
            // now shows.
            holder.getConvertView().setOnClickListener(v -> onColorClick(color, v));
        }

        public void onColorClick(int color, View v) {
            colorValue = color;
            dispatchSelect(0, color);
            // All three adapters are refreshed because the previous mark may sit in a grid that is
            // not visible.
            basicAdapter.notifyDataSetChanged();
            fashionAdapter.notifyDataSetChanged();
            professionalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Presets the selection, and it also notifies the listener exactly as a click would.
     */
    public void setColorValue(int value) {
        colorValue = value;
        dispatchSelect(0, value);
        basicAdapter.notifyDataSetChanged();
        fashionAdapter.notifyDataSetChanged();
        professionalAdapter.notifyDataSetChanged();
    }

    public void setOnViewClickListener(OnColorSelectListener l) {
        this.listener = l;
    }
}
