/*
 * Runs one round of a number-tapping game. Buttons carry a shuffled 1..n and must be pressed in
 * ascending order. A java.util.Timer ticks every 10 ms and posts the tick Runnable to the UI
 * thread. The intent extras pick difficulty, level and mode; GameCreate turns them into a button
 * count, countdown and leaderboard, and GoneLvl lays out and styles the buttons. onClick handles
 * START, CANCEL and the numbered buttons, ending the round through Win or GameOver. Fields are the
 * state shared by onClick, tick and the menu, and sound and progress settings sit in rows of the
 * Db table, where the last row read counts as current.
 */
package cysator.bogmix.fastfingers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is the single listener for START, CANCEL and all thirty numbered buttons, so
 * onClick tells them apart by view id.
 */
public class Game extends Activity implements OnClickListener {
	
	/**
	 * Intent extra keys read in onCreate; Bundle.getInt returns 0 for a missing key, and 0 matches
	 * no difficulty, level or mode case.
	 */
	public final static String EXT_DIFFICAL = "diffical";
	public final static String EXT_LVL = "lvl";
	public final static String EXT_ARCAD = "anim";
	
	LinearLayout LAYOUT;
	TextView READY;
	TextView RULESTXT;
	TextView ErrT;
	TextView Local;
	TextView LINE;
	TextView TIMERTXT;
	Button START;
	Button CANCEL;
	
	/**
	 * The thirty numbered buttons in layout order, so btl.get(i) is button b(i+1); GoneLvl, Change
	 * and AnimationR all index into this list.
	 */
	List<Button> btl = new ArrayList<Button>();
	
	/**
	 * The next number the player must press, starting at 1; it only passes lvlfigure once every
	 * visible button has been hit.
	 */
	int NUMBER = 1;
	
	AlphaAnimation alphaDown;
	
	MediaPlayer player;
	
	/**
	 * DIFFICAL and LVL come from the intent and are handed to GameCreate each time the board is
	 * rebuilt.
	 */
	int DIFFICAL;
	int LVL;
	int BUFF;
	int clicked;
	
	/**
	 * 1 plays sounds and 0 mutes; read from option2 of the Db table and written back when the menu
	 * toggles it.
	 */
	int SOUND = 1;
	int ERRORS = 0;
	/**
	 * Elapsed time as minutes, seconds and hundredths, advanced one hundredth per tick outside
	 * mode 1; a win score packs them as timeM*10000+timeS*100+timeMil.
	 */
	int timeM = 0;
	int timeS = 0;
	int timeMil = 0;
	/**
	 * Ticks since the last label swap; at 500 ticks, about five seconds at 10 ms each, Change runs
	 * and the count starts again.
	 */
	int TimeChange = 0;
	String TIME = "00-00-00";
	
	String LEADER_ID = Options.Level1;
	
	/**
	 * Level number 1..21 across the three difficulties; in mode 3 a win stores LEVEL_FLAG+1 as
	 * progress.
	 */
	int LEVEL_FLAG = 1;
	/**
	 * 1 while a round runs, which lets onPrepareOptionsMenu show the refresh item.
	 */
	int REFRESH_FLAG = 0;
	/**
	 * Set by Win so that the next START press submits the score and closes the activity instead of
	 * starting a round.
	 */
	int SCORE_FLAG = 0;
	/**
	 * Countdown in seconds and hundredths. MILLI starts at 0, so the first tick takes a second at
	 * once, e.g. 3 becomes 2 and 99.
	 */
	int SEKUND = 10;
	int MILLI = 0;
	
	/**
	 * In mode 1, the number to find (1..30) and the running score.
	 */
	int ARCADNUMB = 1;
	int ARCADSCORE = 0;
    
    /**
     * One timer for the whole activity. Round start is the only place that schedules on it, and a
     * cancelled Timer cannot take new tasks.
     */
    Timer myTimer;
    
    /**
     * 1 makes every later tick do nothing, which also covers ticks already posted to the UI thread
     * when the timer is cancelled.
     */
    int TIMER_FLAG = 0;
    /**
     * 0 while a round runs; onPause then cancels the timer and closes the activity.
     */
    int FINISH_FLAG = 1;

    /**
     * Button numbers in press order. Monitor moves each pressed button to slot NUMBER-1, so
     * earlier slots hold pressed buttons and the rest of the first lvlfigure slots hold the
     * unpressed ones.
     */
    int numbr[] = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
	
	/**
	 * 1 for difficulties 2 and 3, which makes the tick call Change every 500 ticks.
	 */
	int CHANGE_MOD = 0;
	
	AdView adView;
	
	/**
	 * Four blink animations from full alpha to 0.2 and back, with different periods, assigned at
	 * random by AnimationR and cleared by Ready(2).
	 */
	Animation animation;
	Animation animation2;
	Animation animation3;
	Animation animation4;
	LinearLayout layout;
	
	Animation error;
		
	/**
	 * Number of buttons in play, 3 to 30, set by GameCreate; buttons from this index up are
	 * hidden.
	 */
	int lvlfigure;
	/**
	 * Mode from the intent. 1 asks for one random target at a time. 2 times the whole sequence. 3
	 * runs the sequence against a countdown and records progress.
	 */
	int ARCAD;
	Random ARCADRAND = new Random();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		
		// A single player is reused by all four sound methods and released in onDestroy.
		player = new MediaPlayer();
		
		myTimer = new Timer();
		
		LAYOUT = (LinearLayout)findViewById(R.id.Layout);
		
		TIMERTXT = (TextView)findViewById(R.id.timer);
		READY = (TextView)findViewById(R.id.READY);
		ErrT = (TextView)findViewById(R.id.errors);
		RULESTXT = (TextView)findViewById(R.id.RUL);
		LINE = (TextView)findViewById(R.id.line);
		
		START = (Button)findViewById(R.id.START);
		START.setOnClickListener(this);
		
		CANCEL = (Button)findViewById(R.id.CANCEL);
		CANCEL.setOnClickListener(this);
		
		// The banner sits in mainLayoutAd, which is hidden while a round runs and shown again by
		// Win and GameOver.
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	    layout = (LinearLayout)findViewById(R.id.mainLayoutAd);
	    adView.setEnabled(true);
	    layout.addView(adView);
	    AdRequest r = new AdRequest();
	    adView.loadAd(r);
		
