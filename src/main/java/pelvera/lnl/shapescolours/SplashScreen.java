/*
 * Shows an animated splash image, plays a short sound, then opens the main menu and finishes. Both
 * steps are delayed messages posted to one handler from onCreate; the handler acts on them on the
 * main thread by their what codes, and onDestroy removes any still waiting.
 */
package pelvera.lnl.shapescolours;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashScreen extends Activity {
	/**
	 * Both delays are milliseconds counted from onCreate, so the sound starts at 500 ms and the
	 * menu opens at 4000 ms.
	 */
	private static final long SPLASHTIME = 4000;
	private static final long SOUNDDELAY = 500;
	
	private static final int STOPSPLASH = 0, PLAYSOUND = 1;
	
	private ImageView splash;
	private Context mContext;
	
	private Handler splashHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what){
				case STOPSPLASH:
				{
					// Sets background to invisible
					splash.setVisibility(View.GONE);
					
					// Creates intent for the menu
					Intent i= new Intent(mContext, MainMenu.class);
					// Starts the main menu
					startActivity(i);
					// Finishes the splash activity.
					finish();
					break;
				}
				case PLAYSOUND:
				{
					// MediaPlayer.create returns null if the player can't be made, and start would
					// then throw, since nothing here checks for it.
					MediaPlayer mMPlayer = MediaPlayer.create(mContext, R.raw.splashsound);
					// No field keeps this player, so it releases itself when playback ends.
					mMPlayer.setOnCompletionListener(MediaPlayer::release);
					mMPlayer.start();
					break;
				}
			}
			super.handleMessage(msg);
			
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        setContentView(R.layout.splashscreen);
        
        splash = (ImageView) findViewById(R.id.splashscreen);
        
        // Animation set-up
        Animation a = AnimationUtils.loadAnimation(this, R.anim.splashanim);
        // Resetting the animation and clearing any old one makes it play from its start.
        a.reset();
        splash.clearAnimation();
        splash.startAnimation(a);
        
        // Creats messages
        Message soundmsg = new Message();
        Message stopmsg = new Message();
        
        // Sets messages
        soundmsg.what = PLAYSOUND;
        stopmsg.what = STOPSPLASH;
        
        // Sends the messages, with appropriate delay
        splashHandler.sendMessageDelayed(soundmsg, SOUNDDELAY);
        splashHandler.sendMessageDelayed(stopmsg, SPLASHTIME);     
	}

	// Leaving the splash early drops the sound and the menu still pending.
	@Override
	protected void onDestroy() {
		splashHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
