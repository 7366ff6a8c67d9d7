/*
 * Supplies the pages of a tabbed pager: getItem builds a new fragment for each of six fixed
 * positions, in the order home, videos, survey, invite, games, redeem. The page count and page
 * titles both come from the titles list, so the pager shows as many pages as titles have been
 * added, and the titles must follow that fixed order.
 */
package app.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragments.GamesFragment;
import app.fragments.HomeFragment;
import app.fragments.InviteFragment;
import app.fragments.RedeemFragment;
import app.fragments.SurveyFragment;
import app.fragments.VideosFragment;

import java.util.ArrayList;
import java.util.List;

public class OfferPagerAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public OfferPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }
    @Override
    public int getCount() {
        // Count is titles.size(), e.g. four titles expose only the home, videos, survey and invite
        // pages.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position yet, so each
     * call returns a fresh instance. Any position past 5 returns null.
     */
    @Override
    public Fragment getItem(int position) {


        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new VideosFragment();
            case 2:
                return new SurveyFragment();
            case 3:
                return new InviteFragment();
            case 4:
                return new GamesFragment();
            case 5:
                return new RedeemFragment();
        }
        return null;
    }
}
