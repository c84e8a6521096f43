/*
 * Turns a tap on one of three mode buttons into a saved "Mode" preference, then starts a slides
 * activity. onCreate must run before onClick, because it sets mLockBox, which onClick reads. The
 * lock check box picks which of the two slide activities opens, and when it is checked the lock
 * one is enabled before it starts.
 */
package pelvera.lnl.shapescolours;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

/**
 * Saves the chosen mode under "Mode", "a" (shapes), "b" (colours) or "Both", and opens the
 * slides: SlidesNoLock, or SlidesLock, enabled first, when "Lock" is checked.
 */
public class MainMenu extends Activity implements View.OnClickListener {
	
	// Check box for locking the phone on the slides
	private CheckBox mLockBox;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set content to main menu
		setContentView(R.layout.mainmenu);
		
		// Set up clicklistener for the mode buttons
		findViewById(R.id.shapes).setOnClickListener(this);
		findViewById(R.id.colours).setOnClickListener(this);
		findViewById(R.id.both).setOnClickListener(this);
		mLockBox = (CheckBox) findViewById(R.id.lock);
	}
	
	// Handling for when a mode button is clicked
	@Override
	public void onClick(View v){
		// Mode read by SlidesNoLock as the resource prefix
		String mode;
		// Only the shapes, colours and both buttons have this listener, so the default case here
		// is the both button.
		switch(v.getId()) {
			case R.id.shapes:
				mode = "a";
				break;
			case R.id.colours:
				mode = "b";
				break;
			default:
				mode = "Both";
				break;
		}
		// commit() writes synchronously, so the mode is already stored when the slides activity
		// starts and reads it.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("Mode", mode).commit();
		
		Class<?> slides = SlidesNoLock.class;
		if (mLockBox.isChecked()){
			// Enabling SlidesLock makes it the phone's home screen until the corners are tapped.
			slides = SlidesLock.class;
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, SlidesLock.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
		startActivity(new Intent(this, slides));
	}
}
