/*
 * Runs the app's main screen: a sliding menu sits behind a content frame, and page fragments are
 * swapped into that frame. Pages live in two arrays filled in onCreate. Main pages are reached by
 * index from the menu; secondary pages include the user home and the follower lists. Every switch
 * records the current and previous page, and it commits a replace only when the page is not
 * already added. Photos from the camera or a picked uri come back through onActivityResult and go
 * to ImagePreviewActivity as request 2, whose OK result reloads the hall or the user home.
 * onCreate also sizes the live video view and sets up the exit toast and the update checker.
 */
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

public class BeautyHunting extends SlidingFragmentActivity {
    public static final String TAG = BeautyHunting.class.getSimpleName();
    /**
     * startTime is set once in onCreate, and onPause logs the time from it to each pause.
     */
    private long pauseTime;
    private long startTime;

    /**
     * Main pages by index: 0 and 1 are halls, 2 favorites, 3 shake, 4 star, 5 stays null, 6
     * replies, 7 settings and 8 private messages.
     */
    BaseFragment[] mainFragments;
    /**
     * Secondary pages by index: 0 user home, 1 photo detail, 2 follow list, 3 fans, 4 visitors, 5
     * detail and 6 top users.
     */
    BaseFragment[] secondaryFragments;
    /**
     * The page most recently switched to; it is null until onCreate shows the hall.
     */
    BaseFragment currentFragment;
    /**
     * The page shown before currentFragment; releasePreviousFragment recycles its images.
     */
    private BaseFragment previousFragment;
    private BVideoView videoView;
    private int[] statIds;

    /**
     * Placed in the menu frame in onCreate; reload asks it to update the user header.
     */
    MenuFragment menuFragment;
    /**
     * Created in onCreate with a daily check and stopped in onDestroy.
     */
    com.baidu.vslib.update.UpdateChecker updateChecker;

    /**
     * Added to the ConnectivityMonitor at the end of onCreate.
     */
    private com.lanrimex.lepai.network.NetworkStateListener networkListener;
    /**
     * Given to every non-null page fragment in onCreate.
     */
    private ActionListener actionListener;
    /**
     * Set by onActivityResult when the upload type is 2 and the user home is not added; onResume
     * clears it and opens the user home.
     */
    private boolean needsRefresh;
    /**
     * Holds the time of the last press that showed the exit toast. handleExitClick and the menu
     * branch of onBackPressed share it, so one 2.5 second window spans both.
     */
    private long lastBackPressTime;
    /**
     * Whether the latest handled activity result was RESULT_OK; checkImageFile uses it to decide
     * whether to toast about an unreadable image.
     */
    private boolean resultOk;
    /**
     * Made in onCreate, so handleExitClick and onBackPressed need onCreate to have run first.
     */
    private Toast exitToast;
    /**
     * Registered in onCreate as the drag state listener.
     */
    private com.slidingmenu.lib.app.OnDragStateChangedListener menuStateListener;

    /**
     * Returns the saved camera output path, or an empty string if none was saved.
     */
    public static String getCameraOutput(Context context) {
        return context.getSharedPreferences("camera_output", Context.MODE_PRIVATE).getString(
                "camera_output", "");
    }

    /**
     * Kept in preferences with a synchronous commit, so case 0 of onActivityResult can read the
     * path back even from a new instance of this activity.
     */
    public static void setCameraOutput(Context context, String path) {
        context.getSharedPreferences("camera_output", Context.MODE_PRIVATE).edit().putString(
                "camera_output", path).commit();
    }

    /**
     * Runs a new HuntingTask with a single empty-string argument.
     */
    static void runHuntingTask(BeautyHunting hunting) {
        new HuntingTask(hunting).execute(new String[]{""});
    }

