/*
 * Drives the privacy screen in Robolectric. The link button must start a view of the policy
 * address, and continue must record acceptance, start MainActivity and finish the screen.
 */
package com.belvetec.ang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import androidx.preference.PreferenceManager;
import com.belvetec.ang.ui.Bralavio;
import com.belvetec.ang.ui.MainActivity;
import com.belvetec.ang.ui.PrivacyActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
  @Test
  public void linkOpensPolicyAndContinueRecordsAcceptanceThenOpensMainScreen() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    // Set false first, so the true read after continue can only come from the click.
    Bralavio.setPrivacyAccepted(prefs, false);
    Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();

    privacy.findViewById(R.id.button_link).performClick();
    // getNextStartedActivity removes the intent it returns, so the later call sees only what
    // continue started.
    Intent viewer = shadowOf(privacy).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, viewer.getAction());
    assertEquals(Bralavio.privacyPolicyLink, viewer.getDataString());

    privacy.findViewById(R.id.button_continue).performClick();
    // Read back from the same default preferences the screen writes to.
    assertTrue(Bralavio.getPrivacyAccepted(prefs));
    assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
    assertTrue(privacy.isFinishing());
  }
}
