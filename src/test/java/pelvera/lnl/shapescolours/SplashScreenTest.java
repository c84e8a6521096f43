package pelvera.lnl.shapescolours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowView;

public class SplashScreenTest extends Host {
	private long start;

	private void at(long ms) {
		idle(start + ms - SystemClock.uptimeMillis());
	}

	@Test
	public void playsSoundAtHalfSecondThenOpensMainMenuAtFourSeconds() {
		// Robolectric's own view animations move the clock; a device's run on its frames.
		ShadowView.setUseRealViewAnimations(true);
		start = SystemClock.uptimeMillis();
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		at(499);
		assertEquals(0, playing());
		at(500);
		assertEquals(R.raw.splashsound, playing());
		at(3999);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		at(4000);
		assertEquals(MainMenu.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
