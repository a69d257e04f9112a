/*
 * Robolectric tests that open the My photos tab of the launched main activity and check it against
 * records written straight into PhotoDetailDao. Each test seeds records with saveRecord, opens the
 * tab with openWorks, then calls waitForRows until both the adapter count and the laid-out child
 * count match, so row can fetch a view holder by position. The last saved record becomes row 0, so
 * deletes and text checks pick rows by save order. The divider test stands apart and builds its
 * own grid on a bare FragmentActivity.
 */
package com.selnotec.idphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selnotec.idphoto.activity.PhotoMakeActivity;
import com.selnotec.idphoto.activity.SearchSizeActivity;
import com.selnotec.idphoto.database.PhotoDetailDao;
import com.selnotec.idphoto.event.EventPoster;
import com.selnotec.idphoto.fragment.CommonDialog;
import com.selnotec.idphoto.model.PhotoRecord;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.selnotec.idphoto.util.ImageFileUtils;
import com.selnotec.idphoto.util.StoragePaths;
import com.selnotec.idphoto.widget.DividerItemDecoration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.UUID;

/** My photos lists, deletes, edits, downloads and shares the saved records. */
public class WorksFragmentTest extends AppTestBase {

    /** Writes a record the way PhotoMakeActivity.saveRecord does: two PNGs under the photo path, then save. */
    private static PhotoRecord saveRecord(String name, int widthMm, int heightMm, int widthPx, int heightPx) {
        // A fresh UUID per record keeps one record's two file names together and apart from every
        // other record's, so a test can delete one record's files and still find the other's.
        String base = StoragePaths.getInstance().getPhotoPath() + File.separator + UUID.randomUUID();
        Bitmap origin = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
        origin.eraseColor(Color.RED);
        ImageFileUtils.saveBitmapAsPng(origin, base + "_origin.png");
        // The edited photo is drawn at twice the record's pixel size, e.g. 590X826 for a 295X413
        // record, so the download test's 295X413 result shows the download scales to the size
        // entry instead of copying the file.
        Bitmap photo = Bitmap.createBitmap(widthPx * 2, heightPx * 2, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ImageFileUtils.saveBitmapAsPng(photo, base + "_photo.png");
        PhotoRecord record = new PhotoRecord();
        record.setOriginPath(base + "_origin.png");
        record.setPhotoPath(base + "_photo.png");
        record.setPhotoSize(new PhotoSizeEntity(name, widthMm, heightMm, widthPx, heightPx, 0));
        // The id the DAO returns is put on the record so tests can match it against rows read back
        // later or sent to the editor.
        record.setId(PhotoDetailDao.getInstance(RuntimeEnvironment.getApplication()).save(record));
        return record;
    }

    private static FragmentActivity openWorks() throws Exception {
        FragmentActivity activity = MainActivityTest.launchFromManifest().get();
        activity.findViewById(R.id.tv_tab_works).performClick();
        // Idling the main looper runs the work the tab click queued, so the works screen is in
        // place before the caller looks up its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView waitForRows(FragmentActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.rv_photos);
        // Requiring the child count as well as the item count means every row is laid out, which
        // row relies on; this holds only while all rows fit on screen.
        waitFor(count + " rows", () -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static File[] dcimFiles() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        // listFiles gives null when DCIM does not exist yet, so an empty array is returned and the
        // length checks still work before any download.
        return files == null ? new File[0] : files;
    }

    @Test
    public void dividerDrawsUnderAPartlyFilledLastGridRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        // Three columns with seven items give rows of 3, 3 and 1, so the last row is only partly
        // filled.
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL, true));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                // Cells are 50 px tall, so the three rows take 150 of the 600 px and all seven
                // children get laid out, which the count check below confirms.
                cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 7;
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 600);
        assertEquals(7, grid.getChildCount());
        // Nothing is asserted after drawing: the test passes when the decoration draws over the
        // short last row without throwing.
        grid.draw(new Canvas(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void listsNewestFirstAndEmptyViewOpensSearch() throws Exception {
        FragmentActivity activity = openWorks();
        // With no records the empty view holding bt_take_pic shows, and its button starts size
        // search.
        waitFor("empty view", () -> activity.findViewById(R.id.bt_take_pic) != null);
        activity.findViewById(R.id.bt_take_pic).performClick();
        assertEquals(SearchSizeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        saveRecord("一寸", 25, 35, 295, 413);
        saveRecord("二寸", 35, 49, 413, 579);
        // The records are saved after the tab is open, so this event is what the list is expected
        // to reload on.
        EventPoster.post(EventPoster.EVENT_PHOTO_SAVED, null);
        RecyclerView list = waitForRows(activity, 2);
        assertNull(activity.findViewById(R.id.bt_take_pic));
        assertEquals("二寸", text(row(list, 0), R.id.title));
        // Size text is pixels, then millimetres, width X height: 413, 579, 35 and 49 give 413X579
        // px | 35X49 mm.
        assertEquals("413X579 px | 35X49 mm", text(row(list, 0), R.id.size));
        assertEquals("一寸", text(row(list, 1), R.id.title));
        assertEquals("295X413 px | 25X35 mm", text(row(list, 1), R.id.size));
        assertNotNull(((ImageView) row(list, 1).findViewById(R.id.photo)).getDrawable());
    }

    @Test
    public void deleteAsksThenRemovesRowFilesAndRecord() throws Exception {
        PhotoRecord older = saveRecord("一寸", 25, 35, 295, 413);
        PhotoRecord newer = saveRecord("二寸", 35, 49, 413, 579);
        FragmentActivity activity = openWorks();
        FragmentManager fragments = activity.getSupportFragmentManager();
        RecyclerView list = waitForRows(activity, 2);

        // Row 0 is the newer record, so the first delete targets it; cancelling must close the
        // deldialog fragment and keep both rows.
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CommonDialog) fragments.findFragmentByTag("deldialog")).getDialog().findViewById(R.id.bt_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragments.findFragmentByTag("deldialog"));
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CommonDialog) fragments.findFragmentByTag("deldialog")).getDialog().findViewById(R.id.bt_confirm).performClick();
        // File removal is waited for rather than asserted at once, so the delete may finish after
        // the click returns.
        waitFor("newer files deleted", () -> !new File(newer.getPhotoPath()).exists() && !new File(newer.getOriginPath()).exists());
        list = waitForRows(activity, 1);
        assertEquals("一寸", text(row(list, 0), R.id.title));
        List<PhotoRecord> left = PhotoDetailDao.getInstance(activity).getAll();
        assertEquals(1, left.size());
        // Only the older record is left in the DAO and its photo file still exists, so the delete
        // touched just the chosen record.
        assertEquals(older.getId(), left.get(0).getId());
        assertTrue(new File(older.getPhotoPath()).exists());
        assertNull(activity.findViewById(R.id.bt_take_pic));

        row(list, 0).findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CommonDialog) fragments.findFragmentByTag("deldialog")).getDialog().findViewById(R.id.bt_confirm).performClick();
        waitFor("older files deleted", () -> !new File(older.getPhotoPath()).exists() && !new File(older.getOriginPath()).exists());
        assertEquals(0, PhotoDetailDao.getInstance(activity).getAll().size());
        // Deleting the last record brings the empty view back.
        assertNotNull(activity.findViewById(R.id.bt_take_pic));
    }

    @Test
    public void editOpensPhotoMakeWithTheRecord() throws Exception {
        PhotoRecord record = saveRecord("一寸", 25, 35, 295, 413);
        FragmentActivity activity = openWorks();
        row(waitForRows(activity, 1), 0).findViewById(R.id.bt_edit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoMakeActivity.class.getName(), next.getComponent().getClassName());
        // The editor gets the whole record as JSON under editEntity; decoding it with Gson must
        // give back the id, both paths and the size name.
        PhotoRecord sent = new Gson().fromJson(next.getStringExtra("editEntity"), PhotoRecord.class);
        assertEquals(record.getId(), sent.getId());
        assertEquals(record.getPhotoPath(), sent.getPhotoPath());
        assertEquals(record.getOriginPath(), sent.getOriginPath());
        assertEquals("一寸", sent.getPhotoSize().getPhotoName());
    }

    @Test
    public void downloadWritesSizedPhotoAndShareSendsImage() throws Exception {
        PhotoRecord record = saveRecord("一寸", 25, 35, 295, 413);
        FragmentActivity activity = openWorks();
        View row = row(waitForRows(activity, 1), 0);

        row.findViewById(R.id.bt_down).performClick();
        // The download reads the record's photo file and writes exactly one file into DCIM, which
        // assumes DCIM starts empty in each test.
        assertEquals("成功下载到相册！", ShadowToast.getTextOfLatestToast());
        File[] album = dcimFiles();
        assertEquals(1, album.length);
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(album[0]));
        assertEquals(295, saved.getWidth());
        // 295X413 is the record's pixel size, half that of the stored photo.
        assertEquals(413, saved.getHeight());

        row.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(ImageFileUtils.AUTHORITY, uri.getAuthority());
        // The image goes out as a content URI under ImageFileUtils.AUTHORITY with a read grant,
        // without which the receiving app could not open it.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // With the photo file gone, a second download must fail with its toast, write nothing new
        // to DCIM and not bring the file back.
        assertTrue(new File(record.getPhotoPath()).delete());
        row.findViewById(R.id.bt_down).performClick();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dcimFiles().length);
        assertFalse(new File(record.getPhotoPath()).exists());
    }
}
