/*
 * Shows the saved photo records as a vertical list, reading them from PhotoDetailDao on a
 * background thread and copying them on the main thread into the shared photos list that the
 * adapter draws. Row actions from the adapter come back here. Delete asks for confirmation, then
 * drops the row from the list at once while the database row and both image files are removed in
 * the background. Edit opens the maker screen for that record, and download and share store the
 * row in selectedIndex before acting on it. When there are no photos, a placeholder with a button
 * to pick a size is laid over the list.
 */
package com.selnotec.idphoto.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.idphoto.R;
import com.selnotec.idphoto.activity.PhotoMakeActivity;
import com.selnotec.idphoto.activity.SearchSizeActivity;
import com.selnotec.idphoto.adapter.MyPhotoAdapter;
import com.selnotec.idphoto.database.PhotoDetailDao;
import com.selnotec.idphoto.model.PhotoRecord;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.selnotec.idphoto.util.BitmapUtils;
import com.selnotec.idphoto.util.ImageFileUtils;
import com.selnotec.idphoto.util.RxUtil;
import com.selnotec.idphoto.util.ShareHelper;
import com.selnotec.idphoto.widget.DividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WorksFragment extends AttachFragment {

    /**
     * Frame that holds the list; the empty placeholder is added to it and removed from it as a
     * child.
     */
    private FrameLayout rootLayout;
    /**
     * Inflated once. showEmptyView compares children with it by reference, so it is never added
     * twice.
     */
    private View emptyView;
    private RecyclerView recyclerView;
    private MyPhotoAdapter photoAdapter;
    /**
     * The adapter was built over this exact instance, so it must only be cleared and refilled,
     * never reassigned.
     */
    private List<PhotoRecord> photos = new ArrayList<PhotoRecord>();
    /**
     * Row index written by the download and share callbacks just before they call
     * saveSelectedToAlbum or shareSelected; both bounds-check it against photos.
     */
    private int selectedIndex;

    private void shareFile(String path){
        ShareHelper.shareImage(getActivity(), path);
    }

    private void initData() {
        loadPhotos();
    }


    private void initViews(View rootView) {
        rootLayout = (FrameLayout) rootView.findViewById(R.id.ll_root);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        // Inflated with no parent so that showEmptyView can attach it to rootLayout later.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.photo_empty_view, null);
        emptyView.findViewById(R.id.bt_take_pic).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The placeholder's button starts the size search screen.
                getActivity().startActivity(SearchSizeActivity.createIntent(getActivity()));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false));
        // setHasFixedSize(true) tells RecyclerView that changes to the adapter's items do not
        // change the list view's own size, so it can skip resizing itself.
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL, true);
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter receives the photos field itself, which is why updateList refills that list
        // in place.
        photoAdapter = new MyPhotoAdapter(getActivity(), photos);
        photoAdapter.setOnDeleteListener(new MyPhotoAdapter.OnDeleteListener() {
            @Override
            public void onDelete(final int position) {
                // Nothing is deleted until the user confirms and success() runs.
                final CommonDialog dialog = new CommonDialog.Builder().setTitle("温馨提示")
                        .setContent("确定要删除此证件照吗？").build();
                dialog.setCallback(new CommonDialog.OnConfirmListener() {
                    @Override
                    public void success() {
                        synchronized (this) {
                            dialog.dismiss();
                            // The record is read before it leaves the list because deletePhoto
                            // needs its id and paths. The database and file removal then runs in
                            // the background while the row disappears from the list immediately.
                            if (photos != null && photos.size() > 0) {
                                deletePhoto(photos.get(position));
                            }
                            if (photos != null) {
                                photos.remove(position);
                            }
                            photoAdapter.notifyDataSetChanged();
                            // Removing the last row brings back the placeholder.
                            if(photos != null && photos.size() == 0){
                                showEmptyView();
                            }
                        }
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(), "deldialog");
            }
        });
        photoAdapter.setOnEditListener(new MyPhotoAdapter.OnEditListener() {
            @Override
            public void onEdit(int position) {
                // Positions outside the list are ignored.
                if(photos != null && position < photos.size() && position >= 0){
                    PhotoRecord photoRecord = photos.get(position);
                    getActivity().startActivity(PhotoMakeActivity.intentForRecord(getActivity(), photoRecord));
                }
            }
        });
        photoAdapter.setOnDownloadListener(new MyPhotoAdapter.OnDownloadListener() {

            @Override
            public void onDownload(int position) {
                // The position goes into the field rather than an argument because
                // saveSelectedToAlbum reads selectedIndex.
                selectedIndex = position;
                saveSelectedToAlbum();
            }
        });
        photoAdapter.setOnShareListener(new MyPhotoAdapter.OnShareListener() {

            @Override
            public void onShare(int position) {
                selectedIndex = position;
                shareSelected();
            }
        });
        recyclerView.setAdapter(photoAdapter);
    }

    /**
     * Wraps the record in an Observable. Inside flatMap it deletes the database row by id, then
     * the origin and result files through deleteRecursively, and re-emits the record. The stream
     * is composed with RxUtil.ioToMain(this), and the empty subscribe ignores the result. The
     * photos list is not touched here; the caller removes the row.
     */
    public void deletePhoto(final PhotoRecord photoRecord){
        Observable.just(photoRecord)
                .flatMap(new Function<PhotoRecord, ObservableSource<PhotoRecord>>() {
                    @Override
                    public ObservableSource<PhotoRecord> apply(PhotoRecord record) throws Exception {
                        PhotoDetailDao.getInstance(getActivity()).deleteById(record.getId());
                        ImageFileUtils.deleteRecursively(new File(record.getOriginPath()));
                        ImageFileUtils.deleteRecursively(new File(record.getPhotoPath()));
                        return Observable.just(record);
                    }
                })
                .compose(RxUtil.ioToMain(this))
                .subscribe();
    }


    /**
     * Reads every record once and emits the list. observeOn delivers it on the main thread, so
     * updateList may touch views. An exception thrown by the read is routed to onError, which
     * takes no action.
     */
    public void loadPhotos(){

        Observable.create(new ObservableOnSubscribe<List<PhotoRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PhotoRecord>> emitter) {
                // This local list is separate from the photos field; updateList copies its
                // contents across.
                List<PhotoRecord> photos = PhotoDetailDao.getInstance(getActivity()).getAll();
                emitter.onNext(photos);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new io.reactivex.observers.DisposableObserver<List<PhotoRecord>>() {
            @Override
            public void onNext(List<PhotoRecord> value) {
                updateList(value);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Walks rootLayout's children by reference and adds emptyView only if it is not already one of
     * them, so repeated calls add it once.
     */
    public void showEmptyView() {
        boolean has = false;
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            if (rootLayout.getChildAt(i) == emptyView) {
                has = true;
            }
        }
        if (!has) {
            rootLayout.addView(emptyView);
        }
    }

    /**
     * An empty result only shows the placeholder and leaves photos as it was. Otherwise the
     * placeholder is removed (removeView does nothing when it is absent) and photos is refilled in
     * place. For example, 3 records clear photos, add those 3, and then the adapter redraws.
     */
    public void updateList(List<PhotoRecord> list) {
        if (list.size() == 0) {
            showEmptyView();
        } else {
            rootLayout.removeView(emptyView);
            photos.clear();
            photos.addAll(list);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Decodes the stored result image, scales it to the record's pixel size and passes it to
     * BitmapUtils.saveBitmapToGallery. It toasts failure when the decode or the save returns null,
     * and success otherwise. A 295 by 413 px size gives a 295 by 413 image whatever the decoded
     * size was. An out-of-range selectedIndex does nothing and shows no toast. The work runs on
     * the caller's thread.
     */
    public void saveSelectedToAlbum(){

        if(photos != null && selectedIndex< photos.size() && selectedIndex >= 0) {

            PhotoRecord record = photos.get(selectedIndex);
            PhotoSizeEntity targetSize = record.getPhotoSize();
            Bitmap decodeBm = BitmapUtils.decodeFileOrNull(record.getPhotoPath());
            if (decodeBm != null) {
                // The final true asks for filtered, smoother scaling.
                Bitmap bitmap = Bitmap.createScaledBitmap(decodeBm, targetSize.getWidthPx(), targetSize.getHeightPx(), true);
                if (BitmapUtils.saveBitmapToGallery(getActivity(), bitmap) == null) {
                    Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "成功下载到相册！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shares the result path only when it is non-null and non-empty, otherwise toasts that the
     * file to share does not exist. Only the string is checked, not whether the file is on disk.
     */
    public void shareSelected() {

        if (photos != null && selectedIndex < photos.size() && selectedIndex >= 0) {

            PhotoRecord record = photos.get(selectedIndex);
            record.getPhotoSize();
            if(record.getPhotoPath()!=null && !record.getPhotoPath().equals("")) {
                shareFile(record.getPhotoPath());
            }else{
                Toast.makeText(getActivity(), "分享的文件不存在", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_works, null);
        initViews(rootView);
        // Photos are reloaded from the database each time the view is created.
        initData();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
