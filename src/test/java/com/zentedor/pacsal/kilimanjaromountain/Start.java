package com.zentedor.pacsal.kilimanjaromountain;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in its host here: launches MainActivity under Robolectric and says what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        System.out.println("MainActivity started: title \"" + activity.getSupportActionBar().getTitle() + "\", showing "
                + activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName());
    }
}
