/*
 * Shows the about screen by inflating its layout and keeping a reference to the content text view,
 * which nothing here changes.
 */
package com.garvolor.animaker;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    TextView textViewContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        textViewContent = findViewById(R.id.textViewAboutContent);

    }
}
