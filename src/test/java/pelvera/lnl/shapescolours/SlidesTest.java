/*
 * Runs the slide activity on Host's fake clock and media to pin down its timing and order. The
 * picture shows at once and the word and its sound follow 500 ms later. Taps step through a1 to a3
 * and wrap round, or in Both go through the shapes and then the colours. The tests also cover the
 * listen button, keeping the slide across recreation, cleanup on leaving, the fallback when no
 * mode is saved, and a failing sound disabling the lock.
 */
package pelvera.lnl.shapescolours;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SlidesTest extends Host {

	// Pictures from the current slide on, tapping after each
	private static List<Integer> run(SlidesNoLock slides, int count) {
		List<Integer> pictures = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			pictures.add(picture(slides));
			tap(slides);
		}
		return pictures;
	}

	@Test
	public void slideShowsPictureThenWordAndSoundAndWrapsAfterTheLast() throws Exception {
		SlidesNoLock slides = open(R.id.shapes, false).get();
		assertEquals(R.drawable.a1, picture(slides));
		// 499 and 500 bracket the delay: one millisecond early, there is no word and no sound.
		at(499);
		assertEquals("", word(slides));
		assertEquals(0, playing());
		at(500);
		assertEquals("Square", word(slides));
		assertEquals(R.raw.a1, playing());

		tap(slides);
		assertEquals(R.drawable.a2, picture(slides));
		idle(500);
		assertEquals("Circle", word(slides));
		assertEquals(R.raw.a2, playing());

		// The list starts at a2 because of the tap above, and its third entry proves the wrap back
		// to a1.
		assertEquals(Arrays.asList(R.drawable.a2, R.drawable.a3, R.drawable.a1), run(slides, 3));
	}

	@Test
	public void bothFollowsLastShapeWithFirstColourAndLastColourWithFirstShape() throws Exception {
		SlidesNoLock slides = open(R.id.both, false).get();
		assertEquals(Arrays.asList(R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.b1,
				R.drawable.b2, R.drawable.b3, R.drawable.a1), run(slides, 7));
	}

	@Test
	public void listenShowsOnlyWhereItsSoundExistsAndPlaysIt() throws Exception {
		SlidesNoLock slides = open(R.id.shapes, false).get();
		View listen = slides.findViewById(R.id.listen);
		assertEquals(View.VISIBLE, listen.getVisibility());
		listen.performClick();
		assertEquals(R.raw.sa1, playing());

		tap(slides);
		assertEquals(View.GONE, listen.getVisibility());
	}

	@Test
	public void turningThePhoneKeepsTheSlide() throws Exception {
		ActivityController<? extends SlidesNoLock> controller = open(R.id.both, false);
		run(controller.get(), 4);
		controller.recreate();
		// In Both, four taps from a1 land on b2, which must still show after recreate().
		assertEquals(R.drawable.b2, picture(controller.get()));
		idle(500);
		assertEquals("Yellow", word(controller.get()));
	}

	@Test
	public void leavingBeforeTheWordLeavesNoSoundBehind() throws Exception {
		ActivityController<? extends SlidesNoLock> controller = open(R.id.shapes, false);
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// Idling past the 500 ms delay shows that no player is created once the activity is gone.
		idle(500);
		assertTrue(players.isEmpty());
	}

	@Test
	public void noSavedModeFallsBackToBoth() {
		SlidesNoLock slides = Robolectric.setupActivity(SlidesNoLock.class);
		assertEquals("Something went wrong and the mode has been lost. Switched to Both.", ShadowToast.getTextOfLatestToast());
		// Without a saved Mode the order follows Both, so after a1, a2 and a3 the fourth picture
		// is b1.
		assertEquals(R.drawable.b1, run(slides, 4).get(3).intValue());
	}

	@Test
	public void unplayableSoundDisablesLock() throws Exception {
		// Refusing a2's sound before the slides open makes the second slide's sound fail 500 ms
		// after the tap.
		refused.add(sound(R.raw.a2));
		SlidesNoLock slides = open(R.id.shapes, true).get();
		tap(slides);
		idle(500);
		assertEquals("Something went wrong, Disabling lock (if active.)", ShadowToast.getTextOfLatestToast());
		assertEquals(COMPONENT_ENABLED_STATE_DISABLED, slides.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(slides, SlidesLock.class)));
	}
}
