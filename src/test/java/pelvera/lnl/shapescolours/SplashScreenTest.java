/*
 * Checks SplashScreen's timed steps against Host's clock. Its sound starts at 500 ms, and at 4000
 * ms MainMenu starts and the splash finishes; each step is checked one millisecond early too. The
 * second test shows that pressing back before either step cancels both.
 */
package pelvera.lnl.shapescolours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashScreenTest extends Host {
	@Test
	public void playsSoundAtHalfSecondThenOpensMainMenuAtFourSeconds() {
		// Set by hand because open() is not used here, so at() counts from the splash's creation.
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

	@Test
	public void backDuringSplashLeavesNoSoundOrMenuBehind() {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		idle(4000);
		assertTrue(players.isEmpty());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