		btl.add((Button)findViewById(R.id.b1));
		btl.add((Button)findViewById(R.id.b2));
		btl.add((Button)findViewById(R.id.b3));
		btl.add((Button)findViewById(R.id.b4));
		btl.add((Button)findViewById(R.id.b5));
		btl.add((Button)findViewById(R.id.b6));
		btl.add((Button)findViewById(R.id.b7));
		btl.add((Button)findViewById(R.id.b8));
		btl.add((Button)findViewById(R.id.b9));
		btl.add((Button)findViewById(R.id.b10));
		btl.add((Button)findViewById(R.id.b11));
		btl.add((Button)findViewById(R.id.b12));
		btl.add((Button)findViewById(R.id.b13));
		btl.add((Button)findViewById(R.id.b14));
		btl.add((Button)findViewById(R.id.b15));
		btl.add((Button)findViewById(R.id.b16));
		btl.add((Button)findViewById(R.id.b17));
		btl.add((Button)findViewById(R.id.b18));
		btl.add((Button)findViewById(R.id.b19));
		btl.add((Button)findViewById(R.id.b20));
		btl.add((Button)findViewById(R.id.b21));
		btl.add((Button)findViewById(R.id.b22));
		btl.add((Button)findViewById(R.id.b23));
		btl.add((Button)findViewById(R.id.b24));
		btl.add((Button)findViewById(R.id.b25));
		btl.add((Button)findViewById(R.id.b26));
		btl.add((Button)findViewById(R.id.b27));
		btl.add((Button)findViewById(R.id.b28));
		btl.add((Button)findViewById(R.id.b29));
		btl.add((Button)findViewById(R.id.b30));
		
		Typeface digitalFont = Typeface.createFromAsset(getAssets(), "Archangelsk.ttf");
		Typeface digitalFont2 = Typeface.createFromAsset(getAssets(), "high_scores.ttf");
		
		START.setTypeface(digitalFont);
		READY.setTypeface(digitalFont);
		CANCEL.setTypeface(digitalFont);
		
		TIMERTXT.setTypeface(digitalFont2);
		ErrT.setTypeface(digitalFont2);
		LINE.setTypeface(digitalFont2);
		
		// The counters and CANCEL stay hidden until a round starts or ends.
		ErrT.setVisibility(View.GONE);
		LINE.setVisibility(View.GONE);
		CANCEL.setVisibility(View.GONE);
		
		TIMERTXT.setText(TIME);
		
		animation = new AlphaAnimation(1.0f, 0.2f);
		animation.setDuration(1500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		
		animation2 = new AlphaAnimation(1.0f, 0.2f);
		animation2.setDuration(1000);
		animation2.setInterpolator(new LinearInterpolator());
		animation2.setRepeatCount(Animation.INFINITE);
		animation2.setRepeatMode(Animation.REVERSE);
		
		animation3 = new AlphaAnimation(1.0f, 0.2f);
		animation3.setDuration(1600);
		animation3.setInterpolator(new LinearInterpolator());
		animation3.setRepeatCount(Animation.INFINITE);
		animation3.setRepeatMode(Animation.REVERSE);
		
		animation4 = new AlphaAnimation(1.0f, 0.2f);
		animation4.setDuration(1200);
		animation4.setInterpolator(new LinearInterpolator());
		animation4.setRepeatCount(Animation.INFINITE);
		animation4.setRepeatMode(Animation.REVERSE);
		
		// Takes the sound setting from the last row the cursor returns. The table needs at least
		// one row with a numeric option2, since parseInt throws on null or non-digits.
		Db OpenHelper = new Db(this);
		SQLiteDatabase db2 = OpenHelper.getWritableDatabase();
		Cursor cursor = db2.query(Db.TABLE_NAME, new String[] {Db.OPTION1, Db.OPTION2}, null, null, null, null, null);
		String zvyk = null;
		while(cursor.moveToNext()) {
			zvyk = cursor.getString(cursor.getColumnIndex(Db.OPTION2));
		}
		cursor.close();
		db2.close();
		SOUND = Integer.parseInt(zvyk);
		
		for(Button bt : btl) {
			bt.setOnClickListener(this);
			bt.setTypeface(digitalFont);
		}
		
		Bundle extras = getIntent().getExtras();
		DIFFICAL = extras.getInt(EXT_DIFFICAL);
		LVL = extras.getInt(EXT_LVL);
		ARCAD = extras.getInt(EXT_ARCAD);
		
		// Mode 1 shows the score in ErrT and the wanted number in LINE, and picks a countdown of 5
		// to 15 seconds (nextInt(11)+5).
		if(ARCAD == 1) {
			ErrT.setText("0");
			ARCADNUMB = ARCADRAND.nextInt(30)+1;
			LINE.setText("" + ARCADNUMB);
			SEKUND = ARCADRAND.nextInt(11)+5;
		}
		
		// Ready(1) hides the numbered buttons behind the START screen. The board GameCreate builds
		// below stays hidden until START rebuilds it.
		Ready(1);
		
		// A mode outside 1..3 keeps the rules text set in the layout.
		switch(ARCAD) {
		case 1:
			RULESTXT.setText(R.string.rules2);
		break;
		case 2:	
			RULESTXT.setText(R.string.rules1);
		break;
		case 3:
			RULESTXT.setText(R.string.rules_train);
		break;
		}
		
		GameCreate(DIFFICAL, LVL);
		
	}
	
