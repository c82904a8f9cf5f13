package com.zentedor.pacsal.kilimanjaromountain;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Hosts the screens in one container, opens on Home and switches screens from the action bar's
 * menu. Each screen sets its own title through setActionBarTitle.
 */
public class MainActivity extends AppCompatActivity {
    @Override // androidx.fragment.app.FragmentActivity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fragment manager restores the screen shown before a configuration change.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            showFragment(new HomeFragment());
        } else if (id == R.id.nav_accomodation) {
            showFragment(new AccomodationFragment());
        } else if (id == R.id.nav_agents) {
            showFragment(new AgentFragment());
        } else if (id == R.id.nav_gallery) {
            showFragment(new GalleryFragment());
        } else if (id == R.id.nav_faq) {
            showFragment(new FaqFragment());
        } else if (id == R.id.nav_developer) {
            showFragment(new DeveloperFragment());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
