/*
 * Checks how MainMenu hands off to the slides and the lock it sets up. It reads the package
 * manager's enabled state for SlidesLock and which activity resolves as home. The lock tests tap
 * the four corner views in turn: four taps in a row unlock, show a toast and finish the slides,
 * while a slide tap among them starts the count over.
 */
package pelvera.lnl.shapescolours;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainMenuTest extends Host {
	private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
	private final ComponentName lock = new ComponentName(RuntimeEnvironment.getApplication(), SlidesLock.class);

	private String home() {
		// Resolves the HOME intent as the launcher would, returning null when nothing resolves it.
		ResolveInfo info = pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
		return info == null ? null : info.activityInfo.name;
	}

	private static void corners(SlidesNoLock slides, int... corners) {
		for (int corner : corners)
			slides.findViewById(corner).performClick();
	}

	@Test
	public void choiceSavesModeAndOpensSlidesNoLock() throws Exception {
		SlidesNoLock slides = open(R.id.colours, false).get();
		assertEquals("b", PreferenceManager.getDefaultSharedPreferences(slides).getString("Mode", ""));
		assertEquals(SlidesNoLock.class, slides.getClass());
		assertEquals(R.drawable.b1, picture(slides));
		// Without the lock, SlidesLock must not become the activity that home resolves to.
		assertNotEquals(SlidesLock.class.getName(), home());
	}

	@Test
	public void lockMakesSlidesLockHomeUntilFourCornersAreTapped() throws Exception {
		SlidesNoLock slides = open(R.id.shapes, true).get();
		assertEquals(SlidesLock.class, slides.getClass());
		assertEquals(COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(lock));
		assertEquals(SlidesLock.class.getName(), home());

		corners(slides, R.id.topleft, R.id.bottomright, R.id.topright, R.id.bottomleft);
		assertEquals(COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(lock));
		assertEquals("Phone Unlocked.", ShadowToast.getTextOfLatestToast());
		assertTrue(slides.isFinishing());
	}

	@Test
	public void slideTapBetweenCornerTapsStartsCountOver() throws Exception {
		SlidesNoLock slides = open(R.id.both, true).get();
		// Three corners, then a slide tap, then the fourth corner: the tap must cancel the first
		// three, so nothing unlocks.
		corners(slides, R.id.topleft, R.id.topright, R.id.bottomleft);
		tap(slides);
		corners(slides, R.id.bottomright);
		assertFalse(slides.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(lock));

		// Counted from the tap, these make four corners in a row together with bottomright, so the
		// lock is released now.
		corners(slides, R.id.topleft, R.id.topright, R.id.bottomleft);
		assertTrue(slides.isFinishing());
	}
}
