package pelvera.lnl.shapescolours;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

/**
 * Shows numbered slides whose drawable, text string and sound share one name, prefix plus number,
 * e.g. "a3". Tapping the slide advances; tapping all four corner buttons disables the SlidesLock
 * component and closes this screen.
 */
public class SlidesNoLock extends Activity implements ViewSwitcher.ViewFactory, View.OnClickListener {
	
	// Booleans associated with tapping areas of screen for if lock needs to be disabled
	private boolean mTopLeftClicked, mTopRightClicked, mBottomRightClicked, mBottomLeftClicked;
	
	// Delay that text appears / disappears of screen in slides.
	private static final long DELAYTIME = 500;
	
	// Handler
	final private static int NEXTSLIDE = 1;
	
	/**
	 * Static so the handler and the listeners can reach it; assigned in onCreate.
	 */
	public static Context mContext;
		
	// Button objects
	private Button mListenButton;
	
	// Text object
	private TextView slideText;
	
	// Mediaplayer object
	private MediaPlayer mMPlayer;
	
	// Image switcher and viewfactory objects
	private ImageSwitcher mSwitcher;
	private ViewSwitcher.ViewFactory viewFactory;
	
	// Store StateClass
	private StateClass sClass;
	
	// Handler, for making text appear after a slight delay
    private Handler delayHandler  =	new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) { 
	        // Runs after a slide changes and loads the text and sound named like the current
	        // drawable, e.g. string "a3" and raw "a3". A missing name gives id 0, so getString
	        // throws and the lock is disabled.
	        case NEXTSLIDE:
	        	{ 
	        		// Sets text
	        		textId = resource.getIdentifier(sClass.ResourceBeginning + sClass.ResourceNumber, "string", packageName);
        			try{
        				slideText.setText(mContext.getString(textId));
        			}
        			catch(Exception e){
        				Toast.makeText(mContext, "Something went wrong, Disabling lock (if active.)", Toast.LENGTH_SHORT).show();
        				DisableLock();
        			}
	            		
	            	// Release prev. Mediaplayer (if still active.)
	            	if(mMPlayer != null){
	            		// Releasing before replacing keeps only one player alive when slides are
	            		// tapped quickly.
	            		mMPlayer.release();
	            	}
	            		
	            	// Plays the correct sound
	            	soundId = resource.getIdentifier(sClass.ResourceBeginning + sClass.ResourceNumber, "raw", packageName);
	
	            	// create returns null when the sound cannot be loaded, so start throws and the
	            	// catch disables the lock instead of crashing.
	            	try{
	            		mMPlayer = MediaPlayer.create(mContext, soundId);
	            		mMPlayer.start();
	            	}
	            	catch(Exception e){
	            		Toast.makeText(mContext, "Something went wrong, Disabling lock (if active.)", Toast.LENGTH_SHORT).show();
	            		DisableLock();
	            	}	            		
	            	break;
	        	} 
			}
			super.handleMessage(msg);
	    }
	};
    
	private ImageView imageView; 
    int graphicId, textId, soundId, listenSoundId;
    
    // DisplayMetrics used to determine the correct resource 
    DisplayMetrics metrics = new DisplayMetrics();
    Resources resource;
    
    // Package name of the app, so stuff can be called correctly for getID.
    private String packageName = "pelvera.lnl.shapescolours";
  	
	// Go to the Main Menu Activity.
	void LoadMenu(){
    	Intent intent = new Intent(this, MainMenu.class);
    	// Takes us to the main menu
    	startActivity(intent);
    }
	    

	    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		
		// Use slides view factory
		viewFactory = this;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Set content to slides
        setContentView(R.layout.slides);
        
        // Sets volume
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Determines resources to use.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);     
        // All getIdentifier lookups go through this Resources; a name that does not exist yields 0
        // rather than an exception.
        resource = new Resources(getAssets(), metrics, null);
        	
        // Links text variable to TextView in slides.xml
        slideText = (TextView) findViewById(R.id.slidetext);
        
        // Set up clicklistener for screen edges
        Button button = (Button) findViewById(R.id.topleft);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.topright);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.bottomright);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.bottomleft);
        button.setOnClickListener(this);
        mListenButton = (Button) findViewById(R.id.listen);
        mListenButton.setOnClickListener(this);
        
        // Sets up settings ckecker
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

    	// String used to store current mode
    	String curMode = pref.getString("Mode", "");
        
        // Gets the stored StateClass, if there is given.
     	StateClass stateClass = (StateClass) getLastNonConfigurationInstance();
        
     	// An empty mode would give names like "1" that match nothing, so fall back to Both.
     	if (curMode == null || curMode.equals("")){
     		curMode = "Both";
     		Toast.makeText(mContext, "Something went wrong and the mode has been lost. Switched to Both.", Toast.LENGTH_SHORT).show();	
     	}
     	
        // If the state class has not been given
     	if (stateClass == null) {
     		// Sets the new StateClass
     		sClass = new StateClass();
     		// Fresh start on the first slide of the stored mode. After rotation the retained state
     		// is reused instead, so the slide position survives.
     		sClass.ResourceNumber = 1;
     		sClass.ResourceBeginning = curMode; 
     		// Determines if both shape and colour are shown
     		sClass.ShowBoth = false;
     	}
     	// If the state has been given previously
     	else {
     		// Gets previous view's stateclass
     		sClass = stateClass;		
     	}
     	
     	// Checks if both should be shown
     	if("Both".equals(sClass.ResourceBeginning)){
     		// Sets to show both shapes and colours.
     		sClass.ResourceBeginning = "a";
     		// "Both" is not a resource prefix. It becomes "a" with ShowBoth set, so the wrap at
     		// the end switches between "a" and "b". A retained state already holds "a" or "b", so
     		// this runs once per session.
     		sClass.ShowBoth = true;
     	}
     	        
        mSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
        // Sets view factory for image switcher
        mSwitcher.setFactory(viewFactory);
        // Sets animations
        mSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left));
        mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right));
 
        // E.g. prefix "a" and number 1 give drawable "a1".
        graphicId = resource.getIdentifier(sClass.ResourceBeginning + sClass.ResourceNumber, "drawable", packageName);
        mSwitcher.setImageResource(graphicId);

        // Checks if the listen button resource exists
        listenSoundId = resource.getIdentifier("s"+sClass.ResourceBeginning + sClass.ResourceNumber, "raw", packageName);
        
        // If the sound resource does not have an ID, we cannot show the listen button
        if(listenSoundId == 0)
        	mListenButton.setVisibility(Button.GONE);
        else
        	mListenButton.setVisibility(Button.VISIBLE);

        
        // The first slide's text and sound are loaded through the handler, the same way as for
        // later slides.
        Message msg = new Message();
        msg.what = NEXTSLIDE;
    	delayHandler.sendMessageDelayed(msg, DELAYTIME);
	}
	
	// Drops a slide's pending word and sound, and releases the player, when the screen goes.
	@Override
	protected void onDestroy() {
		delayHandler.removeCallbacksAndMessages(null);
		if(mMPlayer != null){
			mMPlayer.release();
		}
		super.onDestroy();
	}

	// Saves StateClass for later recall.
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Keeps slide number, prefix and ShowBoth across a configuration change; read back in
		// onCreate.
		return sClass;
	}

	// Makes each 'view' in the slides childview (R.layout.slides)
	@Override
	public View makeView() {
		// Each view the switcher creates gets its own listener that advances the slideshow.
		imageView = new ImageView(this);
		imageView.setBackgroundResource(R.drawable.background);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        
        // When it's clicked ...
        imageView.setOnClickListener(new View.OnClickListener(){
            /* Arg v is the clicked button */
            @Override
            public void onClick(View v){
	    		// Sets ALL flags as false - for tapping corners, for disabling lock when date activated.
	    		mTopLeftClicked = false;
	    		// Tapping the slide cancels a partial corner sequence, so all four corners must be
	    		// tapped with no slide tap in between.
	    		mTopRightClicked = false;
	    		mBottomLeftClicked = false;
	    		mBottomRightClicked = false;
	    		
            	// Clears the childfocus
            	mSwitcher.clearChildFocus(v);
	    		
	    		// Advance to the next number. When no drawable exists for it, wrap to 1: e.g.
	    		// after "a4" with no "a5", the next slide is "a1", or "b1" when ShowBoth.
	    		sClass.ResourceNumber = sClass.ResourceNumber + 1;
    		
	    		// Gets the resource ID's
	    		graphicId = resource.getIdentifier(sClass.ResourceBeginning + sClass.ResourceNumber, "drawable", packageName);
    			
	    		// If no more slides are left, switch to the next mode (a or b)
    			if (graphicId == 0){
    				// Start at one again
    				sClass.ResourceNumber = 1;
					// If we're not at the last slide but this resource doesn't exist
    				// (I.e., a slide goes squatre, circle, triangle, square again.)
    				// Switch to other mode
    				if(sClass.ShowBoth){
    					if(sClass.ResourceBeginning == "a")
    		    			sClass.ResourceBeginning = "b";
    		    		else
    		    			sClass.ResourceBeginning = "a";
    				}
    			}

    			// Looked up again because the wrap above may have changed the prefix or number.
    			try{
    				graphicId = resource.getIdentifier(sClass.ResourceBeginning + sClass.ResourceNumber, "drawable", packageName);
    				mSwitcher.setImageResource(graphicId);
    			}

    			catch(Exception e){
    				Toast.makeText(mContext, "Something went wrong, Disabling lock (if active.)", Toast.LENGTH_SHORT).show();
    				DisableLock();
    			}				

    			// Enables the listen button, if sound exists
	    		listenSoundId = resource.getIdentifier("s"+sClass.ResourceBeginning + sClass.ResourceNumber, "raw", packageName);

	    		// Listen sounds use an extra "s" prefix, e.g. "sa2"; when no such resource exists
	    		// the button is hidden.
	    		if(listenSoundId == 0)
	            	mListenButton.setVisibility(Button.GONE);
	            else
	            	mListenButton.setVisibility(Button.VISIBLE);

	    		// Displays the text in a slightly delayed manner.
	    		Message msg = new Message();
	    		msg.what = NEXTSLIDE;
	        	// DELAYTIME lets the slide animation run before the text and sound change.
	        	delayHandler.sendMessageDelayed(msg, DELAYTIME);
	    		    	
            }        
        }); 	
    	return imageView;
	}

	// Handling for when buttons is clicked
	@Override
	public void onClick(View v){
		// Corner taps only set flags, in any order. The listen button replays the "s" sound and
		// leaves the flags untouched.
		switch(v.getId()) {
	    	case R.id.topleft:
	    		mTopLeftClicked = true;
	    		break;
	    	case R.id.topright:
	    		mTopRightClicked = true;
	    		break;
	    	case R.id.bottomleft:
	    		mBottomLeftClicked = true;
	    		break;
	    	case R.id.bottomright:
	    		mBottomRightClicked = true;
	    		break;
	    	case R.id.listen:
	    		if(mMPlayer != null){
	    			mMPlayer.release();
	    		}
	    		try {
	    			listenSoundId = resource.getIdentifier("s"+sClass.ResourceBeginning + sClass.ResourceNumber, "raw", packageName);
	    			mMPlayer = MediaPlayer.create(mContext, listenSoundId);
					mMPlayer.start();
	    		}
	    		catch(Exception e){
	    			Toast.makeText(mContext, "Something went wrong, Disabling lock (if active.)", Toast.LENGTH_SHORT).show();
	    			DisableLock();
	    		}
	    		break;
	    	default:
		      break;
			};
	                    
		// Unlocks only when all four corners were tapped since the last slide tap.
		if (mBottomLeftClicked == true && mBottomRightClicked == true && mTopLeftClicked == true && mTopRightClicked == true){
	            DisableLock();
	            Toast.makeText(mContext, "Phone Unlocked.", Toast.LENGTH_SHORT).show();	
	    		finish();
			}
		}
	
		// Allows us to disable the lock, if it is enabled, and to never enable the lock.
		private void DisableLock(){
			// Disables the SlidesLock component; DONT_KILL_APP keeps this process running. Also
			// called when a resource fails, so a broken slide cannot leave the lock on.
			ComponentName cn = new ComponentName(mContext, SlidesLock.class);
			PackageManager pm = mContext.getPackageManager();
			pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
	}
