/*
 * Uses four reusable components the way a caller would: the colour-picker dialog, the save popup,
 * the number progress bar and the photo-sheet tiler. The dialogs are shown through a bare host's
 * fragment manager, and the main looper is idled so their views exist before lookup. Listeners
 * append what they report to lists, which are compared at the end. The progress bar draws onto a
 * Canvas subclass that keeps only the last drawText call, so its label and paint colour are
 * checked without reading pixels.
 */
package com.selnotec.idphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.idphoto.fragment.ChooseColorFragment;
import com.selnotec.idphoto.fragment.PhotoSavePopupMenuFragment;
import com.selnotec.idphoto.util.PhotoSheetUtil;
import com.selnotec.idphoto.widget.MyNumberProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The parts offered to callers, each used the way a caller would. */
public class PartsTest extends AppTestBase {

    /**
     * A plain AppCompatActivity supplies a themed fragment manager for the dialogs without
     * starting any app screen.
     */
    private static FragmentActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chooseColorShowsGivenColourAndReportsCheckedCode() {
        FragmentActivity activity = host();
        // The array index is the colour code: the asserts require code 0 to check white, 1 blue, 2
        // red and 3 gray.
        int[] radios = {R.id.rb_white, R.id.rb_blue, R.id.rb_red, R.id.rb_gray};
        List<Integer> reported = new ArrayList<>();
        for (int color = 0; color < 4; color++) {
            ChooseColorFragment dialog = ChooseColorFragment.newInstance(color);
            dialog.setListener(reported::add);
            // Each dialog gets its own tag, so the earlier ones never clash with a new show.
            dialog.show(activity.getSupportFragmentManager(), "color" + color);
            idle();
            assertTrue(((RadioButton) dialog.getDialog().findViewById(radios[color])).isChecked());
            // Confirm reports the checked code, so the loop adds 0, 1, 2 and 3 in turn.
            dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        }
        // Opened on gray (3), switched to blue, then confirmed: the listener gets the button
        // checked at confirm time (1), not the initial code. That makes the final list [0, 1, 2,
        // 3, 1].
        ChooseColorFragment changed = ChooseColorFragment.newInstance(3);
        changed.setListener(reported::add);
        changed.show(activity.getSupportFragmentManager(), "changed");
        idle();
        changed.getDialog().findViewById(R.id.rb_blue).performClick();
        changed.getDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(List.of(0, 1, 2, 3, 1), reported);
    }

    @Test
    public void savePopupReportsChoiceAndCloses() {
        FragmentActivity activity = host();
        List<Object> reported = new ArrayList<>();
        for (int option = 0; option < 2; option++) {
            PhotoSavePopupMenuFragment menu = PhotoSavePopupMenuFragment.newInstance();
            menu.setListener(reported::add);
            // Reusing the tag "save" works because the assert below proves each menu is removed
            // after its click.
            menu.show(activity.getSupportFragmentManager(), "save");
            idle();
            RecyclerView list = menu.getDialog().findViewById(R.id.pop_list);
            assertEquals(2, list.getAdapter().getItemCount());
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
            // this relies on the idle above having laid out both rows.
            list.findViewHolderForAdapterPosition(option).itemView.performClick();
            idle();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("save"));
        }
        // The listener received each clicked position: 0, then 1.
        assertEquals(List.of(0, 1), reported);

