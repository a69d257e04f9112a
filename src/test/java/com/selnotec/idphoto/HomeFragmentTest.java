/*
 * Launches the main activity from its manifest entry with size-data seeding turned off and checks
 * the home tab's tiles. Category tiles must open SearchSizeActivity with their type in the
 * "sizetype" extra. The eight shortcut tiles must open SpecDetailActivity with the standard sizes
 * from PhotoSizeRepository, in the same order. The last shortcut's intent is then used to build
 * the detail screen and check its labels.
 */
package com.selnotec.idphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnotec.idphoto.activity.SearchSizeActivity;
import com.selnotec.idphoto.activity.SpecDetailActivity;
import com.selnotec.idphoto.model.PhotoSizeEntity;
import com.selnotec.idphoto.util.AppPreferences;
import com.selnotec.idphoto.util.PhotoSizeRepository;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** The category tiles and the eight shortcut tiles on the home tab. */
public class HomeFragmentTest extends AppTestBase {

    private Activity home() throws Exception {
        // This turns off the first-launch seeding of size data.
        AppPreferences.setNeedInitPhotoSizeData(false);
        Activity activity = MainActivityTest.launchFromManifest().get();
        // Runs the posted startup work so the home fragment is shown before the tiles are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void categoryTilesOpenSearchWithTheirType() throws Exception {
        Activity activity = home();
        int[] tiles = {R.id.main_home_often, R.id.main_home_xlks, R.id.main_home_gwyks, R.id.main_home_zyzg,
                R.id.main_home_itrz, R.id.main_home_lyqz, R.id.main_home_yyks, R.id.main_home_all};
        // The "often" tile and the "all" tile both pass type 0.
        int[] types = {0, 1, 2, 3, 4, 5, 6, 0};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(SearchSizeActivity.class.getName(), started.getComponent().getClassName());
            // -1 as the default means a missing extra fails the check rather than matching type 0.
            assertEquals(types[i], started.getIntExtra("sizetype", -1));
        }
    }

    @Test
    public void shortcutTilesOpenTheEightStandardSizes() throws Exception {
        Activity activity = home();
        List<Integer> tiles = Arrays.asList(R.id.ll_yc, R.id.ll_lc, R.id.ll_dyc, R.id.ll_xyc,
                R.id.ll_xlc, R.id.ll_sanc, R.id.ll_sic, R.id.ll_wc);
        List<PhotoSizeEntity> standard = PhotoSizeRepository.getInstance().getStandardSizes();
        Intent started = null;
        for (int i = 0; i < tiles.size(); i++) {
            activity.findViewById(tiles.get(i)).performClick();
            started = shadowOf(activity).getNextStartedActivity();
            assertEquals(SpecDetailActivity.class.getName(), started.getComponent().getClassName());
            PhotoSizeEntity size = new Gson().fromJson(started.getStringExtra("chooseSize"), PhotoSizeEntity.class);
            // The i-th tile must match the i-th standard size. SizeCatalogTest.rows turns both
            // into comparable rows, so every field is checked, not object identity.
            assertEquals(SizeCatalogTest.rows(standard.subList(i, i + 1)), SizeCatalogTest.rows(Arrays.asList(size)));
        }

        // started is the eighth tile's intent, so the detail screen is checked for that size.
        Activity detail = Robolectric.buildActivity(SpecDetailActivity.class, started).setup().get();
        assertEquals("五寸", ((TextView) detail.findViewById(R.id.tv_spe)).getText().toString());
        assertEquals("89 x 127 mm", ((TextView) detail.findViewById(R.id.tv_size)).getText().toString());
        assertEquals("1050 x 1499 px", ((TextView) detail.findViewById(R.id.tv_pixel)).getText().toString());
    }
}
