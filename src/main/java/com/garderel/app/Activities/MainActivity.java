package com.garderel.app.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import b.b.c.j;

import c.h.b.k.r;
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
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Objects;

public class MainActivity extends j implements NavigationView.a_2, Refreshable {
    /**
     * Static, so this holds the root view of the most recently created MainActivity. The drawer
     * callback reads it, so it must be assigned before any drawer slide event.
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
    public b.b.c.b_2 drawerToggle;
    public ImageView drawerButton, notificationIcon;
    public RelativeLayout coinsListLayout;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is only logged, so the activity stays open with only the
        // steps before the failure applied. Listeners, tabs and the pager adapter may then be
        // missing.
        try {
            setContentView(R.layout.activity_main);
            Toolbar toolbar = findViewById(R.id.toolbar);
            O(toolbar);
            // These window flag and status bar color calls run only on API 21 and above. Older
            // versions keep the default status bar.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDark));
            }
            firebaseAuth = FirebaseAuth.getInstance();

            toolbarCoinsText = findViewById(R.id.toolbar_totel_coin);
            // The "My Preferences" file and "Coins" key must match the ones read in refresh(). A
            // missing key gives an empty string, which shows only the leading space.
            SharedPreferences sp = getSharedPreferences("My Preferences", MODE_PRIVATE);
            Log.e("testing", "onCreate:COIN_11 " + sp.getString("Coins", ""));
            toolbarCoinsText.setText(" " + sp.getString("Coins", ""));
            tabLayout = findViewById(R.id.tabLayout);
            viewPager = findViewById(R.id.pager);
            notificationIcon = findViewById(R.id.notification_icon_toolbar);

            navigationView = findViewById(R.id.nav_view);

            TextView drawerUserName = navigationView.c(0).findViewById(R.id.txt_drawer_user_name);
            r currentUser = firebaseAuth.f;
            // A null value here throws inside the try. Everything after this line is then skipped,
            // including the drawer, click listeners and tabs.
            Objects.requireNonNull(currentUser);
            drawerUserName.setText(currentUser.C());

            TextView coinsTextView = navigationView.c(0).findViewById(R.id.toolbar_totel_coin_show_text_view);
            // The same "Coins" value is shown in the drawer header and in the toolbar.
            coinsTextView.setText(" " + sp.getString("Coins", ""));


            ImageView drawerUserImage = navigationView.c(0).findViewById(R.id.img_drawer_user_image);

            Picasso.with(MainActivity.this)
                    .load(firebaseAuth.getCurrentUser().getPhotoUrl())
                    .into(drawerUserImage, null);

            navigationView.c(0);
            rootView = findViewById(R.id.rootView);

            drawerLayout = findViewById(R.id.drawer_layout);

            navigationView.setNavigationItemSelectedListener(this);

            coinsListLayout = findViewById(R.id.toolbar_totel_coin_show_list);


            Toolbar toolbar_main_activity = findViewById(R.id.toolbar_main_activity);
            drawerButton = findViewById(R.id.img_drawer);
            drawerToggle = new b.b.c.b_2(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void b(View drawerView, float slideOffset) {
                    // When d is set, the offset passed to f is clamped to the range 0..1.
                    // Otherwise f always gets 0.
                    if (d)
                        f(Math.min(1f, Math.max(0f, slideOffset)));
                    else
                        f(0);

                    // The content slides with the drawer. For example, a 600 px wide navigation
                    // view at offset 0.5 moves rootView by 300 px.
                    float moveFactor = navigationView.getWidth() * slideOffset;
                    rootView.setTranslationX(moveFactor);
                }

                @Override
                public void c(View drawerView) {
                    f(1);
                    if (f)
                        a.d(h);
                }

                @Override
                public void d(View drawerView) {
                    f(0);
                    if (f)
                        a.d(g);
                }
            };

            // The list may not exist yet, so it is created before the toggle is added.
            if (drawerLayout.v == null) {
                drawerLayout.v = new ArrayList<>();
            }
            drawerLayout.v.add(drawerToggle);
            drawerToggle.f(drawerToggle.b_4.n(8388611) ? 1 : 0);
            if (drawerToggle.f) {
                drawerToggle.e(drawerToggle.c, drawerToggle.b_4.n(8388611) ? drawerToggle.h : drawerToggle.g);
            }
            // Hide the default drawer indicator
            if (drawerToggle.f) {
                drawerToggle.e(drawerToggle.e, 0);
                drawerToggle.f = false;
            }

            notificationIcon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceType")
                @Override
                public void onClick(View view) {
                    // The count is read once before the loop. Only the entries present at the time
                    // of the tap are visited before the notification fragment is added.
                    int backStackCount = MainActivity.this.F().J();
                    if (backStackCount > 0) {
                        for (int i = 0; i < backStackCount; i++) {
                            b.n.b.r.e_2 backStateName = MainActivity.this.F().d.get(i);
                            MainActivity.this.F().Y(backStateName.d(), 1);
                        }
                    }

                    b.n.b.r manager = MainActivity.this.F();
                    NotificationFragment fragment = new NotificationFragment();

                    b.n.b.a_2 ft = new b.n.b.a_2(manager);
                    ft.l(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
                    ft.i(R.id.main_frame_container, fragment, NotificationFragment.class.getName(), 1);
                    ft.e(null);
                    ft.f();
                }
            });
            drawerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.this.drawerLayout.s(Gravity.LEFT);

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
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            pagerAdapter = new OfferPagerAdapter(F());

            // Each fragment and its title are added as a pair, so index i in both lists describes
            // the same tab. The order here sets the tab order, and index 0 (Home) is the page
            // selected at the end of setup.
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
            tabLayout.setupWithViewPager(viewPager);

            // Both filled-in callbacks move the pager to the position of the tab. The remaining
            // callback does nothing.
            TabLayout.d_2 tabSelectedListener = new TabLayout.d_2() {
                @Override
                public void a(TabLayout.g_2 tab) {
                    viewPager.setCurrentItem(tab.d);
                    Log.e("testing", "onTabRESelected: " + tab.d);
                }

                @Override
                public void b(TabLayout.g_2 tab) {
                }

                @Override
                public void c(TabLayout.g_2 tab) {
                    viewPager.setCurrentItem(tab.d);
                }
            };
            if (!tabLayout.G.contains(tabSelectedListener)) {
                tabLayout.G.add(tabSelectedListener);
            }

            viewPager.setCurrentItem(0);

        } catch (Exception e) {
            e.printStackTrace();
            Log.w("testing", "onCreate: MainActivity" + e);
        }
    }


    /**
     * Only the toolbar coin text is updated here. The drawer header's coin text keeps the value it
     * was given in onCreate.
     */
    @Override
    public void refresh(Context context) {

        Log.e("testing", "onClick: COINS _1" + getSharedPreferences("My Preferences", MODE_PRIVATE).getString("Coins", ""));
        toolbarCoinsText.setText(" " + getSharedPreferences("My Preferences", MODE_PRIVATE).getString("Coins", ""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        invalidateOptionsMenu();
        return super.onCreateOptionsMenu(menu);
    }


    public class Placeholder {
    }
}