	/**
	 * Each difficulty/level pair sets LEVEL_FLAG (1..21, stored as progress in mode 3), the
	 * leaderboard, the countdown SEKUND and lvlfigure, the number of buttons in play. The
	 * countdown text pads single-digit seconds, so 3 shows as "00-03-00".
	 */
	public void GameCreate(int diff, int lvl) {
		
		// Difficulty 1 keeps labels fixed during the round. 2 and 3 set CHANGE_MOD so labels are
		// swapped every 500 ticks, and 3 also starts buttons blinking. An unknown diff or lvl
		// leaves the earlier settings untouched.
		switch(diff) {
		case 1:
			switch(lvl) {
			case 1:
				LEVEL_FLAG = 1;
				LEADER_ID = Options.Level1;
				SEKUND = 3;
				// Only mode 3 shows its countdown before play starts; the other modes leave
				// TIMERTXT as it is here.
				if(ARCAD == 3)
					TIMERTXT.setText("00-0"+SEKUND+"-00");
				lvlfigure = 3;
				// GoneLvl must come after lvlfigure is set, because it hides and styles buttons by
				// that count.
				GoneLvl();
			break;
			case 2:
				LEVEL_FLAG = 2;
				SEKUND = 4;
				if(ARCAD == 3)
					TIMERTXT.setText("00-0"+SEKUND+"-00");
				LEADER_ID = Options.Level2;
				lvlfigure = 5;
				GoneLvl();
			break;
			case 3:
				LEVEL_FLAG = 3;
				SEKUND = 8;
				if(ARCAD == 3)
					TIMERTXT.setText("00-"+SEKUND+"-00");
				LEADER_ID = Options.Level3;
				lvlfigure = 10;
				GoneLvl();
			break;
			case 4:
				LEVEL_FLAG = 4;
				SEKUND = 15;
				if(ARCAD == 3)
					TIMERTXT.setText("00-"+SEKUND+"-00");
				LEADER_ID = Options.Level4;
				lvlfigure = 15;
				GoneLvl();
			break;
			case 5:
				LEVEL_FLAG = 5;
				SEKUND = 25;
			    if(ARCAD == 3)
			    	TIMERTXT.setText("00-"+SEKUND+"-00");
				LEADER_ID = Options.Level5;
				lvlfigure = 20;
				GoneLvl();
			break;
			case 6:
				LEVEL_FLAG = 6;
				SEKUND = 34;
				if(ARCAD == 3)
					TIMERTXT.setText("00-"+SEKUND+"-00");
				LEADER_ID = Options.Level6;
				lvlfigure = 25;
				GoneLvl();
			break;
			case 7:
				LEVEL_FLAG = 7;
				SEKUND = 45;
				if(ARCAD == 3)
					TIMERTXT.setText("00-"+SEKUND+"-00");
				LEADER_ID = Options.Level7;
				lvlfigure = 30;
				GoneLvl();
			break;
			}
		break;
		case 2:
			switch(lvl) {
			case 1:
				LEVEL_FLAG = 8;
				SEKUND = 3;
				if(ARCAD == 3)
					TIMERTXT.setText("00-0"+SEKUND+"-00");
				LEADER_ID = Options.Level8;
				lvlfigure = 3;
				GoneLvl();
				CHANGE_MOD = 1;
			break;
			case 2:
				LEVEL_FLAG = 9;
				SEKUND = 4;
				if(ARCAD == 3)
					TIMERTXT.setText("00-0"+SEKUND+"-00");
				LEADER_ID = Options.Level9;
				lvlfigure = 5;
				GoneLvl();
				CHANGE_MOD = 1;
			break;
			case 3:
				LEVEL_FLAG = 10;
				SEKUND = 11;
				if(ARCAD == 3)
					TIMERTXT.setText("00-"+SEKUND+"-00");
				LEADER_ID = Options.Level10;
				lvlfigure = 10;
				GoneLvl();
				CHANGE_MOD = 1;
			break;
			case 4:
				LEVEL_FLAG = 11;
				SEKUND = 18;
				if(ARCAD == 3)
					TIMERTXT.setText("00-"+SEKUND+"-00");
				LEADER_ID = Options.Level11;
				lvlfigure = 15;
				GoneLvl();
				CHANGE_MOD = 1;
			break;
			case 5:
				LEVEL_FLAG = 12;
				SEKUND = 28;
				if(ARCAD == 3)
					TIMERTXT.setText("00-"+SEKUND+"-00");
				LEADER_ID = Options.Level12;
				lvlfigure = 20;
				GoneLvl();
				CHANGE_MOD = 1;
			break;
			case 6:
				LEVEL_FLAG = 13;
				SEKUND = 36;
				if(ARCAD == 3)
					TIMERTXT.setText("00-"+SEKUND+"-00");
				LEADER_ID = Options.Level13;
				lvlfigure = 25;
				GoneLvl();
				CHANGE_MOD = 1;
			break;
			case 7:
				LEVEL_FLAG = 14;
				SEKUND = 51;
				if(ARCAD == 3)
					TIMERTXT.setText("00-"+SEKUND+"-00");
				// Outside mode 3 this level posts to a separate leaderboard, and mode 1 replaces
				// the fixed countdown with a random 5 to 15 seconds per target.
				if(ARCAD == 3)
					LEADER_ID = Options.Level14;
				else
					LEADER_ID = Options.Fast;
			    if(ARCAD == 1) {
			    	SEKUND = ARCADRAND.nextInt(11)+5;
			    	LEADER_ID = Options.Find;
			    }
			    lvlfigure = 30;
				GoneLvl();
				CHANGE_MOD = 1;
			break;
			}
		break;
		case 3:
			switch(lvl) {
			case 1:
				LEVEL_FLAG = 15;
				SEKUND = 3;
				if(ARCAD == 3)
					TIMERTXT.setText("00-0"+SEKUND+"-00");
				LEADER_ID = Options.Level15;
				lvlfigure = 3;
				GoneLvl();
				// AnimationR's count must not exceed lvlfigure. At this level 1 of 3 buttons
				// blinks, rising to 12 of 30 at level 7.
				AnimationR(1, lvlfigure);
				CHANGE_MOD = 1;
			break;
			case 2:
				LEVEL_FLAG = 16;
				SEKUND = 5;
				if(ARCAD == 3)
					TIMERTXT.setText("00-0"+SEKUND+"-00");
				LEADER_ID = Options.Level16;
				lvlfigure = 5;
				GoneLvl();
				AnimationR(2, lvlfigure);
				CHANGE_MOD = 1;
			break;
			case 3:
				LEVEL_FLAG = 17;
				SEKUND = 13;
				if(ARCAD == 3)
					TIMERTXT.setText("00-"+SEKUND+"-00");
				LEADER_ID = Options.Level17;
				lvlfigure = 10;
				GoneLvl();
				AnimationR(4, lvlfigure);
				CHANGE_MOD = 1;
			break;
			case 4:
				LEVEL_FLAG = 18;
				SEKUND = 18;
				if(ARCAD == 3)
					TIMERTXT.setText("00-"+SEKUND+"-00");
				LEADER_ID = Options.Level18;
				lvlfigure = 15;
				GoneLvl();
				AnimationR(6, lvlfigure);
				CHANGE_MOD = 1;
			break;
			case 5:
				LEVEL_FLAG = 19;
				SEKUND = 28;
				if(ARCAD == 3)
					TIMERTXT.setText("00-"+SEKUND+"-00");
				LEADER_ID = Options.Level19;
				lvlfigure = 20;
				GoneLvl();
				AnimationR(8, lvlfigure);
				CHANGE_MOD = 1;
			break;
			case 6:
				LEVEL_FLAG = 20;
				SEKUND = 42;
				if(ARCAD == 3)
					TIMERTXT.setText("00-"+SEKUND+"-00");
				LEADER_ID = Options.Level20;
				lvlfigure = 25;
				GoneLvl();
				AnimationR(10, lvlfigure);
				CHANGE_MOD = 1;
			break;
			case 7:
				LEVEL_FLAG = 21;
				SEKUND = 56;
				// Outside mode 3 this level posts to the Find leaderboard, and mode 1 draws a
				// random 5 to 15 second countdown.
				if(ARCAD == 1)
					SEKUND = ARCADRAND.nextInt(11)+5;
				if(ARCAD == 3)
					TIMERTXT.setText("00-"+SEKUND+"-00");
				if(ARCAD == 3)
					LEADER_ID = Options.Level21;
				else
					LEADER_ID = Options.Find;
				lvlfigure = 30;
				GoneLvl();
				AnimationR(12, lvlfigure);
				CHANGE_MOD = 1;
			break;
			}
		break;
		}
	}
		
