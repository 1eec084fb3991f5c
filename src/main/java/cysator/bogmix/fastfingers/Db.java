/*
 * Opens the SQLite options table, where each row holds two TEXT values: option1 is read as the
 * unlocked level count and option2 as the sound flag. onCreate seeds one '1','1' row, so readers
 * find a row on first use. Writers append rows, and readers take the last one.
 */
package cysator.bogmix.fastfingers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Db extends SQLiteOpenHelper{
	
	private static final String DB_NAME = "cysator.bogmix.fastfingers.db";
	private static final int DB_VERSION = 1;
	
	public static final String TABLE_NAME = "Options";
	
	public static final String OPTION1 = "option1";
	public static final String OPTION2 = "option2";
	
	private static final String CREATE_TABLE = "create table "+
	TABLE_NAME +" ( " +
	"_id integer primary key autoincrement, " +
	OPTION1 + " TEXT, " +
	OPTION2 + " TEXT)";
	
	public Db(Context context){
		super(context, DB_NAME, null, DB_VERSION);
		}  
	
	public void onCreate(SQLiteDatabase db){
		db.execSQL(CREATE_TABLE);
		db.execSQL("INSERT INTO "+TABLE_NAME+" ("+OPTION1+", "+OPTION2+") VALUES('1','1')");
	}
					  
	/**
	 * Empty: at DB_VERSION 1 there is no migration, and raising the version would leave the
	 * existing table unchanged.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		}
}
