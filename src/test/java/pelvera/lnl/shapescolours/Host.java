/*
 * Test base that fakes the device's media and clock for the slide and splash tests. device() runs
 * before each test: it records every MediaPlayer the app creates in players, and gives each source
 * a 1000 ms duration unless that source is listed in refused. open() drives MainMenu to get the
 * slides intent and records start, so at() can move the main looper to an offset from that moment.
 * picture, word and tap read and poke the slide's views.
 */
package pelvera.lnl.shapescolours;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

/**
 * The tests' host: a device that plays every sound but the refused ones and keeps the players
 * the app makes, and the way into the slides through MainMenu.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
	final List<ShadowMediaPlayer> players = new ArrayList<>();
	final Set<DataSource> refused = new HashSet<>();

	@Before
	public void device() {
		// Robolectric's own view animations move the clock; a device's run on its frames.
		ShadowView.setUseRealViewAnimations(true);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// A null MediaInfo makes the source unplayable, so a test adds a sound to refused before
		// opening the slides to make it fail.
		ShadowMediaPlayer.setMediaInfoProvider(
				source -> refused.contains(source) ? null : new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static DataSource sound(int id) {
		// Builds the DataSource for a raw resource id, so a test can put it in refused.
		return DataSource.toDataSource("android.resource://pelvera.lnl.shapescolours/" + id);
	}

	// The raw id of the sound playing now, or 0
	int playing() {
		// Only the most recently created player counts, so an earlier player still in STARTED
		// state is ignored.
		ShadowMediaPlayer last = players.isEmpty() ? null : players.get(players.size() - 1);
		return last != null && last.getState() == ShadowMediaPlayer.State.STARTED ? last.getSourceResId() : 0;
	}

	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	// The clock when the activity under test was started; drawing its first frame moves it on.
	long start;

	void at(long ms) {
		// Idles by the gap between the target offset and the current clock. For example, with
		// start 100 and the clock at 350, at(500) idles 100 + 500 - 350 = 250 ms.
		idle(start + ms - SystemClock.uptimeMillis());
	}

	// Picks a mode in MainMenu, with "Lock" checked or not, and starts the slides it opens.
	ActivityController<? extends SlidesNoLock> open(int button, boolean lock) throws Exception {
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		((CheckBox) menu.findViewById(R.id.lock)).setChecked(lock);
		menu.findViewById(button).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// Taken after the menu has run but before the slides are built, so at() offsets count from
		// the slides' creation.
		start = SystemClock.uptimeMillis();
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(SlidesNoLock.class), intent).setup();
	}

	// Robolectric never moves the switcher's displayed child, so the picture set is in its next view.
	static int picture(SlidesNoLock slides) {
		ImageSwitcher switcher = (ImageSwitcher) slides.findViewById(R.id.switcher);
		return shadowOf(((ImageView) switcher.getNextView()).getDrawable()).getCreatedFromResId();
	}

	static String word(SlidesNoLock slides) {
		return ((TextView) slides.findViewById(R.id.slidetext)).getText().toString();
	}

	static void tap(SlidesNoLock slides) {
		((ImageSwitcher) slides.findViewById(R.id.switcher)).getCurrentView().performClick();
	}
}