	@Override
	public void onClick(View v) {
		
		// CANCEL closes the activity; it only becomes visible after a win.
		if(v.getId() == R.id.CANCEL)
			finish();
		else
		if(v.getId() == R.id.START) 
		{
			
			// After a win START acts as a confirmation: the score is submitted and the activity
			// closes. An elapsed 1:05.42 gives 1*10000+5*100+42 = 10542, while mode 1 sends
			// ARCADSCORE instead.
			if(SCORE_FLAG == 1) {
				long score = timeM * 10000+timeS * 100+ timeMil;
				if(ARCAD == 1) {
					score = ARCADSCORE;
					LeaderBoard(score, LEADER_ID);
				}
				else
				LeaderBoard(score, LEADER_ID);
				finish();
			}
			else 
			{
			REFRESH_FLAG = 1;
			
			// GameOver puts R.string.ok on START, so this literal comparison depends on that
			// string reading "OK"; a match closes the activity.
			if(START.getText().toString().equals("OK")) 
				finish();
			else {
				// Order matters here. Ready(2) shows all thirty buttons and resets their styling,
				// then GameCreate hides the extras and restyles the rest. Swapping the two calls
				// would leave all thirty visible.
				ErrT.setVisibility(View.VISIBLE);
				LINE.setVisibility(View.VISIBLE);
				Ready(2);
				GameCreate(DIFFICAL, LVL);					
				START();
				FINISH_FLAG = 0;
				layout.setVisibility(View.GONE);
				RULESTXT.setVisibility(View.GONE);
				// Ticks every 10 ms with no initial delay; the task itself only hands off to the
				// UI thread through timerMethod.
				myTimer.schedule(new TimerTask() {
		   			 @Override
		            public void run() {
		   				 timerMethod();
		            }
		   		 }, 0, 10);
			}
		}
		} else 	{	
			
			// Any other click comes from a numbered button whose label, 1 to 30, is the number it
			// stands for.
			Button b = (Button)v;

		String number = b.getText().toString();
		
		clicked = Integer.parseInt(number);
		
		// In mode 1 a hit adds 10 plus the whole seconds left, so 7 seconds left gives 17. It then
		// draws a new target and countdown and rebuilds the board. ERRORS resets on each hit, so
		// five misses end the round only when they fall on one target.
		if(ARCAD == 1)
			if(clicked == ARCADNUMB) {
				TRUE();
				ARCADSCORE=ARCADSCORE+10+SEKUND;
				ErrT.setText(""+ARCADSCORE);
				SEKUND = ARCADRAND.nextInt(11)+5;
				ARCADNUMB = ARCADRAND.nextInt(30)+1;
				LINE.setText(""+ARCADNUMB);
				Ready(2);
				GameCreate(DIFFICAL, LVL);
				ERRORS = 0;
			}else {
				// In mode 1 ErrT holds the score, so a miss plays a sound but shows no count.
				ERRORS++;
				FALSE();
				if(ERRORS == 5) {
					ErrT.setVisibility(View.GONE);
					LINE.setVisibility(View.GONE);
					myTimer.cancel();
					GameOver(2);
					Ready(1);
					REFRESH_FLAG = 0;
				}
			}
		else {
		
	    // Monitor gets the button's own position, b1..b30 as 1..30, not its label. It must run
	    // before NUMBER++, because it uses NUMBER-1 as the target slot.
	    if(clicked==NUMBER) {
	    	
	    	switch(v.getId()) {
	        case R.id.b1:
	        Monitor(1);
			break;
	        case R.id.b2:
	        Monitor(2);
			break;
	        case R.id.b3:
	        Monitor(3);
			break;
	        case R.id.b4:
	        Monitor(4);
			break;
	        case R.id.b5:
	        Monitor(5);
			break;
	        case R.id.b6:
	        Monitor(6);
			break;
	        case R.id.b7:
	        Monitor(7);
			break;
	        case R.id.b8:
	        Monitor(8);
			break;
	        case R.id.b9:
	        Monitor(9);
			break;
	        case R.id.b10:
	        Monitor(10);
			break;
	        case R.id.b11:
	        Monitor(11);
			break;
	        case R.id.b12:
	        Monitor(12);
			break;
	        case R.id.b13:
	        Monitor(13);
			break;
	        case R.id.b14:
	        Monitor(14);
			break;
	        case R.id.b15:
	        Monitor(15);
			break;
	        case R.id.b16:
	        Monitor(16);
			break;
	        case R.id.b17:
	        Monitor(17);
			break;
	        case R.id.b18:
	        Monitor(18);
			break;
	        case R.id.b19:
	        Monitor(19);
			break;
	        case R.id.b20:
	        Monitor(20);
			break;
	        case R.id.b21:
	        Monitor(21);
			break;
	        case R.id.b22:
	        Monitor(22);
			break;
	        case R.id.b23:
	        Monitor(23);
			break;
	        case R.id.b24:
	        Monitor(24);
			break;
	        case R.id.b25:
	        Monitor(25);
			break;
	        case R.id.b26:
	        Monitor(26);
			break;
	        case R.id.b27:
	        Monitor(27);
			break;
	        case R.id.b28:
	        Monitor(28);
			break;
	        case R.id.b29:
	        Monitor(29);
			break;
	        case R.id.b30:
	        Monitor(30);
			break;
	    	}
	    	
	    	NUMBER++;
	    	
	    	// Once 30 has been passed LINE keeps showing 30.
	    	if(NUMBER <= 30)
	    	LINE.setText(""+NUMBER);
	    	
	    	TRUE();
    	
    		// A 10 ms fade with fillAfter leaves the pressed button dimmed at 0.3 alpha. Making it
    		// unclickable stops a second press from counting as a miss.
    		alphaDown = new AlphaAnimation(1.0f, 0.3f);
    		alphaDown.setDuration(10);
    		alphaDown.setFillAfter(true);
    		v.startAnimation(alphaDown);
    		v.setClickable(false);
    		
    		// The round is won once all lvlfigure buttons are pressed; with 5 buttons NUMBER then
    		// reaches 6.
    		if(NUMBER == lvlfigure+1) {
    			TIMER_FLAG = 1;
    			myTimer.cancel();
    			if(ARCAD == 2)
    			Win();
    			
    			REFRESH_FLAG = 0;

    			// Mode 3 replaces the countdown text with the elapsed time, each field padded to
    			// two digits, so 0 min, 7 s and 5 hundredths shows 00-07-05.
    			if(ARCAD == 3)
    			{
    				Win();
    				if( timeM < 10 & timeS < 10 & timeMil < 10 )
						TIME = "0"+timeM+"-0"+timeS+"-0"+timeMil;
    				if( timeM < 10 & timeS < 10 & timeMil >= 10)
						TIME = "0"+timeM+"-0"+timeS+"-"+timeMil;
    				if( timeM < 10 & timeS >= 10 & timeMil < 10)
						TIME = "0"+timeM+"-"+timeS+"-0"+timeMil;
    				if( timeM < 10 & timeS >= 10 & timeMil >= 10)
						TIME = "0"+timeM+"-"+timeS+"-"+timeMil;
					if( timeM >= 10 & timeS < 10 & timeMil < 10)
						TIME = timeM+"-0"+timeS+"-0"+timeMil;
					if( timeM >= 10 & timeS >= 10 & timeMil < 10)
						TIME = timeM+"-"+timeS+"-0"+timeMil;
					if( timeM >= 10 & timeS >= 10 & timeMil >= 10)
						TIME = timeM+"-"+timeS+"-"+timeMil;
					if( timeM >= 10 & timeS < 10 & timeMil >= 10)
						TIME = timeM+"-0"+timeS+"-"+timeMil;
					TIMERTXT.setText(TIME);
    			}
    			}
    	    }else {
    		// A miss counts toward five, and the counter turns red from the fourth. The fifth
    		// hides the counters, stops the timer and returns to the START screen with OK on it.
    		ERRORS++;
    		ErrT.setText(ERRORS+"/5");
    		if(ERRORS>3)
    		ErrT.setTextColor(Color.RED);
    		FALSE();
    		if(ERRORS == 5) {
    			ErrT.setVisibility(View.GONE);
    			LINE.setVisibility(View.GONE);
    			myTimer.cancel();
    			GameOver(2);
    			Ready(1);
    			REFRESH_FLAG = 0;
    		}
    	}
	}
	}
	}

