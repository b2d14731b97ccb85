package com.lanrimex.lepai;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lanrimex.lepai.fragment.BaseFragment;
import com.lanrimex.lepai.fragment.DetailFragment;
import com.lanrimex.lepai.fragment.FansListFragment;
import com.lanrimex.lepai.fragment.FavoritesFragment;
import com.lanrimex.lepai.fragment.FollowListFragment;
import com.lanrimex.lepai.fragment.HallFragment;
import com.lanrimex.lepai.fragment.MenuFragment;
import com.lanrimex.lepai.fragment.PhotoDetailFragment;
import com.lanrimex.lepai.fragment.PrivMsgFragment;
import com.lanrimex.lepai.fragment.RankNavFragment;
import com.lanrimex.lepai.fragment.ReplyListFragment;
import com.lanrimex.lepai.fragment.SettingsFragment;
import com.lanrimex.lepai.fragment.ShakeFragment;
import com.lanrimex.lepai.fragment.StarFragment;
import com.lanrimex.lepai.fragment.TopUserFragment;
import com.lanrimex.lepai.fragment.UserHomeFragment;
import com.lanrimex.lepai.fragment.VisitorFragment;
import com.lanrimex.lepai.media.ImagePreviewActivity;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.uploadlog.EventTracker;
import com.lanrimex.lepai.uploadlog.LogUploader;
import com.lanrimex.lepai.util.AppStorage;
import com.lanrimex.lepai.util.AppUtil;
import com.lanrimex.lepai.util.TimeUtil;
import com.lanrimex.lepai.util.ToastUtil;
import com.lanrimex.lepai.prefs.PreferenceHelper;
import com.lanrimex.lepai.waterfall.NewWaterFallLayout;

import java.io.File;

/**
 * Main activity: keeps fixed fragment slots, swaps them into the content frame, and handles photo
 * pick and upload results.
 */
public class BeautyHunting extends SlidingFragmentActivity {
    public static final String TAG = BeautyHunting.class.getSimpleName();
    private long pauseTime;
    private long startTime;

    BaseFragment[] mainFragments;
    BaseFragment[] secondaryFragments;
    BaseFragment currentFragment;
    private BaseFragment previousFragment;
    private BVideoView videoView;
    private int[] statIds;

    MenuFragment menuFragment;
    com.baidu.vslib.update.UpdateChecker updateChecker;

    private com.lanrimex.lepai.network.NetworkStateListener eventListener;
    private ActionListener fragmentListener;
    private boolean needsRefresh;
    private long lastBackPressTime;
    private boolean resultOk;
    private Toast exitToast;
    private com.slidingmenu.lib.app.OnDragStateChangedListener menuStateListener;

    public static String getCameraOutput(Context context) {
        return context.getSharedPreferences("camera_output", 0).getString(
                "camera_output", "");
    }

    public static void setCameraOutput(Context context, String s) {
        context.getSharedPreferences("camera_output", 0).edit().putString(
                "camera_output", s).commit();
    }

    /**
     * The TAG local is unused; the task gets a single empty string argument.
     */
    static void runHuntingTask(BeautyHunting hunting) {
        String s = TAG;
        new HuntingTask(hunting).execute(new String[]{""});
    }

    /**
     * Only validates the photo path; an empty path does nothing, and a missing file shows a toast.
     */
    private void checkImageFile(String s) {

        String TAG2 = TAG;

        String s1 = "checkImageFile-jdoe-imageFilePath=" +
                s;
        if (!TextUtils.isEmpty(s)) {
            File imageFile = new File(s);

            if (!imageFile.exists()) {
                ToastUtil.showToastRes(R.string.photo_missing);
            } else {
                android.graphics.BitmapFactory.Options op = new android.graphics.BitmapFactory.Options();
                // Reads only the bounds, so no bitmap memory is allocated; a non-positive size
                // means the file could not be decoded as an image.
                op.inJustDecodeBounds = true;
                android.graphics.BitmapFactory.decodeFile(imageFile.getAbsolutePath(), op);
                int i = op.outWidth;
                int j = op.outHeight;
                String s2;
                if (i > 0 && j > 0) {

                    String TAG3 = TAG;
                    s2 = "processGalleryData-jdoe- image size=" + op.outHeight + "x" + op.outWidth + "|file size=" + imageFile.length() / 1024L + "|modified" + imageFile.lastModified() + "|path=" + imageFile.getAbsolutePath();

                    Intent intent = new Intent(this, ImagePreviewActivity.class);
                    intent.putExtra("photo_url", s);
                    String k = IdentityManager.getInstance(this).getGender();
                    intent.putExtra("user_gender", k);
                    int l = getUploadType();
                    intent.putExtra("upload_type", l);
                    // Request code 2 comes back to onActivityResult, which syncs and reloads when
                    // the result is OK.
                    startActivityForResult(intent, 2);

                } else {
                    s2 = TAG;
                    // The invalid-photo toast appears only when the picker returned RESULT_OK.
                    if (resultOk) {
                        ToastUtil.showToastRes(R.string.invalid_photo);
                    }
                }
            }
        }
    }

