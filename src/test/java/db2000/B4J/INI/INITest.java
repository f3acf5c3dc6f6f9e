/*
 * JUnit 4 tests that pin down how INI loads, reads, writes and saves its text files. Each test
 * gets its input either from file(), which writes raw text, or by writing values and calling
 * UpDate on a path in the temporary folder. It then opens an INI with open() and checks the typed
 * values from the rd methods, or the exact saved text returned by text(). The order the tests rely
 * on is SetFileName first, then reads and writes, then UpDate. A second INI opened on the same
 * path shows what was actually stored.
 */
package db2000.B4J.INI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class INITest
{
	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards, so no file carries
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File file(String text) throws Exception
	{
		File f = folder.newFile();
		// The text is given with \n line ends, while saved files are expected to use \r\n, so
		// loading must accept both.
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private static INI open(File f)
	{
		// Every INI here is set up only through SetFileName, and reads made right after it already
		// see the file's content.
		INI ini = new INI();
		ini.SetFileName(f.getPath());
		return ini;
	}

	private static String text(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void loadsAndReadsText() throws Exception
	{
		String path = System.getenv("PATH");
		// The input covers a key before any section, a ';' comment line, a padded section name,
		// key and value, and %VAR% references.
		INI ini = open(file("early = skipped\n; a comment = not a key\n[ Main ]\n  name  =  value  \n"
			+ "env = %PATH%;%PATH%\nunknown = %NO_SUCH_VARIABLE_INI_TEST%\nlone = 50%\n"));
		assertEquals("value", ini.rdString("Main", "name"));
		// Only the first %PATH% is expected to expand; an unknown variable and a lone % stay as
		// written.
		assertEquals(path + ";%PATH%", ini.rdString("Main", "env"));
		assertEquals("%NO_SUCH_VARIABLE_INI_TEST%", ini.rdString("Main", "unknown"));
		assertEquals("50%", ini.rdString("Main", "lone"));
		assertNull(ini.rdString("Main", "early"));
		assertNull(ini.rdString("Main", "; a comment"));
		assertNull(ini.rdString("Main", "missing"));
		assertNull(ini.rdString("Other", "name"));
	}

	@Test
	public void readsTypedValues() throws Exception
	{
		// Values just outside each type's rules are included: "on", "12.0", a number above the int
		// range and a date in another pattern.
		INI ini = open(file("[T]\nb1 = yes\nb2 = True\nb3 = 1\nb4 = on\ni = 42\ni2 = 12.0\ni3 = 3000000000\n"
			+ "l = 3000000000\nl2 = abc\nd = 1.0E10\nd2 = abc\nday = 2004-07-28\nday2 = 28/07/2004\n"
			+ "ts = 2004-07-28 17:10:34\n"));
		assertTrue(ini.rdBoolean("T", "b1"));
		assertTrue(ini.rdBoolean("T", "b2"));
		assertTrue(ini.rdBoolean("T", "b3"));
		// Of the boolean spellings here, only yes, True and 1 count as true, and a missing key
		// gives false rather than null.
		assertFalse(ini.rdBoolean("T", "b4"));
		assertFalse(ini.rdBoolean("T", "missing"));
		assertEquals(Integer.valueOf(42), ini.rdInteger("T", "i"));
		assertNull(ini.rdInteger("T", "i2"));
		assertNull(ini.rdInteger("T", "i3"));
		assertEquals(Long.valueOf(3000000000L), ini.rdLong("T", "l"));
		assertNull(ini.rdLong("T", "l2"));
		assertEquals(Double.valueOf(1e10), ini.rdDouble("T", "d"));
		assertNull(ini.rdDouble("T", "d2"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2004-07-28"), ini.rdDate("T", "day"));
		assertNull(ini.rdDate("T", "day2"));
		Date ts = ini.rdTimestamp("T", "ts");
		assertTrue(ts instanceof Timestamp);
		// Wrapping the Timestamp in a plain Date makes the check compare only the millisecond
		// time.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2004-07-28 17:10:34"), new Date(ts.getTime()));
	}

	@Test
	public void writesSavesAndReadsBack() throws Exception
	{
		// The file does not exist yet, so UpDate has to create it.
		File f = new File(folder.getRoot(), "new.ini");
		Date day = new SimpleDateFormat("yyyy-MM-dd").parse("2004-07-28");
		Timestamp ts = new Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2004-07-28 17:10:34").getTime());
		INI ini = open(f);
		ini.wrNewSection("Empty", "nothing here");
		ini.wrString("W", "s", "text", null);
		ini.wrBoolean("W", "b", true, null);
		ini.wrInteger("W", "i", -7, null);
		ini.wrLong("W", "l", 3000000000L, null);
		ini.wrDouble("W", "d", 0.1, null);
		ini.wrDate("W", "day", day, null);
		ini.wrTimestamp("W", "ts", ts, null);
		assertTrue(ini.UpDate());

		INI back = open(f);
		assertEquals("text", back.rdString("W", "s"));
		assertTrue(back.rdBoolean("W", "b"));
		assertEquals(Integer.valueOf(-7), back.rdInteger("W", "i"));
		assertEquals(Long.valueOf(3000000000L), back.rdLong("W", "l"));
		assertEquals(Double.valueOf(0.1), back.rdDouble("W", "d"));
		assertEquals(day, back.rdDate("W", "day"));
		assertEquals(ts, back.rdTimestamp("W", "ts"));
		// A section with no keys keeps its comment lines above its header, and every section ends
		// with a blank line.
		assertTrue(text(f).startsWith(";nothing here\r\n[Empty]\r\n\r\n[W]\r\n"));
	}

	@Test
	public void savedTextHasCommentLinesCrlfAndKeyOrder() throws Exception
	{
		File f = new File(folder.getRoot(), "text.ini");
		INI ini = open(f);
		ini.wrString("A", "one", "1", "first;");
		ini.wrString("A", "two", "2", null);
		// Writing "one" again replaces its value and its comment but keeps its place before "two".
		ini.wrString("A", "one", "uno", "new\nlines");
		// The leading \r\n gives an empty comment line, and "x = 1" becomes a comment, not a key,
		// as the check of B.x below shows.
		ini.wrString("B", "k", "v", "\r\nx = 1");
		assertTrue(ini.UpDate());
		assertEquals(";new\r\n;lines\r\none = uno\r\ntwo = 2\r\n\r\n[B]\r\n;\r\n;x = 1\r\nk = v\r\n\r\n",
			text(f).substring("[A]\r\n".length()));
		assertNull(open(f).rdString("B", "x"));
	}

	@Test
	public void loadedCommentsAndOrderSurviveSave() throws Exception
	{
		// The saved text holds header comments, a key comment, keys out of alphabetical order and
		// sections out of alphabetical order.
		String saved = ";head\r\n;two\r\n[S2]\r\nb = 2\r\n;about a\r\na = 1\r\n\r\n[S1]\r\nc = 3\r\n\r\n";
		File f = file(saved.replace("\r\n", "\n"));
		assertTrue(open(f).UpDate());
		assertEquals(saved, text(f));
	}

	@Test
	public void removesKeysAndSections() throws Exception
	{
		File f = file("[A]\na = 1\nb = 2\n[B]\nc = 3\n");
		INI ini = open(f);
		ini.rmKey("A", "a");
		ini.rmSection("B");
		// Removing from a missing section, or removing a missing section, has to do nothing and
		// throw nothing.
		ini.rmKey("Missing", "a");
		ini.rmSection("Missing");
		assertTrue(ini.UpDate());
		INI back = open(f);
		assertNull(back.rdString("A", "a"));
		assertEquals("2", back.rdString("A", "b"));
		assertNull(back.rdString("B", "c"));
	}

	@Test
	public void customDateFormatsWriteAndReadAndInvalidOnesFallBack() throws Exception
	{
		Date day = new SimpleDateFormat("yyyy-MM-dd").parse("2004-07-28");
		Timestamp ts = new Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2004-07-28 17:10").getTime());
		File f = new File(folder.getRoot(), "dates.ini");
		INI ini = open(f);
		ini.SetDateFormat("dd/MM/yyyy");
		ini.SetTimestampFormat("dd/MM/yyyy HH.mm");
		ini.wrDate("D", "day", day, null);
		ini.wrTimestamp("D", "ts", ts, null);
		assertTrue(ini.UpDate());
		// Both custom patterns are used when writing and again when reading on the same INI.
		assertTrue(text(f).contains("day = 28/07/2004\r\nts = 28/07/2004 17.10\r\n"));
		assertEquals(day, ini.rdDate("D", "day"));
		assertEquals(ts, ini.rdTimestamp("D", "ts"));

		// An invalid pattern and null both fall back to the defaults, so 28/07/2004 no longer
		// parses and rdDate gives null.
		ini.SetDateFormat("qq");
		ini.SetTimestampFormat(null);
		assertEquals("yyyy-MM-dd", ini.GetDateFormat());
		assertEquals("yyyy-MM-dd HH:mm:ss", ini.GetTimestampFormat());
		assertNull(ini.rdDate("D", "day"));
	}

	@Test
	public void saveFailsWithNoSectionsOrMissingFolder() throws Exception
	{
		File f = new File(folder.getRoot(), "empty.ini");
		// Saving with no sections returns false and leaves no file behind, and a missing parent
		// folder gives false, not an exception.
		assertFalse(open(f).UpDate());
		assertFalse(f.exists());
		INI ini = open(new File(folder.getRoot(), "no/such/folder.ini"));
		ini.wrString("A", "k", "v", null);
		assertFalse(ini.UpDate());
	}
}
