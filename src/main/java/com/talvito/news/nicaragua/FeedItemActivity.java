/*
 * Shows the articles of one feed, either as a single fragment when the feed is a leaf or as a
 * tabbed ViewPager with one fragment per visible child feed. For the tabbed case, a cursor loader
 * feeds the child rows into CursorPagerAdapter. The first non-empty cursor starts the first page's
 * network load, polling in the background for up to about 3 seconds if that fragment is not
 * attached yet, and fills the category popup that jumps between pages. A banner area tries the ad
 * networks listed by RemoteAdType in order. Each failure moves to the next entry, and the current
 * banner is paused, resumed and destroyed with the activity.
 */
package com.talvito.news.nicaragua;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.talvito.news.nicaragua.model.FeedCursorLoader;
import com.talvito.news.nicaragua.network.RemoteAdType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.BannerListener;
import com.startapp.android.publish.banner.banner3d.Banner3D;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Acts as its own loader callback for the cursor of child feeds, so onLoadFinished and
 * onLoaderReset drive the pager adapter directly.
 */
public class FeedItemActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Intent and fragment-argument keys; PATH carries the breadcrumb shown by a fragment, either
     * the site name alone or "site > feed".
     */
    public static final String PARENT_FEED = "com.talvito.news.nicaragua.FeedItemActivity.ParentFeed";
    public static final String FEED_NAME = "com.talvito.news.nicaragua.FeedItemActivity.FeedName";
    public static final String SITE_NAME = "com.talvito.news.nicaragua.FeedItemActivity.SiteName";
    public static final String PATH = "com.talvito.news.nicaragua.FeedItemActivity.FeedPath";
    public static final String URL = "com.talvito.news.nicaragua.FeedItemActivity.URL";
    public static final String LEAF = "com.talvito.news.nicaragua.FeedItemActivity.Leaf";
    public static final String WEB_BROWSER_ACTIVITY_RETURN_KEY = "WEB_BROWSER_ACTIVITY_RETURN_KEY";
    public static final boolean WEB_BROWSER_ACTIVITY_RETURN_VALUE = true;

    /**
     * Only this id produces a loader; onCreateLoader returns null for any other id.
     */
    private static final int PAGER_LOADER_ID = 2000000001;
    /**
     * True from onPause until the next onResume; public so other code can tell whether the screen
     * is in the foreground.
     */
    public boolean closed;
    private ListPopupWindow categoryPopup;
    private ViewPager pager;
    private CursorPagerAdapter pagerAdapter;
    /**
     * One-shot flag: only the first non-empty cursor starts the first page's load and fills the
     * popup; later cursors only swap into the adapter.
     */
    private boolean needToLoadFirstFragment = true;
    private long parentFeedId;
    private boolean isLeaf;
    private RelativeLayout adContainer;
    /**
     * Position in bannerAdNetworks of the network being tried; the shown code only ever increments
     * it.
     */
    private int currentBannerAdNetworkIndex = 0;
    private AdView bannerAdMob;
    private Banner3D bannerStartApp;
    private MoPubView bannerMoPub;
    private int[] bannerAdNetworks;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Falls back to -1 when the extra is missing, and that value then goes into the loader's
        // parentid selection unchanged.
        parentFeedId = intent.getLongExtra(PARENT_FEED, -1);
        isLeaf = intent.getBooleanExtra(LEAF, false);

        setContentView(R.layout.feed_item_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setIcon(R.drawable.icon);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_action_menu_moreoverflow);
        toolbar.setOverflowIcon(drawable);

        // Must follow setSupportActionBar, because createContent sets the subtitle through
        // getSupportActionBar.
        createContent();
        loadBannerAd();
    }

    private void createContent() {

        Intent intent = getIntent();
        String parentPath = intent.getStringExtra(SITE_NAME);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setSubtitle(parentPath);

        // The intent's LEAF flag alone picks the layout: one fragment with the tab bar hidden, or
        // tabs over a pager of child feeds.
        if (isLeaf) {

            // only one child: display a single fragment
            initSingleFragment();
        } else

        {

            // more than one child: display categories
            initTabBarFragments();
        }

    }

    public boolean isSingleCategorySite() {
        return isLeaf;
    }

    public void showListDialog() {

    }

    private void initSingleFragment() {

        View tabbarContainer = findViewById(R.id.tabbarContainer);
        // A single feed has no categories, so the tab bar and category button container are
        // removed from the layout.
        tabbarContainer.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(android.R.id.content) == null) {
            FeedItemFragment fragment = new FeedItemFragment();
            // The single fragment starts its own network load once attached, because no
            // page-selection or first-page logic exists in this mode.
            fragment.needToLoadNewsFromNetworkOnActivityCreated = true;
            Bundle bundle = getIntent().getExtras();
            // The intent extras are reused as the fragment arguments, with PATH set to the plain
            // site name rather than a "site > feed" breadcrumb.
            bundle.putString(PATH, bundle.getString(SITE_NAME));
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.contentContainer, fragment).commit();
        }
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;

        if (id == PAGER_LOADER_ID) {

            // Selects only the visible children of parentFeedId; the id is turned into a string by
            // concatenation, e.g. 42 becomes "42".
            String selection = "parentid=? AND invisible=?";
            String[] selectionArgs = new String[]{parentFeedId + "", "0"};

            String sortOrder = "ASC";

            loader = new FeedCursorLoader(this, selection, selectionArgs, sortOrder);
        }
        return loader;
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The cursor is swapped on every delivery, so pager pages and tabs follow the latest query
        // result.
        pagerAdapter.swapCursor(cursor);
        if (cursor != null && cursor.getCount() > 0 && needToLoadFirstFragment) {
            needToLoadFirstFragment = false;
            tryToLoadFirstFragment();
            setCategoryPopupContent();
        }
    }

    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor makes getCount return 0, so the pager shows no pages until the next
        // load.
        pagerAdapter.swapCursor(null);
    }

    private void initTabBarFragments() {

        // Inflated without a parent and added to contentContainer by hand, so the pager exists
        // only in tabbed mode.
        pager = (ViewPager) getLayoutInflater().inflate(R.layout.feed_item_paper, null);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // TabLayout takes its tab labels from the adapter's getPageTitle once the adapter is set
        // and notified.
        tabLayout.setupWithViewPager(pager);

        ViewGroup contentContainer = (ViewGroup) findViewById(R.id.contentContainer);
        contentContainer.addView(pager);

        Intent intent = getIntent();
        String parentPath = intent.getStringExtra(SITE_NAME);
        pagerAdapter = new CursorPagerAdapter(getSupportFragmentManager(), this, parentFeedId, parentPath);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // instantiateItem returns the fragment already held for this position or creates one,
            // and every selection triggers a fresh network load.
            public void onPageSelected(int position) {

                FeedItemFragment fragment = (FeedItemFragment) pagerAdapter.instantiateItem(pager, position);
                if (fragment != null) {
                    fragment.loadNewsFromNetworkWithoutSwipeRefreshLayout();
                }
            }

            public void onPageScrollStateChanged(int state) {

            }
        });

        createCategoryList();
        // Started last because onLoadFinished calls pagerAdapter and setCategoryPopupContent uses
        // categoryPopup, so both must exist first.
        getSupportLoaderManager().initLoader(PAGER_LOADER_ID, null, this);
    }

    private void createCategoryList() {

        ImageButton categoryButton = (ImageButton) findViewById(R.id.buttonCategory);
        categoryPopup = new ListPopupWindow(this);
        categoryPopup.setAnchorView(categoryButton);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Two thirds of the screen, capped at 250dp: 1080px gives 1080/3*2 = 720, kept at density
        // 3 (cap 750); 1440px gives 960, cut to 750.
        int width = screenWidth / 3 * 2;
        int maxSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, dm);
        if (width > maxSize) {
            width = maxSize;
        }
        categoryPopup.setWidth(width);
        categoryPopup.setModal(true);
        categoryPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Popup row positions equal pager positions because the list is built from the
                // adapter's titles in page order.
                pager.setCurrentItem(position);
                categoryPopup.dismiss();
            }
        });

        categoryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                categoryPopup.show();
            }
        });

    }

    private void setCategoryPopupContent() {

        // Runs once, on the first non-empty cursor, so the popup keeps the titles from that cursor
        // even if later loads change the rows.
        int count = pagerAdapter.getCount();
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            values.add(pagerAdapter.getPageTitle(i).toString());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.category_item, R.id.categoryText, values);
        categoryPopup.setAdapter(adapter);

    }

    /**
     * The first page counts as ready only when its fragment exists and is attached to an activity,
     * since loading news needs that activity.
     */
    private boolean canLoadFirstFragment() {
        boolean result = false;

        if (pagerAdapter != null) {

            FeedItemFragment fragment = (FeedItemFragment) pagerAdapter.instantiateItem(pager, 0);
            result = fragment != null && fragment.getActivity() != null;
        }

        return result;
    }

    private boolean canLoadFirstFragmentOnUiThread() {
        // The check touches the adapter and the fragment manager, so a background poll has the UI
        // thread run it and waits for the answer.
        FutureTask<Boolean> check = new FutureTask<Boolean>(new Callable<Boolean>() {
            public Boolean call() {
                return canLoadFirstFragment();
            }
        });
        runOnUiThread(check);
        try {
            // get blocks the background thread until the UI thread has run the check; any
            // exception, including interruption, counts as not ready.
            return check.get();
        } catch (Exception e) {
            return false;
        }
    }

    private void tryToLoadFirstFragment() {

        // The fast path runs when the fragment is already attached, which avoids starting a
        // background task.
        if (canLoadFirstFragment()) {

            FeedItemFragment fragment = (FeedItemFragment) pagerAdapter.instantiateItem(pager, 0);
            fragment.loadNewsFromNetworkWithoutSwipeRefreshLayout();

        } else {
            // wait up to 3 seconds in the background for the first page fragment to be attached
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                protected Boolean doInBackground(Void... params) {

                    boolean result = false;

                    // Polls 30 times, for i = 0, 100 … 2900, sleeping 100ms after each miss, so
                    // giving up takes about 3 seconds plus the UI-thread round trips.
                    for (int i = 0; i < 3000; i += 100) {

                        if (canLoadFirstFragmentOnUiThread()) {
                            result = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                            }
                        }
                    }

                    return result;
                }

                // Runs on the UI thread; if the fragment never became ready, nothing is loaded
                // here and the page loads only when it is selected later.
                protected void onPostExecute(Boolean result) {

                    if (result) {
                        FeedItemFragment fragment = (FeedItemFragment) pagerAdapter.instantiateItem(pager, 0);
                        fragment.loadNewsFromNetworkWithoutSwipeRefreshLayout();
                    }
                }
            };
            // Runs on the parallel executor so the polling does not wait behind other AsyncTasks
            // on the default serial one.
            AsyncTaskCompat.executeParallel(task);
        }

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.feed, menu);

        // The edit entry is removed for leaf feeds, and the share entry is removed unless the
        // application reports a Google store build.
        if (isLeaf) {
            menu.removeItem(R.id.menu_edit);
        }

        NewsApplication instance = NewsApplication.getInstance();
        if (!instance.isGoogleAppStore()) {
            menu.removeItem(R.id.menu_share_this_app);
        }
        return true;

    }

    public void loadBannerAd() {

        // Both SDKs are initialised here, before any banner of theirs is created by
        // loadCurrentBannerAdNetwork.
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppSDK.enableReturnAds(false);

        adContainer = (RelativeLayout) findViewById(R.id.adContainer);

        // The returned codes give the order in which networks are tried; the index continues from
        // its current value and is not reset here.
        bannerAdNetworks = RemoteAdType.getAdTypeForHomeScreen(this);

        // remove current internet ad if any
        adContainer.removeAllViews();

        loadCurrentBannerAdNetwork();

    }

    private void loadCurrentBannerAdNetwork() {

        // Past the end of the list nothing is loaded. Code 2 runs the AdMob loader, 4 the MoPub
        // loader and 1 the StartApp loader, and any other code is skipped at once.
        if (currentBannerAdNetworkIndex < bannerAdNetworks.length) {
            int adNetwork = bannerAdNetworks[currentBannerAdNetworkIndex];
            if (adNetwork == 2) {
                loadBannerAdMobAd();
            } else if (adNetwork == 4) {
                loadBannerMoPubAd();
            } else if (adNetwork == 1) {
                loadStartAppBanner();
            } else {
                // load next network ad
                loadNextBannerAdNetwork();
            }
        }
    }

    private void loadBannerAdMobAd() {

        // The AdMob view is not placed into the container here; admobListener.onAdLoaded adds it
        // only after an ad arrives.
        adContainer.removeAllViews();
        bannerAdMob = new AdView(this);
        bannerAdMob.setAdSize(AdSize.SMART_BANNER);
        bannerAdMob.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        bannerAdMob.setAdListener(admobListener);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        bannerAdMob.loadAd(adRequest);

    }

    private void loadBannerMoPubAd() {

        adContainer.removeAllViews();
        // Like AdMob, the MoPub view is added by bannerMoPubListener only after onBannerLoaded
        // fires.
        bannerMoPub = new MoPubView(this);
        bannerMoPub.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID"); // Enter your Ad Unit ID from MoPub

        bannerMoPub.setBannerAdListener(bannerMoPubListener);
        bannerMoPub.loadAd();

    }

    private void loadStartAppBanner() {

        // Load the StartApp Banner and set its listener.
        bannerStartApp = new Banner3D(this);
        bannerStartApp.setBannerListener(bannerStartAppListener);
        // The StartApp banner is placed in the container at once instead of waiting for
        // onReceiveAd, which does nothing.
        addAdView(bannerStartApp);
    }

    private void loadNextBannerAdNetwork() {

        // Each failure moves one step along the list; once the list is used up, no further network
        // is tried.
        currentBannerAdNetworkIndex++;

        if (currentBannerAdNetworkIndex < bannerAdNetworks.length) {
            Runnable loadNextBannerAd = new Runnable() {
                @Override
                public void run() {
                    // The previous network's views are destroyed before the next one loads, so
                    // only the newest banner stays referenced.
                    destroyBannerAd();
                    loadCurrentBannerAdNetwork();
                }
            };

            runOnUiThread(loadNextBannerAd);
        }
    }

    private void addAdView(final View view) {

        // Container changes are posted through runOnUiThread, so callers on any thread can use
        // this; clearing first keeps at most one banner shown.
        Runnable addAdView = new Runnable() {

            @Override
            public void run() {
                adContainer.removeAllViews();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                adContainer.addView(view, params);
            }
        };

        runOnUiThread(addAdView);

    }

    private void destroyBannerAd() {

        // Each network is released in its own try block, so an exception from one SDK does not
        // keep the others from being destroyed.
        try {
            if (bannerStartApp != null) {
                bannerStartApp = null;
            }
        } catch (Exception e) {
        }

        try {
            if (bannerMoPub != null) {
                bannerMoPub.destroy();
                bannerMoPub = null;
            }
        } catch (Exception e) {
        }

        try {
            if (bannerAdMob != null) {
                bannerAdMob.destroy();
                // Nulling the field also stops onPause and onResume from touching a destroyed
                // AdMob view.
                bannerAdMob = null;
            }
        } catch (Exception e) {
        }
    }

    private AdListener admobListener = new AdListener() {

        public void onAdFailedToLoad(int errorCode) {

            // A failure moves on only when more than one network is listed; with a single entry
            // the banner area stays empty.
            if (bannerAdNetworks.length > 1) {
                loadNextBannerAdNetwork();
            }
        }

        public void onAdLoaded() {

            addAdView(bannerAdMob);
        }
    };

    private BannerListener bannerStartAppListener = new BannerListener() {

        @Override
        public void onReceiveAd(View banner) {

        }

        @Override
        public void onFailedToReceiveAd(View banner) {

            // Same rule as the AdMob listener: StartApp failures advance only when there is an
            // alternative network.
            if (bannerAdNetworks.length > 1) {
                loadNextBannerAdNetwork();
            }
        }

        @Override
        public void onClick(View banner) {

        }
    };

    private MoPubView.BannerAdListener bannerMoPubListener = new MoPubView.BannerAdListener() {

        @Override
        public void onBannerLoaded(MoPubView banner) {

            addAdView(banner);
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

            // Same fallback rule for MoPub failures: advance only if the list holds more than one
            // network.
            if (bannerAdNetworks.length > 1) {
                loadNextBannerAdNetwork();
            }
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {

        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {

        }

        @Override
        public void onBannerClicked(MoPubView banner) {

        }
    };

    @Override
    protected void onDestroy() {

        super.onDestroy();
        destroyBannerAd();
    }

    @Override
    protected void onPause() {

        // The AdMob banner is paused before the activity pauses and resumed before it resumes, the
        // order the AdMob library expects.
        if (bannerAdMob != null) {
            bannerAdMob.pause();
        }
        super.onPause();

        closed = true;
    }

    @Override
    protected void onResume() {

        if (bannerAdMob != null) {
            bannerAdMob.resume();
        }
        super.onResume();

        closed = false;
        // Reapplied on every resume, so returning to this screen restores the keep-screen-on
        // setting handled by UIUtils.
        UIUtils.setKeepScreenOn(this);

    }

    @Override
    public void startActivity(Intent i) {
        super.startActivity(i);
        // Every activity started from here and every finish gets the application's transition
        // animation, applied after the framework call.
        NewsApplication.setEnterAnimation(this);
    }

    @Override
    public void finish() {
        super.finish();
        NewsApplication.setLeaveAnimation(this);
    }

    /**
     * Maps each row of the child-feed cursor to one FeedItemFragment; FragmentStatePagerAdapter
     * keeps the state of pages off screen rather than their whole fragments.
     */
    class CursorPagerAdapter extends FragmentStatePagerAdapter {

        private Cursor cursor;
        private int idIndex, nameIndex, urlIndex, mobileIndex;
        private long parentFeedId;
        private String parentPath;
        private FeedItemActivity activity;

        public CursorPagerAdapter(FragmentManager fm, FeedItemActivity activity, long parentFeedId, String path) {
            super(fm);
            this.activity = activity;
            this.parentFeedId = parentFeedId;
            this.parentPath = path;
        }

        @Override
        public Fragment getItem(int position) {

            FeedItemFragment fragment = null;
            if (cursor != null) {
                // Returns null when there is no cursor or the position is past the last row.
                if (cursor.moveToPosition(position)) {
                    Bundle bundle = new Bundle();
                    // The row's _id becomes PARENT_FEED in the child's arguments, so the fragment
                    // treats this child feed as its own parent.
                    bundle.putLong(PARENT_FEED, cursor.getLong(idIndex));
                    String name = cursor.getString(nameIndex);
                    bundle.putString(FEED_NAME, name);
                    bundle.putString(URL, cursor.getString(urlIndex));
                    bundle.putString(SITE_NAME, parentPath);
                    // Breadcrumb made from the site and row name, e.g. "Site" and "Sports" give
                    // "Site > Sports".
                    bundle.putString(PATH, parentPath + " > " + name);
                    fragment = (FeedItemFragment) Fragment.instantiate(FeedItemActivity.this, FeedItemFragment.class.getName(), bundle);
                }

            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            CharSequence title = null;

            if (cursor != null && cursor.moveToPosition(position)) {
                title = cursor.getString(nameIndex);
            }

            return title;
        }

        @Override
        public int getCount() {

            // Zero until a cursor is delivered, so the pager and tabs start empty.
            return cursor == null ? 0 : cursor.getCount();
        }

        public Cursor getCursor() {
            return cursor;
        }

        public void swapCursor(Cursor newCursor) {

            // Passing the cursor already held does nothing; column indexes are looked up once per
            // new cursor so getItem and getPageTitle avoid repeated lookups.
            if (cursor != newCursor) {
                this.cursor = newCursor;

                if (newCursor != null) {
                    idIndex = newCursor.getColumnIndex("_id");
                    nameIndex = newCursor.getColumnIndex("name");
                    urlIndex = newCursor.getColumnIndex("url");
                    mobileIndex = newCursor.getColumnIndex("mobile");
                    notifyDataSetChanged();
                }
            }
        }
    }
}
