/*
 * Main menu screen. Two mode buttons start Game with fixed settings, a third opens Adventure, and
 * three record buttons open OpenFeint leaderboards or its dashboard. onCreate adds a GameFeedView
 * to the layout, and onPause and onResume pass the lifecycle on to OpenFeint. onResume also loads
 * the sound flag from the newest Db row; TRUE uses it to play a click sound on every press, and
 * the sound menu item flips it and appends a row that keeps the last level value.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;
import com.openfeint.gamefeed.GameFeedView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class Levels extends Activity implements View.OnClickListener{

	Button GAME_MODE_1;
	Button GAME_MODE_2;
	Button GAME_MODE_3;
	TextView GAME_MODE_TXT;
	Button RECORDS_1;
	Button RECORDS_2;
	Button RECORDS_3;
	MediaPlayer player;
	/**
	 * 1 plays click sounds; refreshed from option2 in every onResume and toggled from the menu.
	 */
	int SOUND = 1;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levels);
        
        player = new MediaPlayer();
        
        GAME_MODE_1 = (Button) findViewById(R.id.GAME_MODE_1);
        GAME_MODE_1.setOnClickListener(this);
        GAME_MODE_2 = (Button) findViewById(R.id.GAME_MODE_2);
        GAME_MODE_2.setOnClickListener(this);
        GAME_MODE_3 = (Button) findViewById(R.id.GAME_MODE_3);
        GAME_MODE_3.setOnClickListener(this);
        
        RECORDS_1 = (Button) findViewById(R.id.records_g1);
        RECORDS_1.setOnClickListener(this);
        RECORDS_2 = (Button) findViewById(R.id.records_g2);
        RECORDS_2.setOnClickListener(this);
        RECORDS_3 = (Button) findViewById(R.id.records_g3);
        RECORDS_3.setOnClickListener(this);
        
        
        GAME_MODE_TXT = (TextView) findViewById(R.id.GAME_MODE_TXT);
        Typeface digitalFont = Typeface.createFromAsset(getAssets(), "Archangelsk.ttf");
        GAME_MODE_1.setTypeface(digitalFont);
        GAME_MODE_2.setTypeface(digitalFont);
        GAME_MODE_3.setTypeface(digitalFont);
        GAME_MODE_TXT.setTypeface(digitalFont);
        
        
        // The feed view is created with an empty parameter map and appended to the main layout.
        Map<String, Object> params = new HashMap<String, Object>();
    	LinearLayout mainLayout = (LinearLayout) findViewById(R.id.layout);
    	GameFeedView gfv = new GameFeedView( Levels.this, params );
    	gfv.addToLayout(mainLayout);
        
	}

	/**
	 * Plays the click sound first. GAME_MODE_1 and GAME_MODE_2 both start Game with diffical 2 and
	 * lvl 7 and differ only in anim (2 versus 1); Adventure's level buttons send anim 3.
	 * GAME_MODE_3 opens the level picker instead of a game.
	 */
	public void onClick(View v) {
		TRUE();
		switch (v.getId()) {
            
			case R.id.records_g1:
				// The leaderboard ids are the string constants held in Options.
				Dashboard.openLeaderboard(Options.Fast);
				break;
				
			case R.id.records_g2:
				Dashboard.openLeaderboard(Options.Find);
				break;
				
			case R.id.records_g3:
				Dashboard.open();
				break;
				
			case R.id.GAME_MODE_1:
				
			   	Intent intent = new Intent();
			   	intent.setClass(this, Game.class);
			   	intent.putExtra("diffical", 2);
			   	intent.putExtra("lvl", 7);
			   	intent.putExtra("anim", 2);
			   	startActivity(intent);
			   	break;
			   	
			case R.id.GAME_MODE_2:
				
				intent = new Intent();
				intent.setClass(this, Game.class);
				intent.putExtra("diffical", 2);
				intent.putExtra("lvl", 7);
				intent.putExtra("anim", 1);
				startActivity(intent);
				break;
				
			case R.id.GAME_MODE_3:
			
				intent = new Intent();
				intent.setClass(this, Adventure.class);
				startActivity(intent);
				break;
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		OpenFeint.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.release();
	}
	
	/**
	 * Reads only option2, because this screen needs just the sound flag. It takes the last row
	 * returned, the same as Adventure does.
	 */
	public void onResume() {
		super.onResume();
		OpenFeint.onResume();
		Db OpenHelper = new Db(this);
		SQLiteDatabase database = OpenHelper.getWritableDatabase();
		Cursor cursor = database.query(Db.TABLE_NAME, new String[] { Db.OPTION1, Db.OPTION2 }, null, null, null, null, null);
		String zvyk = null;
		// the last row holds the current settings
		while (cursor.moveToNext()) {
		zvyk = cursor.getString(cursor.getColumnIndex(Db.OPTION2));
		}
		cursor.close();
		database.close();
		SOUND = Integer.parseInt(zvyk);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
        
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
        
    }
	
    /**
     * Same toggle as in Adventure: flip SOUND, then append a row that carries the last saved
     * option1 so the level count is kept.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.sound:
            	if(SOUND == 1)
					SOUND = 0;
				else
					SOUND = 1;
				// The newest option1 is read first because the inserted row must repeat it; a row
				// without it would make later readers parse a null level.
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
     * Hides refresh and shows the sound icon that matches SOUND each time the menu is prepared.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareOptionsMenu(menu);
    	MenuItem invisible = menu.findItem(R.id.refresh);
    	MenuItem sound = menu.findItem(R.id.sound);
    	invisible.setVisible(false);
    	invisible.setEnabled(false);
    	if(SOUND==1){
    	sound.setIcon(R.drawable.sound_on);
    	}else{
        sound.setIcon(R.drawable.sound_off);	
    	}
		return true;
    }
    
    /**
     * Plays true.mp3 on the shared player when SOUND is 1, resetting it first so the source can be
     * replaced. Errors are caught and ignored, so a failed load is silent.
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
