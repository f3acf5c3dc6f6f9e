import db2000.B4J.INI.INI;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Example for callers: reads back what the last run saved in FILE, writes new values and saves.
 * Build first, then run: java -cp target/classes example/IniExample.java FILE
 */
public class IniExample
{
	public static void main(String[] args)
	{
		if (args.length != 1)
		{
			System.err.println("usage: java -cp target/classes example/IniExample.java FILE");
			System.exit(2);
		}
		INI ini = new INI();
		// A missing FILE starts empty; UpDate creates it.
		ini.SetFileName(args[0]);

		System.out.println("home    = " + ini.rdString("Example", "home"));
		System.out.println("enabled = " + ini.rdBoolean("Example", "enabled"));
		Integer runs = ini.rdInteger("Example", "runs");
		System.out.println("runs    = " + runs);
		System.out.println("ratio   = " + ini.rdDouble("Example", "ratio"));
		System.out.println("day     = " + ini.rdDate("Example", "day"));
		System.out.println("saved   = " + ini.rdTimestamp("Example", "saved"));

		ini.wrString("Example", "home", "%HOME%/notes", "expanded on read, written as is");
		ini.wrBoolean("Example", "enabled", true, null);
		ini.wrInteger("Example", "runs", runs == null ? 1 : runs + 1, "how many times this example saved");
		ini.wrDouble("Example", "ratio", 0.75, null);
		ini.wrDate("Example", "day", new Date(), null);
		ini.wrTimestamp("Example", "saved", new Timestamp(System.currentTimeMillis()), "last save");
		ini.wrNewSection("Notes", "a section of its own\nwith a two-line comment");
		ini.wrString("Notes", "text", "hello", null);

		System.out.println("UpDate  = " + ini.UpDate());
		System.out.println("GetInfo = " + String.join(", ", ini.GetInfo()));
	}
}