	// Hides the unused buttons, shuffles the labels and gives each visible button a random shape and colour.
	public void GoneLvl() {
		
		int[] numb = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
	
		// Buttons at index lvlfigure through 29 are hidden first, so only b1 to b(lvlfigure)
		// remain.
		int figure = lvlfigure-1;
		int sort = figure;
		int rb;
		int m;
		int buff;
		int figurer;
		int colorr;
		Random VelikiiRandom = new Random();
		Random Size = new Random();

		while(figure<29) {
			figure++;
			btl.get(figure).setVisibility(View.GONE);
		}
		
		figure = lvlfigure-1;

		// The outer loop visits each visible button from the last one down to index 0, styling one
		// per pass and reshuffling all labels on every pass.
		while(figure>=0) {
			// Each shuffle swaps numb[m] with a random lower slot (nextInt(m) excludes m) and
			// gives button i the value left at m, walking m down to 0. With three buttons and numb
			// 1,2,3: rb=0 gives 3,2,1 and label 1; rb=0 again gives 2,3,1 and label 3; the last
			// button gets 2. Labels stay a permutation of 1..lvlfigure because swaps stay inside
			// those slots.
			m = sort;
			for(int i = 0; i<=sort; i++) {
			if(m!=0)
			{
			rb = VelikiiRandom.nextInt(m);
		    buff = numb[m];
			numb[m] = numb[rb];
			numb[rb] = buff;
		    btl.get(i).setText(""+numb[m]);
			m--;
			} else
			btl.get(i).setText(""+numb[m]);
			}
			
			// Four shapes times five colours. Only blue switches the text to white; the rest keep
			// the black text set by Ready(2). Triangles push the label toward a corner with
			// gravity and padding, and use sizes 15 to 21 against 15 to 24 for the other shapes.
			figurer = VelikiiRandom.nextInt(4)+1;
			colorr = VelikiiRandom.nextInt(5)+1;
			
			if(figurer == 1 & colorr == 1) {
				btl.get(figure).setBackgroundResource(R.drawable.bluecircle);
				btl.get(figure).setTextSize(Size.nextInt(10)+15);
				btl.get(figure).setTextColor(Color.WHITE);
			}
			if(figurer == 2 & colorr == 1) {
			    btl.get(figure).setBackgroundResource(R.drawable.bluesquare);
			    btl.get(figure).setTextSize(Size.nextInt(10)+15);
			    btl.get(figure).setTextColor(Color.WHITE);
			}
			if(figurer == 3 & colorr == 1) {
				btl.get(figure).setBackgroundResource(R.drawable.bluetriangle);
				btl.get(figure).setGravity(Gravity.RIGHT | Gravity.BOTTOM);
				btl.get(figure).setPadding(0, 0, 12, 8);
				btl.get(figure).setTextSize(Size.nextInt(7)+15);
				btl.get(figure).setTextColor(Color.WHITE);
			}
			if(figurer == 4 & colorr == 1) {
				btl.get(figure).setBackgroundResource(R.drawable.bluetriangle2);
				btl.get(figure).setGravity(Gravity.LEFT | Gravity.BOTTOM);
				btl.get(figure).setPadding(12, 0, 0, 8);
				btl.get(figure).setTextSize(Size.nextInt(7)+15);
				btl.get(figure).setTextColor(Color.WHITE);
			}
			
			if(figurer == 1 & colorr == 2) {
				btl.get(figure).setBackgroundResource(R.drawable.redcircle);
				btl.get(figure).setTextSize(Size.nextInt(10)+15);
			}
			if(figurer == 2 & colorr == 2) {
			    btl.get(figure).setBackgroundResource(R.drawable.redsquare);
			    btl.get(figure).setTextSize(Size.nextInt(10)+15);
			}
			if(figurer == 3 & colorr == 2) {
				btl.get(figure).setBackgroundResource(R.drawable.redtriangle);
				btl.get(figure).setGravity(Gravity.RIGHT | Gravity.BOTTOM);
				btl.get(figure).setPadding(0, 0, 12, 8);
				btl.get(figure).setTextSize(Size.nextInt(7)+15);
			}
			if(figurer == 4 & colorr == 2) {
				btl.get(figure).setBackgroundResource(R.drawable.redtriangle2);
				btl.get(figure).setGravity(Gravity.LEFT | Gravity.BOTTOM);
				btl.get(figure).setPadding(12, 0, 0, 8);
				btl.get(figure).setTextSize(Size.nextInt(7)+15);
			}
			
			if(figurer == 1 & colorr == 3) {
				btl.get(figure).setBackgroundResource(R.drawable.pinkcircle);
				btl.get(figure).setTextSize(Size.nextInt(10)+15);
			}
			if(figurer == 2 & colorr == 3) {
			    btl.get(figure).setBackgroundResource(R.drawable.pinksquare);
			    btl.get(figure).setTextSize(Size.nextInt(10)+15);
			}
			if(figurer == 3 & colorr == 3) {
				btl.get(figure).setBackgroundResource(R.drawable.pinktriangle);
				btl.get(figure).setGravity(Gravity.RIGHT | Gravity.BOTTOM);
				btl.get(figure).setPadding(0, 0, 12, 8);
				btl.get(figure).setTextSize(Size.nextInt(7)+15);
			}
			if(figurer == 4 & colorr == 3) {
				btl.get(figure).setBackgroundResource(R.drawable.pinktriangle2);
				btl.get(figure).setGravity(Gravity.LEFT | Gravity.BOTTOM);
				btl.get(figure).setPadding(12, 0, 0, 8);
				btl.get(figure).setTextSize(Size.nextInt(7)+15);
			}
			
			if(figurer == 1 & colorr == 4) {
				btl.get(figure).setBackgroundResource(R.drawable.yellowcircle);
				btl.get(figure).setTextSize(Size.nextInt(10)+15);
			}
			if(figurer == 2 & colorr == 4) {
			    btl.get(figure).setBackgroundResource(R.drawable.yellowsquare);
			    btl.get(figure).setTextSize(Size.nextInt(10)+15);
			}
			if(figurer == 3 & colorr == 4) {
				btl.get(figure).setBackgroundResource(R.drawable.yellowtriangle);
				btl.get(figure).setGravity(Gravity.RIGHT | Gravity.BOTTOM);
				btl.get(figure).setPadding(0, 0, 12, 8);
				btl.get(figure).setTextSize(Size.nextInt(7)+15);
			}
			if(figurer == 4 & colorr == 4) {
				btl.get(figure).setBackgroundResource(R.drawable.yellowtriangle2);
				btl.get(figure).setGravity(Gravity.LEFT | Gravity.BOTTOM);
				btl.get(figure).setPadding(12, 0, 0, 8);
				btl.get(figure).setTextSize(Size.nextInt(7)+15);
			}
			
			if(figurer == 1 & colorr == 5) {
				btl.get(figure).setBackgroundResource(R.drawable.greencircle);
				btl.get(figure).setTextSize(Size.nextInt(10)+15);
			}
			if(figurer == 2 & colorr == 5) {
			    btl.get(figure).setBackgroundResource(R.drawable.greensquare);
			    btl.get(figure).setTextSize(Size.nextInt(10)+15);
			}
			if(figurer == 3 & colorr == 5) {
				btl.get(figure).setBackgroundResource(R.drawable.greentriangle);
				btl.get(figure).setGravity(Gravity.RIGHT | Gravity.BOTTOM);
				btl.get(figure).setPadding(0, 0, 12, 8);
				btl.get(figure).setTextSize(Size.nextInt(7)+15);
			}
			if(figurer == 4 & colorr == 5) {
				btl.get(figure).setBackgroundResource(R.drawable.greentriangle2);
				btl.get(figure).setGravity(Gravity.LEFT | Gravity.BOTTOM);
				btl.get(figure).setPadding(12, 0, 0, 8);
				btl.get(figure).setTextSize(Size.nextInt(7)+15);
			}
		
			figure--;
		}
	}
	