    /**
     * Opens the preview only for a readable image file. A null or empty path does nothing and a
     * missing file shows a toast. A file whose size cannot be read shows a toast only when the
     * activity result was OK.
     */
    private void checkImageFile(String path) {


        if (!TextUtils.isEmpty(path)) {
            File imageFile = new File(path);

            if (!imageFile.exists()) {
                ToastUtil.showToastRes(R.string.photo_missing);
            } else {
                android.graphics.BitmapFactory.Options op = new android.graphics.BitmapFactory.Options();
                // Only the bounds are decoded, so the width and height come back in op without
                // loading the pixels.
                op.inJustDecodeBounds = true;
                android.graphics.BitmapFactory.decodeFile(imageFile.getAbsolutePath(), op);
                String s2;
                // A width or height of 0 or less means the file could not be read as an image.
                if (op.outWidth > 0 && op.outHeight > 0) {

                    s2 = "processGalleryData-jdoe- image size=" + op.outHeight + "x" + op.outWidth + "|file size=" + imageFile.length() / 1024L + "|modified" + imageFile.lastModified() + "|path=" + imageFile.getAbsolutePath();

                    Intent intent = new Intent(this, ImagePreviewActivity.class);
                    intent.putExtra("photo_url", path);
                    intent.putExtra("user_gender", IdentityManager.getInstance(this).getGender());
                    intent.putExtra("upload_type", getUploadType());
                    // Request code 2 brings the preview's result back to case 2 of
                    // onActivityResult.
                    startActivityForResult(intent, 2);

                } else {
                    s2 = TAG;
                    if (resultOk) {
                        ToastUtil.showToastRes(R.string.invalid_photo);
                    }
                }
            }
        }
    }

    /**
     * The upload type shares the camera_output preferences and is 1 when it was never set.
     */
    private int getUploadType() {
        return getSharedPreferences("camera_output", Context.MODE_PRIVATE).getInt("upload_type", 1);
    }

    /**
     * Only the array sizes are fixed here; the fragments are created in onCreate, which must run
     * before any page switch.
     */
    public BeautyHunting() {
        //当前Fragment 列表
        mainFragments = new  BaseFragment[9];
        //子Fragment 列表
        secondaryFragments = new BaseFragment[7];
        statIds = (new int[]{
                10003, 10004, 10005, 10006, 10011, 10008, 10010, 10007, 10011
        });
        menuFragment = new MenuFragment();
        needsRefresh = false;
        networkListener = new HuntingNetworkListener(this);
        actionListener = new ActionDispatcher(this);
        menuStateListener = new MenuStateListener(this);
        lastBackPressTime = 0L;
        resultOk = false;
    }

