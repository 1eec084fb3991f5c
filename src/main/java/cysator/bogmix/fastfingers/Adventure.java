/*
 * Shows 21 level buttons in three rows of seven (easy, normal, hard), unlocks them from a level
 * count stored in the Db options table, and starts Game with the chosen difficulty and level.
 * onCreate collects the buttons into btl in unlock order and disables them all. onResume then
 * reads the newest options row and enables the first LEVEL buttons. Each click first plays a sound
 * through the shared MediaPlayer when SOUND is 1. The sound menu item flips SOUND and saves it as
 * a new row that keeps the last saved level value.
 */
package cysator.bogmix.fastfingers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class Adventure extends Activity implements View.OnClickListener{

	Button easy1;
	Button easy2;
	Button easy3;
	Button easy4;
	Button easy5;
	Button easy6;
	Button easy7;
	Button normal1;
	Button normal2;
	Button normal3;
	Button normal4;
	Button normal5;
	Button normal6;
	Button normal7;
	Button hard1;
	Button hard2;
	Button hard3;
	Button hard4;
	Button hard5;
	Button hard6;
	Button hard7;
	TextView GAME_MODE_TXT;
	/**
	 * Buttons in unlock order: index i is enabled when LEVEL is greater than i, so index 0 is
	 * easy1, index 7 is normal1 and index 20 is hard7.
	 */
	List<Button> btl = new ArrayList<Button>();
	/**
	 * Number of unlocked levels, parsed from option1 in onResume; the default of 1 unlocks only
	 * easy1.
	 */
	int LEVEL = 1;
	/**
	 * 1 means sound on and any other value means off; loaded from option2 in onResume and toggled
	 * by the sound menu item.
	 */
	int SOUND = 1;
	/**
	 * One player is reused for every click sound and is released in onDestroy.
	 */
	MediaPlayer player;
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adventure);
		
        
        // Created before any listener is registered, because TRUE calls reset on it from the first
        // click.
        player = new MediaPlayer();

        // The order of these adds is the unlock order used by onResume, so moving a line changes
        // which level unlocks next.
        btl.add((Button) findViewById(R.id.easy1));
        btl.add((Button) findViewById(R.id.easy2));
        btl.add((Button) findViewById(R.id.easy3));
        btl.add((Button) findViewById(R.id.easy4));
        btl.add((Button) findViewById(R.id.easy5));
        btl.add((Button) findViewById(R.id.easy6));
        btl.add((Button) findViewById(R.id.easy7));
        btl.add((Button) findViewById(R.id.normal1));
        btl.add((Button) findViewById(R.id.normal2));
        btl.add((Button) findViewById(R.id.normal3));
        btl.add((Button) findViewById(R.id.normal4));
        btl.add((Button) findViewById(R.id.normal5));
        btl.add((Button) findViewById(R.id.normal6));
        btl.add((Button) findViewById(R.id.normal7));
        btl.add((Button) findViewById(R.id.hard1));
        btl.add((Button) findViewById(R.id.hard2));
        btl.add((Button) findViewById(R.id.hard3));
        btl.add((Button) findViewById(R.id.hard4));
        btl.add((Button) findViewById(R.id.hard5));
        btl.add((Button) findViewById(R.id.hard6));
        btl.add((Button) findViewById(R.id.hard7));
        
      
        
        // Builds a banner ad in code, adds it to the layotAd container and requests its content.
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        LinearLayout layout = (LinearLayout)findViewById(R.id.layotAd);
        adView.setEnabled(true);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
        
        GAME_MODE_TXT = (TextView) findViewById(R.id.EASY_TXT);
    	Typeface digitalFont = Typeface.createFromAsset(getAssets(), "Archangelsk.ttf");
    	GAME_MODE_TXT.setTypeface(digitalFont);
        // Every button starts disabled; onResume runs after onCreate and enables only the unlocked
        // ones.
        for(Button bt : btl){
        	bt.setOnClickListener(this);
        	bt.setEnabled(false);
        	bt.setTypeface(digitalFont);
        }
        
	}
	
	/**
	 * Plays the click sound, then turns the clicked button into Game extras. diffical is 1, 2 or 3
	 * for the easy, normal and hard rows, lvl is the button's position 1 to 7 in its row, and anim
	 * is 3 for all of them. For example, normal4 sends diffical 2 and lvl 4.
	 */
	public void onClick(View v) {
		// TRUE does nothing when SOUND is not 1, so with sound off the click goes straight to the
		// switch.
		TRUE();
		switch (v.getId()) {
		
		case R.id.easy1:
			
			Intent easy1bt = new Intent();
			easy1bt.setClass(this, Game.class);
			easy1bt.putExtra("diffical", 1);
			easy1bt.putExtra("lvl", 1);
			easy1bt.putExtra("anim", 3);
			startActivity(easy1bt);
			break;
			
		case R.id.easy2:
			
			Intent easy2bt = new Intent();
			easy2bt.setClass(this, Game.class);
			easy2bt.putExtra("diffical", 1);
			easy2bt.putExtra("lvl", 2);
			easy2bt.putExtra("anim", 3);
			startActivity(easy2bt);
			break;
			
		case R.id.easy3:
			
			Intent easy3bt = new Intent();
			easy3bt.setClass(this, Game.class);
			easy3bt.putExtra("diffical", 1);
			easy3bt.putExtra("lvl", 3);
			easy3bt.putExtra("anim", 3);
			startActivity(easy3bt);
			break;
			
		case R.id.easy4:
			
			Intent easy4bt = new Intent();
			easy4bt.setClass(this, Game.class);
			easy4bt.putExtra("diffical", 1);
			easy4bt.putExtra("lvl", 4);
			easy4bt.putExtra("anim", 3);
			easy4bt.putExtra("anim", 3);
			startActivity(easy4bt);
			break;
			
		case R.id.easy5:
			
			Intent easy5bt = new Intent();
			easy5bt.setClass(this, Game.class);
			easy5bt.putExtra("diffical", 1);
			easy5bt.putExtra("lvl", 5);
			easy5bt.putExtra("anim", 3);
			startActivity(easy5bt);
			break;
			
		case R.id.easy6:
			
			Intent easy6bt = new Intent();
			easy6bt.setClass(this, Game.class);
			easy6bt.putExtra("diffical", 1);
			easy6bt.putExtra("lvl", 6);
			easy6bt.putExtra("anim", 3);
			startActivity(easy6bt);
			break;
			
		case R.id.easy7:
			
			Intent easy7bt = new Intent();
			easy7bt.setClass(this, Game.class);
			easy7bt.putExtra("diffical", 1);
			easy7bt.putExtra("lvl", 7);
			easy7bt.putExtra("anim", 3);
			startActivity(easy7bt);
			break;
			
		case R.id.normal1:
			
			Intent normal1bt = new Intent();
			normal1bt.setClass(this, Game.class);
			normal1bt.putExtra("diffical", 2);
			normal1bt.putExtra("lvl", 1);
			normal1bt.putExtra("anim", 3);
			startActivity(normal1bt);
			break;
			
		case R.id.normal2:
			
			Intent normal2bt = new Intent();
			normal2bt.setClass(this, Game.class);
			normal2bt.putExtra("diffical", 2);
			normal2bt.putExtra("lvl", 2);
			normal2bt.putExtra("anim", 3);
			startActivity(normal2bt);
			break;
			
		case R.id.normal3:
			
			Intent normal3bt = new Intent();
			normal3bt.setClass(this, Game.class);
			normal3bt.putExtra("diffical", 2);
			normal3bt.putExtra("lvl", 3);
			normal3bt.putExtra("anim", 3);
			startActivity(normal3bt);
			break;
			
		case R.id.normal4:
			
			Intent normal4bt = new Intent();
			normal4bt.setClass(this, Game.class);
			normal4bt.putExtra("diffical", 2);
			normal4bt.putExtra("lvl", 4);
			normal4bt.putExtra("anim", 3);
			startActivity(normal4bt);
			break;
			
		case R.id.normal5:
			
			Intent normal5bt = new Intent();
			normal5bt.setClass(this, Game.class);
			normal5bt.putExtra("diffical", 2);
			normal5bt.putExtra("lvl", 5);
			normal5bt.putExtra("anim", 3);
			startActivity(normal5bt);
			break;
			
		case R.id.normal6:
			
			Intent normal6bt = new Intent();
			normal6bt.setClass(this, Game.class);
			normal6bt.putExtra("diffical", 2);
			normal6bt.putExtra("lvl", 6);
			normal6bt.putExtra("anim", 3);
			startActivity(normal6bt);
			break;
			
		case R.id.normal7:
			
			Intent normal7bt = new Intent();
			normal7bt.setClass(this, Game.class);
			normal7bt.putExtra("diffical", 2);
			normal7bt.putExtra("lvl", 7);
			normal7bt.putExtra("anim", 3);
			startActivity(normal7bt);
			break;
			
		case R.id.hard1:
			
			Intent hard1bt = new Intent();
			hard1bt.setClass(this, Game.class);
			hard1bt.putExtra("diffical", 3);
			hard1bt.putExtra("lvl", 1);
			hard1bt.putExtra("anim", 3);
			startActivity(hard1bt);
			break;
			
		case R.id.hard2:
			
			Intent hard2bt = new Intent();
			hard2bt.setClass(this, Game.class);
			hard2bt.putExtra("diffical", 3);
			hard2bt.putExtra("lvl", 2);
			hard2bt.putExtra("anim", 3);
			startActivity(hard2bt);
			break;
			
		case R.id.hard3:
			
			Intent hard3bt = new Intent();
			hard3bt.setClass(this, Game.class);
			hard3bt.putExtra("diffical", 3);
			hard3bt.putExtra("lvl", 3);
			hard3bt.putExtra("anim", 3);
			startActivity(hard3bt);
			break;
			
		case R.id.hard4:
			
			Intent hard4bt = new Intent();
			hard4bt.setClass(this, Game.class);
			hard4bt.putExtra("diffical", 3);
			hard4bt.putExtra("lvl", 4);
			hard4bt.putExtra("anim", 3);
			startActivity(hard4bt);
			break;
			
		case R.id.hard5:
			
			Intent hard5bt = new Intent();
			hard5bt.setClass(this, Game.class);
			hard5bt.putExtra("diffical", 3);
			hard5bt.putExtra("lvl", 5);
			hard5bt.putExtra("anim", 3);
			startActivity(hard5bt);
			break;
			
		case R.id.hard6:
			
			Intent hard6bt = new Intent();
			hard6bt.setClass(this, Game.class);
			hard6bt.putExtra("diffical", 3);
			hard6bt.putExtra("lvl", 6);
			hard6bt.putExtra("anim", 3);
			startActivity(hard6bt);
			break;
			
		case R.id.hard7:
			
			Intent hard7bt = new Intent();
			hard7bt.setClass(this, Game.class);
			hard7bt.putExtra("diffical", 3);
			hard7bt.putExtra("lvl", 7);
			hard7bt.putExtra("anim", 3);
			startActivity(hard7bt);
			break;
		
		}
		
	}

	/**
	 * Runs every time the screen comes back to the foreground, so a level count saved while away
	 * is picked up without recreating the activity.
	 */
	public void onResume() {
		super.onResume();
        
		Db OpenHelper = new Db(this);
		SQLiteDatabase database = OpenHelper.getWritableDatabase();
		// With no selection or ordering, every row is read, and the loop keeps the values of the
		// last row returned.
		Cursor cursor = database.query(Db.TABLE_NAME, new String[] { Db.OPTION1, Db.OPTION2 }, null, null, null, null, null);
		String lvl = null,
		zvyk = null;
		// the last row holds the current settings
		while (cursor.moveToNext()) {
		lvl = cursor.getString(cursor.getColumnIndex(Db.OPTION1));
		zvyk = cursor.getString(cursor.getColumnIndex(Db.OPTION2));
		}
		cursor.close();
		database.close();
		// Both columns are TEXT and are parsed back to int here. Db seeds the table with '1','1',
		// so the first run gives LEVEL 1 and SOUND 1.
		SOUND = Integer.parseInt(zvyk);
		LEVEL = Integer.parseInt(lvl);
		
		// Caps LEVEL at 21, the size of btl, so btl.get(i) stays in range. A stored 25 becomes 21
		// and enables every button.
		if(LEVEL >= 22) LEVEL = 21;
		// Only enables buttons; nothing here disables a button that was enabled on an earlier
		// resume.
		for (int i=0; i < LEVEL; i++){
			btl.get(i).setEnabled(true);
			Log.e("olololo", i+"/"+LEVEL);
		}
	}
	
	/**
	 * Frees the native player resources once the activity is gone.
	 */
	public void onDestroy() {
		super.onDestroy();
		player.release();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
    /**
     * The sound item flips SOUND and saves it. The exit item closes only this activity, and other
     * ids go to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.sound:
            	if(SOUND == 1)
					SOUND = 0;
				else
					SOUND = 1;
				// Reads the latest option1 so that the new row keeps the current level and changes
				// only the sound flag. Readers take the last row, so appending works instead of
				// updating, and the table grows by one row per toggle.
				Db OpenHelper = new Db(this);
				SQLiteDatabase readDatabase = OpenHelper.getWritableDatabase();
				Cursor cursor = readDatabase.query(Db.TABLE_NAME, new String[] { Db.OPTION1, Db.OPTION2 }, null, null, null, null, null);
				String lvl = null;
				while (cursor.moveToNext()) {
				lvl = cursor.getString(cursor.getColumnIndex(Db.OPTION1));
				}
				cursor.close();
				readDatabase.close();
				Db dbOpenHelper = new Db(this);
				SQLiteDatabase writeDatabase = dbOpenHelper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put(Db.OPTION1, lvl);
				cv.put(Db.OPTION2, SOUND);
				writeDatabase.insert(Db.TABLE_NAME, null, cv);
				writeDatabase.close();
				
				 break;
            case R.id.exit:
           	  finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    

    /**
     * Hides the refresh item of the shared menu resource and picks the sound icon from SOUND, so
     * after a toggle the icon matches the new state the next time the menu is prepared.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareOptionsMenu(menu);
    	MenuItem invisible = menu.findItem(R.id.refresh);
    	MenuItem sound = menu.findItem(R.id.sound);
    	invisible.setVisible(false);
    	invisible.setEnabled(false);
    	if(SOUND == 1){
    	sound.setIcon(R.drawable.sound_on);
    	}else{
        sound.setIcon(R.drawable.sound_off);	
    	}
		return true;
    }
    
    /**
     * Plays true.mp3 from assets when SOUND is 1. reset returns the shared player to its idle
     * state so that a new source can be set even if the previous sound is still loaded. prepare
     * blocks until playback can start. Every exception is caught and ignored, so a failure only
     * means no sound.
     */
    public void TRUE(){
		if(SOUND==1){
		player.reset();
		try {
			AssetFileDescriptor afd = getAssets().openFd("true.mp3");
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
			player.start();
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
		}
	}

}
