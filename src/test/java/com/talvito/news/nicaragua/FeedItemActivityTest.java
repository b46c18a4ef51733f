/*
 * Robolectric tests of FeedItemActivity. Before each test, a local HTTP server starts and serves a
 * generated RSS feed for each path, and tests insert rows into the feed table that point at those
 * paths. Helpers start the activity either for a leaf site, whose one feed is listed directly, or
 * for a parent site, which gets one tab per visible child. Because feeds, tabs and ads load
 * asynchronously, the helpers poll while idling the main looper. The tests cover the screen
 * layout, feed listing and failure, navigation, menus, ad network fallback, lifecycle and
 * transitions.
 */
package com.talvito.news.nicaragua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.banner3d.Banner3D;
import com.sun.net.httpserver.HttpServer;
import com.talvito.news.nicaragua.model.FeedDatabase;
import com.talvito.news.nicaragua.network.RemoteAdType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FeedItemActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    /** Serves /NAME as an RSS feed with the items "NAME 1" and "NAME 2"; /bad closes its tags out of order. */
    @Before
    public void serveFeeds() throws Exception {
        // Port 0 lets the system choose a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Strips the leading slash, so "/leaf" gives the name "leaf".
            String name = exchange.getRequestURI().getPath().substring(1);
            String rss = "<rss><channel><title>" + name + "</title><item><title>" + name + " 1</title></item>";
            // For "bad", the channel and item are left open and "</rss>" arrives while inside
            // <channel>, so parsing throws. Every other name gets two items.
            byte[] body = (name.equals("bad") ? rss + "</rss>" : rss + "<item><title>" + name + " 2</title></item></channel></rss>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // fill is static, so it is reset here to keep one test's setting from reaching the next.
        AdView.fill = false;
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /**
     * Returns the new row's _id. Each feed's URL is the server path of its own name, so the feed
     * "Second" serves "Second 1" and "Second 2".
     */
    private long feed(long parentId, String name, int invisible) {
        ContentValues values = new ContentValues();
        values.put("parentid", parentId);
        values.put("name", name);
        values.put("url", url(name));
        values.put("invisible", invisible);
        FeedDatabase database = new FeedDatabase(app);
        try {
            return database.getWritableDatabase().insert(FeedDatabase.TABLE_FEED, null, values);
        } finally {
            database.close();
        }
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, and idles the main looper each time so
     * posted callbacks such as onPostExecute can run. The final assert fails the test if the
     * condition never holds.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static List<String> titles(ListFragment fragment) throws Exception {
        // The adapter is set only once the feed task finishes, so the test waits for it before
        // reading the rows.
        waitFor(() -> fragment.getListAdapter() != null);
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = fragment.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add((String) adapter.getItem(i));
        }
        return titles;
    }

    private FeedItemActivity start(Intent intent) {
        // setup() drives the activity through create, start, resume and making it visible.
        return Robolectric.buildActivity(FeedItemActivity.class, intent).setup().get();
    }

    /**
     * The SITE_NAME given here becomes the fragment's PATH, as leafSiteListsItsFeedAtOnce checks.
     */
    private FeedItemActivity startLeaf(String url) {
        return start(new Intent(app, FeedItemActivity.class).putExtra(FeedItemActivity.LEAF, true)
                .putExtra(FeedItemActivity.PARENT_FEED, 7L).putExtra(FeedItemActivity.SITE_NAME, "Site")
                .putExtra(FeedItemActivity.URL, url));
    }

    private static FeedItemFragment leafFragment(FeedItemActivity activity) {
        // A leaf site puts its single list fragment in contentContainer rather than in a pager.
        return (FeedItemFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    /** Site with the visible children First and Second, a hidden one between them, and a feed of another parent. */
    private FeedItemActivity startParentSite() throws Exception {
        // On the table empty at the start of each test, Site gets _id 1, First 2, Hidden 3 and
        // Second 4. Other's parent is site + 100, which never matches Site.
        long site = feed(-1, "Site", 0);
        feed(site, "First", 0);
        feed(site, "Hidden", 1);
        feed(site, "Second", 0);
        feed(site + 100, "Other", 0);
        FeedItemActivity activity = start(new Intent(app, FeedItemActivity.class)
                .putExtra(FeedItemActivity.PARENT_FEED, site).putExtra(FeedItemActivity.SITE_NAME, "Site"));
        // Waiting for exactly two tabs shows that both the hidden row and the other parent's row
        // are left out.
        waitFor(() -> tabs(activity).getTabCount() == 2);
        return activity;
    }

    private static TabLayout tabs(FeedItemActivity activity) {
        return (TabLayout) activity.findViewById(R.id.tabs);
    }

    private static ViewPager pager(FeedItemActivity activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    private static FeedItemFragment page(FeedItemActivity activity, int position) {
        ViewPager pager = pager(activity);
        // instantiateItem returns the pager's existing fragment for that position, or makes one if
        // there is none.
        return (FeedItemFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position);
    }

    @Test
    public void launcherIntentOpensTheTopLevelFeeds() throws Exception {
        feed(-1, "Top", 0);
        // The launcher intent carries no extras, so the activity lists the top-level feeds, those
        // with parentid -1; here that is the single tab "Top".
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FeedItemActivity.class.getName(), launcher.getComponent().getClassName());
        FeedItemActivity activity = start(launcher);

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertNotNull(toolbar.getLogo());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabbarContainer).getVisibility());
        assertNotNull(activity.findViewById(R.id.adContainer));
        waitFor(() -> tabs(activity).getTabCount() == 1);
        assertEquals("Top", tabs(activity).getTabAt(0).getText());
    }

    @Test
    public void leafSiteListsItsFeedAtOnce() throws Exception {
        FeedItemActivity activity = startLeaf(url("leaf"));

        // A leaf site hides the tab bar, and its path is just the site name.
        assertEquals(View.GONE, activity.findViewById(R.id.tabbarContainer).getVisibility());
        FeedItemFragment fragment = leafFragment(activity);
        assertEquals("Site", fragment.getArguments().getString(FeedItemActivity.PATH));
        assertEquals(Arrays.asList("leaf 1", "leaf 2"), titles(fragment));
    }

    @Test
    public void unreachableOrBrokenFeedListsNothing() throws Exception {
        assertEquals(Arrays.asList(), titles(leafFragment(startLeaf(url("bad")))));

        // The URL is taken while the server still runs; stopping the server then leaves nothing
        // listening, so the connection fails.
        String gone = url("gone");
        server.stop(0);
        FeedItemActivity activity = startLeaf(gone);
        assertEquals(Arrays.asList(), titles(leafFragment(activity)));
        // A failed load leaves the screen open with an empty list instead of finishing the
        // activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void parentSiteMakesOnePagePerVisibleChild() throws Exception {
        FeedItemActivity activity = startParentSite();

        assertEquals("First", tabs(activity).getTabAt(0).getText());
        assertEquals("Second", tabs(activity).getTabAt(1).getText());
        // getItem builds a fresh page for position 1. Its arguments carry the child's own _id as
        // PARENT_FEED, its URL, the site name, and a PATH that joins the site and child names with
        // " > ".
        Bundle second = ((FragmentStatePagerAdapter) pager(activity).getAdapter()).getItem(1).getArguments();
        assertEquals(4, second.getLong(FeedItemActivity.PARENT_FEED)); // Second is the fourth row
        assertEquals(url("Second"), second.getString(FeedItemActivity.URL));
        assertEquals("Site", second.getString(FeedItemActivity.SITE_NAME));
        assertEquals("Site > Second", second.getString(FeedItemActivity.PATH));
        // The first page loads at startup without a tab being selected.
        assertEquals(Arrays.asList("First 1", "First 2"), titles(page(activity, 0)));
    }

    @Test
    public void selectingATabListsThatPage() throws Exception {
        FeedItemActivity activity = startParentSite();

        tabs(activity).getTabAt(1).select();
        assertEquals(Arrays.asList("Second 1", "Second 2"), titles(page(activity, 1)));
    }

    @Test
    public void categoryPopupMovesThePager() throws Exception {
        FeedItemActivity activity = startParentSite();

        // The category button opens a popup that lists the child names in tab order. Clicking
        // position 1 moves the pager to page 1 and closes the popup.
        activity.findViewById(R.id.buttonCategory).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals("First", list.getAdapter().getItem(0));
        assertEquals("Second", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertEquals(1, pager(activity).getCurrentItem());
        assertFalse(popup.isShowing());
    }

    @Test
    public void menuDropsEditOnLeafSitesAndShareOffTheGoogleStore() throws Exception {
        Menu leaf = shadowOf(startLeaf(url("leaf"))).getOptionsMenu();
        assertNull(leaf.findItem(R.id.menu_edit));
        Menu parent = shadowOf(start(new Intent(app, FeedItemActivity.class))).getOptionsMenu();
        assertNotNull(parent.findItem(R.id.menu_edit));
        // The share item is present exactly when the build's store flag is true, so the check
        // follows that resource value instead of a fixed answer.
        assertEquals(NewsApplication.getInstance().isGoogleAppStore(), parent.findItem(R.id.menu_share_this_app) != null);
    }

    private FeedItemActivity startWithAdOrder(String order) {
        // commit writes the order before the activity starts and reads it; the idle afterwards
        // lets the ad networks' posted callbacks run.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(RemoteAdType.AD_TYPE_FOR_HOME_SCREEN, order).commit();
        FeedItemActivity activity = start(new Intent(app, FeedItemActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads a private field of the activity by reflection, to check which banners it still holds.
     */
    private static Object field(FeedItemActivity activity, String name) throws Exception {
        Field field = FeedItemActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    @Test
    public void defaultAdOrderFallsThroughToStartApp() throws Exception {
        // With no order saved, the default "2,4,1" applies. AdMob reports no fill because fill is
        // false, MoPub always reports no fill, and so the StartApp banner ends up as the
        // container's only child. After destroy, the StartApp banner field is cleared.
        ActivityController<FeedItemActivity> controller = Robolectric.buildActivity(FeedItemActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FeedItemActivity activity = controller.get();

        ViewGroup adContainer = (ViewGroup) activity.findViewById(R.id.adContainer);
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof Banner3D);
        assertNull(field(activity, "bannerAdMob"));
        assertNull(field(activity, "bannerMoPub"));
        controller.destroy();
        assertNull(field(activity, "bannerStartApp"));
    }

    @Test
    public void unknownAdCodeIsSkippedAndAFilledBannerIsCentred() {
        // With fill set, the AdMob banner reports a load. The unknown code 9 is skipped, so AdMob
        // is tried and its banner stays, centred on both axes.
        AdView.fill = true;
        ViewGroup adContainer = (ViewGroup) startWithAdOrder("9,2").findViewById(R.id.adContainer);

        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        int[] rules = ((RelativeLayout.LayoutParams) adContainer.getChildAt(0).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_VERTICAL]);
    }

    @Test
    public void singleFailingAdNetworkLeavesTheSlotEmpty() {
        // With AdMob alone in the order and no fill, nothing is left to fall back to, so no banner
        // stays.
        ViewGroup adContainer = (ViewGroup) startWithAdOrder("2").findViewById(R.id.adContainer);

        assertEquals(0, adContainer.getChildCount());
    }

    @Test
    public void pauseClosesAndResumeKeepsTheScreenOn() {
        ActivityController<FeedItemActivity> controller = Robolectric.buildActivity(FeedItemActivity.class).setup();
        FeedItemActivity activity = controller.get();
        // Clearing the flag first makes the check after resume prove that resume sets it again.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        controller.pause();
        assertTrue(activity.closed);
        controller.resume();
        assertFalse(activity.closed);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void startActivityAndFinishPlayTheTransitions() {
        FeedItemActivity activity = start(new Intent(app, FeedItemActivity.class));

        activity.startActivity(new Intent(app, FeedItemActivity.class));
        // startActivity leaves the fade-in transition pending, and finish leaves the slide-in-left
        // one, matching the two NewsApplication helpers.
        assertEquals(android.R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        activity.finish();
        assertEquals(android.R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }
}
