/*
 * Launch step that copies any extras it was started with, such as "url", into a new intent for
 * MainActivity. It then finishes, so it does not stay in the back stack.
 */
package io.weltavik.android.app.sytadex.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class SplashActivity extends AppCompatActivity {
    /**
     * Starts {@link MainActivity} with the extras of the launching intent and finishes this activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // Stays null when there is no intent or it has no extras; MainActivity is then started
        // without extras.
        Bundle intentExtra = null;
        if (intent != null) {
            intentExtra = intent.getExtras();
        }
        Intent intentNext = new Intent(this, MainActivity.class);
        if (intentExtra != null) {
            intentNext.putExtras(intentExtra);
        }
        this.startActivity(intentNext);
        this.finish();
    }
}
