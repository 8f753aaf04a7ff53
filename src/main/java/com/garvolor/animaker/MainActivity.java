/*
 * Builds a layered character picture from many spinners and saves it as a PNG image. Each spinner
 * choice is turned into a resource name, looked up at run time by getDrawableByName or
 * getColorByName, and put into one of the layer ImageViews inside layoutCharacter. The fields
 * gender, eyes and eye_color hold state that later choices combine into those names. A gender
 * change swaps the option lists through loadGenderDefaults. Saving can start from the overflow
 * menu or from a button; it renders layoutCharacter through viewToBitmap, writes the file, and
 * then shows an interstitial ad if one has loaded.
 */
package com.garvolor.animaker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.FileOutputStream;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Null until the load started in onCreate succeeds, and set back to null if that load fails;
     * both save paths check it before showing.
     */
    private InterstitialAd interstitialAd;

    /**
     * Used for a 10 ms tap buzz at the start of showOverflow, toggleMenu and onSaveClick.
     */
    Vibrator vibrator;

    ScrollView scrollViewMenu;
    ImageView imageViewMenuArrow;
    /**
     * Container of the layer views; what it draws is exactly what a save exports, so its current
     * size decides the image size.
     */
    FrameLayout layoutCharacter;
    /**
     * Layer views, one per part; each spinner writes only to its own layer, except hair color,
     * which tints the three hair layers.
     */
    ImageView imageViewBackground;
    ImageView imageViewBody;
    ImageView imageViewHairBack;
    ImageView imageViewUnderwear;
    ImageView imageViewClothes;
    ImageView imageViewHairFront;
    ImageView imageViewAccessory;
    ImageView imageViewAhoge;
    ImageView imageViewHand;
    ImageView imageViewEyebrows;
    ImageView imageViewEyes;
    ImageView imageViewBlush;
    ImageView imageViewMouth;
    /**
     * Selectors whose option text becomes part of a resource name; the eleven part lists set in
     * loadGenderDefaults are replaced per gender, while background, gender, eye color and hair
     * color keep the lists they start with.
     */
    Spinner spinnerBackground;
    Spinner spinnerGender;
    Spinner spinnerHairBack;
    Spinner spinnerAhoge;
    Spinner spinnerAccessories;
    Spinner spinnerBlush;
    Spinner spinnerClothes;
    Spinner spinnerEyebrows;
    Spinner spinnerEyes;
    Spinner spinnerEyeColor;
    Spinner spinnerHairFront;
    Spinner spinnerHand;
    Spinner spinnerHairColor;
    Spinner spinnerUnderwear;
    Spinner spinnerMouth;

    /**
     * Current eye style, eye color and gender, already in resource-name form; they start as
     * normal, black and girl and feed the names until the matching spinner changes them.
     */
    String eyes = "normal";
    String eye_color = "black";
    String gender = "girl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Looked up once here; every button handler assumes it is set.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        scrollViewMenu = findViewById(R.id.scrollViewMenu);
        imageViewMenuArrow = findViewById(R.id.imageViewMenuArrow);
        layoutCharacter = findViewById(R.id.layoutCharacter);
        imageViewBackground = findViewById(R.id.imageViewBackground);
        imageViewBody = findViewById(R.id.imageViewBody);
        imageViewHairBack = findViewById(R.id.imageViewHairBack);
        imageViewUnderwear = findViewById(R.id.imageViewUnderwear);
        imageViewClothes = findViewById(R.id.imageViewClothes);
        imageViewHairFront = findViewById(R.id.imageViewHairFront);
        imageViewAccessory = findViewById(R.id.imageViewAccessory);
        imageViewAhoge = findViewById(R.id.imageViewAhoge);
        imageViewHand = findViewById(R.id.imageViewHand);
        imageViewEyebrows = findViewById(R.id.imageViewEyebrows);
        imageViewEyes = findViewById(R.id.imageViewEyes);
        imageViewBlush = findViewById(R.id.imageViewBlush);
        imageViewMouth = findViewById(R.id.imageViewMouth);

        spinnerBackground = findViewById(R.id.spinnerBackground);
        // Each spinner is set to its first item before this activity is attached as its listener,
        // so every later selection goes through onItemSelected.
        spinnerBackground.setSelection(0, false);
        spinnerBackground.setOnItemSelectedListener(this);

        spinnerGender = findViewById(R.id.spinnerGender);
        spinnerGender.setSelection(0, false);
        spinnerGender.setOnItemSelectedListener(this);

        spinnerHairBack = findViewById(R.id.spinnerHairBack);
        spinnerHairBack.setSelection(0, false);
        spinnerHairBack.setOnItemSelectedListener(this);

        spinnerAhoge = findViewById(R.id.spinnerAhoge);
        spinnerAhoge.setSelection(0, false);
        spinnerAhoge.setOnItemSelectedListener(this);

        spinnerAccessories = findViewById(R.id.spinnerAccessories);
        spinnerAccessories.setSelection(0, false);
        spinnerAccessories.setOnItemSelectedListener(this);

        spinnerBlush = findViewById(R.id.spinnerBlush);
        spinnerBlush.setSelection(0, false);
        spinnerBlush.setOnItemSelectedListener(this);

        spinnerClothes = findViewById(R.id.spinnerClothes);
        spinnerClothes.setSelection(0, false);
        spinnerClothes.setOnItemSelectedListener(this);

        spinnerEyebrows = findViewById(R.id.spinnerEyebrows);
        spinnerEyebrows.setSelection(0, false);
        spinnerEyebrows.setOnItemSelectedListener(this);

        spinnerEyes = findViewById(R.id.spinnerEyes);
        spinnerEyes.setSelection(0, false);
        spinnerEyes.setOnItemSelectedListener(this);

        spinnerEyeColor = findViewById(R.id.spinnerEyeColor);
        spinnerEyeColor.setSelection(0, false);
        spinnerEyeColor.setOnItemSelectedListener(this);

        spinnerHairFront = findViewById(R.id.spinnerHairFront);
        spinnerHairFront.setSelection(0, false);
        spinnerHairFront.setOnItemSelectedListener(this);

        spinnerHand = findViewById(R.id.spinnerHand);
        spinnerHand.setSelection(0, false);
        spinnerHand.setOnItemSelectedListener(this);

        spinnerHairColor = findViewById(R.id.spinnerHairColor);
        spinnerHairColor.setSelection(0, false);
        spinnerHairColor.setOnItemSelectedListener(this);

        spinnerUnderwear = findViewById(R.id.spinnerUnderwear);
        spinnerUnderwear.setSelection(0, false);
        spinnerUnderwear.setOnItemSelectedListener(this);

        spinnerMouth = findViewById(R.id.spinnerMouth);
        spinnerMouth.setSelection(0, false);
        spinnerMouth.setOnItemSelectedListener(this);

        // Mobile Ads SDKを初期化する
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("MobileAds", "Initialization complete.");
            }
        });

        // The interstitial is loaded once, when the activity is created; the callbacks below only
        // record the result in interstitialAd.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // This callback can arrive after the first save; until it does, saves go on
                // without an ad.
                interstitialAd = ad;
                Log.i("AD", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On failure the message is logged and the field cleared, so saves skip the ad.
                Log.i("AD", loadAdError.getMessage());
                interstitialAd = null;
            }
        });

    }

    /**
     * Swaps the body image and the eleven part option lists for the current gender value, building
     * each list from the matching string array with the platform dropdown item layout. Only boy
     * and girl are handled; any other value leaves the body and the lists untouched. It reads the
     * gender field, so onItemSelected sets that field before calling it.
     */
    public void loadGenderDefaults(){
        switch (gender){
            case "boy":
                imageViewBody.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.boy_body_default));
                // The labels in these arrays, once lowercased with spaces turned into underscores,
                // must match drawable names that start with boy and the part, such as
                // boy_hair_back_.
                spinnerHairBack.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.boy_hair_back)));
                spinnerAhoge.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.boy_ahoge)));
                spinnerAccessories.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.boy_accessories)));
                spinnerBlush.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.boy_blush)));
                spinnerClothes.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.boy_clothes)));
                spinnerEyebrows.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.boy_eyebrows)));
                spinnerEyes.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.boy_eyes)));
                spinnerHairFront.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.boy_hair_front)));
                spinnerHand.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.boy_hands)));
                spinnerUnderwear.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.boy_underwear)));
                spinnerMouth.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.boy_mouth)));
                break;
            case "girl":
                imageViewBody.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.girl_body_default));
                // The same lists for girl, whose labels must match drawable names that start with
                // girl_.
                spinnerHairBack.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.girl_hair_back)));
                spinnerAhoge.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.girl_ahoge)));
                spinnerAccessories.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.girl_accessories)));
                spinnerBlush.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.girl_blush)));
                spinnerClothes.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.girl_clothes)));
                spinnerEyebrows.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.girl_eyebrows)));
                spinnerEyes.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.girl_eyes)));
                spinnerHairFront.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.girl_hair_front)));
                spinnerHand.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.girl_hands)));
                spinnerUnderwear.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.girl_underwear)));
                spinnerMouth.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.girl_mouth)));
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * One listener serves every spinner: it tells them apart by view id and derives a resource
     * name from the chosen label by lowercasing it and turning spaces into underscores. Most part
     * names are gender, part and label, so with gender girl and a clothes label School Uniform it
     * loads girl_clothes_school_uniform. A name with no resource leaves the layer empty, because
     * getDrawableByName returns null.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.spinnerBackground:
                // Backgrounds take no gender prefix: a label Night Sky gives bg_night_sky.
                imageViewBackground.setImageDrawable(getDrawableByName("bg_" + spinnerBackground.getSelectedItem().toString().toLowerCase().replace(" ", "_")));
                break;
            case R.id.spinnerGender:
                // Stored in name form, so Boy becomes boy, before loadGenderDefaults reads it.
                gender = spinnerGender.getSelectedItem().toString().toLowerCase().replace(" ", "_");
                loadGenderDefaults();
                break;

            case R.id.spinnerAhoge:
                imageViewAhoge.setImageDrawable(getDrawableByName(gender + "_ahoge_" + spinnerAhoge.getSelectedItem().toString().toLowerCase().replace(" ", "_")));
                break;
            case R.id.spinnerAccessories:
                imageViewAccessory.setImageDrawable(getDrawableByName(gender + "_accessory_" + spinnerAccessories.getSelectedItem().toString().toLowerCase().replace(" ", "_")));
                break;
            case R.id.spinnerBlush:
                imageViewBlush.setImageDrawable(getDrawableByName(gender + "_blush_" + spinnerBlush.getSelectedItem().toString().toLowerCase().replace(" ", "_")));
                break;
            case R.id.spinnerClothes:
                imageViewClothes.setImageDrawable(getDrawableByName(gender + "_clothes_" + spinnerClothes.getSelectedItem().toString().toLowerCase().replace(" ", "_")));
                break;
            case R.id.spinnerEyebrows:
                imageViewEyebrows.setImageDrawable(getDrawableByName(gender + "_eyebrows_" + spinnerEyebrows.getSelectedItem().toString().toLowerCase().replace(" ", "_")));
                break;
            case R.id.spinnerEyes:
                // Eye style and eye color are kept in fields because both cases rebuild the image
                // from the pair; a change to either one uses the other's last value.
                eyes = spinnerEyes.getSelectedItem().toString().toLowerCase().replace(" ", "_");
                // Closed eyes have no color variant, so the color suffix is dropped: girl, Big and
                // Blue give girl_eyes_big_blue, but Closed gives girl_eyes_closed whatever the
                // color.
                if(!eyes.equals("closed")){
                    imageViewEyes.setImageDrawable(getDrawableByName(gender + "_eyes_" + eyes  + "_" + eye_color));
                }else{
                    imageViewEyes.setImageDrawable(getDrawableByName(gender + "_eyes_" + eyes));
                }
                break;
            case R.id.spinnerEyeColor:
                // Only the color changes here; the stored eye style still decides the name, so
                // picking a color while the eyes are closed keeps the closed image.
                eye_color = spinnerEyeColor.getSelectedItem().toString().toLowerCase().replace(" ", "_");
                if(!eyes.equals("closed")){
                    imageViewEyes.setImageDrawable(getDrawableByName(gender + "_eyes_" + eyes  + "_" + eye_color));
                }else{
                    imageViewEyes.setImageDrawable(getDrawableByName(gender + "_eyes_" + eyes));
                }
                break;
            case R.id.spinnerHairFront:
                imageViewHairFront.setImageDrawable(getDrawableByName(gender + "_hair_front_" + spinnerHairFront.getSelectedItem().toString().toLowerCase().replace(" ", "_")));
                break;
            case R.id.spinnerHand:
                imageViewHand.setImageDrawable(getDrawableByName(gender + "_hand_" + spinnerHand.getSelectedItem().toString().toLowerCase().replace(" ", "_")));
                break;
            case R.id.spinnerUnderwear:
                imageViewUnderwear.setImageDrawable(getDrawableByName(gender + "_underwear_" + spinnerUnderwear.getSelectedItem().toString().toLowerCase().replace(" ", "_")));
                break;
            case R.id.spinnerMouth:
                imageViewMouth.setImageDrawable(getDrawableByName(gender + "_mouth_" + spinnerMouth.getSelectedItem().toString().toLowerCase().replace(" ", "_")));
                break;

            /* Changers */
            case R.id.spinnerHairBack:
                imageViewHairBack.setImageDrawable(getDrawableByName(gender + "_hair_back_" + spinnerHairBack.getSelectedItem().toString().toLowerCase().replace(" ", "_")));
                break;
            case R.id.spinnerHairColor:
                // Looks up a color resource, so Dark Brown gives hair_dark_brown; a failed lookup
                // returns white.
                int hair_color = getColorByName("hair_" + spinnerHairColor.getSelectedItem().toString().toLowerCase().replace(" ", "_"));
                // The tint is multiplied over the three hair layers and set on the views, not the
                // images, so it stays when a new hairstyle is chosen; white leaves the artwork as
                // drawn.
                imageViewHairBack.setColorFilter(hair_color, PorterDuff.Mode.MULTIPLY);
                imageViewHairFront.setColorFilter(hair_color, PorterDuff.Mode.MULTIPLY);
                imageViewAhoge.setColorFilter(hair_color, PorterDuff.Mode.MULTIPLY);
                break;
        }

    }

    /**
     * Only defers to the base class; nothing is paused or resumed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Opens the overflow popup anchored at the tapped view after a short buzz, and handles exit,
     * about and export; export runs the same steps as onSaveClick. The listener returns true for
     * these three items and false for any other.
     */
    public void showOverflow(View v) {
        vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_exit:
                        // Closes only this activity.
                        finish();
                        return true;
                    case R.id.action_about:
                        startActivity(new Intent(MainActivity.this, AboutActivity.class));
                        return true;
                    case R.id.action_export:
                        // Without write permission this only asks for it and saves nothing; the
                        // user must choose export again after granting it.
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        }else{
                            try {
                                Bitmap bitmap = viewToBitmap(layoutCharacter);
                                // The file is named from the current time in milliseconds, so each
                                // save in a new millisecond gets a new name.
                                Long tsLong = System.currentTimeMillis();
                                // Written under the Pictures folder of shared external storage; if
                                // that folder is missing the stream cannot be opened and the catch
                                // below reports it.
                                String path = Environment.getExternalStorageDirectory() + "/Pictures/" + tsLong + ".png";
                                FileOutputStream fileOutputStream = new FileOutputStream(path);
                                // PNG is lossless, so the quality argument 100 has no effect on
                                // the output.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                fileOutputStream.close();
                                Toast.makeText(getApplicationContext(), "Saved to " + path, Toast.LENGTH_LONG).show();

                                // The ad is shown only after the file is written; a failed save
                                // goes to the catch and shows no ad.
                                if (interstitialAd != null) {
                                    interstitialAd.show(MainActivity.this);  //広告表示
                                } else {
                                   Log.d("TAG", "The interstitial ad wasn't ready yet.");
                                }

                            } catch (Exception ex) {
                                // Any failure, including a zero-sized layoutCharacter in
                                // viewToBitmap, ends here as a toast with the exception message.
                                Toast.makeText(getApplicationContext(), ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                ex.printStackTrace();
                            }
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        // The items come from menu_main and are inflated after the listener is set, just before
        // the popup is shown.
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        popup.show();
    }

    /**
     * Shows or hides the options scroll view after a short buzz, and points the arrow left when
     * open and right when closed. Only GONE counts as hidden; any other state, INVISIBLE included,
     * is hidden on this tap.
     */
    public void toggleMenu(View v) {
        vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
        if(scrollViewMenu.getVisibility() == View.GONE)
        {
            scrollViewMenu.setVisibility(View.VISIBLE);
            imageViewMenuArrow.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_left));
        } else {
            scrollViewMenu.setVisibility(View.GONE);
            imageViewMenuArrow.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_right));
        }
    }

    /**
     * Runs the same permission check, save and ad steps as the export menu item, with this
     * activity as the context. The tapped view must have a content description, since it is read
     * first and a missing one would throw before anything else runs.
     */
    public void onSaveClick(View view) {
        String operation = view.getContentDescription().toString();
        vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
        // If permission is missing, the request is made and this tap saves nothing.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }else{
            try {
                // The file becomes <milliseconds>.png in the Pictures folder of external storage,
                // the same place the export menu item writes to.
                Bitmap bitmap = viewToBitmap(layoutCharacter);
                Long tsLong = System.currentTimeMillis();
                String path = Environment.getExternalStorageDirectory() + "/Pictures/" + tsLong + ".png";
                FileOutputStream fileOutputStream = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
                Toast.makeText(this, "Saved to " + path, Toast.LENGTH_LONG).show();

                // Shown only when a save succeeded and the load callback has already stored an ad.
                if (interstitialAd != null) {
                    interstitialAd.show(this);  //広告表示

                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }

            } catch (Exception ex) {
                Toast.makeText(this, ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        }
    }



    /**
     * Renders the view into a new ARGB_8888 bitmap of its current width and height, so the view
     * must already be laid out; a zero width or height makes createBitmap throw. Each pixel takes
     * 4 bytes, so a 1080 by 1920 view needs 1080 × 1920 × 4 = 8,294,400 bytes, about 8.3 MB.
     */
    public Bitmap viewToBitmap(View view) {
        //Create a bitmap of the Screen of the size of the target view.
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        //Create a Canvas object and assign the Bitmap created above to it,  inorder to do all the drawing.
        Canvas canvas = new Canvas(screenshot);

        //Tell the target view to draw on the canvas.
        view.draw(canvas);

        // The caller gets the bitmap and nothing here recycles it.
        return screenshot;
    }



    /* Helpers */

    public int getColorByName(String name){
        // Resolves a color resource by name at run time. An unknown name gives id 0 and the lookup
        // throws; the catch then shows the name and message in a toast and the method returns
        // white.
        try {
            return ContextCompat.getColor(this, this.getResources().getIdentifier(name, "color", this.getPackageName()));
        }catch(Exception e){
            Toast.makeText(this, name + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return Color.WHITE;
    }

    /**
     * Resolves a drawable resource by name in the same way and returns null on failure, which
     * clears the layer it is set on. An unknown name makes the lookup throw, and the toast shows
     * the name with the error; the null check covers a lookup that gives no drawable without
     * throwing.
     */
    public Drawable getDrawableByName(String name){
        try {
            Drawable drawable = ContextCompat.getDrawable(this, this.getResources().getIdentifier(name, "drawable", this.getPackageName()));
            if(drawable == null){
                Toast.makeText(this, name, Toast.LENGTH_LONG).show();
            }
            return drawable;
        }catch(Exception e){
            Toast.makeText(this, name + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return null;
    }

}
