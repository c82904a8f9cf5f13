/*
 * Robolectric tests that drive MainActivity only through its action-bar menu and check what each
 * screen shows and does. Every test starts from an emptied database and a freshly built activity
 * on Home. List tests first write entries through the root reference, then open the screen, so
 * rows come from data already present. Row images point at a small HTTP server on this machine,
 * started once, and button taps are checked through the intents the activity starts and the
 * counters written back under each entry.
 */
package com.zentedor.pacsal.kilimanjaromountain;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // Each list screen's menu item and list view.
    private static final int[][] LISTS = {{R.id.nav_accomodation, R.id.accomodation_list}, {R.id.nav_agents, R.id.agents_list}, {R.id.nav_gallery, R.id.gallery_list}};
    /**
     * Null until the first setUp starts the image server; being static, later tests reuse that
     * server's address instead of starting another.
     */
    private static String imageAddress;
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        if (imageAddress == null) {
            // Serves a bundled PNG on this machine for Picasso to load.
            byte[] png = Files.readAllBytes(new File("src/main/res/drawable/like.png").toPath());
            // Port 0 lets the system pick a free port, read back when the address is built;
            // backlog 0 takes the system default.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Each request, whatever its path or query, gets the same PNG, so the path and the
            // "?1"/"?2" queries used below only make addresses differ.
            server.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, png.length);
                exchange.getResponseBody().write(png);
                exchange.close();
            });
            server.start();
            imageAddress = "http://127.0.0.1:" + server.getAddress().getPort() + "/peak.png";
        }
        // Runs before the activity is built so no list screen ever sees entries left by an earlier
        // test.
        root.setValue(null);
        // setup() takes the activity through create, start and resume, so onCreate has already
        // asked for Home.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the tasks posted to the paused main looper and moves its clock 100 ms, so fragment
        // commits, which are not immediate, take effect.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Fragment open(int menuItemId) {
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        // Goes through the same path as a user tap; the assertion fails if the menu does not
        // report the action as performed.
        assertTrue(bar.getMenu().performIdentifierAction(menuItemId, 0));
        // Without this idle the replace transaction has not run yet and the old fragment would be
        // returned.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private void addEntry(String node, String key, String title) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("title", title);
        entry.put("location", title + " town");
        entry.put("images", imageAddress);
        entry.put("desc", "About " + title);
        entry.put("webLink", "https://" + key + ".example.org");
        entry.put("email", key + "@example.org");
        entry.put("subject", "Booking at " + title);
        root.child(node).child(key).setValue(entry);
    }

    private Long count(String path) {
        Long[] value = new Long[1];
        // value[0] is read as soon as this call returns, so it is only set if the listener is told
        // of the current value inside addValueEventListener; the listener is never removed.
        root.child(path).addValueEventListener(snapshot -> value[0] = snapshot.getValue(Long.class));
        return value[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Each call takes one started intent off Robolectric's record and gives null when none is
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsOnHome() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals("Mount Kilimanjaro", title());
    }

    @Test
    public void menuShowsEachScreenWithItsTitle() {
        assertTrue(open(R.id.nav_accomodation) instanceof AccomodationFragment);
        assertEquals("Accomodation Listings", title());
        assertTrue(open(R.id.nav_agents) instanceof AgentFragment);
        assertEquals("Climb Agents and Tours", title());
        assertTrue(open(R.id.nav_gallery) instanceof GalleryFragment);
        assertEquals("Gallery", title());
        assertTrue(open(R.id.nav_faq) instanceof FaqFragment);
        assertEquals("Kilimanjaro F.A.Q", title());
        assertTrue(open(R.id.nav_developer) instanceof DeveloperFragment);
        assertEquals("Developer", title());
        assertTrue(open(R.id.nav_home) instanceof HomeFragment);
        assertEquals("Mount Kilimanjaro", title());
    }

    @Test
    public void faqShowsQuestionsAndAnswers() {
        TextView faq = (TextView) ((android.view.ViewGroup) open(R.id.nav_faq).getView()).getChildAt(0);
        assertTrue(faq.getText().toString().contains("How high is Kilimanjaro?"));
    }

    @Test
    public void developerPageLoadsBundledPage() throws Exception {
        WebView page = open(R.id.nav_developer).getView().findViewById(R.id.webview);
        assertEquals("file:///android_asset/more/dev.html", shadowOf(page).getLastLoadedUrl());
        activity.getAssets().open("more/dev.html").close();
    }

    @Test
    public void accomodationListsEntriesInKeyOrderWithImages() throws Exception {
        // Written in reverse key order, so the rows below show the list follows key order, not
        // insertion order.
        addEntry("Accomodation", "b", "Second Lodge");
        addEntry("Accomodation", "a", "First Lodge");
        RecyclerView list = open(R.id.nav_accomodation).getView().findViewById(R.id.accomodation_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("First Lodge", text(first, R.id.uniTitle));
        assertEquals("First Lodge town", text(first, R.id.hotelLocation));
        assertEquals("Second Lodge", text(list.getChildAt(1), R.id.uniTitle));
        View spinner = first.findViewById(R.id.progressBar);
        // Polls at most 100 times with 20 ms sleeps, about 2 s, idling each time so callbacks from
        // the image load posted to the main thread can run, until the row's progress bar is GONE.
        for (int i = 0; i < 100 && spinner.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void accomodationRowOpensDetailsDialog() {
        addEntry("Accomodation", "a", "First Lodge");
        RecyclerView list = open(R.id.nav_accomodation).getView().findViewById(R.id.accomodation_list);
        list.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("First Lodge", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("About First Lodge", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog can only be left through its Close button, which the lines below press.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void accomodationContactButtonsStartIntentsAndCount() {
        addEntry("Accomodation", "a", "First Lodge");
        addEntry("Accomodation", "b", "Second Lodge");
        RecyclerView list = open(R.id.nav_accomodation).getView().findViewById(R.id.accomodation_list);
        // Row 1 is key "b", so every value checked below must come from the second entry, not the
        // first.
        View row = list.getChildAt(1);
        row.findViewById(R.id.btnWebsite).performClick();
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://b.example.org"), web.getData());
        // A second website tap only raises the web counter to 2 at the end; its intent is never
        // read.
        row.findViewById(R.id.btnWebsite).performClick();
        // Email and Book start the same email but are counted under separate names, views/email
        // and views/book.
        for (int button : new int[] {R.id.btnEmail, R.id.btnBook}) {
            row.findViewById(button).performClick();
            Intent email = nextStarted();
            assertEquals(Intent.ACTION_SENDTO, email.getAction());
            assertEquals("b@example.org", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertEquals("Booking at Second Lodge", email.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        assertEquals(Long.valueOf(2), count("Accomodation/b/views/web"));
        assertEquals(Long.valueOf(1), count("Accomodation/b/views/email"));
        assertEquals(Long.valueOf(1), count("Accomodation/b/views/book"));
        // Entry "a" was never tapped, so nothing is written under it: counters exist only for the
        // row that was used.
        assertNull(count("Accomodation/a/views/web"));
    }

    @Test
    public void agentsListShowsTourOperatorsAndCounts() {
        addEntry("TourOperator", "t", "Peak Tours");
        // The Accomodation entry must not appear, so the count of 1 proves this screen reads
        // TourOperator alone.
        addEntry("Accomodation", "a", "First Lodge");
        RecyclerView list = open(R.id.nav_agents).getView().findViewById(R.id.agents_list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Peak Tours", text(row, R.id.uniTitle));
        assertEquals("Peak Tours town", text(row, R.id.agentLocation));
        row.findViewById(R.id.btnBook).performClick();
        assertEquals("t@example.org", nextStarted().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(Long.valueOf(1), count("TourOperator/t/views/book"));
    }

    @Test
    public void galleryLikesAndSharesImages() {
        // Only the images child is written, as that is the one field Gallery has; the queries keep
        // the two addresses different.
        root.child("Gallery/g1/images").setValue(imageAddress + "?1");
        root.child("Gallery/g2/images").setValue(imageAddress + "?2");
        RecyclerView list = open(R.id.nav_gallery).getView().findViewById(R.id.gallery_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Liking row 1 twice makes g2/like 2, and sharing row 0 once makes g1/share 1 while
        // g1/like stays absent.
        list.getChildAt(1).findViewById(R.id.btnLike).performClick();
        list.getChildAt(1).findViewById(R.id.btnLike).performClick();
        list.getChildAt(0).findViewById(R.id.btnShare).performClick();
        // Sharing goes through a chooser, so the send intent itself is the chooser's EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(imageAddress + "?1", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Long.valueOf(2), count("Gallery/g2/like"));
        assertEquals(Long.valueOf(1), count("Gallery/g1/share"));
        assertNull(count("Gallery/g1/like"));
    }

    @Test
    public void leftListsStopFollowingTheDatabase() {
        // Same order as the rows of LISTS, so nodes[i] is the node shown by screen i.
        String[] nodes = {"Accomodation", "TourOperator", "Gallery"};
        for (int i = 0; i < LISTS.length; i++) {
            // The adapter of the screen about to be left; its observer counts every full-list
            // change it reports.
            RecyclerView.Adapter<?> left = ((RecyclerView) open(LISTS[i][0]).getView().findViewById(LISTS[i][1])).getAdapter();
            int[] changes = new int[1];
            left.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    changes[0]++;
                }
            });
            // Home replaces the list screen, so the entry written next comes after the list was
            // left.
            open(R.id.nav_home);
            addEntry(nodes[i], "n", "New Entry");
            // Zero changes means the left adapter no longer follows the database.
            assertEquals(0, changes[0]);
            RecyclerView list = open(LISTS[i][0]).getView().findViewById(LISTS[i][1]);
            // A reopened screen gets a new adapter that does see the entry; each pass writes to a
            // different node, so it holds exactly one.
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void listsNeedAConnectedNetwork() {
        addEntry("Accomodation", "a", "First Lodge");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no network at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int[] screen : LISTS) {
            // Cleared for each screen so the toast checked is the one this screen showed.
            ShadowToast.reset();
            RecyclerView list = open(screen[0]).getView().findViewById(screen[1]);
            assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
            // No adapter is set, so the screen shows nothing and the entry written above is never
            // read.
            assertNull(list.getAdapter());
        }
        // A network that is there but not connected counts as none.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        // Only Accomodation is opened again for the connecting case.
        RecyclerView list = open(R.id.nav_accomodation).getView().findViewById(R.id.accomodation_list);
        assertNull(list.getAdapter());
    }
}