    /**
     * Shows the main page at index with the given animation and slides the menu away; the shake
     * page listens only while it is the one shown.
     */
    public final void switchToFragmentById(int index, TransitionType transition) {
        String s1 = "switchToFragment begin: " + mainFragments[index].getFragmentId();
        // Switching to the page already shown leaves previousFragment as it was.
        if (currentFragment != mainFragments[index]) {
            previousFragment = currentFragment;
            currentFragment = mainFragments[index];
        }
        // A fragment whose isAdded() is already true is not added again; the current one is still
        // updated.
        if (!currentFragment.isAdded()) {
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Any other transition, such as NONE, keeps the default animation.
            if (transition == TransitionType.RIGHT_TO_LEFT) {
                transaction.setCustomAnimations(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            } else if (transition == TransitionType.LEFT_TO_RIGHT) {
                transaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
            transaction.replace(R.id.content_frame, currentFragment).commit();
        }
        showContent();
        // Index 3 starts shake listening and logs the entry, and every other index stops it.
        // mainFragments[3] must therefore already hold a ShakeFragment.
        if (3 == index) {
            ((ShakeFragment) currentFragment).startListening(false);

            LogUploader.getInstance(this).logEvent(10080L, "enter_shake", TimeUtil.currentTimeMillis());
        } else {
            ((ShakeFragment) mainFragments[3]).stopListening();
        }
        String s4 = "switchToFragment end: " + mainFragments[index].getFragmentId();
    }

    /**
     * The View parameter lets a layout bind these handlers as onClick. Each one logs its own nav
     * id, such as 10003 for the hall, before switching.
     */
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
     * Secondary page 2 gets the source id and the user, with the value 5 also used by
     * showFavorites, before it slides in. The cast needs that page to be a FavoritesFragment.
     */
    public final void showFollowList(int from, String uid, String name) {
        EventTracker.getInstance();
        EventTracker.trackNavClick(getBaseContext(), 10006);
        secondaryFragments[2].setSourceId(from);
        ((FavoritesFragment) secondaryFragments[2]).setUser(uid, name, 5);
        switchToFragment(secondaryFragments[2], TransitionType.RIGHT_TO_LEFT);
    }

    /**
     * Switches pages the same way as switchToFragmentById, but for any fragment, and it neither
     * starts nor stops shake listening.
     */
    public final void switchToFragment(BaseFragment fragment, TransitionType transition) {
        String s1 = "switchToFragment begin: " + fragment.getFragmentId();
        if (currentFragment != fragment) {
            previousFragment = currentFragment;
            currentFragment = fragment;
        }
        if (!fragment.isAdded()) {
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (transition == TransitionType.RIGHT_TO_LEFT) {
                transaction.setCustomAnimations(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            } else if (transition == TransitionType.LEFT_TO_RIGHT) {
                transaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }
        showContent();

        String s4 = "switchToFragment end: " + fragment.getFragmentId();
    }

    /**
     * The private message page is marked pending before the switch to index 8.
     */
    public final void showPrivateMessages(TransitionType transition) {
        mainFragments[8].markRefreshPending();
        switchToFragmentById(8, transition);
    }

    public final void showPrivateMessages() {
        showPrivateMessages(TransitionType.NONE);
    }

    /**
     * The first matching page type gives the source id: ranking nav 1013, top users 1003, star
     * 1006, a FavoritesFragment or any subclass 1005, and 1002 for anything else. For example,
     * opening a profile from the star page passes 1006.
     */
    public final void showUserHome(String uid, String name) {
        int from;
        if (currentFragment instanceof RankNavFragment) {
            from = 1013;
        } else if (currentFragment instanceof TopUserFragment) {
            from = 1003;
        } else if (currentFragment instanceof StarFragment) {
            from = 1006;
        } else if (currentFragment instanceof FavoritesFragment) {
            from = 1005;
        } else {
            from = 1002;
        }
        showUserHome(uid, name, from, TransitionType.NONE, true);
    }

    /**
     * Loads the user into secondary page 0, passing fromProfile on, then switches to it.
     */
    public final void showUserHome(String uid, String name, int from, TransitionType
            transition, boolean fromProfile) {
        ((UserHomeFragment) secondaryFragments[0]).setUser(uid, name, from, fromProfile);
        switchToFragment(secondaryFragments[0], transition);
    }

    public final void showFansList(int from, String uid, String name) {
        secondaryFragments[3].setSourceId(from);
        ((FavoritesFragment) secondaryFragments[3]).setUser(uid, name, 3);
        switchToFragment(secondaryFragments[3], TransitionType.RIGHT_TO_LEFT);
    }

    /**
     * The mode is set and the list refreshed before the page is switched in.
     */
    public final void showTopUsers(String mode, String value){
        TopUserFragment topUsers = (TopUserFragment) secondaryFragments[6];
        topUsers.setMode(mode,value);
        topUsers.refresh();
        switchToFragment(topUsers, TransitionType.RIGHT_TO_LEFT);
    }

    /**
     * getUploadType reads this back; type 2 makes an OK preview result reload the user home
     * instead of the hall.
     */
    public final void setUploadType(int type) {
        getSharedPreferences("camera_output", Context.MODE_PRIVATE).edit().putInt("upload_type",
                type).commit();
    }

    public final void showVisitorList(int from, String uid, String name) {
        secondaryFragments[4].setSourceId(from);
        ((FavoritesFragment) secondaryFragments[4]).setUser(uid, name, 4);
        switchToFragment(secondaryFragments[4], TransitionType.RIGHT_TO_LEFT);
    }

    public final BVideoView getVideoView() {
        return videoView;
    }

    /**
     * Exits on a second call within 2500 ms of the call that showed the toast. For example, calls
     * at 10000 and 11500 exit, while a second call at 13000 shows the toast again and starts a new
     * window.
     */
    public final void handleExitClick(){
        long now = TimeUtil.currentTimeMillis();
        if (now - lastBackPressTime < 2500L) {
            exitToast.cancel();
            exitApp();
        } else {
            exitToast.show();
            lastBackPressTime = now;
        }
    }

    /**
     * Leaves the app.
     */
    final void exitApp() {
        finish();
    }

    public final void showFavorites(){
        EventTracker.getInstance();
        EventTracker.trackNavClick(getBaseContext(), 10006);
        mainFragments[2].setSourceId(1002);
        ((FavoritesFragment) mainFragments[2]).setUser(IdentityManager
                .getInstance(this).getUid(), IdentityManager
                .getInstance(this).getNickName(), 5);
        switchToFragmentById(2, TransitionType.NONE);
    }

    /**
     * Recycles the previous page's images, if there is one, then requests a garbage collection.
     */
    public final void releasePreviousFragment() {
        if (previousFragment != null) {
            previousFragment.recycleImages();
        }
        System.gc();
    }

    /**
     * Marks the reply page pending and, when the shake page exists, resets its views.
     */
    public final void refreshMainFragment() {
        mainFragments[6].markRefreshPending();
        if (mainFragments[3] != null) {
            ((ShakeFragment) mainFragments[3]).resetViews();
        }
    }

    /**
     * Uses the same slide animation as a RIGHT_TO_LEFT page switch.
     */
    public final void openLoginEntry() {
        startActivity(new Intent(this, LoginEntryActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 reads the saved camera output path, 1 reads a uri from the returned intent and
        // 2 is the preview result; any other code only reaches super.
        if (requestCode == 1 || requestCode == 0 || requestCode == 2) {
            // Checked for each handled request before the switch runs, so that onResume can open
            // the user home afterwards.
            if (!secondaryFragments[0].isAdded() && getUploadType() == 2) {
                needsRefresh = true;
            }
            if (resultCode == RESULT_OK) {
                resultOk = true;
            } else {
                resultOk = false;
            }
            switch (requestCode) {
                case 0:
                    // The path saved through setCameraOutput is used rather than anything in data.
                    String cameraOutput = getCameraOutput(this);
                    checkImageFile(cameraOutput);
                    break;

                case 1:
                    if (data != null) {
                        Uri uri = data.getData();
                        String projection[] = new String[1];
                        projection[0] = "_data";
                        String path = null;

                        if (uri == null) {
                            ToastUtil.showToastRes(R.string.invalid_photo);

                        } else {
                            // A file uri gives its path directly; any other uri is looked up
                            // through its _data column.
                            if ("file".equalsIgnoreCase(uri.getScheme())) {
                                checkImageFile(uri.getPath());
                            } else {
                                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {
                                        // An empty cursor leaves path null, and checkImageFile
                                        // treats that as empty.
                                        path = cursor.getString(0);
                                    }
                                    cursor.close();
                                    checkImageFile(path);
                                } else {
                                    // A null cursor shows the use_gallery message instead of
                                    // opening anything.
                                    ToastUtil.showToastRes(R.string.use_gallery);
                                }
                            }
                        }
                        break;
                    }

                    break;

                case 2:
                    // Only an OK preview result syncs the identity and reloads a page: the user
                    // home for upload type 2, otherwise the hall.
                    if (resultOk) {
                        IdentityManager.getInstance(this).syncFromServer(this);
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
        // With the menu open, a first press shows the exit toast. A second press within 2500 ms
        // cancels the toast and falls through to the default back handling.
        if (getSlidingMenu().isMenuShowing()) {
            long now = TimeUtil.currentTimeMillis();
            if (now - lastBackPressTime < 2500L) {
                exitToast.cancel();
            } else {
                exitToast.show();
                lastBackPressTime = now;
                return;
            }
        } else {
            // With a page showing, the page decides where back leads.
            goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Both fragment arrays are filled before the closing switchToFragmentById(0), which relies on
     * them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectivityMonitor.getInstance(this).startListening();
        ((BeautyApplication) getApplication()).waitForInitThread();
        mainFragments[0] = new HallFragment(2);
        mainFragments[1] = new HallFragment(1);
        mainFragments[4] = new StarFragment();
        mainFragments[2] = new FavoritesFragment();
        // Slot 5 stays empty; the listener loop below skips null slots.
        mainFragments[5] = null;
        mainFragments[6] = new ReplyListFragment();
        mainFragments[7] = new SettingsFragment();
        mainFragments[8] = new PrivMsgFragment();
        if (mainFragments[3] == null) {
            mainFragments[3] = new ShakeFragment();
        }

        for (BaseFragment fragment : mainFragments) {
            if (fragment != null) {
                fragment.setActionListener(actionListener);
            }
        }

        secondaryFragments[0] = new UserHomeFragment();
        secondaryFragments[1] = new PhotoDetailFragment();
        secondaryFragments[2] = new FollowListFragment();
        secondaryFragments[3] = new FansListFragment();
        secondaryFragments[4] = new VisitorFragment();
        secondaryFragments[5] = new DetailFragment();
        secondaryFragments[6] = new TopUserFragment();
        for (BaseFragment fragment : secondaryFragments) {
            fragment.setActionListener(actionListener);
        }

        setContentView(R.layout.activity_main);
        setBehindContentView(getLayoutInflater().inflate(R.layout.menu_frame,
                null));
        SlidingMenu slidingMenu = getSlidingMenu();
        slidingMenu.setDefaultShadowWidth();
        slidingMenu.setShadowDrawable(R.drawable.menu_shadow);
        slidingMenu.setDefaultBehindOffset();
        slidingMenu.setFadeEnabled(false);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setBehindScrollScale(0.0F);
        showMenu();
        videoView = (BVideoView) findViewById(R.id.live_video);
        videoView.setLogLevel(FeatureFlags.debugMode.booleanValue() ? 5 : 0);
        videoView.showCacheInfo(false);
        videoView.setVideoScalingMode(2);
        // The video area is half the screen height less 50dp, and the video's parent is given that
        // height.
        int videoHeight = AppUtil.getScreenHeight(this) / 2 - AppUtil.dpToPx(this, 50.0F);
        ((ViewGroup) videoView.getParent()).getLayoutParams().height = videoHeight;
        int screenWidth = AppUtil.getScreenWidth(this);
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) videoView.getLayoutParams();
        // The video is kept at 4:3. With videoHeight 590 and screenWidth 720, 786 is wider than
        // 720, so the video is 786 wide with 33 cut from each side by negative margins. With
        // videoHeight 325 and width 480, 433 fits, so the video is 480 by 360 with a bottomMargin
        // of 35.
        if (videoHeight * 4 / 3 > screenWidth) {
            int crop = (videoHeight * 4 / 3 - screenWidth) / 2;
            params.height = videoHeight;
            params.width = videoHeight * 4 / 3;
            params.leftMargin = -crop;
            params.rightMargin = -crop;
        } else {
            params.width = screenWidth;
            params.height = screenWidth * 3 / 4;
            params.bottomMargin = params.height - videoHeight;
        }
        videoView.setLayoutParams(params);
        // This one toast is reused by every exit prompt, so cancel and show act on the same
        // instance.
        exitToast = Toast.makeText(getBaseContext(), R.string.exit_tips, Toast.LENGTH_SHORT);
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.menu_frame, menuFragment);
        transaction.commit();
        // A density of -1 marks it as unset, so the static density and screen height are filled
        // only by the first activity that gets here.
        if (NewWaterFallLayout.density == -1F) {
            android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
            NewWaterFallLayout.density = metrics.density;
            NewWaterFallLayout.screenHeight = metrics.heightPixels;
        }
        setOnDragStateChangedListener(menuStateListener);
        getSlidingMenu().setOnOpenListener(new MenuOpenListener(this));
        getSlidingMenu().setOnCloseListener(new MenuCloseListener(this));
        // The hall is the first page; showing it also slides the menu away.
        switchToFragmentById(0, TransitionType.NONE);
        startTime = TimeUtil.currentTimeMillis();
        LogUploader.getInstance(this).logActiveUser(this, startTime);
        AppPaths.isDebug();

        // The checker is created with the activity, an UpdateInfoProvider and the shared
        // ResourceProvider, then starts its daily check.
        updateChecker = new com.baidu.vslib.update.UpdateChecker(this, new UpdateInfoProvider(this),
                com.baidu.vslib.resource.provider.ResourceProvider.getInstance(this), true);
        updateChecker.scheduleDailyCheck();
        AppPrefs.getInstance(this);
        // Runs until the flag is set: any old shortcut is removed, a new one is added and the flag
        // is set, so later launches skip this.
        if (!AppPrefs.isShortcutCreated()) {
            AppUtil.removeDesktopShortcut(this, getString(R.string.app_name));
            AppUtil.addDesktopShortcut(this);
            AppPrefs.getInstance(this);
            AppPrefs.markShortcutCreated();
        }
        ConnectivityMonitor.getInstance(this).addListener(networkListener);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Stops the update check and connectivity listening, then clears the app cache.
     */
    public void onDestroy() {
        super.onDestroy();
        if (updateChecker != null) {
            updateChecker.stopCheck();
        }
        ConnectivityMonitor.getInstance(this).stopListening();
        AppStorage.clearCache(this);
    }

    /**
     * startTime is not reset on resume. A start at 1000 and a pause at 61000 logs 60000, and a
     * later pause logs the whole time since creation.
     */
    public void onPause() {
        super.onPause();
        pauseTime = TimeUtil.currentTimeMillis();
        LogUploader.getInstance(this).logDuration(startTime, pauseTime - startTime);
    }

    /**
     * needsRefresh is consumed once. A logged-in user's own home slides in with source 1002; when
     * no one is logged in, the flag is still cleared.
     */
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            IdentityManager identity = IdentityManager.getInstance(this);
            if (identity.isLoggedIn()) {
                ((UserHomeFragment) secondaryFragments[0]).setUser(identity.getUid(), identity.getNickName(), 1002, true);
                switchToFragment(secondaryFragments[0], TransitionType.RIGHT_TO_LEFT);
            }
        }
    }

    /**
     * Saves the current page id, or -1 if there is none. Id 1001 is treated as the user home,
     * whose uid and name are saved as well.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int fragmentId = -1;
        if (currentFragment != null) {
            fragmentId = currentFragment.getFragmentId();
        }
        outState.putInt("lastFragment", fragmentId);
        if (fragmentId == 1001) {
            outState.putString("uid", ((UserHomeFragment) currentFragment).getUserId());
            outState.putString("uname", ((UserHomeFragment) currentFragment).getUserName());
        }
    }

    /**
     * The upload log is flushed on every stop; last_fragment is stored only when finishing while
     * page 1002 is shown.
     */
    public void onStop() {
        super.onStop();
        LogUploader.getInstance(this).flush();
        if (isFinishing() && currentFragment != null && currentFragment.getFragmentId() == 1002) {
            new PreferenceHelper(getBaseContext());
            PreferenceHelper.putInt("last_fragment", 1002);
            PreferenceHelper.commit();
        }
    }

    /**
     * Marks the reply page pending and shows main page 6.
     */
    public final void showReplies() {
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
