/*
 * Tests the settings and about screens under Robolectric: the sound-effects switch and the player
 * that reads it, the language picker, the version label and like button, and the tutorial, terms,
 * feedback and rate actions. Each test runs between Host.start in setUp and Host.stop in tearDown.
 * Most tests click a view and then check either a stored preference or the next intent the
 * activity started, which the next helper reads. Dialog checks go through dialog, which idles the
 * main looper first so that a fragment shown by a click is committed before it is looked up by its
 * tag.
 */
package com.talnodex.coffeeandbeyond.activity;

import static com.talnodex.coffeeandbeyond.activity.PostDetailActivityTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.talnodex.coffeeandbeyond.Host;
import com.talnodex.coffeeandbeyond.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.support.AppUtils;
import app.support.LocaleHelper;
import app.support.PreferencesManager;
import app.support.SoundPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAboutTest {
    /**
     * The current Robolectric application, fetched again in every setUp, so preferences and the
     * package manager are read per test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.start(app);
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Takes the next started intent off the activity's shadow and asserts its component class, so
     * each call consumes one intent and a second call would see the following one.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * DialogFragment.show commits its transaction asynchronously, so idle must run before
     * findFragmentByTag or the lookup returns null.
     */
    private static DialogFragment dialog(FragmentActivity a, String tag) {
        idle();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void soundSwitchShowsAndStoresPreference() {
        PreferencesManager prefs = PreferencesManager.getInstance(app);
        // Starting from false lets one test prove two things: the switch's initial unchecked state
        // comes from the preference, and the click writes true back.
        prefs.putBoolean("sound_effects_preferences_state", false);
        SwitchCompat sound = Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.sound_preferences_switch);
        assertFalse(sound.isChecked());
        sound.performClick();
        assertTrue(prefs.getBoolean("sound_effects_preferences_state", false));
    }

    /**
     * Builds a fresh player on every call, so it reads the preference as it is now, plays once,
     * and then counts what the shadow of its private soundPool recorded in playedSounds. Because
     * the pool is new each time, the count is either 0 or 1.
     */
    private int played() {
        SoundPlayer player = new SoundPlayer(app, app.getResources().openRawResourceFd(R.raw.like_click));
        player.play();
        SoundPool pool = ReflectionHelpers.getField(player, "soundPool");
        return ((List<?>) ReflectionHelpers.getField(Shadow.extract(pool), "playedSounds")).size();
    }

    @Test
    public void soundPlayerObeysTheSwitch() {
        PreferencesManager.getInstance(app).putBoolean("sound_effects_preferences_state", false);
        // With the switch off, play records nothing; once it is on, the same call records exactly
        // one sound.
        assertEquals(0, played());
        PreferencesManager.getInstance(app).putBoolean("sound_effects_preferences_state", true);
        assertEquals(1, played());
    }

    @Test
    public void pickingArabicStoresItAndRestartsMain() {
        SettingsActivity a = Robolectric.setupActivity(SettingsActivity.class);
        a.findViewById(R.id.settings_language_button).performClick();
        ListView items = ((AlertDialog) dialog(a, "pick_lang_dialog").getDialog()).getListView();
        // Clicks list position 1 (with id 1), which the assertion below ties to "ar". The language
        // list must therefore keep that entry second.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        assertEquals("ar", LocaleHelper.getLanguage(app));
        Intent main = next(a, MainActivity.class);
        // The restart of MainActivity must carry FLAG_ACTIVITY_CLEAR_TASK so that the old task,
        // still in the previous language, is dropped.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aboutShowsVersionAndHidesLikeFromGuests() {
        AboutActivity a = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("Ver. 5.2.1", ((TextView) a.findViewById(R.id.version_number)).getText().toString());
        // With no user signed in, the like button is visible. After the anonymous sign-in, the
        // activity is built again, because visibility is only decided when the screen is set up.
        assertEquals(View.VISIBLE, a.findViewById(R.id.facebook_like).getVisibility());
        FirebaseAuth.getInstance().signInAnonymously();
        a = Robolectric.setupActivity(AboutActivity.class);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.facebook_like).getVisibility());
    }

    @Test
    public void tutorialAgainRestartsAtSignIn() {
        AboutActivity a = Robolectric.setupActivity(AboutActivity.class);
        a.findViewById(R.id.about_tutorial_button).performClick();
        // The tutorial button sets first_main_activity_launch back to true and sends the user to
        // SignInActivity on a cleared task.
        assertTrue(PreferencesManager.getInstance(app).getBoolean("first_main_activity_launch", false));
        assertTrue((next(a, SignInActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void termsOpenInADialog() {
        AboutActivity a = Robolectric.setupActivity(AboutActivity.class);
        a.findViewById(R.id.about_terms_button).performClick();
        // The terms text is read from the platform message view inside the dialog that the
        // fragment tagged tos_fragment_dialog shows.
        TextView message = dialog(a, "tos_fragment_dialog").getDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.tos_text), message.getText().toString());
    }

    @Test
    public void feedbackOffersAMail() {
        AboutActivity a = Robolectric.setupActivity(AboutActivity.class);
        a.findViewById(R.id.about_feedback_button).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, so the checks read that inner
        // intent, not the outer one.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals(app.getString(R.string.about_feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("com.talnodex.coffeeandbeyond"));
    }

    @Test
    public void rateLinkOpensTheStoreAppOrElseItsWebPage() throws Exception {
        // With no app handling the market scheme, the rate intent falls back to the web page URL.
        assertEquals("https://play.google.com/store/apps/details?id=com.talnodex.coffeeandbeyond",
                AppUtils.getRateAppIntent(app).getDataString());
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        // The filter needs ACTION_VIEW, CATEGORY_DEFAULT and the market scheme, because implicit
        // activity resolution only matches filters that declare the default category. Once it is
        // registered, the market URI is returned instead.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        assertEquals("market://details?id=com.talnodex.coffeeandbeyond", AppUtils.getRateAppIntent(app).getDataString());
    }
}