	/**
	 * Picks kol distinct buttons among the first figur and starts one of the four blink animations
	 * on each. numb records the indices chosen so far, and k flags a repeat, which is dropped and
	 * redrawn. kol must not exceed figur or the loop never ends; every call in GameCreate keeps to
	 * that.
	 */
	public void AnimationR(int kol, int figur) {
		int i = 0;
		int anim;
		int k = 0;
		int[] numb = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
		Random rand = new Random();
		Random anR = new Random();
		
		while( i < kol) {
			int rb = rand.nextInt(figur);
			if(i==0) {
				anim = anR.nextInt(4);
				if(anim == 0)
				btl.get(rb).startAnimation(animation);
				if(anim == 1)
				btl.get(rb).startAnimation(animation2);
				if(anim == 2)
				btl.get(rb).startAnimation(animation3);
				if(anim == 3)
				btl.get(rb).startAnimation(animation4);
				numb[i]=rb;
				i++;
				} else {
				for(int j = i-1; j>=0; j--){
					if(numb[j] == rb)
						k = 1;
					}
			if(k!=1) {
			   anim = anR.nextInt(4);
			if(anim == 0)
			btl.get(rb).startAnimation(animation);
			if(anim == 1)
			btl.get(rb).startAnimation(animation2);
			if(anim == 2)
			btl.get(rb).startAnimation(animation3);
			if(anim == 3)
			btl.get(rb).startAnimation(animation4);
			numb[i] = rb;
			i++;
				}
			k=0;
		}
		}
	}
	
	// Swaps the labels of the not yet pressed buttons pairwise, from both ends inwards.
	public void Change(int hits, int allfigure) {
		int x;
		int y;
		int numbi;
		int numbi2;

		// Slots hits-1 and allfigure-1 of numbr hold the first and last unpressed buttons, and the
		// loop stops once the two ends cross. Where they meet on one slot the swap changes
		// nothing. With 5 buttons and NUMBER 3 it swaps slots 2 and 4, then slot 3 with itself.
		// Labels are parsed back from the button text, so each must remain a plain integer.
		while(hits <= allfigure) {
		x = numbr[allfigure-1]-1;
		y = numbr[hits-1]-1;
		numbi = Integer.parseInt(btl.get(x).getText().toString());
		numbi2 = Integer.parseInt(btl.get(y).getText().toString());
		btl.get(y).setText(""+numbi);
		btl.get(x).setText(""+numbi2);
		hits++;
		allfigure--;
		}
	}

	// Moves the pressed button to slot NUMBER-1, so the pressed buttons come first in numbr.
	public void Monitor(int buttonpress) {
		
		int buff;
		// With numbr 1,2,3 and button 3 pressed first (NUMBER 1), the array becomes 3,2,1. A
		// number absent from numbr leaves it unchanged.
		for(int i = 0; i<30; i++) {
			if(numbr[i] == buttonpress) {
				
				buff = numbr[NUMBER-1];
				numbr[NUMBER-1] = buttonpress;
				numbr[i] = buff;
				break;
				}
			}
	}
		
	/**
	 * 1 shows the READY/START screen and hides every numbered button. 2 shows all thirty, makes
	 * them clickable and undoes the blink, gravity, padding and text colour that GoneLvl may have
	 * set. Any other value does nothing.
	 */
	public void Ready(int ready) {
		
		switch(ready) {
		case 1:
			READY.setVisibility(View.VISIBLE);
			START.setVisibility(View.VISIBLE);
			for(Button bt:btl)
			{
			bt.setVisibility(View.GONE);
			}
		break;
		
		case 2:	
			for(Button bt:btl)
			{
			bt.setVisibility(View.VISIBLE);
			bt.setClickable(true);
			bt.clearAnimation();
			bt.setGravity(Gravity.CENTER);
			bt.setPadding(0, 0, 0, 0);
			bt.setTextColor(Color.BLACK);
			}
		READY.setVisibility(View.GONE);
		START.setVisibility(View.GONE);
		break;
		}
	}

	/**
	 * Shows the result screen with the ad and the START/CANCEL pair, and sets SCORE_FLAG so the
	 * next START submits the score. Mode 1 reaches here when its countdown runs out, and shows
	 * ARCADSCORE in the timer field.
	 */
	public void Win() {

		layout.setVisibility(View.VISIBLE);
		
		for(Button button:btl)
		button.setVisibility(View.GONE);
		READY.setVisibility(View.VISIBLE);
		START.setVisibility(View.VISIBLE);
		REFRESH_FLAG = 0;
		
		READY.setText(getString(R.string.win));
		START.setText(getString(R.string.yes));

		SCORE_FLAG = 1;
		CANCEL.setText(getString(R.string.no));
		CANCEL.setVisibility(View.VISIBLE);
		
		if(ARCAD == 1)
		{
			READY.setText(getString(R.string.win_ar));
			TIMERTXT.setText(""+ARCADSCORE);
		}
		
		String zvyk = null;
		String lvl = null;
		
		if(ARCAD == 3)
		{
			// NUMBER is one past the last hit, so it is stepped back to show the final count.
			NUMBER--;
			LINE.setText(""+NUMBER);
			Db OpenHelper = new Db(this);
			SQLiteDatabase db2 = OpenHelper.getWritableDatabase();
			// Reads progress and sound from the last row, with the same need for at least one
			// numeric row as onCreate.
			Cursor cursor = db2.query(Db.TABLE_NAME, new String[] {Db.OPTION1, Db.OPTION2}, null, null, null, null, null);
			while(cursor.moveToNext()) {
				lvl = cursor.getString(cursor.getColumnIndex(Db.OPTION1));
				zvyk = cursor.getString(cursor.getColumnIndex(Db.OPTION2));
			}
			cursor.close();
			db2.close();
			
			int lev = Integer.parseInt(lvl);
			
			// Progress is option1 of the last Options row. When this level is at or beyond it, a
			// row with LEVEL_FLAG+1 is appended, so winning level 10 stores 11. The sound value is
			// copied so the new last row keeps it.
			if (lev <= LEVEL_FLAG)
			{
			Db dbdb = new Db(this);
			SQLiteDatabase db = dbdb.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(Db.OPTION1, LEVEL_FLAG+1);
			cv.put(Db.OPTION2, zvyk);
			db.insert(Db.TABLE_NAME, null, cv);
			db.close();
			}
		}
		
		WIN();	
		
		// FINISH_FLAG 1 lets onPause leave the activity open on the result screen.
		FINISH_FLAG = 1;
	}
	
