/*
 * Home screen holding a search box, category entries and eight standard-size tiles. On first use
 * it writes the full size catalog to the database in the background and clears the first-run flag
 * only after the write succeeds. Category entries open the search screen with a size-type code.
 * Each tile opens the detail screen for one entry of the standard size list. Views and listeners
 * are bound before the data is loaded; the tiles read sizeList only when tapped.
 */
package com.selnotec.idphoto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selnotec.idphoto.R;
import com.selnotec.idphoto.activity.SearchSizeActivity;
import com.selnotec.idphoto.activity.SpecDetailActivity;
import com.selnotec.idphoto.database.PhotoSizeDao;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.selnotec.idphoto.util.AppPreferences;
import com.selnotec.idphoto.util.DebouncedClickListener;
import com.selnotec.idphoto.util.PhotoSizeRepository;
import com.selnotec.idphoto.util.RxUtil;
import com.selnotec.idphoto.widget.radius.RadiusFrameLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class HomeFragment extends AttachFragment {
    private LinearLayout oftenLayout;
    private LinearLayout xlksLayout;
    private LinearLayout gwyksLayout;
    private LinearLayout zyzgLayout;
    private LinearLayout itrzLayout;
    private LinearLayout lyqzLayout;
    private LinearLayout yyksLayout;
    private LinearLayout allLayout;
    private LinearLayout ycLayout;
    private LinearLayout lcLayout;
    private LinearLayout dycLayout;
    private LinearLayout xycLayout;
    private LinearLayout xlcLayout;
    private LinearLayout sancLayout;
    private LinearLayout sicLayout;
    private LinearLayout wcLayout;
    private RadiusFrameLayout searchLayout;
    /**
     * Standard sizes used by the eight tiles; tile N reads index N.
     */
    private List<PhotoSizeEntity> sizeList;

    /**
     * Runs after bindViews. The tiles read this list only when tapped, so assigning it afterwards
     * is enough.
     */
    private void initData() {
        // getInstance is called with the activity before the static flag is read, the same order
        // used in saveSizes.
        AppPreferences.getInstance(this.activity);
        if (AppPreferences.isNeedInitPhotoSizeData()) {
            // The save runs asynchronously. sizeList below is taken from the repository and does
            // not wait for the database write.
            this.saveSizes(PhotoSizeRepository.getInstance().getAllSizes());
        }
        this.sizeList = PhotoSizeRepository.getInstance().getStandardSizes();
    }

    private void bindViews(View view) {
        this.searchLayout = view.findViewById(R.id.rf_search);
        // The search box opens the search screen with no size type and no custom transition.
        this.searchLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(SearchSizeActivity.createIntent(getActivity()));
            }
        });
        this.oftenLayout = view.findViewById(R.id.main_home_often);
        this.oftenLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Code 0 is used both here and by the "all" entry below, so both open the same
                // search.
                openSearch(0);
            }
        });
        this.xlksLayout = view.findViewById(R.id.main_home_xlks);
        this.xlksLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The category entries pass codes 1 to 6, in layout order, as the "sizetype"
                // extra.
                openSearch(1);
            }
        });
        this.gwyksLayout = view.findViewById(R.id.main_home_gwyks);
        this.gwyksLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openSearch(2);
            }
        });
        this.zyzgLayout = view.findViewById(R.id.main_home_zyzg);
        this.zyzgLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openSearch(3);
            }
        });
        this.itrzLayout = view.findViewById(R.id.main_home_itrz);
        this.itrzLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openSearch(4);
            }
        });
        this.lyqzLayout = view.findViewById(R.id.main_home_lyqz);
        this.lyqzLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openSearch(5);
            }
        });
        this.yyksLayout = view.findViewById(R.id.main_home_yyks);
        this.yyksLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openSearch(6);
            }
        });
        this.allLayout = view.findViewById(R.id.main_home_all);
        this.allLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openSearch(0);
            }
        });
        // Tiles ll_yc to ll_wc map in order to indexes 0 to 7, so sizeList must hold at least
        // eight entries.
        this.ycLayout = view.findViewById(R.id.ll_yc);
        this.ycLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(SpecDetailActivity.createIntentFromSize(getActivity(), sizeList.get(0)));
            }
        });
        this.lcLayout = view.findViewById(R.id.ll_lc);
        this.lcLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(SpecDetailActivity.createIntentFromSize(getActivity(), sizeList.get(1)));
            }
        });
        this.dycLayout = view.findViewById(R.id.ll_dyc);
        this.dycLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(SpecDetailActivity.createIntentFromSize(getActivity(), sizeList.get(2)));
            }
        });
        this.xycLayout = view.findViewById(R.id.ll_xyc);
        this.xycLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(SpecDetailActivity.createIntentFromSize(getActivity(), sizeList.get(3)));
            }
        });
        this.xlcLayout = view.findViewById(R.id.ll_xlc);
        this.xlcLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(SpecDetailActivity.createIntentFromSize(getActivity(), sizeList.get(4)));
            }
        });
        this.sancLayout = view.findViewById(R.id.ll_sanc);
        this.sancLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(SpecDetailActivity.createIntentFromSize(getActivity(), sizeList.get(5)));
            }
        });
        this.sicLayout = view.findViewById(R.id.ll_sic);
        this.sicLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(SpecDetailActivity.createIntentFromSize(getActivity(), sizeList.get(6)));
            }
        });
        this.wcLayout = view.findViewById(R.id.ll_wc);
        this.wcLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(SpecDetailActivity.createIntentFromSize(getActivity(), sizeList.get(7)));
            }
        });
    }

    /**
     * Passes the size-type code as the "sizetype" extra, then replaces the default animation with
     * a slide in from the right, using the activity field.
     */
    public void openSearch(int type) {
        Intent intent = SearchSizeActivity.createIntent(getActivity());
        intent.putExtra("sizetype", type);
        startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_no_anim);
    }

    /**
     * Replaces the stored size table with the given list, off the main thread as set up by
     * RxUtil.ioToMain.
     */
    public void saveSizes(final List<PhotoSizeEntity> sizes) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> theEmitter) throws Exception {
                // Deletes all rows first, then inserts, so the table ends up holding only the
                // given sizes.
                PhotoSizeDao.getInstance(activity).deleteAll();
                PhotoSizeDao.getInstance(activity).insertAll(sizes);
                // Emitted only after both database calls return, so the flag below is cleared only
                // after a full write.
                theEmitter.onNext(0);
            }
        }).compose(RxUtil.ioToMain(this.activity)).subscribe(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                AppPreferences.getInstance(activity);
                AppPreferences.setNeedInitPhotoSizeData(false);
            }

            // On failure the flag stays set, so the next time the view is created the save is
            // tried again.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root parameters are not applied against a
        // container.
        View view = View.inflate(getActivity(), R.layout.fragment_home, null);
        bindViews(view);
        initData();
        return view;
    }
}