    private int getUploadType() {
        // Defaults to 1; the value 2 routes refreshes to the user home fragment instead of the
        // hall.
        return getSharedPreferences("camera_output", 0).getInt("upload_type", 1);
    }

    public BeautyHunting() {
        //当前Fragment 列表
        mainFragments = new  BaseFragment[9];
        //子Fragment 列表
        secondaryFragments = new BaseFragment[7];
        // Nine entries that line up with the nine mainFragments slots.
        statIds = (new int[]{
                10003, 10004, 10005, 10006, 10011, 10008, 10010, 10007, 10011
        });
        menuFragment = new MenuFragment();
        needsRefresh = false;
        eventListener = new HuntingNetworkListener(this);
        fragmentListener = new ActionDispatcher(this);
        menuStateListener = new MenuStateListener(this);
        lastBackPressTime = 0L;
        resultOk = false;
    }

    /**
     * Index must name a filled slot; slot 5 is left null in onCreate, so index 5 would throw.
     */
    public final void switchToFragmentById(int index, TransitionType transitiontype) {
        String s = TAG;
        String s1 = "switchToFragment begin: " + mainFragments[index].getFragmentId();
        // previousFragment only moves on a real change, so reselecting keeps the earlier fragment
        // for releasePreviousFragment.
        if (currentFragment != mainFragments[index]) {
            previousFragment = currentFragment;
            currentFragment = mainFragments[index];
        }
        // A fragment whose isAdded() is already true is not added again; the current one is still
        // updated.
        if (!currentFragment.isAdded()) {
            android.support.v4.app.FragmentTransaction fragmenttransaction = getSupportFragmentManager().beginTransaction();
            if (transitiontype == TransitionType.RIGHT_TO_LEFT) {
                fragmenttransaction.setCustomAnimations(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            } else if (transitiontype == TransitionType.LEFT_TO_RIGHT) {
                fragmenttransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
            fragmenttransaction.replace(R.id.content_frame, currentFragment).commit();
        }
        showContent();
        // Slot 3 is always a ShakeFragment: its listening starts on entry and stops whenever any
        // other slot is shown.
        if (3 == index) {
            ((ShakeFragment) currentFragment).startListening(false);

            LogUploader loguploader = LogUploader.getInstance(this);
            long l = TimeUtil.currentTimeMillis();
            loguploader.logEvent(10080L, "enter_shake", l);
        } else {
            ((ShakeFragment) mainFragments[3]).stopListening();
        }
        String s3 = TAG;
        String s4 = "switchToFragment end: " + mainFragments[index].getFragmentId();
    }

    public void toBeautyHall(View view) {
        EventTracker.getInstance();
        EventTracker.trackNavClick(getBaseContext(), 10003);
        switchToFragmentById(0, TransitionType.NONE);
    }

    public void toBeautyRanking(View view) {
        EventTracker.getInstance();
        EventTracker.trackNavClick(getBaseContext(), 10004);
        switchToFragmentById(1, TransitionType.NONE);
    }

    public void toBeautyStar(View view) {
        EventTracker.getInstance();
        EventTracker.trackNavClick(getBaseContext(), 10005);
        switchToFragmentById(4, TransitionType.NONE);
    }

    public void toSettings(View view) {
        EventTracker.getInstance();
        EventTracker.trackNavClick(getBaseContext(), 10007);
        switchToFragmentById(7, TransitionType.NONE);
    }

    /**
     * Despite reusing the favourites cast, slot 2 of secondaryFragments holds a
     * FollowListFragment; the cast must match what onCreate puts there.
     */
    public final void openFragmentWithData(int index, String s, String name) {
        EventTracker.getInstance();
        EventTracker.trackNavClick(getBaseContext(), 10006);
        secondaryFragments[2].setLoadState(index);
        ((FavoritesFragment) secondaryFragments[2]).setUser(s, name, 5);
        switchToFragment(secondaryFragments[2], TransitionType.RIGHT_TO_LEFT);
    }

    public final void switchToFragment(BaseFragment baseFragment, TransitionType transitiontype) {
        String s = TAG;
        String s1 = "switchToFragment begin: " + baseFragment.getFragmentId();
        if (currentFragment != baseFragment) {
            previousFragment = currentFragment;
            currentFragment = baseFragment;
        }
        if (!baseFragment.isAdded()) {
            android.support.v4.app.FragmentTransaction fragmenttransaction = getSupportFragmentManager().beginTransaction();
            if (transitiontype == TransitionType.RIGHT_TO_LEFT) {
                fragmenttransaction.setCustomAnimations(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            } else if (transitiontype == TransitionType.LEFT_TO_RIGHT) {
                fragmenttransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
            fragmenttransaction.replace(R.id.content_frame, baseFragment);
            fragmenttransaction.commit();
        }
        showContent();

        String s3 = TAG;
        String s4 = "switchToFragment end: " + baseFragment.getFragmentId();
    }

    public final void switchToFragmentEight(TransitionType transitiontype) {
        mainFragments[8].markRefreshPending();
        switchToFragmentById(8, transitiontype);
    }

    public final void switchToFragmentEightNone() {
        switchToFragmentEight(TransitionType.NONE);
    }

    /**
     * Picks a source code from the type of the current fragment, with 1002 as the fallback.
     */
    public final void showFragmentWithArgs(String s, String s1) {
        int i;
        if (currentFragment instanceof RankNavFragment) {
            i = 1013;
        } else if (currentFragment instanceof TopUserFragment) {
            i = 1003;
        } else if (currentFragment instanceof StarFragment) {
            i = 1006;
        } else if (currentFragment instanceof FavoritesFragment) {
            i = 1005;
        } else {
            i = 1002;
        }
        showDetailFragment(s, s1, i, TransitionType.NONE, true);
    }

    public final void showDetailFragment(String s, String s1, int i, TransitionType
            transitiontype, boolean flag) {
        ((UserHomeFragment) secondaryFragments[0]).setUser(s, s1, i, flag);
        switchToFragment(secondaryFragments[0], transitiontype);
    }

    /**
     * secondaryFragments[3] is filled with FansListFragment in onCreate, so this cast depends on
     * that slot.
     */
    public final void openSecondaryFragment(int index, String s, String s1) {
        secondaryFragments[3].setLoadState(index);
        ((FavoritesFragment) secondaryFragments[3]).setUser(s, s1, 3);
        switchToFragment(secondaryFragments[3], TransitionType.RIGHT_TO_LEFT);
    }

    public final void showInfoFragment(String mode, String value){
        TopUserFragment topuserfragment = (TopUserFragment) secondaryFragments[6];
        topuserfragment.setMode(mode,value);
        topuserfragment.refresh();
        switchToFragment(topuserfragment, TransitionType.RIGHT_TO_LEFT);
    }

    public final void setUploadType(int k) {
        getSharedPreferences("camera_output", 0).edit().putInt("upload_type",
                k).commit();
    }

    /**
     * secondaryFragments[4] is filled with VisitorFragment in onCreate, so this cast depends on
     * that slot.
     */
    public final void openTabFragment(int index, String s, String s1) {
        secondaryFragments[4].setLoadState(index);
        ((FavoritesFragment) secondaryFragments[4]).setUser(s, s1, 4);
        switchToFragment(secondaryFragments[4], TransitionType.RIGHT_TO_LEFT);
    }

    public final BVideoView getVideoView() {
        return videoView;
    }

    /**
     * Two presses less than 2.5 seconds apart exit; the first press only shows the toast and
     * stamps the time.
     */
    public final void handleExitClick(){
        long l = TimeUtil.currentTimeMillis();
        if (l - lastBackPressTime < 2500L) {
            exitToast.cancel();
            i();
        } else {
            exitToast.show();
            lastBackPressTime = l;
        }
    }

    /**
     * Leaves the app.
     */
    final void i() {
        finish();
    }

    public final void openRecommendation(){
        EventTracker.getInstance();
        EventTracker.trackNavClick(getBaseContext(), 10006);
        mainFragments[2].setLoadState(1002);
        ((FavoritesFragment) mainFragments[2]).setUser(IdentityManager
                .getInstance((Context) this).getUid(), IdentityManager
                .getInstance((Context) this).getNickName(), 5);
        switchToFragmentById(2, TransitionType.NONE);
    }

    public final void releasePreviousFragment() {
        if (previousFragment != null) {
            previousFragment.recycleImages();
        }
        // Asks for garbage collection right after the old fragment gives up its resources.
        System.gc();
    }

    public final void refreshMainFragment() {
        mainFragments[6].markRefreshPending();
        // Slot 3 is always filled in onCreate, so this check only matters if this runs before
        // onCreate.
        if (mainFragments[3] != null) {
            ((ShakeFragment) mainFragments[3]).resetViews();
        }
    }

    public final void openLoginEntry() {
        startActivity(new Intent(this, LoginEntryActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        String s = TAG;
        String s1 = "crash-jdoe-resultCode=" + j + "|req code=" + i;
        // Only request codes 0 (camera), 1 (gallery) and 2 (preview) are handled; others just
        // reach the superclass.
        if (i == 1 || i == 0 || i == 2) {
            // Marks a refresh for onResume when the user home fragment is not attached and the
            // upload type is 2.
            if (!secondaryFragments[0].isAdded() && getUploadType() == 2) {
                needsRefresh = true;
            }
            // -1 is Activity.RESULT_OK.
            if (j == -1) {
                resultOk = true;
            } else {
                resultOk = false;
            }
            switch (i) {
                case 0: // '\0'
                    // The camera wrote to the path stored beforehand by setCameraOutput; an empty
                    // stored path makes the check do nothing.
                    String s10 = getCameraOutput(this);
                    String s12 = TAG;
                    String s13 = "crash onActivityResult-jdoe- mCameraOuput=" + s10;
                    checkImageFile(s10);
                    break;

                case 1: // '\001'
                    String s9 = TAG;
                    if (intent != null) {
                        Uri uri = intent.getData();
                        String as[] = new String[1];
                        as[0] = "_data";
                        String s8 = null;

                        if (uri == null) {
                            String s16 = TAG;
                            ToastUtil.showToastRes(R.string.invalid_photo);

                        } else {
                            if ("file".equalsIgnoreCase(uri.getScheme())) {
                                checkImageFile(uri.getPath());
                            } else {
                                Cursor cursor = getContentResolver().query(uri, as, null, null, null);
                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {
                                        // An empty cursor leaves s8 null, and checkImageFile
                                        // treats that as empty.
                                        s8 = cursor.getString(0);
                                    }
                                    cursor.close();
                                    checkImageFile(s8);
                                } else {
                                    ToastUtil.showToastRes(R.string.use_gallery);
                                }
                            }
                        }
                        break;
                    }

                    break;

                case 2: // '\002'
                    if (resultOk) {
                        IdentityManager identitymanager = IdentityManager.getInstance(this);
                        identitymanager.syncFromServer(this);
                        if (getUploadType() == 2) {
                            secondaryFragments[0].reload();
                        } else {
                            mainFragments[0].reload();
                        }
                    }
                    break;
            }
        }
    }

    public void onBackPressed() {
        // With the menu showing, the first back press only shows the exit toast; a second one
        // within 2.5 seconds falls through to the default back handling.
        if (getSlidingMenu().isMenuShowing()) {
            long l = TimeUtil.currentTimeMillis();
            if (l - lastBackPressTime < 2500L) {
                exitToast.cancel();
            } else {
                exitToast.show();
                lastBackPressTime = l;
                return;
            }
        } else {
            // With a page showing, the page decides where back leads.
            goBack();
            return;
        }
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        String s = TAG;
        super.onCreate(savedInstanceState);
        ConnectivityMonitor.getInstance(this).startListening();
        ((BeautyApplication) getApplication()).waitForInitThread();
        mainFragments[0] = new HallFragment(2);
        mainFragments[1] = new HallFragment(1);
        mainFragments[4] = new StarFragment();
        mainFragments[2] = new FavoritesFragment();
        // Slot 5 stays empty; callers must never switch to index 5.
        mainFragments[5] = null;
        mainFragments[6] = new ReplyListFragment();
        mainFragments[7] = new SettingsFragment();
        mainFragments[8] = new PrivMsgFragment();
        // Keeps any ShakeFragment already in slot 3 instead of replacing it.
        if (mainFragments[3] == null) {
            mainFragments[3] = new ShakeFragment();
        }

        for (BaseFragment fragment : mainFragments) {
            if (fragment != null) {
                fragment.setActionListener(fragmentListener);
            }
        }

        secondaryFragments[0] = new UserHomeFragment();
        secondaryFragments[1] = new PhotoDetailFragment();
        secondaryFragments[2] = new FollowListFragment();
        secondaryFragments[3] = new FansListFragment();
        secondaryFragments[4] = new VisitorFragment();
        secondaryFragments[5] = new DetailFragment();
        secondaryFragments[6] = new TopUserFragment();
        BaseFragment[] fragments = secondaryFragments;
        // Every secondary slot is filled just above, so no null check is needed here.
        for (BaseFragment fragment : fragments) {
            fragment.setActionListener(fragmentListener);
        }

        setContentView(R.layout.activity_main);
        setBehindContentView(getLayoutInflater().inflate(R.layout.menu_frame,
                null));
        SlidingMenu slidingmenu = getSlidingMenu();
        slidingmenu.setDefaultShadowWidth();
        slidingmenu.setShadowDrawable(R.drawable.menu_shadow);
        slidingmenu.setDefaultBehindOffset();
        slidingmenu.setFadeEnabled(false);
        slidingmenu.setTouchModeAbove(1);
        slidingmenu.setTouchModeBehind(0);
        slidingmenu.setBehindScrollScale(0.0F);
        showMenu();
        videoView = (BVideoView) findViewById(R.id.live_video);
        videoView.setLogLevel(FeatureFlags.debugMode.booleanValue() ? 5 : 0);
        videoView.showCacheInfo(false);
        videoView.setVideoScalingMode(2);
        // Video container height is half the screen minus 50dp.
        int i = AppUtil.getScreenHeight(this) / 2 - AppUtil.dpToPx(this, 50.0F);
        ViewGroup viewgroup = (ViewGroup) videoView.getParent();
        viewgroup.getLayoutParams().height = i;
        int j = AppUtil.getScreenWidth(this);
        android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams) videoView.getLayoutParams();
        // The video is kept at 4:3 to cover the container. Example: height 600 on a 720-wide
        // screen gives width 800, cropped by 40 on each side; otherwise it fits the width and the
        // extra height goes into the bottom margin.
        if (i * 4 / 3 > j) {
            int k = (i * 4 / 3 - j) / 2;
            layoutparams.height = i;
            layoutparams.width = i * 4 / 3;
            layoutparams.leftMargin = -k;
            layoutparams.rightMargin = -k;
        } else {
            layoutparams.width = j;
            layoutparams.height = j * 3 / 4;
            layoutparams.bottomMargin = layoutparams.height - i;
        }
        videoView.setLayoutParams(layoutparams);
        exitToast = Toast.makeText(getBaseContext(), R.string.exit_tips, 0);
        MenuFragment leftmenufragment = menuFragment;
        android.support.v4.app.FragmentTransaction fragmenttransaction = getSupportFragmentManager().beginTransaction();
        fragmenttransaction.replace(R.id.menu_frame, leftmenufragment);
        fragmenttransaction.commit();
        // -1 marks the waterfall values as not yet set, so they are filled once per process from
        // the display metrics.
        if (NewWaterFallLayout.itemHeightScale == -1F) {
            android.util.DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
            NewWaterFallLayout.itemHeightScale = displaymetrics.density;
            NewWaterFallLayout.unsetColumn = displaymetrics.heightPixels;
        }
        setOnDragStateChangedListener(menuStateListener);
        getSlidingMenu().setOnOpenListener(new MenuOpenListener(this));
        getSlidingMenu().setOnCloseListener(new MenuCloseListener(this));
        // The hall is the first page; showing it also slides the menu away.
        switchToFragmentById(0, TransitionType.NONE);
        startTime = TimeUtil.currentTimeMillis();
        LogUploader loguploader2 = LogUploader.getInstance(this);
        long l1 = startTime;
        loguploader2.logActiveUser(this, l1);
        AppPaths.isDebug();

        UpdateInfoProvider updateinfoprovider = new UpdateInfoProvider(this);
        com.baidu.vslib.resource.provider.ResourceProvider resourceprovider = com.baidu.vslib.resource.provider.ResourceProvider.getInstance(this);
        updateChecker = new com.baidu.vslib.update.UpdateChecker(this, updateinfoprovider, resourceprovider, true);
        updateChecker.scheduleDailyCheck();
        AppPrefs.getInstance(this);
        // Removes any old shortcut before adding one, so only one is created; the flag stops this
        // on later launches.
        if (!AppPrefs.isShortcutCreated()) {
            String s2 = getString(R.string.app_name);
            AppUtil.removeDesktopShortcut(this, s2);
            AppUtil.addDesktopShortcut(this);
            AppPrefs.getInstance(this);
            AppPrefs.markShortcutCreated();
        }
        // Registered last, after the views and fragments exist.
        ConnectivityMonitor.getInstance(this).addListener(eventListener);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public void onDestroy() {
        super.onDestroy();
        if (updateChecker != null) {
            updateChecker.stopCheck();
        }
        ConnectivityMonitor.getInstance(this).stopListening();
        AppStorage.clearCache(this);
    }

    public void onPause() {
        super.onPause();
        pauseTime = TimeUtil.currentTimeMillis();
        LogUploader loguploader = LogUploader.getInstance(this);
        long l = startTime;
        long l1 = pauseTime - startTime;
        // Logs time from onCreate to this pause, so later pauses also measure from the original
        // start.
        loguploader.logDuration(l, l1);
    }

    public void onResume() {
        super.onResume();
        String s = TAG;
        // Cleared before use so the switch happens once per pending refresh.
        if (needsRefresh) {
            needsRefresh = false;
            IdentityManager identitymanager = IdentityManager.getInstance(this);
            if (identitymanager.isLoggedIn()) {
                String s2 = TAG;
                ((UserHomeFragment) secondaryFragments[0]).setUser(identitymanager.getUid(), identitymanager.getNickName(), 1002, true);
                switchToFragment(secondaryFragments[0], TransitionType.RIGHT_TO_LEFT);
            }
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        int i = -1;
        if (currentFragment != null) {
            i = currentFragment.getFragmentId();
        }
        bundle.putInt("lastFragment", i);
        // 1001 identifies the user home fragment, whose user is saved as well.
        if (i == 1001) {
            bundle.putString("uid", ((UserHomeFragment) currentFragment).getUserId());
            bundle.putString("uname", ((UserHomeFragment) currentFragment).getUserName());
        }
    }

    public void onStop() {
        super.onStop();
        LogUploader.getInstance(this).flush();
        // Remembers slot 1002 only when the activity is really finishing on that fragment.
        if (isFinishing() && currentFragment != null && currentFragment.getFragmentId() == 1002) {
            new PreferenceHelper(getBaseContext());
            PreferenceHelper.putInt("last_fragment", 1002);
            PreferenceHelper.commit();
        }
    }

    public final void switchToFragmentSix() {
        mainFragments[6].markRefreshPending();
        switchToFragmentById(6, TransitionType.NONE);
    }

    /**
     * Back from a page's title button: the page shown decides where back leads.
     */
    public final void goBack() {
        if (currentFragment != null) {
            currentFragment.onBackKeyPressed();
        }
    }

    /**
     * After a logout: the pages holding the user's own lists load again when next shown, and the
     * menu shows the logged-out header.
     */
    public final void reload() {
        mainFragments[2].markRefreshPending();
        mainFragments[6].markRefreshPending();
        mainFragments[8].markRefreshPending();
        menuFragment.updateUserHeader();
    }
}
