/*
 * Checks generated view bindings against their layouts, inflated under the app theme. The fields
 * must be the very views found by id, and the spinners must hold the expected entry counts.
 * Binding a layout that lacks a required view must throw, naming that view's id.
 */
package com.belvetec.ang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import com.belvetec.ang.databinding.ActivityPrivacyBinding;
import com.belvetec.ang.databinding.ActivitySplashBinding;
import com.belvetec.ang.databinding.TlsLayoutBinding;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
  private final LayoutInflater inflater =
      LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

  @Test
  public void tlsLayoutBindsEveryView() {
    TlsLayoutBinding binding = TlsLayoutBinding.inflate(inflater);

    assertSame(binding.etSni, binding.getRoot().findViewById(R.id.et_sni));
    assertSame(binding.l5, binding.getRoot().findViewById(R.id.l5));
    assertSame(binding.spStreamSecurity, binding.getRoot().findViewById(R.id.sp_stream_security));
    // These counts follow the spinners' entries in the layout, so editing those entries means
    // changing these numbers.
    assertEquals(2, binding.spStreamSecurity.getCount());
    assertEquals(3, binding.spStreamAlpn.getCount());
    assertEquals(3, binding.spStreamFingerprint.getCount());
    assertEquals(2, binding.spAllowInsecure.getCount());
  }

  @Test
  public void missingViewThrowsNamingItsId() {
    ActivitySplashBinding splash = ActivitySplashBinding.inflate(inflater);

    // The splash layout has no button_continue, which the privacy binding requires, so bind throws
    // naming that id.
    NullPointerException e =
        assertThrows(NullPointerException.class, () -> ActivityPrivacyBinding.bind(splash.getRoot()));
    assertEquals("Missing required view with ID: com.belvetec.ang:id/button_continue", e.getMessage());
  }
}
