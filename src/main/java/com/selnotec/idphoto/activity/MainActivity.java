/*
 * Hosts the two main tabs. Both fragments are created once in onCreate, and showFragment swaps
 * which one is visible and recolours the tab labels. A saved-photo event reloads the works list,
 * and the back key opens a quit confirmation instead of closing the screen.
 */
package com.selnotec.idphoto.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selnotec.idphoto.R;
import com.selnotec.idphoto.event.EventPoster;
import com.selnotec.idphoto.fragment.ConfirmQuitDialog;
import com.selnotec.idphoto.fragment.HomeFragment;
import com.selnotec.idphoto.fragment.WorksFragment;

/**
 * 主页面：底部栏在首页与我的照片之间切换，返回键询问是否退出。
 */
public class MainActivity extends BaseAppActivity {
    private TextView homeTab, worksTab;
    private HomeFragment homeFragment;
    private WorksFragment worksFragment;
    private Fragment currentFragment;

    /**
     * selectedColor goes to the visible tab's label and normalColor to the other one.
     */
    private int normalColor = Color.parseColor("#555555");
    private int selectedColor = Color.parseColor("#13a5f7");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homeFragment = new HomeFragment();
        worksFragment = new WorksFragment();
        homeTab = findViewById(R.id.tv_tab_home);
        homeTab.setOnClickListener(v -> showFragment(homeFragment));
        worksTab = findViewById(R.id.tv_tab_works);
        worksTab.setOnClickListener(v -> showFragment(worksFragment));
        // Opens on the home tab: this adds homeFragment to fl_main_content and marks its label as
        // selected.
        showFragment(homeFragment);
    }

    /**
     * Each tab's fragment is added on first use and only shown or hidden afterwards.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // currentFragment is null only on the first call, when there is nothing to hide. Tapping
        // the tab that is already shown hides and shows the same fragment in one transaction, so
        // it stays visible.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_content, fragment);
        }
        transaction.commit();
        currentFragment = fragment;
        homeTab.setTextColor(fragment == homeFragment ? selectedColor : normalColor);
        worksTab.setTextColor(fragment == worksFragment ? selectedColor : normalColor);
    }

    @Override
    public void onFragmentResult(int type, Object result) {
        // 1004：照片已保存，刷新我的照片
        if (type == EventPoster.EVENT_PHOTO_SAVED && worksFragment.isAdded()) {
            worksFragment.loadPhotos();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly, because super.onBackPressed is not called. finish
        // runs only through the dialog's listener.
        ConfirmQuitDialog dialog = new ConfirmQuitDialog();
        dialog.setListener(this::finish);
        dialog.show(getSupportFragmentManager(), "quit");
    }
}
