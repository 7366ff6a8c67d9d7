/*
 * Hosts two tabs in a ViewPager: an invite page and a referrals page. onCreateView builds an
 * InvitePagerAdapter on the child fragment manager, appends each page with its title in order,
 * then attaches the adapter and links the tab strip to the pager.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garderel.app.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class InviteFragment extends Fragment {

    public InvitePagerAdapter pagerAdapter;
    public TabLayout tabs;
    public ViewPager viewPager;

    public InviteFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite, container, false);

        tabs = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        // The child fragment manager ties the pages to this fragment rather than to the activity.
        pagerAdapter = new InvitePagerAdapter(getChildFragmentManager());

        // Pages and titles are added in pairs, so index i in each list describes the same tab.
        pagerAdapter.fragments.add(new InviteDataFragment());
        pagerAdapter.titles.add("INVITE");
        pagerAdapter.fragments.add(new ReferralsFragment());
        pagerAdapter.titles.add("YOUR REFERRALS");
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the tabs are built from getPageTitle.
        tabs.setupWithViewPager(viewPager);

        return view;
    }

    public static class InvitePagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists filled by the host. getCount uses titles, so a title without a matching
         * fragment makes getItem throw IndexOutOfBoundsException.
         */
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public InvitePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }
    }
}
