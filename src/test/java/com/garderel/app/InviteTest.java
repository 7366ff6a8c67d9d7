/*
 * Covers the Invite & Earn tab (tab index 3) and its two child pages: one with the referral code,
 * hint texts, share buttons and copy button, and one listing the users who joined with the code.
 * Expected values come from the invite API through inviteData, which uses the same stored user id
 * and token as the app, so the screen is checked against the server's answer rather than fixed
 * strings. find returns the first fragment of a type from a manager, or null when none is attached
 * yet, and the waits depend on that.
 */
package com.garderel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.app.Activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.fragments.InviteDataFragment;
import app.fragments.InviteFragment;
import app.fragments.ReferralsFragment;
import app.model.InviteResponse;
import app.network.ApiService;
import app.util.Prefs;
import core.api.client.ApiClient;

public class InviteTest extends AppTestSupport {

    /**
     * Returns the first match in getFragments order, and null until the fragment is added, so
     * callers poll it through waitFor.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Opens the Invite & Earn tab; returns its two pages' host. */
    InviteFragment openInviteTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        waitFor(() -> find(activity.getSupportFragmentManager(), InviteFragment.class) != null);
        return find(activity.getSupportFragmentManager(), InviteFragment.class);
    }

    /**
     * Uses the same arguments as the app's own load: the stored user id (0 if unset), the stored
     * token, and the fixed "1.0" and 1.
     */
    InviteResponse inviteData() throws Exception {
        return ApiClient.getClient().create(ApiService.class).getInviteData(Prefs.getInt(app, "userId", 0),
                Prefs.getString(app, "securitytoken", ""), "1.0", 1).execute().body();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a common phone: the texts list gets room below the buttons
    public void showsTheCodeAndTextsSharesToEachAppAndCopies() throws Exception {
        signIn("Asha", "");
        InviteResponse data = inviteData();
        InviteFragment invite = openInviteTab();
        waitFor(() -> find(invite.getChildFragmentManager(), InviteDataFragment.class) != null);
        InviteDataFragment page = find(invite.getChildFragmentManager(), InviteDataFragment.class);
        // Three hint rows are expected; position 2 holds the per-friend coin text.
        waitFor(() -> page.inviteRecycler.getChildCount() == 3);
        assertEquals(data.getReferralCode(), page.userIdView.getText().toString());
        assertEquals("You get 100 coins for every friend who joins.",
                text(page.inviteRecycler.getLayoutManager().findViewByPosition(2), R.id.tvv1));

        View root = page.getView();
        // With this check on, Robolectric refuses intents that no installed activity can handle,
        // so with no sharing apps present each of the three buttons should fall back to its
        // not-installed toast.
        shadowOf(app).checkActivities(true);
        for (int id : new int[] {R.id.layout_share_fb, R.id.layout_share_whatsapp, R.id.layout_share_telegram}) {
            root.findViewById(id).performClick();
        }
        assertTrue(ShadowToast.showedToast("Facebook not Installed"));
        assertTrue(ShadowToast.showedToast("Whatsapp have not been installed."));
        assertTrue(ShadowToast.showedToast("Telegram not Installed"));

        // With the check off, each share intent starts and can be captured; two of the target
        // packages are also registered as installed.
        shadowOf(app).checkActivities(false);
        shadowOf(app.getPackageManager()).addPackage("com.facebook.katana");
        shadowOf(app.getPackageManager()).addPackage("org.telegram.messenger");
        // Parallel arrays: button i should send a text intent aimed at packages[i] (null for the
        // last button, which leaves the target open) carrying texts[i]; only the first button uses
        // the separate link from the API.
        String[] packages = {"com.facebook.katana", "com.whatsapp", "org.telegram.messenger", null};
        String[] texts = {data.getInviteFbUrl(), data.getInviteTextUrl(), data.getInviteTextUrl(), data.getInviteTextUrl()};
        int[] ids = {R.id.layout_share_fb, R.id.layout_share_whatsapp, R.id.layout_share_telegram, R.id.layout_share_more};
        for (int i = 0; i < ids.length; i++) {
            root.findViewById(ids[i]).performClick();
            Intent started = nextActivity();
            // A chooser wraps the real intent in EXTRA_INTENT, so it is unwrapped before checking;
            // a direct send is checked as it is.
            Intent send = Intent.ACTION_CHOOSER.equals(started.getAction())
                    ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertEquals(texts[i], send.getStringExtra(Intent.EXTRA_TEXT));
        }
        // The shared text contains the referral code, so every share carries it.
        assertTrue(data.getInviteTextUrl().contains(data.getReferralCode()));

        root.findViewById(R.id.img_copy_refferal_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the whole invite text on the clipboard, not just the code.
        assertEquals(data.getInviteTextUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast("Referral code copied Successfully"));
    }

    @Test
    public void aRefusedOrFailedLoadLeavesNoCodeToCopy() throws Exception {
        signIn("Asha", "");
        // A wrong token makes the first load fail with the server's refusal message.
        Prefs.putString(app, "securitytoken", "stale");
        InviteFragment invite = openInviteTab();
        waitFor(() -> ShadowToast.showedToast("System Message: Invalid userId or securityToken"));
        InviteDataFragment page = find(invite.getChildFragmentManager(), InviteDataFragment.class);
        // Pointing the client at a path that the test server answers with 404 makes the second,
        // explicit load fail with a different message.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl() + "gone/"); // answers HTTP 404
        page.loadInviteData();
        waitFor(() -> ShadowToast.showedToast("System Message: Not Found"));

        // After both failures the copy button must report that there is no code.
        page.getView().findViewById(R.id.img_copy_refferal_code).performClick();
        assertTrue(ShadowToast.showedToast("you have no Referral Code"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Nothing may have been placed on the clipboard.
        assertFalse(clipboard.hasPrimaryClip());
    }

    @Test
    public void listsTheUsersWhoSignedUpWithTheCode() throws Exception {
        signIn("Asha", "");
        // The second user signs in through the store link carrying the first user's code, a third
        // user signs in without one, and the first signs in again so the tab opens as them; only
        // the referred user should be listed.
        String code = inviteData().getReferralCode();
        signIn("Ravi", "https://play.google.com/store/apps/details?id=com.garderel.app&referrer=" + code);
        signIn("Bela", "");
        signIn("Asha", "");

        InviteFragment invite = openInviteTab();
        waitFor(() -> find(invite.getChildFragmentManager(), ReferralsFragment.class) != null);
        ReferralsFragment page = find(invite.getChildFragmentManager(), ReferralsFragment.class);
        RecyclerView list = page.referralList;
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Ravi", text(row, R.id.textView_userName));
        assertEquals("Ravi@mail.test", text(row, R.id.textView_person_email));
        // "100" matches the per-friend reward given in the hint text.
        assertEquals("100", text(row, R.id.textView_person_coins));
        // The signup happened during the test, so the row's date must be today's in yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.time));
    }
}
