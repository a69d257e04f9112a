/*
 * Tests CustomSizeActivity, which turns a width and height typed in millimetres or pixels into a
 * PhotoSizeEntity and passes it as JSON to SpecDetailActivity. The tests reach it from the search
 * screen's empty view and type values into the fields. For each value they check that out-of-range
 * input turns the field red and shows the warning, then that confirm refuses bad or missing input
 * with a toast. The expected conversions match 300 pixels per inch with rounding.
 */
package com.selnotec.idphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.selnotec.idphoto.activity.CustomSizeActivity;
import com.selnotec.idphoto.activity.SearchSizeActivity;
import com.selnotec.idphoto.activity.SpecDetailActivity;
import com.selnotec.idphoto.fragment.SearchEmptyFragment;
import com.selnotec.idphoto.model.PhotoSizeEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The custom size screen, opened from the empty search view. */
public class CustomSizeActivityTest extends AppTestBase {

    private static Activity open(Intent intent) {
        // setup runs the activity through create, start and resume, so the fields and listeners
        // are ready.
        return Robolectric.buildActivity(CustomSizeActivity.class, intent).setup().get();
    }

    private static Activity open() {
        return open(CustomSizeActivity.createIntent(RuntimeEnvironment.getApplication()));
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** The size the confirm button opens the detail screen with, or null when it refuses. */
    private static PhotoSizeEntity confirm(Activity activity) {
        // getNextStartedActivity takes the intent off the queue, so an earlier start does not leak
        // into the next check.
        activity.findViewById(R.id.bt_confirm).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(SpecDetailActivity.class.getName(), started.getComponent().getClassName());
        // The size travels as JSON in the "chooseSize" extra.
        return new Gson().fromJson(started.getStringExtra("chooseSize"), PhotoSizeEntity.class);
    }

    @Test
    public void emptySearchOffersCustomSizeInMillimetres() {
        SearchSizeActivity search = SearchSizeActivityTest.open(Collections.emptyList(), 0);
        ((EditText) search.findViewById(R.id.et_search)).setText("没有这个尺寸");
        // Search filtering finishes off the main thread, so the test waits for the empty fragment
        // before clicking.
        waitFor("the empty view", () -> MainActivityTest.visibleFragment(search) instanceof SearchEmptyFragment);
        search.findViewById(R.id.bt_custom_size).performClick();
        Intent custom = shadowOf(search).getNextStartedActivity();
        assertEquals(CustomSizeActivity.class.getName(), custom.getComponent().getClassName());

        Activity activity = open(custom);
        type(activity, R.id.et_mm_width, "25");
        type(activity, R.id.et_mm_height, "35");
        PhotoSizeEntity size = confirm(activity);
        // For example, 25 mm / 25.4 × 300 ≈ 295.3, giving 295 px, and 35 mm gives ≈ 413.4, giving
        // 413 px.
        assertEquals("25x35mm 295x413px", size.getWidthMm() + "x" + size.getHeightMm() + "mm "
                + size.getWidthPx() + "x" + size.getHeightPx() + "px");
    }

    /** Each case: field, text, whether the field turns red and the warning shows. */
    private static void checkRange(Activity activity, Object[][] cases) {
        int red = ContextCompat.getColor(activity, R.color.red);
        for (Object[] c : cases) {
            EditText field = activity.findViewById((Integer) c[0]);
            field.setText((String) c[1]);
            // The typed text is the assertion message, so a failure names the case that broke.
            assertEquals(c[1].toString(), c[2], activity.findViewById(R.id.rl_warning).getVisibility() == View.VISIBLE);
            assertEquals(c[1].toString(), c[2], field.getCurrentTextColor() == red);
        }
    }

    @Test
    public void outOfRangeTurnsRedAndIsRefused() {
        Activity activity = open();
        // Millimetres accept 10 to 99: 9 and 100 turn the field red.
        checkRange(activity, new Object[][]{
                {R.id.et_mm_width, "9", true}, {R.id.et_mm_width, "10", false}, {R.id.et_mm_width, "99", false},
                {R.id.et_mm_height, "100", true}, {R.id.et_mm_height, "99", false}});

        // Switching to pixels empties the millimetre fields.
        activity.findViewById(R.id.rb_px).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.et_mm_width)).getText().toString());
        // Pixels accept 70 to 1080 for width and 70 to 1920 for height.
        checkRange(activity, new Object[][]{
                {R.id.et_px_width, "69", true}, {R.id.et_px_width, "70", false}, {R.id.et_px_width, "1081", true},
                {R.id.et_px_width, "1080", false}, {R.id.et_px_height, "1921", true}, {R.id.et_px_height, "1920", false},
                {R.id.et_px_height, "69", true}});
        assertNull(confirm(activity));
        assertEquals("请输入符合要求的尺寸", ShadowToast.getTextOfLatestToast());

        // A valid width keeps the warning of a height that is still out of range.
        Activity mixed = open();
        // The height is typed first and left out of range. A valid width typed afterwards must not
        // hide its warning, and confirm must still refuse.
        type(mixed, R.id.et_mm_height, "100");
        type(mixed, R.id.et_mm_width, "25");
        assertNull(confirm(mixed));
        assertEquals("请输入符合要求的尺寸", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyIsRefusedAndPixelsConvertToMillimetres() {
        Activity empty = open();
        // With only one side filled in, confirm asks for the custom size instead of checking the
        // range.
        type(empty, R.id.et_mm_width, "30");
        assertNull(confirm(empty));
        assertEquals("请输入自定义尺寸", ShadowToast.getTextOfLatestToast());

        Activity activity = open();
        activity.findViewById(R.id.rb_px).performClick();
        type(activity, R.id.et_px_width, "1080");
        type(activity, R.id.et_px_height, "1920");
        PhotoSizeEntity size = confirm(activity);
        // For example, 1080 / 300 × 25.4 ≈ 91.4, giving 91 mm, and 1920 gives ≈ 162.6, giving 163
        // mm.
        assertEquals("91x163mm 1080x1920px", size.getWidthMm() + "x" + size.getHeightMm() + "mm "
                + size.getWidthPx() + "x" + size.getHeightPx() + "px");
    }
}
