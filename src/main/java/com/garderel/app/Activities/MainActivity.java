/*
 * Builds the app's main screen: a toolbar showing the stored coin balance, a navigation drawer
 * with the signed-in user's name, photo and balance, and a six-tab ViewPager of fragments.
 * onCreate wires all of this inside one try block, so a failure at any step is only logged, and
 * every step after it is skipped. The balance is read from the "My Preferences" shared preferences
 * under "Coins", once at creation and again whenever refresh is called through Refreshable. Drawer
 * items open the help screen or a feedback dialog. The notification icon clears the fragment back
 * stack and layers a NotificationFragment over the main container.
 */
package com.garderel.app.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;

import com.garderel.app.R;
import app.adapter.OfferPagerAdapter;
import app.fragments.GamesFragment;
import app.fragments.HomeFragment;
import app.fragments.InviteFragment;
import app.fragments.NotificationFragment;
import app.fragments.RedeemFragment;
import app.fragments.SurveyFragment;
import app.fragments.VideosFragment;
import app.network.Refreshable;
import app.ui.DismissClickListener;
import app.ui.FeedbackClickListener;
import app.util.Prefs;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, Refreshable {
    /**
     * Static, so it is reassigned by each onCreate and points at the latest instance's content
     * view; the drawer slide callback moves it.
     */
    public static View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String coinsValue;
    public FirebaseAuth firebaseAuth;
    public OfferPagerAdapter pagerAdapter;
    public DrawerLayout drawerLayout;
    public TextView toolbarCoinsText;
    public NavigationView navigationView;
    public ActionBarDrawerToggle drawerToggle;
    public ImageView drawerButton, notificationIcon;
    public RelativeLayout coinsListLayout;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception here, such as the NullPointerException from requireNonNull when no user is
        // signed in, jumps to the catch below and leaves the later views without listeners or an
        // adapter.
        try {
            setContentView(R.layout.activity_main);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // setStatusBarColor exists only from API 21. The system-bar-backgrounds flag must be
            // added and translucent status cleared, or the color is not drawn.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDark));
            }
            firebaseAuth = FirebaseAuth.getInstance();

            toolbarCoinsText = findViewById(R.id.toolbar_totel_coin);
            SharedPreferences sp = getSharedPreferences("My Preferences", MODE_PRIVATE);
            Log.e("testing", "onCreate:COIN_11 " + sp.getString("Coins", ""));
            // With no stored "Coins" value the default empty string applies, so the toolbar shows
            // just the leading space.
            toolbarCoinsText.setText(" " + sp.getString("Coins", ""));
            tabLayout = findViewById(R.id.tabLayout);
            viewPager = findViewById(R.id.pager);
            notificationIcon = findViewById(R.id.notification_icon_toolbar);

            navigationView = findViewById(R.id.nav_view);

            TextView drawerUserName = navigationView.getHeaderView(0).findViewById(R.id.txt_drawer_user_name);
            FirebaseUser currentUser = firebaseAuth.getCurrentUser();
            // Throws when getCurrentUser returns null, which ends onCreate early through the catch
            // block.
            Objects.requireNonNull(currentUser);
            drawerUserName.setText(currentUser.getDisplayName());

            TextView coinsTextView = navigationView.getHeaderView(0).findViewById(R.id.toolbar_totel_coin_show_text_view);
            coinsTextView.setText(" " + sp.getString("Coins", ""));


            ImageView drawerUserImage = navigationView.getHeaderView(0).findViewById(R.id.img_drawer_user_image);

            // Picasso loads the photo URL asynchronously. The null callback means nothing is told
            // when loading succeeds or fails.
            Picasso.with(MainActivity.this)
                    .load(firebaseAuth.getCurrentUser().getPhotoUrl())
                    .into(drawerUserImage, null);

            rootView = findViewById(R.id.rootView);

            drawerLayout = findViewById(R.id.drawer_layout);

            navigationView.setNavigationItemSelectedListener(this);

            coinsListLayout = findViewById(R.id.toolbar_totel_coin_show_list);


            Toolbar toolbar_main_activity = findViewById(R.id.toolbar_main_activity);
            drawerButton = findViewById(R.id.img_drawer);
            // The anonymous toggle subclass adds content sliding on top of the standard drawer
            // state handling; the opened and closed overrides only call super.
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    super.onDrawerSlide(drawerView, slideOffset);

                    // slideOffset runs from 0 when closed to 1 when open. With a 300 px drawer at
                    // offset 0.5 the content shifts 150 px, so it moves together with the drawer
                    // edge.
                    float moveFactor = navigationView.getWidth() * slideOffset;
                    rootView.setTranslationX(moveFactor);
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                }
            };

            drawerLayout.addDrawerListener(drawerToggle);
            // After syncing, the built-in hamburger indicator is turned off; the custom
            // drawerButton below opens the drawer instead.
            drawerToggle.syncState();
            // Hide the default drawer indicator
            drawerToggle.setDrawerIndicatorEnabled(false);

            notificationIcon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceType")
                @Override
                public void onClick(View view) {
                    // popBackStack only queues the pop, so the count and indices read in this loop
                    // still describe the current stack. Popping the first entry inclusively
                    // already queues removal of every entry above it.
                    int backStackCount = MainActivity.this.getSupportFragmentManager().getBackStackEntryCount();
                    if (backStackCount > 0) {
                        for (int i = 0; i < backStackCount; i++) {
                            FragmentManager.BackStackEntry backStateName = MainActivity.this.getSupportFragmentManager().getBackStackEntryAt(i);
                            MainActivity.this.getSupportFragmentManager().popBackStack(backStateName.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }

                    FragmentManager manager = MainActivity.this.getSupportFragmentManager();
                    NotificationFragment fragment = new NotificationFragment();

                    FragmentTransaction ft = manager.beginTransaction();
                    // The four animations are, in order: enter, exit, pop-enter and pop-exit.
                    ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
                    // add rather than replace, so the notification fragment is layered over
                    // whatever the container holds. addToBackStack lets Back remove it again.
                    ft.add(R.id.main_frame_container, fragment, NotificationFragment.class.getName());
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });
            drawerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.this.drawerLayout.openDrawer(Gravity.LEFT);

                }
            });

            coinsListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent coinsHistoryActivity = new Intent(MainActivity.this, CoinsHistoryActivity.class);
                    startActivity(coinsHistoryActivity);
                }
            });

            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // Scrollable mode lets the six tabs scroll sideways when they do not all fit on
            // screen.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            // The adapter's fragments and titles lists are filled in step, so title i labels
            // fragment i. This gives the tab order Home 0, Videos 1, Survey 2, Invite & Earn 3,
            // Games 4, Redeem 5, and any new tab must add to both lists.
            pagerAdapter = new OfferPagerAdapter(getSupportFragmentManager());

            HomeFragment homeFragment = new HomeFragment();
            pagerAdapter.fragments.add(homeFragment);
            pagerAdapter.titles.add("Home");

            VideosFragment videoFragment = new VideosFragment();
            pagerAdapter.fragments.add(videoFragment);
            pagerAdapter.titles.add("Videos");

            SurveyFragment surveyFragment = new SurveyFragment();
            pagerAdapter.fragments.add(surveyFragment);
            pagerAdapter.titles.add("Survey");


            InviteFragment inviteFragment = new InviteFragment();
            pagerAdapter.fragments.add(inviteFragment);
            pagerAdapter.titles.add("Invite & Earn");


            GamesFragment gamesFragment = new GamesFragment();
            pagerAdapter.fragments.add(gamesFragment);
            pagerAdapter.titles.add("Games");


            RedeemFragment redeemFragment = new RedeemFragment();
            pagerAdapter.fragments.add(redeemFragment);
            pagerAdapter.titles.add("Redeem");

            viewPager.setAdapter(pagerAdapter);
            // Builds the tabs from the adapter's titles, so it must come after setAdapter.
            tabLayout.setupWithViewPager(viewPager);

            // Selecting a tab moves the pager to the same index. Reselecting sets the current item
            // again and logs the position.
            TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                    Log.e("testing", "onTabRESelected: " + tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            };
            tabLayout.addOnTabSelectedListener(tabSelectedListener);

            // Opens on the Home tab, index 0.
            viewPager.setCurrentItem(0);

        } catch (Exception e) {
            // The exception is printed and logged but not rethrown, so the activity stays open in
            // whatever state it reached.
            e.printStackTrace();
            Log.w("testing", "onCreate: MainActivity" + e);
        }
    }


    @Override
    public void refresh(Context context) {

        Log.e("testing", "onClick: COINS _1" + getSharedPreferences("My Preferences", MODE_PRIVATE).getString("Coins", ""));
        toolbarCoinsText.setText(" " + getSharedPreferences("My Preferences", MODE_PRIVATE).getString("Coins", ""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returns the superclass result after inflating R.menu.main.
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes for every item. Ids other than the two below do nothing more, and
        // returning true still reports the item as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.nav_how_it_works) {
            startActivity(new Intent(this, HelpAndFaqActivity.class));
        } else if (item.getItemId() == R.id.nav_feedback) {
            showFeedbackDialog();
        }
        return true;
    }

    /**
     * The user and device values are read from Prefs when the dialog is built, defaulting to 0 or
     * an empty string if missing. Both buttons receive the same holder, and Cancel dismisses the
     * dialog through DismissClickListener.
     */
    public void showFeedbackDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_feedback);
        EditText messageInput = dialog.findViewById(R.id.edt_feedback);
        Placeholder holder = new Placeholder();
        dialog.findViewById(R.id.btn_feedback_send).setOnClickListener(new FeedbackClickListener(holder, messageInput,
                Prefs.getInt(this, "userId", 0), Prefs.getString(this, "deviceId", ""), Prefs.getString(this, "adverId", ""),
                Prefs.getString(this, "socialEmail", ""), this));
        dialog.findViewById(R.id.btn_feedback_cancel).setOnClickListener(new DismissClickListener(holder, dialog));
        dialog.show();
    }

    /**
     * An inner class that exposes the enclosing activity through a final field; each feedback
     * dialog creates one and hands it to both button listeners.
     */
    public class Placeholder {
        public final MainActivity mainActivity = MainActivity.this;
    }
}
