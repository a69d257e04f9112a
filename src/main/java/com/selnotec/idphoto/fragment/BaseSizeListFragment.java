/*
 * Shows a vertical list of photo sizes and posts the tapped size as a size-selected event. The
 * list comes from one of two sources. A JSON array passed in the "data" argument is parsed in
 * place. Otherwise the sizes for the "size_type" argument are queried from the database on an IO
 * thread and delivered to updateList on the main thread. Callers can also push a new list through
 * updateList or replaceList. Every path changes the one sizeList instance that the adapter wraps,
 * then tells the adapter the data changed.
 */
package com.selnotec.idphoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnotec.idphoto.R;
import com.selnotec.idphoto.adapter.NormalSizeAdapter;
import com.selnotec.idphoto.event.EventPoster;
import com.selnotec.idphoto.database.PhotoSizeDao;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.selnotec.idphoto.util.CommonUtils;
import com.selnotec.idphoto.widget.SpacesItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaseSizeListFragment extends AttachFragment {
    private static final String SIZE_TYPE_KEY = "size_type";
    /**
     * Created in setupRecyclerView; updateList and replaceList call it, so they need the view to
     * exist first.
     */
    private NormalSizeAdapter adapter;
    private RecyclerView recyclerView;
    private int sizeType = 0;
    /**
     * The same list object is handed to the adapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<PhotoSizeEntity> sizeList = new ArrayList<>();

    /**
     * 加载参数。<br>
     * 根据 data 参数加载 sizeList。<br>
     * 若不存在 data 参数，则根据 size_type 从本地加载数据。
     */
    private void loadArguments() {
        // Runs before the argument check, so the adapter and click handling exist even for a
        // fragment made with newInstance and no arguments.
        setupRecyclerView();

        if (getArguments() == null) {
            return;
        }
        String data = getArguments().getString("data");
        // A present "data" key wins over size_type. A null or empty parse leaves the list empty,
        // and the database is not queried. The list is refilled, not appended to, when the view
        // is created again.
        if (data != null) {
            Gson gson = new Gson();
            // The TypeToken keeps the generic List<PhotoSizeEntity> type for Gson, so elements are
            // parsed as entities rather than maps.
            List<PhotoSizeEntity> dataList = gson.fromJson(data, new TypeToken<List<PhotoSizeEntity>>() {
            }.getType());
            sizeList.clear();
            if (dataList != null && dataList.size() > 0) {
                sizeList.addAll(dataList);
            }
        } else {
            // getInt returns 0 when the key is absent.
            sizeType = getArguments().getInt(SIZE_TYPE_KEY);
            loadSizesFromDatabase(sizeType);
        }
    }

    /**
     * 设置 RecyclerView
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NormalSizeAdapter(R.layout.item_photo_size, sizeList);
        // Footer inflated without a parent; the adapter attaches it after the last size row.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.item_base_footer, null, false);
        adapter.addFooterView(footView);
        recyclerView.setAdapter(adapter);
        // Spacing is 10dp converted to pixels for the current screen density.
        SpacesItemDecoration decoration = new SpacesItemDecoration(CommonUtils.dpToPx(getActivity(), 10.0F));
        recyclerView.addItemDecoration(decoration);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Drops positions at or past the list size, for example position 3 when there are
            // three sizes, so get never goes out of range.
            if (sizeList == null || sizeList.size() <= position) {
                return;
            }
            EventPoster.post(EventPoster.EVENT_SIZE_SELECTED, sizeList.get(position));
        });
    }

    private void bindViews(View view) {
        this.recyclerView = view.findViewById(R.id.rv_content);
    }

    public BaseSizeListFragment() {
    }

    /**
     * With no arguments the list stays empty until updateList or replaceList fills it.
     */
    public static BaseSizeListFragment newInstance() {
        return new BaseSizeListFragment();
    }

    public static BaseSizeListFragment newInstanceWithSizeType(int sizeType) {
        BaseSizeListFragment fragment = new BaseSizeListFragment();
        Bundle args = new Bundle();
        args.putInt(SIZE_TYPE_KEY, sizeType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 从数据库中获取当前类型的对应的规格列表
     *
     * @param sizeType 要查询的尺寸类型
     */
    public void loadSizesFromDatabase(int sizeType) {
        // The DAO query runs on an IO thread and the result is observed on the main thread, where
        // the adapter may be touched. getActivity is read when the query runs.
        Observable.create(new ObservableOnSubscribe<List<PhotoSizeEntity>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<PhotoSizeEntity>> e) throws Exception {
                        List<PhotoSizeEntity> sizes = PhotoSizeDao.getInstance(getActivity()).getBySizeType(sizeType);
                        e.onNext(sizes);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<List<PhotoSizeEntity>>() {
                    @Override
                    public void onNext(List<PhotoSizeEntity> photoSizeEntities) {
                        updateList(photoSizeEntities);
                    }

                    // Query errors are dropped, so the list keeps whatever it already showed.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 更新尺寸列表，并刷新 RecyclerView
     *
     * @param list 要在页面上展示的尺寸信息列表
     */
    public void updateList(List<PhotoSizeEntity> list) {
        // An empty result leaves the current list as it is. replaceList clears the list even when
        // the new one is empty.
        if (list.size() > 0) {
            sizeList.clear();
            sizeList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void replaceList(Object list) {
        sizeList.clear();
        // The argument must be a Collection whose elements are PhotoSizeEntity.
        sizeList.addAll((Collection<? extends PhotoSizeEntity>) list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_base_size_list, null);
        bindViews(view);
        loadArguments();
        return view;
    }
}
