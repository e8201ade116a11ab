/*
 * Robolectric tests that drive MainActivity through the effect flow: Create on the home, a preview
 * tile, the title form, the effect editor and its save. previews(), tile(), title() and editor()
 * build each step on top of the last, so editor() always leaves the editor open on tile 0 with the
 * title "Ann". assertEffect() checks the three layer ImageViews pixel by pixel against Base64
 * image text in assets under effect/n/. The save tests compare the drawn editor with the JPEG
 * written to the gallery folder and with the MediaStore row the save inserts; the failing save
 * must toast and stay.
 */
package com.brilelix.NAMEARTeffect.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilelix.NAMEARTeffect.AppRun;
import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.activities.FinalImageActivity;
import com.brilelix.NAMEARTeffect.activities.MainActivity;
import com.brilelix.NAMEARTeffect.fragments.CreateFragment;
import com.brilelix.NAMEARTeffect.fragments.MainFragment;
import com.brilelix.NAMEARTeffect.fragments.NextFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/** The effect flow: home Create -> previews -> title -> effect editor -> save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectFlowTest {

    /** A fresh home with the previews opened through its Create button. */
    private static MainActivity previews() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.menu_create).performClick();
        // The idle lets the grid lay out its view holders; tile() relies on that.
        AppRun.idle(500);
        return a;
    }

    private static View tile(Activity a, int position, int id) {
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.PreviewRecyclerView);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // call fails with a NullPointerException on such a tile.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static Fragment shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
    }

    /** Types the title on CreateFragment and presses OK. */
    private static void title(MainActivity a, String text) throws Exception {
        ((EditText) a.findViewById(R.id.titletext)).setText(text);
        a.findViewById(R.id.FL_OK).performClick();
        // waitFor polls until NextFragment fills MainContainer; the extra idle lets the editor
        // finish drawing its layers.
        AppRun.waitFor(() -> shown(a) instanceof NextFragment);
        AppRun.idle(500);
    }

    /** Image tap on tile 1, title "Ann": the editor. */
    private static MainActivity editor() throws Exception {
        MainActivity a = previews();
        tile(a, 0, R.id.ThemePreviewImage).performClick();
        AppRun.idle(500);
        title(a, "Ann");
        return a;
    }

    private static Bitmap layer(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // Each asset holds Base64 text, not image bytes: it is decoded to bytes first, then to
            // a Bitmap.
            byte[] bytes = Base64.decode(new String(in.readAllBytes(), "UTF-8"), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    private static void assertEffect(Activity a, int n) throws Exception {
        int[] ids = {R.id.imgCroppdImage, R.id.imgframe, R.id.imgBackMain};
        String[] files = {"1.txt", "2.txt", "bg.txt"};
        for (int i = 0; i < 3; i++) {
            ImageView view = (ImageView) a.findViewById(ids[i]);
            // sameAs needs equal size, config and every pixel; the message names the layer file
            // that differs.
            assertTrue(files[i], ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(layer("effect/" + n + "/" + files[i])));
        }
    }

    private static float sp(Activity a, float size) {
        // getTextSize() returns pixels, so expected sp sizes are turned into pixels with the same
        // display metrics before comparing.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, a.getResources().getDisplayMetrics());
    }

    private static void back(MainActivity a) {
        a.onBackPressed();
        AppRun.idle(1000);
    }

    @Test
    public void previewTilesAndTitleOpenTheTappedEffect() throws Exception {
        MainActivity a = previews();
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.PreviewRecyclerView);
        // The grid holds four previews, labelled in order James, Jose, Angle, Jack.
        assertEquals(4, grid.getAdapter().getItemCount());
        String[] labels = {"James", "Jose", "Angle", "Jack"};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], ((TextView) tile(a, i, R.id.txtImageName)).getText().toString());
        }

        // Both the image and the edit label of a tile open CreateFragment; back() returns to the
        // previews between the two taps.
        tile(a, 0, R.id.ThemePreviewImage).performClick();
        AppRun.idle(500);
        assertTrue(shown(a) instanceof CreateFragment);
        back(a);
        tile(a, 1, R.id.txtEdit).performClick();
        AppRun.idle(500);
        assertTrue(shown(a) instanceof CreateFragment);

        // An empty title stays; Cancel clears the field; OK goes on with the title.
        EditText field = (EditText) a.findViewById(R.id.titletext);
        // OK with an empty field must leave CreateFragment shown even after a full second of
        // idling.
        a.findViewById(R.id.FL_OK).performClick();
        AppRun.idle(1000);
        assertTrue(shown(a) instanceof CreateFragment);
        field.setText("Zoe");
        // Cancel clears the text but leaves the form open for the next step.
        a.findViewById(R.id.FL_Cancel).performClick();
        assertEquals("", field.getText().toString());
        // OK tapped twice before the editor opens: it opens once and no save dialog stays up.
        int entries = a.getSupportFragmentManager().getBackStackEntryCount();
        // This OK plus the OK inside title() make two taps before the editor opens.
        field.setText("Zoe");
        a.findViewById(R.id.FL_OK).performClick();
        title(a, "Zoe");
        assertTrue(shown(a) instanceof NextFragment);
        // Only one back stack entry is added by the two OK taps.
        assertEquals(entries + 1, a.getSupportFragmentManager().getBackStackEntryCount());
        // Any save dialog shown during the double tap must be closed by now.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("Zoe", ((TextView) a.findViewById(R.id.txt_SetText)).getText().toString());
        // Tile 1 opens effect 2; in editor(), tile 0 opens effect 1.
        assertEffect(a, 2);
    }

    @Test
    public void editorDrawsEffectAndItsPanelsWork() throws Exception {
        MainActivity a = editor();
        AppRun.screenshot(a, "effect-editor");
        assertEffect(a, 1);
        TextView text = (TextView) a.findViewById(R.id.txt_SetText);
        assertEquals("Ann", text.getText().toString());
        // The editor starts with white text.
        assertEquals(Color.WHITE, text.getCurrentTextColor());

        // Fonts panel: a font tap sets that font on the text.
        a.findViewById(R.id.ll_Text).performClick();
        AppRun.idle(1000);
        RecyclerView fonts = (RecyclerView) a.findViewById(R.id.Fonts_recycler_view);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        TextView font = (TextView) fonts.findViewHolderForAdapterPosition(0).itemView;
        // Checked before the tap so that the tap is shown to change the typeface.
        assertNotSame(font.getTypeface(), text.getTypeface());
        font.performClick();
        assertSame(font.getTypeface(), text.getTypeface());
        back(a);
        // Back closes the fonts panel and shows the main menu again.
        assertEquals(View.GONE, fonts.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.LL_MainMenu).getVisibility());

        // Size panel: the bar sets the size, ic_clear sets it back to 70.
        a.findViewById(R.id.ll_Frames).performClick();
        AppRun.idle(1000);
        ((SeekBar) a.findViewById(R.id.seekbar)).setProgress(30);
        // 30 on the bar gives 30 sp; the delta allows for float rounding in the conversion.
        assertEquals(sp(a, 30), text.getTextSize(), 0.01f);
        a.findViewById(R.id.ic_clear).performClick();
        // ic_clear puts the size back to 70 sp whatever the bar was set to.
        assertEquals(sp(a, 70), text.getTextSize(), 0.01f);
        back(a);

        // Background panel: a preview switches the effect.
        a.findViewById(R.id.LL_Background).performClick();
        AppRun.idle(1000);
        RecyclerView backs = (RecyclerView) a.findViewById(R.id.Back_recycler_view);
        // Background preview 2 switches the layers to effect 3 and the text colour to yellow.
        backs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgBackground).performClick();
        assertEffect(a, 3);
        assertEquals(Color.YELLOW, text.getCurrentTextColor());
        back(a);

        // Add text: empty is ignored, otherwise the text changes.
        a.findViewById(R.id.LL_AddText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with an empty field leaves the add-text dialog open.
        dialog.findViewById(R.id.FL_OK).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.titletext)).setText("Mia");
        dialog.findViewById(R.id.FL_OK).performClick();
        AppRun.idle(500);
        assertFalse(dialog.isShowing());
        assertEquals("Mia", text.getText().toString());

        // Back on the menu asks to reset; Yes opens a fresh home.
        back(a);
        Dialog reset = ShadowDialog.getLatestDialog();
        assertTrue(reset.isShowing());
        // The confirm button id comes from the SweetAlert library's R.
        reset.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        AppRun.idle(2000);
        assertTrue(shown(a) instanceof MainFragment);
    }

    @Test
    public void saveWritesTheJpegAndOpensTheFinalScreen() throws Exception {
        MainActivity a = editor();
        View drawing = a.findViewById(R.id.Rl_DrawingView);
        // The drawing view is rendered before Save so the saved JPEG can be compared with it.
        Bitmap drawn = AppRun.draw(drawing);

        a.findViewById(R.id.imgButtonImage).performClick();
        AppRun.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // nextStarted() takes the activity that waitFor saw.
        Intent next = AppRun.nextStarted();
        assertEquals(FinalImageActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("FinalURI");
        // The saved file must sit in SmokeNArt/Gallery under external storage and match photox_
        // digits .jpg.
        File dir = new File(Environment.getExternalStorageDirectory(), "SmokeNArt/Gallery");
        File file = new File(path);
        assertEquals(dir.getPath(), file.getParent());
        assertTrue(file.getName().matches("photox_\\d+\\.jpg"));

        Bitmap saved = AppRun.readJpeg(file);
        assertEquals(drawn.getWidth(), saved.getWidth());
        assertEquals(drawn.getHeight(), saved.getHeight());
        // Samples a grid from pixel 5 in steps of a seventh of the size, about 7 by 7 points;
        // assertNear allows JPEG loss.
        for (int x = 5; x < drawn.getWidth(); x += drawn.getWidth() / 7) {
            for (int y = 5; y < drawn.getHeight(); y += drawn.getHeight() / 7) {
                AppRun.assertNear(drawn.getPixel(x, y), saved.getPixel(x, y));
            }
        }

        // The last insert statement is the one made by this save.
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(a.getContentResolver()).getInsertStatements();
        ContentValues row = rows.get(rows.size() - 1).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(rows.size() - 1).getUri());
        assertEquals(path, row.getAsString("_data"));
        assertEquals(file.getName(), row.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        // After a good save the editor activity is finishing.
        assertTrue(a.isFinishing());
    }

    /** A save that cannot open its file (a file stands where the gallery folder goes) says so and stays. */
    @Test
    public void saveThatCannotWriteStaysOnTheEditor() throws Exception {
        MainActivity a = editor();
        AppRun.blockGallery();
        a.findViewById(R.id.imgButtonImage).performClick();
        // waitFor is asserted true, so the test fails if no toast shows in time.
        assertTrue(AppRun.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // A failed save starts no activity, keeps MainActivity and leaves NextFragment in place.
        assertEquals(null, AppRun.nextStarted());
        assertFalse(a.isFinishing());
        assertTrue(shown(a) instanceof NextFragment);
    }
}