        PhotoSavePopupMenuFragment menu = PhotoSavePopupMenuFragment.newInstance();
        menu.setListener(reported::add);
        menu.show(activity.getSupportFragmentManager(), "save");
        idle();
        // Closing through closed_layout dismisses the menu without reporting anything, so the list
        // keeps its two entries.
        menu.getDialog().findViewById(R.id.closed_layout).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("save"));
        assertEquals(2, reported.size());
    }

    /** Records the text the bar draws, with its paint. */
    private static final class TextCanvas extends Canvas {
        /**
         * Only the last drawText call is kept, so the bar's label must be the last text it draws.
         */
        String text;
        Paint paint;

        TextCanvas() {
            // The backing bitmap gives the canvas the same 400x60 size as the bar's layout.
            super(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            this.text = text;
            this.paint = paint;
        }
    }

    private static String drawn(MyNumberProgressBar bar, int textColor) {
        TextCanvas canvas = new TextCanvas();
        bar.draw(canvas);
        // Checks the colour of the paint used for the label, which comes from the text-colour
        // attribute or its default.
        assertEquals(textColor, canvas.paint.getColor());
        return canvas.text;
    }

    @Test
    public void numberProgressBarDrawsPercentOfStyledProgressAndMax() {
        MyNumberProgressBar bar = new MyNumberProgressBar(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.progress_max, "200")
                        .addAttribute(R.attr.progress_progress, "50")
                        .addAttribute(R.attr.progress_text_color, "#FF00FF00")
                        .addAttribute(R.attr.progress_text_size, "20px")
                        .build());
        // layout() sets 400x60 bounds directly, without a measure pass, so draw has a width to
        // work with.
        bar.layout(0, 0, 400, 60);
        // 50 of max 200 is 25%.
        assertEquals("25%", drawn(bar, Color.GREEN));
        // Progress 201 is above max 200, -1 is below zero, max 0 is not positive, and a negative
        // increment goes down. The unchanged 25% shows the bar rejects all four.
        bar.setProgress(201);
        bar.setProgress(-1);
        bar.setMax(0);
        bar.incrementProgressBy(-10);
        assertEquals("25%", drawn(bar, Color.GREEN));
        // 50 + 100 = 150 of 200, which is 75%.
        bar.incrementProgressBy(100);
        assertEquals("75%", drawn(bar, Color.GREEN));
        // Raising max keeps progress at 150, so 150 of 300 is 50%.
        bar.setMax(300);
        assertEquals("50%", drawn(bar, Color.GREEN));
        // The "20px" attribute gives a text size of exactly 20.
        assertEquals(20f, bar.getProgressTextSize(), 0f);
        MyNumberProgressBar wide = new MyNumberProgressBar(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.progress_max, "300")
                        .addAttribute(R.attr.progress_progress, "150")
                        .build());
        wide.layout(0, 0, 400, 60);
        // With no text-colour attribute, the label is painted in the bar's default colour.
        assertEquals("50%", drawn(wide, Color.rgb(66, 145, 241)));
    }

    @Test
    public void photoSheetTilesOneInchPhotosOnSixInchSheet() {
        // 10 mm becomes 118 px and 118 px becomes 10 mm again, so the two conversions agree at
        // this size.
        assertEquals(118, PhotoSheetUtil.mmToPx(RuntimeEnvironment.getApplication(), 10));
        assertEquals(10, PhotoSheetUtil.pxToMm(RuntimeEnvironment.getApplication(), 118));
        // Runs before any tilePhotoSheetResult call in this test.
        PhotoSheetUtil.initPaperSizes(RuntimeEnvironment.getApplication());
        Bitmap photo = Bitmap.createBitmap(295, 413, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);

        // A 295x413 photo on a landscape 1795x1205 sheet fits 10 copies.
        PhotoSheetUtil.SheetResult sheet = PhotoSheetUtil.tilePhotoSheetResult(photo, 295, 413);
        assertEquals(10, sheet.getCount());
        assertEquals(1795, sheet.getBitmap().getWidth());
        assertEquals(1205, sheet.getBitmap().getHeight());
        // A point just above the sheet centre lies on a copy, while the point 5 px from the
        // bottom-left corner lies in the margin.
        assertEquals(Color.BLUE, sheet.getBitmap().getPixel(1795 / 2, 1205 / 2 - 20));
        assertFalse(sheet.getBitmap().getPixel(5, 1205 - 5) == Color.BLUE);

        // A 650x1300 target is taller than wide; the sheet turns portrait, 1205x1795, and holds
        // one copy.
        PhotoSheetUtil.SheetResult tall = PhotoSheetUtil.tilePhotoSheetResult(photo, 650, 1300);
        assertEquals(1205, tall.getBitmap().getWidth());
        assertEquals(1795, tall.getBitmap().getHeight());
        assertEquals(1, tall.getCount());
    }
}