	/**
	 * Each sound method resets the shared player, which cuts off any sound still playing. It then
	 * loads an asset by offset and length, prepares synchronously and starts. All three caught
	 * exceptions are swallowed, so a failed load just plays nothing.
	 */
	public void FALSE() {
		if(SOUND == 1) {
			player.reset();
			try {
				AssetFileDescriptor afd = getAssets().openFd("false.mp3");
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				player.prepare();
				player.start();
			} catch (IllegalArgumentException e) {
			} catch (IllegalStateException e) {
			} catch (IOException e) {	}
			
		}
	}
	
	/**
	 * Plays when a round starts, with the same reset, load and swallow steps as FALSE.
	 */
	public void START() {
		if(SOUND == 1) {
			player.reset();
			try {
				AssetFileDescriptor afd = getAssets().openFd("RAVE.mp3");
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				player.prepare();
				player.start();
			} catch (IllegalArgumentException e) {
			} catch (IllegalStateException e) {
			} catch (IOException e) {	}
		}
	}
	
	/**
	 * Plays from Win, with the same steps as FALSE.
	 */
	public void WIN() {
		if(SOUND == 1) {
			player.reset();
			try {
				AssetFileDescriptor afd = getAssets().openFd("win.mp3");
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				player.prepare();
				player.start();
			} catch (IllegalArgumentException e) {
			} catch (IllegalStateException e) {
			} catch (IOException e) {	}
			
		}
	}
	
	/**
	 * Plays on each correct press, with the same steps as FALSE.
	 */
	public void TRUE() {
		if(SOUND == 1) {
			player.reset();
			try {
				AssetFileDescriptor afd = getAssets().openFd("true.mp3");
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				player.prepare();
				player.start();

			} catch (IllegalArgumentException e) {
			} catch (IllegalStateException e) {
			} catch (IOException e) {}
			
		}
	}

	/**
	 * why 1 means out of time (ten elapsed minutes, or the mode 3 countdown), and 2 means five
	 * misses. Both show the ad and put OK on START so the next press closes the activity.
	 * FINISH_FLAG 1 keeps onPause from closing it, and callers follow up with Ready(1) to bring
	 * back the START screen.
	 */
	public void GameOver(int why) {
		switch(why) {
		case 1:
			READY.setText(getString(R.string.game_over_time));
			START.setText(getString(R.string.ok));
			layout.setVisibility(View.VISIBLE);
			FINISH_FLAG = 1;
		break;
		
		case 2:
			READY.setText(getString(R.string.game_over));
			START.setText(getString(R.string.ok));
			layout.setVisibility(View.VISIBLE);
			FINISH_FLAG = 1;
        break;
		}
	}
	
	private void timerMethod() {
		// Called on the timer's background thread; runOnUiThread hands tick to the UI thread, the
		// only thread allowed to change views.
		this.runOnUiThread(tick);
	}

	/**
	 * Runs once per 10 ms tick on the UI thread. Mode 1 only counts down. Modes 2 and 3 first
	 * check the ten-minute limit, then run the mode 3 countdown, then advance the elapsed clock.
	 */
	private Runnable tick = new Runnable() {
		public void run() {

		if(TIMER_FLAG == 0) {
			
			if(ARCAD == 1) {
				// Running out the countdown in mode 1 ends the round as a win, with the score
				// collected so far.
				if (SEKUND == 0 & MILLI == 0)
				{
					TIMER_FLAG = 1;
					ErrT.setVisibility(View.GONE);
	    			LINE.setVisibility(View.GONE);
					myTimer.cancel();
				Win();
				}
				else {
					
					if(CHANGE_MOD == 1) {
					TimeChange++;
					if(TimeChange == 500) {
						Change(NUMBER, lvlfigure);
						TimeChange = 0;
					}}
					
					// When MILLI is 0 a second is taken and MILLI set to 99, then MILLI drops by
					// one per tick. A countdown of 5 thus lasts about 500 ticks, 5 seconds, and
					// the display shows hundredths 99 down to 1.
					if(MILLI==0) {
					SEKUND--;
					MILLI = 99;
					}
					
					 // Only the timeM < 10 forms are handled; in mode 1 timeM stays 0 because this
					 // branch never advances the elapsed clock.
					 if( timeM < 10 & SEKUND < 10 & MILLI < 10 )
							TIME = "0"+timeM+"-0"+SEKUND+"-0"+MILLI;
          			 if( timeM < 10 & SEKUND < 10 & MILLI >= 10 )
						TIME = "0"+timeM+"-0"+SEKUND+"-"+MILLI;
          			 if( timeM < 10 & SEKUND >= 10 & MILLI < 10 )
						TIME = "0"+timeM+"-"+SEKUND+"-0"+MILLI;
          			 if( timeM < 10 & SEKUND >= 10 & MILLI >= 10)
						TIME = "0"+timeM+"-"+SEKUND+"-"+MILLI;
					
			        TIMERTXT.setText(TIME);
					
			        MILLI--;
					} 
				}
				else 
			if(timeM == 10) {
				TIMER_FLAG = 1;
				TIMERTXT.setText("00-00-00");	
				ErrT.setVisibility(View.GONE);
    			LINE.setVisibility(View.GONE);
				myTimer.cancel();
				GameOver(1);
				Ready(1);
			} else {
				if(ARCAD == 3) {
	    	    	// Mode 3 loses when its countdown reaches zero. The rest of this tick still
	    	    	// runs, and TIMER_FLAG stops the later ones.
	    	    	if (SEKUND == 0 & MILLI == 0)
	    	    	{
	    	    		TIMER_FLAG = 1;
	    	    		ErrT.setVisibility(View.GONE);
	    	        	LINE.setVisibility(View.GONE);
	    	        	myTimer.cancel();
	    	        	GameOver(1);
	    	        	Ready(1);
	    	        	REFRESH_FLAG = 0;
	    	        	TIMERTXT.setText("00-00-00");
						FALSE();
	    	        }
	    	    	else {
	    	    		
	    	    	if(MILLI==0) {
					SEKUND--;
					MILLI = 99;
					}
					
					 if( timeM < 10 & SEKUND < 10 & MILLI < 10 )
							TIME = "0"+timeM+"-0"+SEKUND+"-0"+MILLI;
          			 if( timeM < 10 & SEKUND < 10 & MILLI >= 10 )
						TIME = "0"+timeM+"-0"+SEKUND+"-"+MILLI;
          			 if( timeM < 10 & SEKUND >= 10 & MILLI < 10 )
						TIME = "0"+timeM+"-"+SEKUND+"-0"+MILLI;
          			 if( timeM < 10 & SEKUND >= 10 & MILLI >= 10)
						TIME = "0"+timeM+"-"+SEKUND+"-"+MILLI;
					
			        TIMERTXT.setText(TIME);
					
			        MILLI--;
	    	    	}
					} 
    			
				// 100 hundredths carry into a second and 60 seconds into a minute, so 0:59.99
				// becomes 1:00.00.
				timeMil++;
				if(timeMil == 100) {
					timeS++;
					if(timeS == 60) {
						timeM++;
						timeS = 0;
					}
					timeMil = 0;
				}
			
			if( timeM < 10 & timeS < 10 & timeMil < 10 )
				TIME = "0"+timeM+"-0"+timeS+"-0"+timeMil;
			if( timeM < 10 & timeS < 10 & timeMil >= 10)
				TIME = "0"+timeM+"-0"+timeS+"-"+timeMil;
			if( timeM < 10 & timeS >= 10 & timeMil < 10)
				TIME = "0"+timeM+"-"+timeS+"-0"+timeMil;
			if( timeM < 10 & timeS >= 10 & timeMil >= 10)
				TIME = "0"+timeM+"-"+timeS+"-"+timeMil;
			if( timeM >= 10 & timeS < 10 & timeMil < 10)
				TIME = timeM+"-0"+timeS+"-0"+timeMil;
			if( timeM >= 10 & timeS >= 10 & timeMil < 10)
				TIME = timeM+"-"+timeS+"-0"+timeMil;
			if( timeM >= 10 & timeS >= 10 & timeMil >= 10)
				TIME = timeM+"-"+timeS+"-"+timeMil;
			if( timeM >= 10 & timeS < 10 & timeMil >= 10)
				TIME = timeM+"-0"+timeS+"-"+timeMil;	
			
			// Only mode 2 shows the elapsed time during play; mode 3 shows its countdown and
			// switches to elapsed time only on a win.
			if(ARCAD == 2)
			TIMERTXT.setText(TIME);
						
			if(CHANGE_MOD == 1) {
			TimeChange++;
			if(TimeChange == 500) {
				Change(NUMBER, lvlfigure);
				TimeChange = 0;
			}
			}
			}
		}
		}
	};  
  
