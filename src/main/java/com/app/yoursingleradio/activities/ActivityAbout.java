/*
 * Builds a text screen from activity_texto: the toolbar becomes the action bar with an up arrow,
 * and the text view starts with the about text. Subclasses call super.onCreate first, then replace
 * the text or fill the image through the protected fields.
 */
package com.app.yoursingleradio.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.yoursingleradio.R;

/**
 * A text screen with a toolbar, titled by the activity's label, whose up arrow closes it. Shows the
 * about text; the privacy policy and news details fill the same layout with their own content.
 */
public class ActivityAbout extends AppCompatActivity {

    /**
     * Protected so subclasses can fill them after super.onCreate; iv_foto is never set here, so it
     * stays as the layout leaves it.
     */
    protected ImageView iv_foto;
    protected TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texto);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        iv_foto = findViewById(R.id.iv_foto);
        tv = findViewById(R.id.tv);
        tv.setText(R.string.about_text);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Any selected item closes the screen, not only the up arrow, because the item is never
        // checked.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
