/*
 * Robolectric tests that drive MainActivity through its spinners, buttons and overflow menu, then
 * check which drawables, tints, lists, toasts, started activities and saved files result. Each
 * test launches a fresh activity in launch, and every interaction is followed by idle so that work
 * posted to the main looper runs before anything is asserted. The ads classes post their load and
 * initialization callbacks to the main looper, and their show method logs under the tag
 * "InterstitialAd", so adShown reads that log to tell whether an ad appeared. The save tests share
 * the pictures directory, which some create first and one leaves missing.
 */
package com.garvolor.animaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private File pictures;

    @Before
    public void launch() {
        // setup runs the activity through create, start and resume, but callbacks posted during
        // those steps wait in the main looper until idle runs them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this, the interstitial load callback would not yet have run, and the "AD" log
        // that startShowsGirlDefaultsAndLoadsAnInterstitial reads would be empty.
        idle();
        // Saves are expected here, and the tests decide whether the directory exists before they
        // click.
        pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
    }

    private static void idle() {
        // Runs every task queued on the main looper, including spinner selection callbacks and
        // posted ad callbacks, so assertions see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private void click(int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    /**
     * Compares pixels with sameAs rather than drawable identity, because the view holds its own
     * decoded bitmap; the message names the expected resource so a failure shows which drawable
     * was missing.
     */
    private void assertShows(int imageViewId, int drawableId) {
        // Throws ClassCastException if the view holds a drawable that is not a BitmapDrawable, and
        // NullPointerException if it holds none.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(imageViewId)).getDrawable()).getBitmap();
        assertTrue(activity.getResources().getResourceEntryName(drawableId),
                shown.sameAs(BitmapFactory.decodeResource(activity.getResources(), drawableId)));
    }

    /**
     * Returns the labels the spinner's adapter currently offers, in order, and an empty array if
     * it has none, so they can be compared with a string-array resource.
     */
    private String[] items(int spinnerId) {
        Spinner spinner = activity.findViewById(spinnerId);
        String[] items = new String[spinner.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = spinner.getItemAtPosition(i).toString();
        }
        return items;
    }

    private boolean adShown() {
        return !ShadowLog.getLogsForTag("InterstitialAd").isEmpty();
    }

    @Test
    public void startShowsGirlDefaultsAndLoadsAnInterstitial() {
        assertShows(R.id.imageViewBackground, R.drawable.bg_classroom);
        assertShows(R.id.imageViewBody, R.drawable.girl_body_default);
        assertShows(R.id.imageViewClothes, R.drawable.girl_clothes_casual);
        assertShows(R.id.imageViewEyes, R.drawable.girl_eyes_normal_black);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollViewMenu).getVisibility());
        assertEquals("onAdLoaded", ShadowLog.getLogsForTag("AD").get(0).msg);
    }

    @Test
    public void backgroundShowsTheChosenLabel() {
        select(R.id.spinnerBackground, 1);
        assertShows(R.id.imageViewBackground, R.drawable.bg_night_sky);
    }

    @Test
    public void genderSwapsBodyListsAndLayers() {
        select(R.id.spinnerGender, 1);
        assertShows(R.id.imageViewBody, R.drawable.boy_body_default);
        // After the gender change the part spinners must offer the boy arrays, and each layer
        // shows a drawable from the new lists.
        assertTrue(Arrays.equals(activity.getResources().getStringArray(R.array.boy_hair_back), items(R.id.spinnerHairBack)));
        assertTrue(Arrays.equals(activity.getResources().getStringArray(R.array.boy_hands), items(R.id.spinnerHand)));
        assertShows(R.id.imageViewHairBack, R.drawable.boy_hair_back_short);
        assertShows(R.id.imageViewClothes, R.drawable.boy_clothes_hoodie);
        assertShows(R.id.imageViewHand, R.drawable.boy_hand_fist);
        assertShows(R.id.imageViewEyes, R.drawable.boy_eyes_normal_black);
        assertShows(R.id.imageViewAccessory, R.drawable.boy_accessory_cap);

        select(R.id.spinnerGender, 0);
        assertShows(R.id.imageViewBody, R.drawable.girl_body_default);
        assertTrue(Arrays.equals(activity.getResources().getStringArray(R.array.girl_mouth), items(R.id.spinnerMouth)));
        assertShows(R.id.imageViewMouth, R.drawable.girl_mouth_smile);
    }

    @Test
    public void partLabelWithASpaceNamesItsDrawable() {
        select(R.id.spinnerClothes, 1);
        assertShows(R.id.imageViewClothes, R.drawable.girl_clothes_school_uniform);
    }

    @Test
    public void eyesCombineStyleAndColourButClosedHasNoColour() {
        // Style position 1 and colour position 1 together select girl_eyes_big_blue, so the eye
        // drawable name combines both spinners.
        select(R.id.spinnerEyes, 1);
        select(R.id.spinnerEyeColor, 1);
        assertShows(R.id.imageViewEyes, R.drawable.girl_eyes_big_blue);

        // Once the closed style is chosen, the drawable stays girl_eyes_closed even when the
        // colour changes.
        select(R.id.spinnerEyes, 2);
        assertShows(R.id.imageViewEyes, R.drawable.girl_eyes_closed);
        select(R.id.spinnerEyeColor, 2);
        assertShows(R.id.imageViewEyes, R.drawable.girl_eyes_closed);
    }

    @Test
    public void hairColourTintsTheThreeHairLayers() {
        select(R.id.spinnerHairColor, 1);
        // PorterDuffColorFilter compares equal when colour and mode match, so an expected filter
        // can be built and compared directly.
        PorterDuffColorFilter tint = new PorterDuffColorFilter(
                ContextCompat.getColor(activity, R.color.hair_dark_brown), PorterDuff.Mode.MULTIPLY);
        for (int id : new int[]{R.id.imageViewHairBack, R.id.imageViewHairFront, R.id.imageViewAhoge}) {
            assertEquals(tint, ((ImageView) activity.findViewById(id)).getColorFilter());
        }
    }

    @Test
    public void unknownNamesGiveWhiteOrNothingWithAToast() {
        // An unknown colour name falls back to white, and an unknown drawable name gives null;
        // each case toasts the name followed by ": ".
        assertEquals(Color.WHITE, activity.getColorByName("hair_no_such"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("hair_no_such: "));
        assertNull(activity.getDrawableByName("girl_mouth_no_such"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("girl_mouth_no_such: "));
    }

    @Test
    public void menuArrowHidesAndShowsTheMenu() {
        click(R.id.imageViewMenuArrow);
        assertEquals(View.GONE, activity.findViewById(R.id.scrollViewMenu).getVisibility());
        assertShows(R.id.imageViewMenuArrow, R.drawable.ic_arrow_right);
        click(R.id.imageViewMenuArrow);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollViewMenu).getVisibility());
        assertShows(R.id.imageViewMenuArrow, R.drawable.ic_arrow_left);
    }

    /**
     * Opens the popup and sends the chosen item to its click listener, returning whether the
     * activity handled it; an id missing from the menu becomes a new "Other" item, so the listener
     * gets an item it does not know.
     */
    private boolean chooseFromOverflow(int itemId) {
        click(R.id.buttonMenu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // The popup must hold exactly three entries before any "Other" item is added.
        assertEquals(3, menu.size());
        boolean handled = shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(
                menu.findItem(itemId) != null ? menu.findItem(itemId) : menu.add(0, itemId, 0, "Other"));
        idle();
        return handled;
    }

    @Test
    public void overflowHandlesExitAboutAndNothingElse() {
        assertTrue(chooseFromOverflow(R.id.action_about));
        // The started intent is handed to a new AboutActivity to check that it shows the about
        // text.
        Intent about = shadowOf(activity).getNextStartedActivity();
        TextView content = Robolectric.buildActivity(AboutActivity.class, about).setup().get()
                .findViewById(R.id.textViewAboutContent);
        assertEquals(activity.getString(R.string.about_content), content.getText().toString());

        // An unknown item must return false and leave the activity running, which is why exit is
        // tried last.
        assertFalse(chooseFromOverflow(View.generateViewId()));
        assertFalse(activity.isFinishing());

        assertTrue(chooseFromOverflow(R.id.action_exit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithoutPermissionOnlyAsksForIt() {
        // The directory is created first, so an empty listing shows that nothing was written, not
        // that the save failed for want of a folder.
        assertTrue(pictures.mkdirs());
        click(R.id.buttonSave);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, pictures.list().length);
    }

    private void assertSavedTheCharacter() throws Exception {
        // Exactly one file must exist, named by digits alone with a .png suffix.
        String[] files = pictures.list();
        assertEquals(1, files.length);
        assertTrue(files[0].matches("\\d+\\.png"));
        File saved = new File(pictures, files[0]);
        assertEquals("Saved to " + saved.getPath(), ShadowToast.getTextOfLatestToast());
        Bitmap picture;
        try (FileInputStream in = new FileInputStream(saved)) {
            picture = BitmapFactory.decodeStream(in);
        }
        // The image matches the width of the character layout, which shows that this layout was
        // captured rather than the whole window.
        assertEquals(activity.findViewById(R.id.layoutCharacter).getWidth(), picture.getWidth());
        // The green casual clothes at the torso, the background at a corner.
        assertEquals(0xFF4CAF50, picture.getPixel(90, 170));
        assertEquals(0xFF9FBFA8, picture.getPixel(2, 2));
        // The ad is expected only after a successful save.
        assertTrue(adShown());
    }

    @Test
    public void saveButtonWritesTheCharacterThenShowsTheAd() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(pictures.mkdirs());
        click(R.id.buttonSave);
        assertSavedTheCharacter();
    }

    @Test
    public void exportWritesTheCharacterThenShowsTheAd() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(pictures.mkdirs());
        assertTrue(chooseFromOverflow(R.id.action_export));
        assertSavedTheCharacter();
    }

    @Test
    public void saveFailureIsAToastAndShowsNoAd() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The Pictures directory is left missing, so writing fails and the error toast names a
        // path under Pictures/.
        assertFalse(pictures.exists());
        click(R.id.buttonSave);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Pictures/"));
        assertFalse(adShown());
    }
}
