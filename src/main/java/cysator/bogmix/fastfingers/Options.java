package cysator.bogmix.fastfingers;

/**
 * Leaderboard ids. Game posts each round's score to one of them, and Levels opens Fast and Find
 * with Dashboard.openLeaderboard. Level1 to Level21 step by ten, from 928037 to 928237.
 */
public class Options {

	public static final String Fast = 	"928277";
	public static final String Find = 	"928267";
	
	public static final String Level1 = "928037";
	public static final String Level2 = "928047";
	public static final String Level3 = "928057";
	public static final String Level4 = "928067";
	public static final String Level5 = "928077";
	public static final String Level6 = "928087";
	public static final String Level7 = "928097";
	public static final String Level8 = "928107";
	public static final String Level9 = "928117";
	public static final String Level10 = "928127";
	public static final String Level11 = "928137";
	public static final String Level12 = "928147";
	public static final String Level13 = "928157";
	public static final String Level14 = "928167";
	public static final String Level15 = "928177";
	public static final String Level16 = "928187";
	public static final String Level17 = "928197";
	public static final String Level18 = "928207";
	public static final String Level19 = "928217";
	public static final String Level20 = "928227";
	public static final String Level21 = "928237";
	
}
