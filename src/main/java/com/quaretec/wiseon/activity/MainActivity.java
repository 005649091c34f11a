/*
 * Shows the user's favorite quotes from a local SQLite database in a swipeable RecyclerView with a
 * native ad slot after every four quotes, and lets the user search all quotes, toggle favorites,
 * share quotes or open them in the card maker. On back it shows a review prompt or a quit ad
 * before closing. onCreate loads favorites into mRecyclerViewItems, inserts and loads ad slots
 * through addNativeExpressAds and setUpAndLoadNativeExpressAds, and hands a copy to
 * QuotesSwipeAdapter; later changes rebuild mRecyclerViewItems and refill the adapter. Quotes
 * broadcast with the new_favorate action are buffered and merged in onResume, and search mode,
 * flagged by mIsSearchMode, swaps the adapter's rows for query results until the SearchView
 * closes. A remote config fetch picks the quit ad type and can prompt for an update.
 */
package com.quaretec.wiseon.activity;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adlib.adviews.AdAPIKeys;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.quaretec.wiseon.Epiphany;
import com.quaretec.wiseon.R;
import com.quaretec.wiseon.database.WiseSayingDBHelper;
import com.quaretec.wiseon.model.WiseSaying;
import com.quaretec.wiseon.service.RecieverRegistService;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mocoplex.adlib.AdlibManager;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    /**
     * Height in dp given to AdSize for every native ad row; the width comes from the list's width
     * at run time, see configureNativeAd.
     */
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 130;


    /**
     * Possible values of the close_ad remote config key. Only the tnk value gets its own branch in
     * openQuitAdDialog; any other value, these two included, falls through to the AdMob quit
     * dialog.
     */
    private static final String CLOSE_AD_ADMOB = "admob";
    private static final String CLOSE_AD_FACEBOOK = "facebook";
    private static final String CLOSE_AD_TNK = "tnk";
    /**
     * Remote config key whose string picks the quit ad type in initCloseAd.
     */
    private static final String CLOSE_AD_CONFIG = "close_ad";

    //앱 업데이트를 위한 키
    private static final String CONFIG_VERSION = "version";
    /**
     * Name and content strings are joined with a newline and appended to the update dialog message
     * when the remote version is higher than this build's versionCode.
     */
    private static final String CONFIG_VERSION_NAME = "version_name";
    private static final String CONFIG_VERSION_CONTENT = "version_content";

    private RecyclerView mListView = null;
    private QuotesSwipeAdapter mAdapter = null;
    /**
     * FAB menu; a back press closes it before falling through to the quit flow.
     */
    private FloatingActionMenu mFAButton;

    /**
     * Built on first use in openQuitAdDialog and reused for later back presses.
     */
    private AlertDialog mReviewDialog;

    /**
     * Favorites as read from the database plus later likes; every rebuild of mRecyclerViewItems
     * and the empty-list message start from this list.
     */
    private ArrayList<WiseSaying> mFavoriteList = null;

    /**
     * Quit dialog wrapping mDialogAdView; created once in initAd and shown by loadAdmobInit.
     */
    private AlertDialog mAdmobDIalog;
    private AdView mDialogAdView;          //종료 광고로 띄울 애드몹 광고 뷰
    private AdlibManager mAdmanager = null; //어드립 광고 뷰
    private View mClosedAdView;             //전체 종료시 띄우기 위한 뷰

    /**
     * Starts as the facebook value and changes only when the remote config fetch succeeds, so
     * after a failed fetch openQuitAdDialog uses the AdMob dialog.
     */
    private String mCloseAdType = CLOSE_AD_FACEBOOK;

    /**
     * Last non-zero favorite count recorded by showNoFavorateText.
     */
    private int mPrevListSize = 0;


    /**
     * Master row list: favorites with a NativeExpressAdView after every four quotes.
     * QuotesSwipeAdapter copies its contents, so changes here reach the screen only after the
     * adapter is cleared and refilled.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<Object>();
    /**
     * Quotes received by mNewFavoriteListener, held until onResume moves them into mFavoriteList.
     */
    private ArrayList<WiseSaying> mNewFavoriteList = new ArrayList<WiseSaying>();
    /**
     * Registered in onCreate and unregistered in onDestroy, so it keeps buffering while the
     * activity is paused or stopped.
     */
    private BroadcastReceiver mNewFavoriteListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the new_favorate action is handled; an intent without a quotes extra is
            // ignored.
            if("new_favorate".equals(intent.getAction())){
                WiseSaying quotes = intent.getParcelableExtra("quotes");
                if(quotes == null)
                    return;
                if(mNewFavoriteList != null){
                    mNewFavoriteList.add(quotes);
                }

            }
        }
    };

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawer;
    private SearchView mSearchView;

    /**
     * Set true by the dialog ad's onAdLoaded and back to false on a load failure.
     */
    private boolean        mIsAdmobLoaded = false;

    private FirebaseAnalytics   mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * True from onQueryTextSubmit until onClose; while set, the adapter shows search results,
     * onResume leaves those rows on screen, and the like button updates rows in place instead of
     * rebuilding the list.
     */
    private boolean             mIsSearchMode = false;

    private TextView mNofavoriteText;
    private TextView mResultCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run first: it makes the toolbar the action bar for the options menu and sets
        // mDrawer and mDrawerToggle, which onKeyDown and onPostCreate use.
        initNavigationDrawer();

        mNofavoriteText = (TextView)findViewById(R.id.main_text_no_favorite);
        mResultCountText = (TextView)findViewById(R.id.main_text_result_count);

        mListView = (RecyclerView) findViewById(R.id.main_listView);

        // Prepares the Tnk interstitial for the closed_ad placement early so it can be ready by
        // the first back press; initCloseAd prepares it again once config arrives.
        TnkSession.prepareInterstitialAd(this,"closed_ad");


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The fetch is asynchronous; its callback sets the quit ad type and may open the update
        // dialog at any later time.
        setFirebaseConfig();

        // 서비스 실행하기
        Intent intent = new Intent(getApplicationContext(), RecieverRegistService.class);
        startService(intent);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final WiseSayingDBHelper dbHelper = WiseSayingDBHelper.getInstance(getApplicationContext());

        // The main flag defaults to true, so this branch runs only on the first launch; commit
        // writes the cleared flag synchronously before the screens below are started.
        if (preferences.getBoolean("main", true)) {
            // First launch opens the database for writing; later launches call
            // updateDatabaseFromFirebase instead.
            dbHelper.getWritableDatabase();
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("main", false);
            editor.commit();

            // Both screens are started in a row; the intro, started last, sits on top, and the
            // help screen is shown once the intro closes.
            Intent mainHelpIntent = new Intent(this, MainHelpActivity.class);
            startActivity(mainHelpIntent);

            Intent introIntent = new Intent(this, IntroActivity.class);
            startActivity(introIntent);
        } else {
            dbHelper.updateDatabaseFromFirebase();
        }

        // All six FAB items share this activity's onClick, which dispatches on the view id.
        findViewById(R.id.main_fab_facebook).setOnClickListener(this);
        findViewById(R.id.main_fab_own).setOnClickListener(this);
        findViewById (R.id.main_fab_rating).setOnClickListener (this);
        findViewById(R.id.main_fab_insta).setOnClickListener(this);
        findViewById(R.id.main_fab_kakaostory).setOnClickListener(this);
        findViewById(R.id.main_fab_kakao).setOnClickListener(this);
        mFAButton = (FloatingActionMenu) findViewById(R.id.main_fab_menu);

        mFavoriteList = new ArrayList<>();

        // With english_quotes on, favorites from wise_sayings_ko come first and those from
        // wise_sayings_en follow; either branch replaces the empty list made above.
        if (preferences.getBoolean("english_quotes", false)) {
            mFavoriteList = getFavoriteList("wise_sayings_ko");
            final ArrayList<WiseSaying> englishQuotes = getFavoriteList("wise_sayings_en");
            mFavoriteList.addAll(englishQuotes);
        } else {
            // A null table name makes getFavoriteList read the wise_sayings table.
            mFavoriteList = getFavoriteList(null);
        }

        //광고 처리를 위해 사용할 ArrayList 설정
        mRecyclerViewItems.addAll(mFavoriteList);
        // Runs after the favorites are in mRecyclerViewItems and before the adapter copies that
        // list, so the copy already contains the ad slots.
        initAd();       //광고 초기화

        // The adapter takes its own copy of mRecyclerViewItems, rows and ad slots included.
        mAdapter = new QuotesSwipeAdapter(this, mRecyclerViewItems);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        registerReceiver(mNewFavoriteListener, new IntentFilter("new_favorate"));
    }

    /**
     * Sets the empty-list message from mFavoriteList's size alone, not from the adapter's rows, so
     * in search mode it still reflects the favorites. Visibility is changed only when it differs
     * from the current state.
     */
    private void showNoFavorateText() {
        final int favoriteCount = mFavoriteList.size();
        if(favoriteCount > 0) {
            //좋아요 목록에 아이템이 추가된 경우에만 사이즈 업데이트
            if(favoriteCount != mPrevListSize){
                mPrevListSize = favoriteCount;
            }
            //명언이 있는 경우 '좋아요 누른 명언이 없습니다' 텍스트 숨기기
            if(mNofavoriteText.getVisibility() != View.GONE){
                mNofavoriteText.setVisibility(View.GONE);
            }
        }else{
            if(mNofavoriteText.getVisibility() != View.VISIBLE){
                mNofavoriteText.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Rebuilds mRecyclerViewItems from mFavoriteList with new ad slots at 4, 9, 14, ... The
     * adapter is left as it is.
     */
    private void rebuildRecyclerViewItems() {
        mRecyclerViewItems.clear();
        mRecyclerViewItems.addAll(mFavoriteList);
        // Ads are inserted in place, so the returned reference is this same list and needs no
        // reassignment.
        addNativeExpressAds(mRecyclerViewItems);
    }

    private void setFirebaseConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Default settings plus in-app defaults from remote_config_defaults, so getString and
        // getLong return values even before any fetch succeeds.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        // Cached values younger than 3600 seconds are served without going to the network.
        long cacheExpiration = 3600; // 1 hour in seconds.

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Once the config is successfully fetched it must be activated before newly fetched
                        // values are returned.
                        mFirebaseRemoteConfig.activateFetched();
                        // Runs only after activation, so the close_ad value read there is the
                        // fetched one.
                        initCloseAd();
                        // Compares this build's versionCode with the remote version; for example
                        // versionCode 12 against remote 13 opens the dialog, while 13 or more does
                        // nothing. If the package lookup fails, getAppVersion returns 1.
                        long appVersion = getAppVersion(getApplicationContext());

                        //앱의 버전이 저장된 버전보다 낮은 경우
                        if(appVersion <  mFirebaseRemoteConfig.getLong(CONFIG_VERSION))
                            openUpdateDialog(mFirebaseRemoteConfig.getString(CONFIG_VERSION_NAME) + "\n" + mFirebaseRemoteConfig.getString(CONFIG_VERSION_CONTENT));

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    // A failed fetch is ignored: mCloseAdType keeps its facebook default and no
                    // update prompt appears.
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });
    }

    /**
     * The message is the update text, this build's versionName, the new-version label and the
     * remote name and content, joined in that order.
     */
    private void openUpdateDialog(String versionMsg) {
        AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle(getString(R.string.update))
        .setMessage(getString(R.string.update_message) + getVersionName(getApplicationContext()) + getString(R.string.new_version) + versionMsg)
        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's store page and closes the activity; openPlaystore also finishes
                // once the store starts.
                openPlaystore(getPackageName());
                finish();
            }
        }).setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        })
        .create();
        // The fetch callback can arrive after the activity's window is gone; show then throws
        // BadTokenException, and the dialog is simply not shown.
        try {
            dialog.show();
        }catch (WindowManager.BadTokenException e){

        }

    }

    /**
     * Returns the installed versionCode, or 1 if the package manager cannot find this package.
     */
    public int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    // get versionName from the system, not R.values.string, you will get real version
    public String getVersionName (Context context){    //버저닝 관련 context
        // Unlike getAppVersion, a failed lookup here throws instead of returning a fallback.
        try {
            PackageInfo packageInfo = context.getPackageManager()      //버전이름 얻어오기(Context 객체 넘겨주어야함)
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdmanager != null) {
            mAdmanager.onResume(this);
        }

        // Merges the quotes buffered by mNewFavoriteListener into the favorites, then empties the
        // buffer so they are not added twice. Search results on screen stay until the search
        // closes.
        if(mNewFavoriteList != null && mNewFavoriteList.size()>0){
            mFavoriteList.addAll(mNewFavoriteList);
            mNewFavoriteList.clear();
            // Rebuilt even in search mode so that onClose later shows the merged list with fresh
            // ad slots.
            rebuildRecyclerViewItems();
            if (!mIsSearchMode) {
                // The adapter's copy is replaced wholesale; addAllWithoutAdLoding then sizes and
                // loads the ad views in the new rows.
                mAdapter.clear();
                mAdapter.addAllWithoutAdLoding(mRecyclerViewItems);
            }
        }

        // Runs on every resume, also when nothing was merged, so the message follows any change
        // made while away.
        showNoFavorateText();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdmanager != null) {
            mAdmanager.onPause(this);
        }
        // Drops the pending Tnk interstitial when this screen leaves the foreground.
        TnkSession.removeCurrentInterstitialAd(this);


        // Pauses the quit dialog's AdMob view while the activity is not in front.
        if(mDialogAdView != null)
            mDialogAdView.pause();

    }

    @Override
    protected void onDestroy() {
        // Releases each ad object that exists and nulls its field.
        if (mAdmanager != null) {
            mAdmanager.onDestroy(this);
            mAdmanager = null;
        }
        TnkSession.removeCurrentInterstitialAd(this);

        if (mClosedAdView != null) {
            mClosedAdView.destroyDrawingCache();
            mClosedAdView = null;
        }

        if (mDialogAdView != null){
            mDialogAdView.destroyDrawingCache();
            mDialogAdView.destroy();
            mDialogAdView = null;
        }

        // Pairs with registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws, so this relies on onCreate having completed.
        unregisterReceiver(mNewFavoriteListener);
        // Strips drawable callbacks, listeners and child views from the top frame before the
        // superclass finishes destruction.
        unbindDrawables(findViewById(R.id.wise_frame_top));
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Wires the search action: searchable info for this component, a submit button, and this
        // activity as both the query and close listener.
        getMenuInflater().inflate(R.menu.main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // The action view is null if the menu item has none; search is then unavailable and only a
        // log line is written.
        if (mSearchView != null){
            mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            mSearchView.setSubmitButtonEnabled(true);
            mSearchView.setOnCloseListener(this);
            mSearchView.setOnQueryTextListener(this);
        }
        else
            Log.e("onCreateOptionMenu", "searchView is null");
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown, so each press does one step in this order:
        // close the drawer, leave search, close the FAB menu, or start the quit flow.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (mDrawer.isDrawerOpen(GravityCompat.START)){
                mDrawer.closeDrawer(GravityCompat.START);
            }else if(mSearchView != null && !mSearchView.isIconified()) {
                mSearchView.onActionViewCollapsed();
                // onClose is called directly so that search mode ends and the favorite rows return
                // together with the collapse.
                onClose();
            }
            else if(mFAButton.isOpened()) {
                mFAButton.close(false);

            }
            else {
                // With nothing else open, back shows a review prompt or a quit ad instead of
                // closing at once.
                openQuitAdDialog();

            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Unbind the drawable & clean it
     * @param view view to unbind drawable
     */
    private void unbindDrawables(View view) {
        // Recurses depth first; an exception anywhere ends the rest of the walk without any
        // report.
        try {
            if (view != null) {
                // Clearing the background's callback breaks the drawable's reference back to the
                // view.
                if (view.getBackground() != null) {
                    view.getBackground().setCallback(null);
                }
                if (view instanceof ViewGroup) {
                    // Each child is cleared recursively before removeAllViews detaches them from
                    // this group.
                    for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                        unbindDrawables(((ViewGroup) view).getChildAt(i));
                        view.setOnClickListener(null);
                        view.setOnTouchListener(null);
                    }
                    ((ViewGroup) view).removeAllViews();
                }
            }
        } catch (Exception e) {
            // Ignoring error
        }
    }


    /**
     * Reads close_ad after activation; when the value is empty, tnk is used, and only tnk prepares
     * an interstitial here.
     */
    private void initCloseAd() {
        mCloseAdType = mFirebaseRemoteConfig.getString(CLOSE_AD_CONFIG);

        if(mCloseAdType.isEmpty()) {
            mCloseAdType = CLOSE_AD_TNK;
        }

        if (CLOSE_AD_TNK.equals(mCloseAdType)){
            TnkSession.prepareInterstitialAd(this,"closed_ad");
        }
    }

    private void openQuitAdDialog() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The review prompt wins while Epiphany.isReviewTime() holds and the reviewed preference
        // is false; the Never button in initReviewDialog is what sets it to true.
        if (Epiphany.isReviewTime() && !preferences.getBoolean("reviewed", false)) {
            if (mReviewDialog == null)
                mReviewDialog = initReviewDialog();

            mReviewDialog.show();

        } else if (CLOSE_AD_TNK.equals(mCloseAdType)){
            TnkSession.showInterstitialAd(this, "closed_ad", new TnkAdListener() {
                @Override
                public void onShow() {
                    // Ad Open
                }

                @Override
                public void onClose(int type) {
                    // Ad Close
                    if(type == 2){
                        finish();
                    }else  {
                        //close 된 이후 광고 준비.
                        TnkSession.prepareInterstitialAd(MainActivity.this,"closed_ad");
                    }
                }

                @Override
                public void onFailure(int i) {
                    // If the interstitial cannot be shown, the AdMob quit dialog is the fallback.
                    loadAdmobInit();
                }

                @Override
                public void onLoad() {

                }
            });
        } else {
                // Reached for every type other than tnk, including the facebook default left when
                // no config was fetched.
                loadAdmobInit();
        }
    }

    /**
     * Depends on initAd having built mAdmobDIalog in onCreate; the dialog is shown whether or not
     * its ad has loaded.
     */
    public void loadAdmobInit() {
        mAdmobDIalog.show();
    }

    /**
     * Make a dialog asking the user to rate this program
     * @return the review dialog
     */
    public AlertDialog initReviewDialog() {
        // Build the alert dialog
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.rating))
                .setMessage(getString(R.string.review_please))
                .setPositiveButton(getString(R.string.rating),
                        new DialogInterface.OnClickListener() {
                            // All three buttons end with finish, so the activity closes whatever
                            // is chosen; rating also opens the store page first.
                            public void onClick(DialogInterface dialog, int id) {
                                openPlaystore(getPackageName());
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.later),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        }).setNeutralButton(getString(R.string.never),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                // apply writes in the background, but the new value is visible to
                                // the next getBoolean at once, so the prompt does not return.
                                preferences.edit().putBoolean("reviewed", true).apply();
                                finish();
                            }
                        }).create();
        return dialog;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncs the drawer indicator with the drawer's state after onCreate and any state restore
        // have run.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes so the toggle can update its indicator.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    private void initNavigationDrawer(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, which onCreateOptionsMenu later inflates into.
        setSupportActionBar(toolbar);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        NavigationView view = (NavigationView) findViewById(R.id.main_navigation_view);
        // Returning true shows the tapped item as selected.
        view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                selectDrawerItem(menuItem);
                return true;
            }
        });

        // Registered as a drawer listener so the toolbar indicator follows the drawer as it opens
        // and closes.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawer.addDrawerListener(mDrawerToggle);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void selectDrawerItem(MenuItem item) {
        // Each entry opens another screen, app or web page; the store entries also close this
        // activity once the store opens.
        switch (item.getItemId()){
            case (R.id.main_navi_plug):
                openPlaystore("com.seya.plugmusic");
                break;
            case (R.id.main_navi_email):
                sendEmail();
                break;
            case (R.id.main_navi_settings):
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case (R.id.main_navi_share):
                shareApp();
                break;
            case (R.id.main_navi_facebook):
                openFacebook();
                break;
            case (R.id.main_navi_blog):
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://blog.naver.com/sample_blog"));
                // Without an app that can open the link, a toast is shown instead.
                try {
                    startActivity(intent);
                }catch (ActivityNotFoundException e){
                    Toast.makeText(this,getResources().getString(R.string.waning_no_web_browser),Toast.LENGTH_LONG).show();
                }
                break;
            case (R.id.main_navi_kamol):
                openPlaystore("com.irihon.katalkcapturer");
                break;
            case (R.id.main_navi_update):
                openPlaystore(getPackageName());
                break;
        }

        // Runs for every item, whether or not it matched a case.
        mDrawer.closeDrawers();
    }

    private void sendEmail(){
        // ACTION_SENDTO with a mailto URI limits handlers to mail apps; if none is installed, a
        // toast is shown.
        Intent email = new Intent(Intent.ACTION_SENDTO , Uri.parse("mailto:developer@app.example"));
        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        try {
            startActivity(email);
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.email_title), Toast.LENGTH_SHORT).show();
        }
    }
    private void openFacebook(){
        //페이스북으로 열기
        Uri uri;
        String fb = "https://www.facebook.com/sample-page-000000000000000";
        try{
            // The package lookup only checks that the page's app is installed; if it is, the page
            // opens through that app's URI scheme, otherwise the plain web address is used.
            getPackageManager().getPackageInfo("com.facebook.katana",0);
            uri = Uri.parse("fb://facewebmodal/f?href=" + fb);
        }catch (PackageManager.NameNotFoundException e){
            uri = Uri.parse(fb);
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try{
            startActivity(intent);
        }catch (ActivityNotFoundException e){
            final Uri uriUrl = Uri.parse(fb);
            final Intent i = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(i);
        }
    }

    private void shareApp(){
        // Any exception is swallowed and the user sees nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_explanation));
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.quaretec.wiseon");
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        }catch (Exception e){

        }
    }
    
    private void openPlaystore(String id){
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        // The market scheme URI is handled by a store app.
        goToMarket.setData(Uri.parse("market://details?id=" + id));
        try {
            // finish runs only after the store activity starts; without a store app the user stays
            // here and sees a toast.
            startActivity(goToMarket);
            finish();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.warning_playstore), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Make admob view & return
     * @return the admob view
     */
    public AdView initAdmobView() {
        // Make an admob view
        final AdView admobView = new AdView(this);
        // The ad is sized as a medium rectangle to fill the quit dialog's body.
        admobView.setAdUnitId(AdAPIKeys.ADMOB_DIALOG);
        admobView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        admobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mIsAdmobLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load dismisses the quit dialog if it is showing; dismiss can throw
                // IllegalArgumentException when the window is already detached, which is caught.
                if (mAdmobDIalog != null) {
                    try {
                        if (mAdmobDIalog.isShowing())
                            mAdmobDIalog.dismiss();
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                    }
                }
                mIsAdmobLoaded = false;
            }
        });
        // Loading starts in onCreate so the ad can be ready by the first back press; errors from
        // building or sending the request are ignored.
        try {
            final AdRequest adRequest = new AdRequest.Builder().build();
            admobView.loadAd(adRequest);
        } catch (Exception e) {
        }

        return admobView;
    }

    public AlertDialog initAdDialog(View adView) {
        // The container layout is inflated without a parent, and the ad view is appended after its
        // own children.
        LinearLayout linearLayout = (LinearLayout)View.inflate(this,R.layout.dialog_close_ad,null);
        linearLayout.addView(adView);
        // Build the alert dialog
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.quit))
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // OK closes the activity; the other button opens the store page,
                                // and openPlaystore finishes the activity once the store starts.
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.rating),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                openPlaystore(getPackageName());
                            }
                        }).create();
        dialog.setView(linearLayout);
        return dialog;
    }
    private void initAd(){
        //admob view for dialog
        mDialogAdView = initAdmobView();
        mAdmobDIalog = initAdDialog(mDialogAdView);

        // The list is changed in place and returned, so this assignment keeps the same object.
        mRecyclerViewItems = addNativeExpressAds(mRecyclerViewItems);
        setUpAndLoadNativeExpressAds(mRecyclerViewItems);

    }
    /**
     * Inserts an empty NativeExpressAdView after every four items, so ads sit at indices 4, 9, 14,
     * ... These are the rows QuotesSwipeAdapter.getItemViewType reports as AD_TYPE. The two
     * ITEMS_PER_AD must stay equal, or a quote is bound as an ad or an ad view is cast to
     * WiseSaying.
     */
    private List<Object> addNativeExpressAds(List<Object> recyclerViewItems) {

        // Loop through the items array and place a new Native Express ad in every ith position in
        // the items List.
        if(recyclerViewItems.size() < ITEMS_PER_AD-1)
            return recyclerViewItems;

        // The bound is read again after every insert. With 9 quotes: i = 4 inserts (size 10), i =
        // 9 inserts (size 11), i = 14 stops. With exactly 4 quotes one ad lands at the end, and
        // with fewer than 4 the list is returned unchanged.
        for (int i = ITEMS_PER_AD-1; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {
            // Each slot gets a new view with no size; setUpAndLoadNativeExpressAds gives it a size
            // and ad unit ID later.
            final NativeExpressAdView adView = new NativeExpressAdView(this);
            recyclerViewItems.add(i, adView);
        }
        return recyclerViewItems;
    }

    private void setUpAndLoadNativeExpressAds(final List<Object> recyclerViewItems) {
        // Use a Runnable so the RecyclerView has been laid out before setting the
        // ad size for the Native Express ad, which takes the full width of the RecyclerView.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                // Density turns the list's pixel width into dp in configureNativeAd.
                final float scale = getResources().getDisplayMetrics().density;


                // Set the ad size and ad unit ID for each Native Express ad in the items list.
                for (int i = ITEMS_PER_AD - 1; i < recyclerViewItems.size(); i += ITEMS_PER_AD) {

                    // The cast relies on every fifth row starting at index 4 holding an ad view,
                    // which is where addNativeExpressAds puts them.
                    final NativeExpressAdView adView =
                            (NativeExpressAdView) recyclerViewItems.get(i);
                    AdSize adSize = adView.getAdSize();
                    // Views that already have a size, such as ones carried over from an earlier
                    // list, are left as they are.
                    if(adSize == null) {
                        configureNativeAd(scale, adView, mListView.getWidth());
                    }
                }
                // Load the first Native Express ad in the items list.
                loadNativeExpressAd(ITEMS_PER_AD - 1, recyclerViewItems);
            }
        });
    }

    /**
     * The width in dp is the pixel width divided by density; for example 1080 px at density 3.0
     * gives a 360 by 130 dp ad.
     */
    public void configureNativeAd(float scale, final NativeExpressAdView adView, int screenWidth){
        adView.setAdSize(new AdSize((int)(screenWidth/scale), NATIVE_EXPRESS_AD_HEIGHT));
        adView.setAdUnitId(AdAPIKeys.ADMOB_NATIVE);
    }

    /**
     * Five rows per cycle: four quotes, then one ad.
     */
    private static final int ITEMS_PER_AD = 5;

    /**
     * Loads the Native Express ad at the given index, then the following ones.
     */
    private void loadNativeExpressAd(final int index, final List<Object> recyclerViewItems) {

        // The chain ends at the first index past the end of the list or at a row that is not an ad
        // view, so ads after such a row are not loaded by this call.
        if (index >= recyclerViewItems.size()) {
            return;
        }

        Object item = recyclerViewItems.get(index);
        if (!(item instanceof NativeExpressAdView)) {
            return;
        }
        final NativeExpressAdView adView = (NativeExpressAdView) item;

        // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadNativeExpressAd(index + ITEMS_PER_AD, recyclerViewItems);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous Native Express ad failed to load. Call this method again to load
                // the next ad in the items list.

                AdSize adSize = adView.getAdSize();
                // Gives the view a size if it still has none before moving on to the next ad.
                if(adSize == null) {
                    float scale = getResources().getDisplayMetrics().density;
                    configureNativeAd(scale, adView, mListView.getWidth());

                }

                loadNativeExpressAd(index + ITEMS_PER_AD, recyclerViewItems);
            }
        });

        // Load the Native Express ad.
        adView.loadAd(new AdRequest.Builder().build());
    }


    /** 좋아요 목록에서 삭제, 추가하는 함수
     * @param quotes quote whose favorite state is toggled
     * @return true if the row was updated
     */
    private boolean checkFavorite(final WiseSaying quotes) {
        // Writes the opposite of the in-memory flag: 0 becomes 1 and any other value becomes 0.
        // Callers flip quotes.mFavorite themselves after a true result, so the object and the row
        // stay in step.
        int likeResult = quotes.mFavorite == 0 ? 1 : 0;
        final ContentValues values = new ContentValues();
        values.put("favorate", likeResult);

        final WiseSayingDBHelper mySQL = WiseSayingDBHelper.getInstance(getApplicationContext());
        // openDatabase is paired with closeDatabase in the finally block, so the handle is
        // returned even when update throws.
        final SQLiteDatabase db = mySQL.openDatabase();

        long numUpdate = 0;
        try {
            // The row is matched by mId; when no row changes or a constraint error occurs, the
            // result is false and callers leave the screen as it is.
            numUpdate = db.update("wise_sayings", values, "_id = '" + quotes.mId+"'", null);
        } catch (SQLiteConstraintException e){
            e.printStackTrace();
        } finally {
            mySQL.closeDatabase();
        }
        return numUpdate > 0;
    }

    private void openInstagram() {
        String url = "http://instagram.com/";
        String id = "sample_account";
        final String INSTAGRAM_USER_URL_FORMAT = "http://instagram.com/_u/%s";
        Uri uri = Uri.parse(String.format(INSTAGRAM_USER_URL_FORMAT, id));

        final Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // Restricting the intent to the app's package makes startActivity throw when that app is
        // missing; the catch then opens the profile's web address with any handler.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            final Uri uriUrl = Uri.parse(url+id);
            final Intent i = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(i);
        }

    }


    private void openKakaostory() {

        String urlformat = "http://story.kakao.com/ch/%s/app";
        String id = "sample_channel";
        Uri uri = Uri.parse(String.format(urlformat, id));

        final Intent likeKakao = new Intent(Intent.ACTION_VIEW, uri);

        // Pinned to the app's package; when it is missing, the same URI is opened with any handler
        // that accepts it.
        likeKakao.setPackage("com.kakao.story");

        try {
            startActivity(likeKakao);
        } catch (ActivityNotFoundException e) {
            final Uri uriUrl = Uri.parse(String.format(urlformat, id));
            final Intent i = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(i);
        }

    }


    /**
     * Returns only rows whose favorate column is 1, in query order; a null table name reads
     * wise_sayings. An SQLiteException, such as a missing table, is logged and whatever rows were
     * already read are returned, often none.
     */
    private ArrayList<WiseSaying> getFavoriteList(String tableName){
        final ArrayList<WiseSaying> favoriteList = new ArrayList<>();
        final WiseSayingDBHelper mHelper = WiseSayingDBHelper.getInstance(getApplicationContext());
        final SQLiteDatabase db = mHelper.getReadableDatabase();
        final String[] columns = new String[]{"_id", "favorate", "sentence", "person"};

        try {
            final Cursor cursor = db.query(tableName == null ? "wise_sayings" : tableName, columns, "favorate = 1", null, null, null, null);

            if (cursor != null) {
                while(cursor.moveToNext()){
                    // Columns are found by name, so their order in the columns array does not
                    // matter.
                    favoriteList.add(new WiseSaying(cursor.getLong(cursor.getColumnIndex("_id")),
                            cursor.getString(cursor.getColumnIndex("sentence")),
                            cursor.getString(cursor.getColumnIndex("person")),
                            cursor.getInt(cursor.getColumnIndex("favorate"))));
                }

                if(!cursor.isClosed())
                    cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.isOpen();
        }
        return favoriteList;
    }

    /**
     * Searches every row of the table, favorite or not, for the text anywhere in the sentence or
     * person column; a null table name reads wise_sayings. The query is bound as an argument, so
     * wise becomes %wise%, while % or _ typed by the user act as LIKE wildcards. As in
     * getFavoriteList, an error yields a partial or empty list.
     */
    private ArrayList<WiseSaying> searchQuotes(String name, String english_quotes) {
        final ArrayList<WiseSaying> favoriteList = new ArrayList<>();
        final WiseSayingDBHelper mHelper = WiseSayingDBHelper.getInstance(getApplicationContext());
        final SQLiteDatabase db = mHelper.getReadableDatabase();
        final String[] columns = new String[]{"_id", "favorate", "sentence", "person"};
        final String[] selectionArgs = new String[]{
                "%" + name + "%",
                "%" + name + "%",
        };

        try {
            final String query = "sentence LIKE ? OR person LIKE ?";
            final Cursor cursor = db.query(english_quotes == null ? "wise_sayings" : english_quotes, columns, query, selectionArgs, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    favoriteList.add(new WiseSaying(cursor.getLong(cursor.getColumnIndex("_id")),
                            cursor.getString(cursor.getColumnIndex("sentence")),
                            cursor.getString(cursor.getColumnIndex("person")),
                            cursor.getInt(cursor.getColumnIndex("favorate"))));
                }

                if (!cursor.isClosed())
                    cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.isOpen();
        }
        return favoriteList;
    }



    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The facebook and rating items reuse the drawer's helpers; the rating one closes this
        // activity once the store opens.
        if(id == R.id.main_fab_facebook) {
            openFacebook();
        } else if (id == R.id.main_fab_own) {
            startActivity(new Intent(MainActivity.this, OwnMaximActivity.class));
        } else if (id == R.id.main_fab_rating) {

            openPlaystore(getPackageName());
        } else if (id == R.id.main_fab_insta) {

            openInstagram();

        } else if (id == R.id.main_fab_kakaostory) {
            openKakaostory();
        } else if (id == R.id.main_fab_kakao) {
            // Opened in any handler for the address; if none exists, the error is only logged.
            final Intent likeKakao = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://plus.kakao.com/home/sample_plus"));
            try {
                startActivity(likeKakao);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Enters search mode and replaces the adapter's rows with matches from all quotes, not
        // only favorites; mRecyclerViewItems is left as it is so that onClose can restore it.
        mIsSearchMode = true;
        mAdapter.clear();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        List<Object> list = new ArrayList<>();
        // With english_quotes on, matches from wise_sayings_en come before those from
        // wise_sayings_ko, the reverse of the order used for favorites.
        if (preferences.getBoolean("english_quotes", false)) {
            final ArrayList<WiseSaying> englishQuotes = searchQuotes(query,"wise_sayings_en");
            list.addAll(englishQuotes);

            final ArrayList<WiseSaying> koreanQuotes = searchQuotes(query,"wise_sayings_ko");
            list.addAll(koreanQuotes);
        } else {
            final ArrayList<WiseSaying> quotes = searchQuotes(query, null);
            list.addAll(quotes);
        }
        // addAllWithAds puts the ad slots into list itself, so the quotes found are counted first.
        mResultCountText.setText(getString(R.string.search_results) + list.size());
        mAdapter.addAllWithAds(list);

        mResultCountText.setVisibility(View.VISIBLE);

        hideSoftKeyboard();
        // Returning false lets the SearchView also run its own submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Typing does not filter; only a submitted query searches.
        return false;
    }

    @Override
    public boolean onClose() {
        // Restores the favorites from mRecyclerViewItems, which includes any likes or un-likes
        // made while searching; ad views without a size are sized, and the ads are loaded again.
        mIsSearchMode = false;

        mAdapter.clear();
        mAdapter.addAllWithoutAdLoding(mRecyclerViewItems);

        mResultCountText.setVisibility(View.GONE);
        // Returning false lets the SearchView go on to clear and collapse itself.
        return false;
    }

    public void hideSoftKeyboard() {
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Callbacks for moving or dismissing a row by touch; MaximAdapter implements them.
     */
    public interface ItemTouchHelperAdapter {
        void onItemMove(int fromPosition, int toPosition);
        void onItemDismiss(int position);
    }

    /**
     * Adapter over a plain WiseSaying list in which, once enableNativeAds runs, null entries sit
     * at the positions reported as AD_TYPE.
     */
    private class MaximAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter{
        private final int AD_TYPE = 0;
        private final int CONTENT_TYPE = 1;
        private ArrayList<WiseSaying> mDataset;
        private boolean mIsNativeAds = false;


        public MaximAdapter(ArrayList<WiseSaying> list){
            mDataset = list;
        }

        @Override
        public int getItemViewType(int position) {
            // With ads enabled, positions 1, 6, 11 and so on are AD_TYPE; otherwise every row is
            // content.
            return mIsNativeAds && position % ITEMS_PER_AD == 1 ? AD_TYPE : CONTENT_TYPE;
        }

        public void enableNativeAds() {
            // Inserts null at 1, 6, 11 and so on; with 10 quotes nItems is 2, so three nulls go in
            // at 1, 6 and 11 and the list grows to 13.
            int nItems = mDataset.size()/ITEMS_PER_AD;

            for (int i=0; i<=nItems; i++) {
                mDataset.add(i*ITEMS_PER_AD+1, null);
            }

            notifyDataSetChanged();
            mIsNativeAds = true;
        }

        public int getOriginalPosition(int position) {
            // For a non-zero position this computes position − (position / 4 + 1) with integer
            // division; for example 7 gives 7 − 2 = 5, and 0 stays 0.
            return position == 0 ? 0 : position - (position/(ITEMS_PER_AD-1) + 1);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout mCardView;
            public TextView mPersonView;
            public TextView mMaximView;
            public ImageButton mFavoriteButton;
            public ImageButton mCardButton;
            public ImageButton mShareButton;
            public ViewHolder(View itemView) {
                super(itemView);
                mCardView = (RelativeLayout) itemView.findViewById(R.id.item_wise_card_view);
                mPersonView = (TextView) itemView.findViewById(R.id.item_wise_text_people);
                mMaximView = (TextView) itemView.findViewById(R.id.item_wise_text_maxim);
                mFavoriteButton = (ImageButton) itemView.findViewById(R.id.item_wise_btn_favorite);
                mCardButton = (ImageButton) itemView.findViewById(R.id.item_wise_btn_card);
                mShareButton = (ImageButton) itemView.findViewById(R.id.item_wise_btn_share);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One layout serves both view types; ad rows are simply not bound.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wise_saying_2, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Only content rows holding a quote are bound.
            if (getItemViewType(position) == CONTENT_TYPE) {
                final WiseSaying wise = mDataset.get(position);
                if (wise != null) {
                    final ViewHolder holder = (ViewHolder) viewHolder;

                    holder.mPersonView.setText(wise.mPerson);
                    holder.mMaximView.setText(wise.mSentence);

                    if (wise.mFavorite == 0)
                        holder.mFavoriteButton.setImageResource(R.drawable.ic_bookmark_border_grey_400_24dp);
                    else
                        holder.mFavoriteButton.setImageResource(R.drawable.ic_bookmark_grey_400_24dp);

                    holder.mFavoriteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The icon and the in-memory flag change only if the database row was
                            // updated.
                            if (checkFavorite(wise)) {
                                if (wise.mFavorite == 1) {
                                    wise.setFavorite(0);
                                    holder.mFavoriteButton.setImageResource(R.drawable.ic_bookmark_border_grey_400_24dp);

                                } else{
                                    wise.setFavorite(1);
                                    holder.mFavoriteButton.setImageResource(R.drawable.ic_bookmark_grey_400_24dp);
                                }
                            }
                        }
                    });

                    holder.mCardButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Intent myIntent = new Intent(MainActivity.this, CardMakerActivity.class);
                            // The card button reads the quote at the holder's current adapter
                            // position, while share uses the quote captured at bind time.
                            WiseSaying wiseSaying = getItem(holder.getAdapterPosition());

                            myIntent.putExtra("quotes", wiseSaying);
                            startActivity(myIntent);
                        }
                    });

                    holder.mShareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareToFriend(wise);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {

        }

        @Override
        public void onItemDismiss(int position) {
            // Removes the row from the backing list and animates its removal.
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        public WiseSaying getItem(int position) {
            return mDataset.get(position);
        }

        public void clear(){
            mDataset.clear();

            notifyDataSetChanged();
        }

        public void addAll(ArrayList<WiseSaying> list){
            mDataset.addAll(list);

            notifyDataSetChanged();
        }

    }

    private void shareToFriend(WiseSaying maxims){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // When the always_share_as_image preference is on (it defaults to off), the quote goes to
        // the card maker instead of being shared as text.
        boolean shareAsImage = preferences.getBoolean("always_share_as_image", false);

        if (shareAsImage) {
            Intent myIntent = new Intent(MainActivity.this, CardMakerActivity.class);
            myIntent.putExtra("quotes", maxims);
            startActivity(myIntent);
        } else {
            // Any exception while building or starting the share is swallowed.
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                // The subject carries the app blurb, the sentence and the person separated by
                // blank lines; the body is the store link.
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_explanation) + "\n\n" + maxims.mSentence + "\n\n- " + maxims.mPerson+"\n\n");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.quaretec.wiseon");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
            } catch (Exception e) {

            }
        }
    }


    /**
     * Swipeable adapter over a mixed list of WiseSaying and NativeExpressAdView rows, with ad rows
     * at positions 4, 9, 14 and so on. It keeps its own copy of the rows, and its row click
     * handler writes favorite changes back to MainActivity's mFavoriteList and mRecyclerViewItems.
     */
    public class QuotesSwipeAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
        private static final int AD_TYPE = 0;
        private static final int CONTENT_TYPE = 1;
        /**
         * Used by getItemViewType and by the like handler when it decides whether to append an ad
         * slot.
         */
        private static final int ITEMS_PER_AD = 5;
        private List<Object> mDataSet = new ArrayList<>();
        private Context mContext;

        /**
         * Copies the references into its own list, so later changes to the caller's list appear
         * only after clear and one of the add methods.
         */
        public QuotesSwipeAdapter(Context context,List<Object> dataSetList){
            mContext = context;
            if(dataSetList != null){
                mDataSet.addAll(dataSetList);
            }else{
                mDataSet = new ArrayList<>();
            }
        }

        /**
         * Routes the card, share, more and favorite buttons of a quote row to one click handler
         * that finds the quote by adapter position.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            TextView nameText;
            TextView quoteText;

            ImageButton cardButton;
            ImageButton shareButton;
            ImageButton moreButton;
            ImageButton favoriteButton;

            SwipeLayout swipeLayout;

            public ViewHolder(View v) {
                super(v);

                nameText = (TextView)v.findViewById(R.id.item_wise_text_people);
                quoteText = (TextView)v.findViewById(R.id.item_wise_text_maxim);

                cardButton = (ImageButton)v.findViewById(R.id.item_wise_btn_card);
                cardButton.setOnClickListener(this);

                shareButton = (ImageButton)v.findViewById(R.id.item_wise_btn_share);
                shareButton.setOnClickListener(this);

                favoriteButton = (ImageButton) v.findViewById(R.id.item_wise_btn_favorite);
                favoriteButton.setOnClickListener(this);

                v.findViewById(R.id.item_wise_btn_more).setOnClickListener(this);

                swipeLayout = (SwipeLayout)v.findViewById(R.id.item_quotes_container);
            }


            @Override
            public void onClick(View view) {

                final int id = view.getId();
                final int position = getAdapterPosition();
                // NO_POSITION (-1) means the holder is being removed or not yet laid out, so the
                // click is dropped.
                if(position < 0)
                    return;
                // Closes any open swipe on this row first.
                mAdapter.closeItem(position);

                // The cast holds because only content rows get this holder; ad rows use
                // NativeExpressAdViewHolder.
                final WiseSaying quotes = (WiseSaying) mDataSet.get(position);
                // Any id other than card, share and more is taken as the favorite button, which
                // toggles the database row through checkFavorite and changes memory and screen
                // only when a row was updated.
                if(id == R.id.item_wise_btn_card){
                    //카드 메이커 작동
                    final Intent myIntent = new Intent(MainActivity.this, CardMakerActivity.class);
                    myIntent.putExtra("quotes", quotes);
                    startActivity(myIntent);

                }else if(id == R.id.item_wise_btn_share){
                    shareToFriend(quotes);
                }else if(id == R.id.item_wise_btn_more){
                    //스와이프 처리를 위해 열리더라도 더보기를 눌렀을 때 닫히도록 처리.
                    if(swipeLayout.getOpenStatus() == SwipeLayout.Status.Close) {
                        swipeLayout.open();
                    }else {
                        swipeLayout.close();
                    }
                } else  {
                    //좋아요 버튼
                    if(checkFavorite(quotes)){

                        //좋아요 처리
                        if(quotes.mFavorite == 0){
                            //명언 좋아요 작동 -> favorite 상태 변경
                            quotes.mFavorite = 1;
                            Toast.makeText(view.getContext(), getString(R.string.like), Toast.LENGTH_LONG).show();

                            //검색 모드일때만 처리해야해야함.
                            //리스팅으로 보여줄때는 지워지면 안됨.
                            if(mIsSearchMode) {
                                // The search row is redrawn with the filled icon, and the quote is
                                // appended to both favorite lists without a rebuild.
                                notifyItemChanged(position);
                                //검색 목록에 좋아요 아이템이 유지되는 결과 처리
                                mRecyclerViewItems.add(quotes);
                                mFavoriteList.add(quotes);

                                //광고 아이템 처리
                                if(mRecyclerViewItems.size() > 0 && mRecyclerViewItems.size() % ITEMS_PER_AD == ITEMS_PER_AD - 1){
                                    // Keeps the every-fifth-row pattern when appending: if the
                                    // list now has 9 rows (quotes at 0 to 8 with an ad at 4), 9 %
                                    // 5 = 4 and an unsized ad goes to index 9. It is sized and
                                    // loaded when onClose refills the adapter.
                                    final NativeExpressAdView adView = new NativeExpressAdView(MainActivity.this);
                                    mRecyclerViewItems.add(adView);
                                }
                            }
                        }else{
                            //좋아요 취소 처리
                            quotes.mFavorite = 0;
                            Toast.makeText(view.getContext(), getString(R.string.like) + " "+getString(R.string.cancel), Toast.LENGTH_LONG).show();

                            //검색모드와 리스팅으로 보여줄때 처리 다름
                            //검색 모드이면 리스팅 목록까지 갱신 시키지만
                            //리스팅 모드이면 좋아요 목록에 있어야 함.
                            if(mIsSearchMode){
                                // In search mode an un-liked quote stays in the results, where its
                                // row is refreshed, and leaves the favorites. Results are other
                                // objects, so it is found by mId. onClose puts the rebuilt rows
                                // back.
                                mDataSet.set(position, quotes);
                                notifyItemChanged(position);
                                // Walks backwards so a removal does not skip the next entry; every
                                // entry with a matching id is removed.
                                for (int i = mFavoriteList.size() - 1; i >= 0; i--) {
                                    if (mFavoriteList.get(i).mId == quotes.mId) {
                                        mFavoriteList.remove(i);
                                    }
                                }
                                // mRecyclerViewItems is rebuilt, but the search rows on screen are
                                // not touched.
                                rebuildRecyclerViewItems();
                            }else{
                                //리스트 삭제
                                mAdapter.clear();

                                // In the listing, un-liking removes the quote from mFavoriteList
                                // by equals and rebuilds both lists. addAllWithAds inserts fresh
                                // ad slots into mRecyclerViewItems in place before the adapter
                                // copies it.
                                mFavoriteList.remove(quotes);
                                mRecyclerViewItems.clear();
                                mRecyclerViewItems.addAll(mFavoriteList);

                                addAllWithAds(mRecyclerViewItems);
                            }

                        }
                        // Runs after either branch, so un-liking the last favorite shows the empty
                        // message.
                        showNoFavorateText();
                    }
                }
            }
        }


        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever rows shift.
            return position;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Every row uses the same swipe container id.
            return R.id.item_quotes_container;
        }

        public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
            NativeExpressAdViewHolder(View view) {
                super(view);
            }
        }

        @Override
        public int getItemViewType(int position){
            // Row 0 is never an ad; for example position 4 gives 4 % 5 = 4 and is AD_TYPE, while
            // position 5 is content.
            return (position > 0 && position % ITEMS_PER_AD == ITEMS_PER_AD -1)? AD_TYPE : CONTENT_TYPE;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           // Content rows use the swipe stripe layout; ad rows get an empty container that the ad
           // view is added to at bind time.
           if(viewType == CONTENT_TYPE){
               final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote_stripe, parent, false);
               return new ViewHolder(v);
           }else{
               View nativeExpressLayoutView = LayoutInflater.from(
                       parent.getContext()).inflate(R.layout.native_express_ad_container, parent,
               false);
               return new NativeExpressAdViewHolder(nativeExpressLayoutView);
           }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // The row is read before the type check; the cast and the instanceof test below expect
            // a WiseSaying in content rows and a NativeExpressAdView in ad rows.
            final Object item = mDataSet.get(position);
            if (getItemViewType(position) == CONTENT_TYPE) {
                final WiseSaying quotes = (WiseSaying) item;
                if (quotes != null) {
                    final ViewHolder holder = (ViewHolder)viewHolder;
                    holder.nameText.setText(quotes.mPerson);
                    holder.quoteText.setText(quotes.mSentence);

                    if(quotes.mFavorite == 1){
                        holder.favoriteButton.setImageResource(R.drawable.ic_turned_in_white_36dp);
                    }else {
                        holder.favoriteButton.setImageResource(R.drawable.ic_turned_in_not_white_36dp);
                    }
                }
            }else{                //광고 를 추가하는 작업
                //광고인 경우 처리
                // fill in the Native Ad Item
                NativeExpressAdViewHolder holder;
                // If the recycled holder is of another type, a new container is inflated instead.
                if(viewHolder instanceof  NativeExpressAdViewHolder){
                    holder = (NativeExpressAdViewHolder)viewHolder;
                }else{
                    View nativeExpressLayoutView = getLayoutInflater().inflate(
                            R.layout.native_express_ad_container, null, false);
                    holder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
                }

                // A non-ad object at an ad position adds nothing to the container.
                if(item instanceof  NativeExpressAdView) {
                    final NativeExpressAdView adView = (NativeExpressAdView)item;
                    // The NativeExpressAdViewHolder recycled by the RecyclerView may be a different
                    // instance than the one used previously for this position. Clear the
                    // NativeExpressAdViewHolder of any subviews in case it has a different
                    // AdView associated with it, and make sure the AdView for this position doesn't
                    // already have a parent of a different recycled NativeExpressAdViewHolder.
                    ViewGroup adCardView = (ViewGroup) holder.itemView;
                    if (adCardView.getChildCount() > 0) {
                        adCardView.removeAllViews();
                    }
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }

                    // Add the Native Express ad to the native express ad view.
                    adCardView.addView(adView);
                }
            }
        }

        /**
         * MainActivity swaps the whole list by calling clear and then one of the add methods.
         */
        public void clear(){
            mDataSet.clear();
            this.notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * Appends quotes as they are, with no ad slots.
         */
        public void addAll (ArrayList<WiseSaying> objectList) {
            mDataSet.addAll(objectList);
            this.notifyDataSetChanged();
        }

        public void addAllWithAds (List<Object> objectList) {
            // Changes objectList by inserting ad slots and then copies it, so a caller passing
            // mRecyclerViewItems gets the ads added to that list too.
            final List<Object> itemAndAdArrayList =  MainActivity.this.addNativeExpressAds(objectList);
            mDataSet.addAll(itemAndAdArrayList);
            //set rendering the ads
            MainActivity.this.setUpAndLoadNativeExpressAds(mDataSet);
            this.notifyDataSetChanged();
        }


        public void addAllWithoutAdLoding (List<Object> objectList) {
            // Expects objectList to hold its ad slots already; it appends them as they are, then
            // sizes and loads any ad views in the rows.
            mDataSet.addAll(objectList);
            MainActivity.this.setUpAndLoadNativeExpressAds(mDataSet);
            this.notifyDataSetChanged();
        }

        public void addAll (WiseSaying[] objectArray) {
            // Appends the array's items with no ad slots.
            Collections.addAll(mDataSet, objectArray);
            this.notifyDataSetChanged();
        }

        public void remove (int position) {
            // Also closes the swipe state at that position before notifying the removal.
            mDataSet.remove(position);
            closeItem(position);
            notifyItemRemoved(position);
        }

        public void add (WiseSaying item) {
            mDataSet.add(item);
            notifyItemChanged(mDataSet.size()-1);
        }


    }


}
