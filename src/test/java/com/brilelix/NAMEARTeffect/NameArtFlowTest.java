/*
 * Drives MainActivity through the whole name-art path with Robolectric's native graphics, so text
 * bounds and pixel colours are real measurements. Each test starts from freshHome, which clears
 * the static name and counter fields that the fragments share. Most tests then call nameToDetail
 * to reach CreateOwnDetailFragment with "Riya" in the second English font. The helpers look up
 * views in whichever fragment currently fills R.id.MainContainer, and they wait after each click
 * so that queued fragment swaps and slide animations have run before anything is checked. The
 * later tests open tool panels, drag stickers, change size and colour, and save, then check the
 * JPEG file, the MediaStore insert and the activity that was started.
 */
package com.brilelix.NAMEARTeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilelix.NAMEARTeffect.activities.FinalImageActivity;
import com.brilelix.NAMEARTeffect.activities.MainActivity;
import com.brilelix.NAMEARTeffect.fragments.CreateOwnDetailFragment;
import com.brilelix.NAMEARTeffect.fragments.CreateOwnFragment;
import com.brilelix.NAMEARTeffect.fragments.GujaratiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The name-art flow: language dialog, name prompt, font grid, detail editor, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameArtFlowTest {
    MainActivity home;

    @Before
    public void freshHome() {
        // Static fields keep their values from one test to the next in the same process, so a name
        // typed in an earlier test would otherwise already be set when a grid fragment opens.
        CreateOwnFragment.name = "";
        GujaratiFragment.name = "";
        // Several tests check that counter is still 0 after a touch on the sticker view, so it
        // must start from 0 here.
        CreateOwnDetailFragment.counter = 0;
        // The storage permissions are granted up front so the save tests can write their JPEG to
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(100);
    }

    private Fragment current() {
        // This is the detail editor after a tile click, so view() always searches the screen
        // currently shown.
        return home.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
    }

    private <T extends View> T view(int id) {
        // The generic return type lets callers assign the result straight to GridView, TextView or
        // RecyclerView; a wrong type fails with ClassCastException at the assignment.
        return current().getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Clicks here often start fragment transactions or animations, and the wait lets them
        // finish before the next lookup.
        AppRun.idle(500);
    }

    /** Types the text into the name prompt and presses OK; returns the prompt. */
    private Dialog prompt(String text) {
        // LL_NoDataFound is the placeholder of the empty grid; clicking it opens the name prompt,
        // which is then read back as the latest dialog.
        click(R.id.LL_NoDataFound);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.titletext)).setText(text);
        // The prompt is returned so callers can see whether OK closed it; an empty name leaves it
        // open.
        prompt.findViewById(R.id.FL_OK).performClick();
        AppRun.idle(100);
        return prompt;
    }

    /** Ink bounds and advance of the text drawn with the paint. */
    private static String look(Paint paint, String text) {
        Rect ink = new Rect();
        paint.getTextBounds(text, 0, text.length(), ink);
        // Both measures go into one string so a single assertEquals compares the ink rectangle and
        // the advance width together.
        return ink + " " + paint.measureText(text);
    }

    private void assertFont(String font, TextView text) {
        // Working on a copy leaves the view's own paint untouched. Only the typeface differs, so
        // equal measures show that the view already draws with that asset font, and the assertion
        // message names the font path.
        Paint paint = new Paint(text.getPaint());
        paint.setTypeface(Typeface.createFromAsset(home.getAssets(), font));
        assertEquals(font, look(paint, text.getText().toString()), look(text.getPaint(), text.getText().toString()));
    }

    /** Home -> language row -> prompt -> grid of one tile per font -> tile 1 opens the detail. */
    private void nameToDetail(int row, Class<?> gridType, int fontsId, String folder, String name) {
        // menu_create1 opens the language dialog; the given row picks the language, and home's
        // content is replaced by gridType.
        home.findViewById(R.id.menu_create1).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        AppRun.idle(500);
        assertEquals(gridType, current().getClass());
        GridView grid = view(R.id.gridView);
        // Until a name exists the grid has no adapter and shows the placeholder.
        assertEquals(View.VISIBLE, view(R.id.LL_NoDataFound).getVisibility());
        assertNull(grid.getAdapter());

        // An empty name is refused: the prompt stays open and the grid stays empty. Cancel closes
        // it before the real name is entered.
        Dialog prompt = prompt("");
        assertTrue(prompt.isShowing());
        assertNull(grid.getAdapter());
        prompt.findViewById(R.id.FL_Cancel).performClick();
        assertTrue(!prompt(name).isShowing());
        assertEquals(View.GONE, view(R.id.LL_NoDataFound).getVisibility());

        String[] fonts = home.getResources().getStringArray(fontsId);
        // There is one tile per entry in the language's font array, and tile i must draw the name
        // in folder + fonts[i], for example "fonts/english/" followed by fonts_array_eng[i].
        assertEquals(fonts.length, grid.getAdapter().getCount());
        for (int i = 0; i < fonts.length; i++) {
            TextView tile = grid.getAdapter().getView(i, null, grid).findViewById(R.id.imgname);
            assertEquals(name, tile.getText().toString());
            assertFont(folder + fonts[i], tile);
        }
        // Clicking position 1 opens the detail editor, which must keep both the name and the
        // tapped tile's font, fonts[1].
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        AppRun.idle(500);
        assertEquals(CreateOwnDetailFragment.class, current().getClass());
        TextView text = view(R.id.imgname);
        assertEquals(name, text.getText().toString());
        assertFont(folder + fonts[1], text);
    }

    @Test
    public void englishNamePromptGridAndTile() {
        nameToDetail(R.id.RL_Eng, CreateOwnFragment.class, R.array.fonts_array_eng, "fonts/english/", "Riya");
    }

    @Test
    public void gujaratiNamePromptGridAndTile() {
        // A Gujarati-script name checks that non-Latin text gets the glyph measures of the
        // Gujarati fonts.
        nameToDetail(R.id.RL_Guj, GujaratiFragment.class, R.array.fonts_array_guj, "fonts/gujarati/", "રિયા");
    }

    private RecyclerView recycler(int id) {
        RecyclerView recycler = view(id);
        // A panel must be visible before its view holders are used, because
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out.
        assertEquals(View.VISIBLE, recycler.getVisibility());
        return recycler;
    }

    private void assertOnlyOpen(int open) {
        for (int id : PANELS) {
            // No view id equals 0, so assertOnlyOpen(0) asserts that every panel is GONE.
            assertEquals(id == open ? View.VISIBLE : View.GONE, view(id).getVisibility());
        }
    }

    /**
     * These are the six tool panels of the detail editor; the tests expect at most one to be
     * visible at a time.
     */
    private static final int[] PANELS = {R.id.design_recycler_view, R.id.feather_recycler_view, R.id.hearts_recycler_view,
            R.id.dotes_recycler_view, R.id.strocks_recycler_view, R.id.extra_recycler_view};

    private int colourOf(int drawable) {
        Bitmap sticker = BitmapFactory.decodeResource(home.getResources(), drawable);
        // The centre pixel serves as the sticker's colour signature. New stickers are compared
        // against it at the centre of sticker_view, where they are expected to appear.
        return sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // downTime equals eventTime and metaState is 0; the wait lets touch-driven panel closing
        // and redraws run.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        AppRun.idle(500);
    }

    private void englishDetail() {
        nameToDetail(R.id.RL_Eng, CreateOwnFragment.class, R.array.fonts_array_eng, "fonts/english/", "Riya");
    }

    @Test
    public void panelsChangeFontAddStickersAndClose() {
        englishDetail();
        click(R.id.LL_design);
        assertOnlyOpen(R.id.design_recycler_view);
        // Tapping the font at adapter position 3 must restyle the name with fonts_array_eng[3].
        recycler(R.id.design_recycler_view).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.recyclertextname).performClick();
        assertFont("fonts/english/" + home.getResources().getStringArray(R.array.fonts_array_eng)[3], view(R.id.imgname));

        // Each row holds a tool button, the panel it opens, and the drawable of that panel's first
        // sticker.
        int[][] stickers = {{R.id.LL_feather, R.id.feather_recycler_view, R.drawable.feathers_1},
                {R.id.LL_hearts, R.id.hearts_recycler_view, R.drawable.heart_1},
                {R.id.LL_dots, R.id.dotes_recycler_view, R.drawable.dot1},
                {R.id.LL_Strocks, R.id.strocks_recycler_view, R.drawable.stroke_1},
                {R.id.LL_Extra, R.id.extra_recycler_view, R.drawable.ex1}};
        View stickerView = view(R.id.sticker_view);
        for (int[] panel : stickers) {
            click(panel[0]);
            assertOnlyOpen(panel[1]);
            // Tapping the first sticker adds it to sticker_view. The view is then drawn and its
            // centre pixel must match that drawable within AppRun.assertNear.
            recycler(panel[1]).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgSticker).performClick();
            Bitmap picture = AppRun.draw(stickerView);
            AppRun.assertNear(colourOf(panel[2]), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        }
        // A touch near the corner, away from the centred stickers, closes the open panel and
        // leaves counter at 0.
        touch(stickerView, MotionEvent.ACTION_DOWN, 5, 5);
        assertOnlyOpen(0);
        assertEquals(0, CreateOwnDetailFragment.counter);

        // A second tap on the same tool closes its panel. Back and imgButtonImage also close an
        // open panel instead of leaving the editor or saving.
        click(R.id.LL_hearts);
        click(R.id.LL_hearts);
        assertOnlyOpen(0);
        click(R.id.LL_dots);
        home.onBackPressed();
        AppRun.idle(500);
        assertOnlyOpen(0);
        click(R.id.LL_Strocks);
        click(R.id.imgButtonImage);
        assertOnlyOpen(0);
        // After all of these the menu is shown again and the editor is still the current fragment.
        assertEquals(View.VISIBLE, view(R.id.LL_MainMenu).getVisibility());
        assertEquals(CreateOwnDetailFragment.class, current().getClass());
    }

    /** A tap on another tool slides the open panel (or the menu) out, then shows the chosen one. */
    @Test
    public void openPanelSlidesOutForTheChosenOne() {
        englishDetail();
        // Each row holds the tool to open first (0 for none), the view expected to slide out, the
        // tool then tapped, and the panel it must reveal. The last row starts from the bare menu,
        // so LL_MainMenu itself slides out for the text-size panel.
        int[][] swaps = {{R.id.LL_feather, R.id.feather_recycler_view, R.id.LL_design, R.id.design_recycler_view},
                {R.id.LL_hearts, R.id.hearts_recycler_view, R.id.LL_design, R.id.design_recycler_view},
                {R.id.LL_dots, R.id.dotes_recycler_view, R.id.LL_Strocks, R.id.strocks_recycler_view},
                {R.id.LL_dots, R.id.dotes_recycler_view, R.id.LL_Extra, R.id.extra_recycler_view},
                {0, R.id.LL_MainMenu, R.id.LL_textSize, R.id.fragment_textview_size}};
        for (int[] swap : swaps) {
            if (swap[0] != 0) {
                click(swap[0]);
            }
            view(swap[2]).performClick();
            // Right after the tap the old view is still visible with an animation attached; only
            // after the wait is it GONE and the new panel shown.
            assertEquals(View.VISIBLE, view(swap[1]).getVisibility());
            assertNotNull(view(swap[1]).getAnimation());
            AppRun.idle(500);
            assertEquals(View.GONE, view(swap[1]).getVisibility());
            assertEquals(View.VISIBLE, view(swap[3]).getVisibility());
            // This closes the new panel so the next row starts from the menu.
            click(R.id.imgButtonImage);
        }
    }

    @Test
    public void sizeColourAndBack() {
        englishDetail();
        TextView text = view(R.id.imgname);
        // getTextSize is in pixels, so the expected sp values are multiplied by scaledDensity.
        float sp = home.getResources().getDisplayMetrics().scaledDensity;
        click(R.id.LL_textSize);
        assertEquals(View.GONE, view(R.id.LL_MainMenu).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.fragment_textview_size).getVisibility());
        ((SeekBar) view(R.id.sat_value)).setProgress(30);
        assertEquals(70 * sp, text.getTextSize(), 0.01);
        assertEquals("30", ((TextView) view(R.id.txtProgressValue)).getText().toString());
        click(R.id.ic_clear);
        assertEquals(40 * sp, text.getTextSize(), 0.01);
        assertEquals(0, ((SeekBar) view(R.id.sat_value)).getProgress());
        // While the size panel is open, imgButtonImage only closes it and brings the menu back.
        click(R.id.imgButtonImage);
        assertEquals(View.VISIBLE, view(R.id.LL_MainMenu).getVisibility());
        assertEquals(View.GONE, view(R.id.fragment_textview_size).getVisibility());

        // OK takes the picker's colour (initially white); a touch on a swatch colours the name at once.
        click(R.id.LL_Color);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        assertEquals(0xFFFFFFFF, text.getCurrentTextColor());
        click(R.id.LL_Color);
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View wheel = picker.findViewById(android.R.id.custom);
        // The custom slot may wrap the picker in containers, so the loop follows first children
        // down until it reaches the ColorPickerView.
        while (!(wheel instanceof com.flask.colorpicker.ColorPickerView)) {
            wheel = ((android.view.ViewGroup) wheel).getChildAt(0);
        }
        // A touch at five eighths of the wheel's height, below its centre, selects a colour other
        // than white, and the name takes it without OK.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight() * 5 / 8f);
        int picked = ((com.flask.colorpicker.ColorPickerView) wheel).getSelectedColor();
        assertTrue(picked != 0xFFFFFFFF);
        assertEquals(picked, text.getCurrentTextColor());

        // Back closes the size panel first, then leaves to the name grid, then opens a fresh home.
        click(R.id.LL_textSize);
        home.onBackPressed();
        AppRun.idle(500);
        assertEquals(View.VISIBLE, view(R.id.LL_MainMenu).getVisibility());
        assertEquals(View.GONE, view(R.id.fragment_textview_size).getVisibility());
        home.onBackPressed();
        AppRun.idle(500);
        assertEquals(CreateOwnFragment.class, current().getClass());
        // Back from the editor returns to a grid that still has its adapter, not to the empty
        // placeholder state.
        assertNotNull(((GridView) view(R.id.gridView)).getAdapter());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWritesJpegWithNameAndStickers() throws Exception {
        englishDetail();
        View stickerView = view(R.id.sticker_view);
        click(R.id.LL_feather);
        recycler(R.id.feather_recycler_view).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgSticker).performClick();
        // The sticker is added at the centre, and the drag moves it 105 px left. The feather and
        // the heart added next therefore sit at separate points in the saved image.
        float cx = stickerView.getWidth() / 2f, cy = stickerView.getHeight() / 2f;
        touch(stickerView, MotionEvent.ACTION_DOWN, cx, cy);
        // Touching the sticker itself leaves counter at 0.
        assertEquals(0, CreateOwnDetailFragment.counter);
        touch(stickerView, MotionEvent.ACTION_MOVE, cx - 105, cy);
        touch(stickerView, MotionEvent.ACTION_UP, cx - 105, cy);
        click(R.id.LL_hearts);
        recycler(R.id.hearts_recycler_view).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgSticker).performClick();
        // This first press only closes the hearts panel. The second press, with no panel open,
        // saves; the screenshot in between records the editor.
        click(R.id.imgButtonImage);
        AppRun.screenshot(home, "nameart-detail");

        click(R.id.imgButtonImage);
        // The save may finish off the main thread, so the test polls until a started activity is
        // recorded.
        assertTrue(AppRun.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FinalImageActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The saved path reaches FinalImageActivity in the FinalURI extra.
        File file = new File(started.getStringExtra("FinalURI"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SmokeNArt/Gallery"), file.getParentFile());
        // The name must have seven digits after photox_, such as photox_1234567.jpg.
        assertTrue(file.getName(), file.getName().matches("photox_\\d{7}\\.jpg"));
        Bitmap saved = AppRun.readJpeg(file);
        // With the same width as sticker_view, pixel coordinates in the view map one to one onto
        // the saved image.
        assertEquals(stickerView.getWidth(), saved.getWidth());
        AppRun.assertNear(colourOf(R.drawable.heart_1), saved.getPixel((int) cx, (int) cy));
        AppRun.assertNear(colourOf(R.drawable.feathers_1), saved.getPixel((int) cx - 105, (int) cy));
        int dark = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                int c = saved.getPixel(x, y);
                // A pixel counts as dark when the brightest of its red, green and blue is under
                // 80. For example, 0xFF303040 has a maximum of 0x40 = 64 and counts. More than 100
                // dark pixels shows that the name text was drawn into the image.
                dark += Math.max(c >> 16 & 255, Math.max(c >> 8 & 255, c & 255)) < 80 ? 1 : 0;
            }
        }
        assertTrue("name pixels: " + dark, dark > 100);

        // Among all inserts into the external images table, the last one must carry the saved path
        // in _data; reduce keeps only the last.
        assertEquals(file.getAbsolutePath(), shadowOf(home.getContentResolver()).getInsertStatements().stream()
                .filter(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
                .map(s -> s.getContentValues().getAsString("_data")).reduce((a, b) -> b).orElse(null));
    }

    /** A save that cannot open its file (a file stands where the gallery folder goes) says so and stays. */
    @Test
    public void saveThatCannotWriteStaysOnTheEditor() throws Exception {
        englishDetail();
        AppRun.blockGallery();
        // With no panel open this press saves.
        click(R.id.imgButtonImage);
        assertTrue(AppRun.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // No dialog may be left open after the failure, and no activity is started.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(!home.isFinishing());
        assertEquals(CreateOwnDetailFragment.class, current().getClass());
    }
}