	/**
	 * Posts score to the OpenFeint leaderboard whose id is table. The outcome arrives later in a
	 * callback: success sets RESULT_OK, and failure shows a toast and sets RESULT_CANCELED.
	 */
	public void LeaderBoard(long score, String table) {
		Score s = new Score(score, null);
		Leaderboard l = new Leaderboard(table);
		s.submitTo(l, new Score.SubmitToCB() {

			public void onSuccess(boolean newHighScore) {
				setResult(RESULT_OK);
			}

			public void onFailure(String exceptionMessage) {
				Toast.makeText(
						Game.this,
						"Error (" + exceptionMessage + ") posting score.",
						Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
			}
		});
	}
	
	@Override
  	public boolean onCreateOptionsMenu(Menu menu) {
  	    	MenuInflater inflater = getMenuInflater();
  	    	inflater.inflate(R.menu.menu, menu);
  	    	return true;
  	}
  		
  	@Override
  	public boolean onOptionsItemSelected(MenuItem item) {
  			switch (item.getItemId()) {
  	        
  			case R.id.refresh:
  				
  				// Restarts the current level in place, but only while the clock runs (TIMER_FLAG
  				// 0) and the elapsed seconds and hundredths are both non-zero. The timer keeps
  				// going, since purge only drops cancelled tasks, so ticks continue on the new
  				// board.
  				if (timeS != 0 & timeMil != 0 & TIMER_FLAG == 0)
  				{
  				myTimer.purge();
  	  			NUMBER = 1;	
  	  			ERRORS = 0;
  	  			timeM = 0;
				timeS = 0;
			    timeMil = 0;
  			    MILLI = 0;
  			    TimeChange = 0;
  			    TIME = "00-00-00";
  				TIMERTXT.setText(TIME);
  				ErrT.setText(ERRORS+"/5");
  				LINE.setText(""+NUMBER);
  				Ready(2);
  				GameCreate(DIFFICAL, LVL);
				}
	        	return true;

            case R.id.sound:
            	// Flips SOUND between 1 and 0, then appends a row carrying the last row's level
            	// and the new sound value. The last row thus stays the current state, and the
            	// table grows by one row per toggle.
            	if(SOUND == 1)
            		SOUND = 0;
            	else
            		SOUND=1;
            	
            	String lvl = null;
				Db OpenHelper = new Db(this);
				SQLiteDatabase db2 = OpenHelper.getWritableDatabase();
				Cursor cursor = db2.query(Db.TABLE_NAME, new String[] {Db.OPTION1, Db.OPTION2}, null, null, null, null, null);
				while(cursor.moveToNext()) {
					lvl = cursor.getString(cursor.getColumnIndex(Db.OPTION1));
				}
				cursor.close();
				db2.close();
            	
            	Db dbOpenHelper = new Db(this);
				SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put(Db.OPTION1, lvl);
				cv.put(Db.OPTION2, SOUND);
				db.insert(Db.TABLE_NAME, null, cv);
				db.close();
			return true;
				
  	    	case R.id.exit:
  	    	finish();
            return true;
  	    	default:
  	    	return super.onOptionsItemSelected(item);
  	    	}
  	}
  		
  	@Override
  	public boolean onPrepareOptionsMenu(Menu menu){
  			
  		super.onPrepareOptionsMenu(menu);
  			
  		MenuItem item = menu.findItem(R.id.refresh);
  		MenuItem sound = menu.findItem(R.id.sound);
  			
  		// Refresh is offered only while a round runs and never in mode 1; the sound icon follows
  		// SOUND.
  		if (REFRESH_FLAG == 0){
  			item.setVisible(false);
	        item.setEnabled(false);
  		}else
  		{
  			item.setVisible(true);
	        item.setEnabled(true);
  		}
  		
  		if(SOUND == 1)
  			sound.setIcon(R.drawable.sound_on);
  		else
  			sound.setIcon(R.drawable.sound_off);
  		
  		if(ARCAD == 1)
  		{
  			item.setVisible(false);
	        item.setEnabled(false);
  		}
  		
  			return true;
  	}
  	
  @Override
  public void onPause() {	
  		// Leaving mid-round cancels the timer and closes the activity, abandoning the round; on
  		// the START or result screen the activity stays open.
  		if (FINISH_FLAG == 0)
  		{
  			myTimer.cancel();
  			finish();
  		}
  		super.onPause();	
  	}
  
  @Override
  public void onDestroy() {
  		// Cancelling a Timer that is already cancelled has no effect, so this also works after the
  		// round end or onPause. After release the player cannot be used again.
  		myTimer.cancel();
  		player.release();
  		super.onDestroy();
  	}
}
