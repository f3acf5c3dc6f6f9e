package db2000.B4J.INI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 *<h3>Descrizione</h3>
 *<pre>
 *La classe {@link INI} permette la gestione dei file INI di Windows. La
 *particolarita' e' che questa classe cerca di mantenere inalterato il
 *formato originale del file in termini di sezioni e commenti.
 *I commenti devono essere posizionati su righe separate (prima della
 *riga alla quale fanno riferimento). Le righe vuote vengono ignorate.
 *</pre>
 *
 *<hr size=1 noshade>
 *<h3>Metodi</h3>
 *<dl compact>
 *<dt><code>public void SetDateFormat(String format)</code>
 *<dd>Indica il formato del campo data.
 *<dt><code>public void SetFileName(String fileName)</code>
 *<dd>Indica il file di input.
 *<dt><code>public void SetTimestampFormat(String format)</code>
 *<dd>Indica il formato del campo timestamp.
 *<dt><code>public String[] GetInfo()</code>
 *<dd>Restituisce alcune informazioni sulla versione della classe.
 *<dt><code>public String GetDateFormat()</code>
 *<dd>Restituisce la stringa che identifica il formato del campo data.
 *<dt><code>public String GetFileName()</code>
 *<dd>Restituisce il nome del file INI.
 *<dt><code>public String GetTimestampFormat()</code>
 *<dd>Restituisce la stringa che identifica il formato del campo timestamp.
 *<dt><code>public Boolean rdBoolean(String section, String key)</code>
 *<dd>Restituisce il valore di una chiave booleana.
 *<dt><code>public Date rdDate(String section, String key)</code>
 *<dd>Restituisce il valore di una chiave data.
 *<dt><code>public Double rdDouble(String section, String key)</code>
 *<dd>Restituisce il valore di una chiave di tipo double.
 *<dt><code>public Integer rdInteger(String section, String key)</code>
 *<dd>Restituisce il valore di una chiave di tipo intero.
 *<dt><code>public Long rdLong(String section, String key)</code>
 *<dd>Restituisce il valore di una chiave di tipo long.
 *<dt><code>public String rdString(String section, String key)</code>
 *<dd>Restituisce il valore di una chiave di tipo String.
 *<dt><code>public Date rdTimestamp(String section, String key)</code>
 *<dd>Restituisce il valore di una chiave data-ora.
 *<dt><code>public void wrBoolean(String section, String key, boolean
value, String comment)</code>
 *<dd>Scrive una chiave booleana nel file.
 *<dt><code>public void wrDate(String section, String key, Date value,
String comment)</code>
 *<dd>Scrive una chiave data nel file.
 *<dt><code>public void wrDouble(String section, String key, double
value, String comment)</code>
 *<dd>Scrive una chiave double nel file.
 *<dt><code>public void wrInteger(String section, String key, int
value, String comment)</code>
 *<dd>Scrive una chiave intera nel file.
 *<dt><code>public void wrLong(String section, String key, long value,
String comment)</code>
 *<dd>Scrive una chiave long nel file.
 *<dt><code>public void wrNewSection(String section, String comment)</code>
 *<dd>Aggiunge una nuova sezione al file IN (se non gia' esistente).
 *<dt><code>public void wrString(String section, String key, String
value, String comment)</code>
 *<dd>Scrive una chiave di tipo String nel file.
 *<dt><code>public void wrTimestamp(String section, String key,
Timestamp value, String comment)</code>
 *<dd>Scrive una chiave data-ora nel file.
 *<dt><code>public boolean UpDate()</code>
 *<dd>Scrive il contenuto dell'oggetto nel file di input.
 *<dt><code>public void rmKey(String section, String key)</code>
 *<dd>Rimuove una chiave da una sezione.
 *<dt><code>public void rmSection(String section)</code>
 *<dd>Rimuove una sezione dal file INI.
 *</dl>
 */
public class INI
{
	private Calendar calendar;
	private String dateFormat;
	private String timestampFormat;
	private String fileName;
	/**
	 * Keyed by section name, trimmed when loaded from file. Insertion order is kept, so UpDate
	 * writes sections in the order they were read or first added. It stays null until SetFileName
	 * runs, and every read, write and remove method uses it, so SetFileName must be called first.
	 */
	private LinkedHashMap sections;
	/**
	 * Package-visible because Entry.getValue looks up %NAME% values here. It is filled by
	 * SetFileName.
	 */
	Properties environment;
	
	/**
	 * Only sets the default formats; nothing is loaded until SetFileName.
	 */
	public INI()
	{
		this.calendar = GregorianCalendar.getInstance();
		this.dateFormat = "yyyy-MM-dd";
		this.timestampFormat = "yyyy-MM-dd HH:mm:ss";
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public void SetDateFormat (String dateFormat)
	 *<dt><b>Funzione</b>
	 *<dd>Indica il formato del tipo di dato data.
	 *</dl>
	 *
	 *@param dateFormat Stringa che identifica il formato del tipo di dato
	 *data. Il formato di default e' "yyyy-MM-dd".
	 */
	public void SetDateFormat (String dateFormat)
	{
		// A null or rejected pattern resets to the default rather than keeping the previous
		// format. For example, "qq" has an illegal pattern letter, so it leaves "yyyy-MM-dd".
		if (!isValidFormat (dateFormat))
		{
			this.dateFormat = "yyyy-MM-dd";
			return;
		}
		this.dateFormat = dateFormat;
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public void SetFileName (String fileName)
	 *<dt><b>Funzione</b>
	 *<dd>Indica il nome del file INI.
	 *</dl>
	 *
	 *@param fileName Nome del file INI da caricare in memoria.
	 */
	public void SetFileName(String fileName)
	{
		// Every call discards all in-memory sections, including unsaved writes, and runs a shell
		// process again to reload the environment.
		this.environment = loadEnvironment();
		this.sections = new LinkedHashMap();
		this.fileName = fileName;
		// A missing path or a directory is not loaded. The object starts empty, and UpDate creates
		// the file.
		if (isFile(fileName))
		{
			// Caricare il contenuto del file in memoria
			this.load();
		}
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public void SetTimestampFormat (String timestampFormat)
	 *<dt><b>Funzione</b>
	 *<dd>Indica il formato del tipo di dato data e ora.
	 *</dl>
	 *
	 *@param timestampFormat Stringa che identifica il formato del tipo di
	 * dato data e ora (timestamp). Il formato di default e'
	 * "yyyy-MM-dd HH:mm:ss".
	 */
	public void SetTimestampFormat(String timestampFormat)
	{
		// Same rule as SetDateFormat: an invalid pattern falls back to "yyyy-MM-dd HH:mm:ss".
		if (!isValidFormat (timestampFormat))
		{
			this.timestampFormat = "yyyy-MM-dd HH:mm:ss";
			return;
		}
		this.timestampFormat = timestampFormat;
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public String[] GetInfo ()
	 *<dt><b>Funzione</b>
	 *<dd>Restituisce alcune informazioni sulla classe.
	 *</dl>
	 *
	 *@return Un vettore di 6 elementi, di cui:
	 *<ul>
	 *<li>1.o elemento = identificativo del pacchetto;
	 *<li>2.o elemento = versione;
	 *<li>3.o elemento = data, in formato europeo;
	 *<li>4.o elemento = autore;
	 *<li>5.o elemento = indirizzo dell'autore;
	 *<li>6.o elemento = copyright.
	 *</ul>
	 */
	public String[] GetInfo()
	{
		String [] infos = new String [6];
		infos [0] = "db2000.J.INI";		// Identificativo
		infos [1] = "1.0.3.0";					// Versione
		infos [2] = "13/03/2014";				// Data
		infos [3] = "Mario Bianchi";		// Autore
		infos [4] = "mario.bianchi@mail.example";// Indirizzo Autore
		infos [5] = "(c) 2004-" + calendar.get(Calendar.YEAR) + " by Mario Bianchi";
		return infos;
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public String GetDateFormat ()
	 *<dt><b>Funzione</b>
	 *<dd>Restituisce il formato di tipo data.
	 *</dl>
	 *
	 *@return Il formato di tipo data.
	 */
	public String GetDateFormat() { return (this.dateFormat); }
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public String GetFileName ()
	 *<dt><b>Funzione</b>
	 *<dd>Restituisce il nome del file INI.
	 *</dl>
	 *
	 *@return Una String rappresentante il nome del file INI.
	 */
	public String GetFileName() { return (this.fileName); }
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public String GetTimestampFormat ()
	 *<dt><b>Funzione</b>
	 *<dd>Restituisce il formato di tipo data-e-ora.
	 *</dl>
	 *
	 *@return Il formato di tipo data-e-ora.
	 */
	public String GetTimestampFormat () {return (this.timestampFormat);}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public Boolean rdBoolean (String section, String key)
	 *<dt><b>Funzione</b>
	 *<dd>Restituisce il valore convertito in booleano della chiave richiesta
	 *(per riferimenti sul formato del file leggere la documentazione sulla
	 *classe).
	 *</dl>
	 *
	 *@param section Sezione della chiave da leggere.
	 *@param key Chiave (etichetta) da leggere.
	 *@return Il valore (convertito in booleano) della chiave richiesta, oppure
	 * <code>false</code> se la chiave non esiste.
	 */
	public Boolean rdBoolean(String section, String key)
	{
		// Never returns null. A missing section or key gives false.
		boolean value = false;
		Section s = (Section) sections.get(section);
		if (s != null)
		{	
			Entry e = s.getEntry (key);
			if (e != null)
			{
				// The match ignores case and works on the value after %NAME% expansion. Only YES,
				// TRUE and 1 count as true, so "on" or "2" read as false.
				String x = e.getValue().toUpperCase();
				if (x.equals("YES") || x.equals("TRUE") || x.equals("1")) value = true;
			}
		}
		return new Boolean (value);
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public Date rdDate (String section, String key)
	 *<dt><b>Funzione</b>
	 *<dd>Restituisce il valore di tipo Date della chiave richiesta.
	 *</dl>
	 *
	 *@param section Sezione della chiave da leggere.
	 *@param key Chiave (etichetta) da leggere.
	 *@return Il valore (di tipo {@link java.util.Date}) della chiave richiesta,
	 * oppure <code>null</code> se la chiave non esiste.
	 */
	public Date rdDate(String section, String key)
	{
		// Null covers three cases: a missing section, a missing key, or a value the current date
		// format cannot parse.
		Date date = null;
		Section s = (Section) sections.get(section);
		if (s != null)
		{	
			Entry e = s.getEntry (key);
			String value = null;
			try
			{
				if (e != null) value = e.getValue();
				if (value != null)
				{
					SimpleDateFormat dateFormatter;
					dateFormatter = new SimpleDateFormat(this.dateFormat);
					// DateFormat.parse(String) need not consume the whole text, so "2004-07-28xyz"
					// still parses with the default format.
					date = dateFormatter.parse(value);
				}
			}
			catch (ParseException pe) {}
			catch (IllegalArgumentException iae) {}
		}
		return date;
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public Double rdDouble (String section, String key)
	 *<dt><b>Funzione</b>
	 *<dd>Restituisce il valore di tipo Double della chiave richiesta.
	 *</dl>
	 *
	 *@param section Sezione della chiave da leggere.
	 *@param key Chiave (etichetta) da leggere.
	 *@return Il valore (di tipo {@link java.lang.Double}) della chiave
	 * richiesta, oppure <code>null</code> se la chiave non esiste.
	 */
	public Double rdDouble (String section, String key)
	{
		// Null means the key is missing or its value is not a number, for example "abc".
		Double d = null;
		Section s = (Section) sections.get (section);
		if (s != null)
		{
			Entry e = s.getEntry(key);
			try
			{	
				if (e != null)
				{
					String value = e.getValue();
					// Double accepts exponent forms such as "1.0E10", which is what wrDouble
					// writes for 1e10.
					if (value != null) d = new Double (value);
				}
			}
			catch (NumberFormatException ex) {}
		}
		return d;
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public Integer rdInteger (String section, String key)
	 *<dt><b>Funzione</b>
	 *<dd>Restituisce il valore di tipo Integer della chiave richiesta.
	 *</dl>
	 *
	 *@param section Sezione della chiave da leggere.
	 *@param key Chiave (etichetta) da leggere.
	 *@return Il valore (di tipo {@link java.lang.Integer}) della chiave
	 * richiesta, oppure <code>null</code> se la chiave non esiste.
	 */
	public Integer rdInteger (String section, String key)
	{
		// Null when the key is missing, not an integer, or out of int range. For example, "12.0"
		// and "3000000000" both give null.
		Integer i = null;
		Section s = (Section) sections.get (section);
		if (s != null)
		{
			Entry e = s.getEntry (key);
			try
			{
				if (e != null)
				{
					String value = e.getValue();
					if (value != null) i = new Integer (value);
				}
			}
			catch (NumberFormatException ex) {}
		}
		return i;
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public Long rdLong (String section, String key)
	 *<dt><b>Funzione</b>
	 *<dd>Restituisce il valore di tipo Long della chiave richiesta.
	 *</dl>
	 *
	 *@param section Sezione della chiave da leggere.
	 *@param key Chiave (etichetta) da leggere.
	 *@return Il valore (di tipo {@link java.lang.Long}) della chiave richiesta,
	 * oppure <code>null</code> se la chiave non esiste.
	 */
	public Long rdLong (String section, String key)
	{
		// Null when the key is missing or the value is not a whole number within long range.
		Long lon = null;
		Section s = (Section) sections.get (section);
		if (s != null)
		{
			Entry e = s.getEntry (key);
			try
			{
				if (e != null)
				{
					String value = e.getValue();
					if (value != null) lon = new Long (value);
				}
			}
			catch (NumberFormatException ex) {}
		}
		return lon;
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public String rdString (String section, String key)
	 *<dt><b>Funzione</b>
	 *<dd>Restituisce il valore di tipo String della chiave richiesta.
	 *</dl>
	 *
	 *@param section Sezione della chiave da leggere.
	 *@param key Chiave (etichetta) da leggere.
	 *@return Il valore (di tipo {@link java.lang.String}) della chiave
	 * richiesta, oppure <code>null</code> se la chiave non esiste.
	 */
	public String rdString(String section, String key)
	{
		// Null only when the section or key is missing. The result has the first %NAME% already
		// expanded.
		String value = null;
		Section s = (Section) sections.get (section);
		if (s != null)
		{	
			Entry e = s.getEntry(key);
			if (e != null) value= e.getValue();
		}
		return value;
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public Date rdTimestamp (String section, String key)
	 *<dt><b>Funzione</b>
	 *<dd>Restituisce il valore di tipo Timestamp della chiave richiesta.
	 *</dl>
	 *
	 *@param section Sezione della chiave da leggere.
	 *@param key Chiave (etichetta) da leggere.
	 *@return Il valore (di tipo {@link java.sql.Timestamp}) della chiave
	 * richiesta, oppure <code>null</code> se la chiave non esiste.
	 */
	public Date rdTimestamp(String section, String key)
	{
		// The declared type is Date, but the object returned is a java.sql.Timestamp parsed with
		// timestampFormat. Fractional seconds are not in the default pattern, so nanos stay zero.
		Timestamp timestamp = null;
		Section s = (Section) sections.get(section);
		if (s != null)
		{	
			Entry e = s.getEntry (key);
			String value = null;
			try
			{
				if (e != null) value = e.getValue();
				if (value != null)
				{
					SimpleDateFormat dateFormatter;
					dateFormatter = new SimpleDateFormat (this.timestampFormat);
					Date date = dateFormatter.parse(value);
					timestamp = new Timestamp (date.getTime());
				}
			}
			catch (ParseException pe) {}
			catch (IllegalArgumentException iae) {}
		}
		return timestamp;
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public void wrBoolean (String section, String key, boolean value,
	 * String comment)
	 *<dt><b>Funzione</b>
	 *<dd>Scrive la chiave e il valore passati nella sezione richiesta.
	 *</dl>
	 *
	 *@param section Sezione alla quale appartiene la chiave (etichetta).
	 *@param key Chiave (etichetta).
	 *@param value Valore da attribuire alla chiave (etichetta).
	 *@param comment Commento relativo alla chiave (etichetta).
	 */
	public void wrBoolean(String section, String key, boolean value, String comment)
	{
		// Write methods create the section on demand. Writing an existing key replaces its value
		// and comment but keeps its position, because LinkedHashMap.put keeps the original order.
		Section s = (Section) sections.get (section);
		if (s == null)
		{
			s = new Section (this, section);
			this.sections.put (section, s);
		}
		// These literals are what rdBoolean recognises when reading back.
		if (value) s.addEntry (key, "TRUE", comment);
		else s.addEntry (key, "FALSE", comment);
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public void wrDate (String section, String key, Date value, String
	 *comment)
	 *<dt><b>Funzione</b>
	 *<dd>Scrive la chiave e il valore passati nella sezione richiesta.
	 *</dl>
	 *
	 *@param section Sezione alla quale appartiene la chiave (etichetta).
	 *@param key Chiave (etichetta).
	 *@param value Valore da attribuire alla chiave (etichetta).
	 *@param comment Commento relativo alla chiave (etichetta).
	 */
	public void wrDate(String section, String key, Date value, String comment)
	{
		Section s = (Section) this.sections.get (section);
		if (s == null) {
			s = new Section (this, section);
			this.sections.put (section, s);
		}
		// Uses the format in force at write time. With the default, 28 July 2004 is stored as
		// "2004-07-28". formatDate gives null if formatting throws.
		s.addEntry (key, INI.formatDate (value, this.dateFormat), comment);
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public void wrDouble (String section, String key, double value, String
	 *comment)
	 *<dt><b>Funzione</b>
	 *<dd>Scrive la chiave e il valore passati nella sezione richiesta.
	 *</dl>
	 *
	 *@param section Sezione alla quale appartiene la chiave (etichetta).
	 *@param key Chiave (etichetta).
	 *@param value Valore da attribuire alla chiave (etichetta).
	 *@param comment Commento relativo alla chiave (etichetta).
	 */
	public void wrDouble (String section, String key, double value, String comment)
	{
		Section s = (Section) sections.get (section);
		if (s == null)
		{
			s = new Section (this, section);
			sections.put (section, s);
		}
		// Double.toString output, for example 0.1 becomes "0.1" and 1e10 becomes "1.0E10". Both
		// read back through rdDouble.
		s.addEntry (key, Double.toString (value), comment);
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public void wrInteger (String section, String key, int value, String
	 *comment)
	 *<dt><b>Funzione</b>
	 *<dd>Scrive la chiave e il valore passati nella sezione richiesta.
	 *</dl>
	 *
	 *@param section Sezione alla quale appartiene la chiave (etichetta).
	 *@param key Chiave (etichetta).
	 *@param value Valore da attribuire alla chiave (etichetta).
	 *@param comment Commento relativo alla chiave (etichetta).
	 */
	public void wrInteger (String section, String key, int value, String comment)
	{
		Section s = (Section) sections.get (section);
		if (s == null) {
			s = new Section (this, section);
			sections.put (section, s);
		}
		s.addEntry (key, Integer.toString (value), comment);
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public void wrLong (String section, String key, long value, String
	 *comment)
	 *<dt><b>Funzione</b>
	 *<dd>Scrive la chiave e il valore passati nella sezione richiesta.
	 *</dl>
	 *
	 *@param section Sezione alla quale appartiene la chiave (etichetta).
	 *@param key Chiave (etichetta).
	 *@param value Valore da attribuire alla chiave (etichetta).
	 *@param comment Commento relativo alla chiave (etichetta).
	 */
	public void wrLong (String section, String key, long value, String comment)
	{
		Section s = (Section) sections.get (section);
		if (s == null)
		{
			s = new Section (this, section);
			sections.put (section, s);
		}
		s.addEntry (key, Long.toString (value), comment);
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public void wrNewSection (String section, String comment)
	 *<dt><b>Funzione</b>
	 *<dd>Inserisce una nuova sezione nel file.
	 *</dl>
	 *
	 *@param section Nome della sezione da aggiungere.
	 *@param comment Commento relativo alla sezione.
	 */
	public void wrNewSection(String section, String comment)
	{
		Section s = (Section) sections.get(section);
		if (s == null)
		{
			s = new Section (this, section);
			sections.put (section, s);
		}
		// On an existing section only the comment is replaced; entries stay. Semicolons are
		// stripped because formatComment adds its own ';' prefixes when writing.
		s.setComment (removeSemicolons (comment));
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public void wrString (String section, String key, String value, String
	 *comment)
	 *<dt><b>Funzione</b>
	 *<dd>Scrive la chiave e il valore passati nella sezione richiesta.
	 *</dl>
	 *
	 *@param section Sezione alla quale appartiene la chiave (etichetta).
	 *@param key Chiave (etichetta).
	 *@param value Valore da attribuire alla chiave (etichetta).
	 *@param comment Commento relativo alla chiave (etichetta).
	 */
	public void wrString (String section, String key, String value, String comment)
	{
		Section s = (Section) sections.get (section);
		if (s == null)
		{
			s = new Section(this, section);
			sections.put(section, s);
		}
		// Stored verbatim. A %NAME% in the value is expanded only on read and is written to the
		// file unexpanded.
		s.addEntry (key, value, comment);
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public void wrTimestamp (String section, String key, Timestamp value,
	 * String comment)
	 *<dt><b>Funzione</b>
	 *<dd>Scrive la chiave e il valore passati nella sezione richiesta.
	 *</dl>
	 *
	 *@param section Sezione alla quale appartiene la chiave (etichetta).
	 *@param key Chiave (etichetta).
	 *@param value Valore da attribuire alla chiave (etichetta).
	 *@param comment Commento relativo alla chiave (etichetta).
	 */
	public void wrTimestamp (String section, String key,  Timestamp value, String comment )
	{
		Section s = (Section) this.sections.get (section);
		if (s == null)
		{
			s = new Section (this, section);
			this.sections.put (section, s);
		}
		// Unlike formatDate, formatTimestamp gives "" rather than null when formatting fails.
		s.addEntry (key, INI.formatTimestamp (value, this.timestampFormat), comment);
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public boolean UpDate ()
	 *<dt><b>Funzione</b>
	 *<dd>Salva le modifiche apportate al file sottostante.
	 *</dl>
	 *
	 *@return Un valore che indica se l'operazione e' andata a buon fine
	 * <code>true</code>, oppure no <code>false</code>.
	 */
	public boolean UpDate ()
	{
		boolean success = false;
		FileWriter fw = null;
		try
		{
			// With no sections the file is left untouched and false is returned.
			if (sections.size() == 0) return false;
			File f = new File (fileName);
			// The old file is removed before writing. An IOException after this point returns
			// false, with the file absent or partly written.
			if (f.exists()) f.delete();
			// FileWriter encodes with the platform default charset.
			fw = new FileWriter (f);
			String key = null;
			Iterator keys = sections.keySet().iterator();
			while (keys.hasNext())
			{
				key = (String) keys.next();
				Section s = (Section) sections.get (key);
				fw.write (s.toString());
				// Every line ends in CRLF whatever the platform, and a blank line separates
				// sections.
				fw.write ("\r\n");
			}
			success = true;
		}
		catch (IOException ex) {}
		finally {closeWriter (fw);}
		return success;
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public void rmKey (String section, String key)
	 *<dt><b>Funzione</b>
	 *<dd>Rimuove una chiave da una sezione.
	 *</dl>
	 *
	 *@param section Nome della sezione contenente la chiave da eliminare.
	 *@param key Nome della chiave da rimuovere.
	 */
	public void rmKey (String section, String key)
	{
		Section s = (Section) sections.get (section);
		if (s != null) s.removeKey (key);
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public void rmSection (String section)
	 *<dt><b>Funzione</b>
	 *<dd>Rimuove una sezione dal file INI.
	 *</dl>
	 *
	 *@param section Nome della sezone da eliminare.
	 */
	public void rmSection (String section)
	{
		// Removing a section that does not exist does nothing.
		if (sections.containsKey(section)) sections.remove (section);
		return;
	}
	
	/**
	 * Carica le variabili d'ambiente della shell in un Properties
	 */
	private static Properties loadEnvironment()
	{
		// Runs the platform shell's "set" or "env" command and stores each NAME=VALUE line. Any
		// exception returns what was read so far. Names not found stay unexpanded in
		// Entry.getValue.
		Properties envVars = new Properties();
		try
		{
			Runtime runtime = Runtime.getRuntime();
			String os = System.getProperty("os.name").toLowerCase();
			Process process;
			if (os.indexOf("windows 9") >= 0)
				process = runtime.exec("command.com /c set");
			else if (os.indexOf("nt") < 0 && os.indexOf("windows 2000") < 0 && os.indexOf("windows xp") < 0)
				process = runtime.exec("env");
			else
				process = runtime.exec("cmd.exe /c set");
			BufferedReader in =
			new BufferedReader (new InputStreamReader (process.getInputStream()));
			String line;
			while ((line = in.readLine()) != null)
			{
				int equal = line.indexOf ("=");
				// Splits at the first '=', so "A=b=c" gives key "A" and value "b=c". A line with no
				// '=', such as the rest of a multi-line value, is skipped.
				if (equal < 0) continue;
				envVars.setProperty (line.substring (0,equal), line.substring (equal+1));
			}
			closeReader (in);
			process.waitFor();
		}
		catch(Exception e) {}
		return (envVars);
	}
	
	/**
	 * Verifica la validita' di un formato data (o timestamp).
	 *
	 * @param fmt Un'istanza di un oggetto di tipo {@link java.lang.String}, che rappresenta il formato da verificare.
	 * @return <code>true</code> se l'oggetto String <code>fmt</code> rappresenta un formato data corretto oppure
	 *  <code>false</code> se <code>fmt</code> non e' valido.
	 */
	private static boolean isValidFormat (String fmt)
	{
		// Only checks that SimpleDateFormat accepts the pattern. A null pattern gives false.
		boolean valid = false;
		try
		{
			// Prova a creare un formato data
			new SimpleDateFormat (fmt);
			valid = true;
		}
		catch (NullPointerException nullEx) {}
		catch (IllegalArgumentException illegPara) {}
		return (valid);
	}
	
	/**
	 * Carica il contenuto del file in memoria
	 */
	private void load()
	{
		// File rules: lines are trimmed and blank lines skipped. ';' lines build a pending comment
		// that attaches to the next section header or key line. Key lines before the first header,
		// or without a name before '=', are ignored. Comments after the last key line are not
		// kept. Any exception clears every section, so a partial load is never kept.
		String section = null;
		FileReader fr = null;
		BufferedReader br = null;
		Section s = null;
		String comment = null;
		try
		{
			fr = new FileReader (this.fileName);
			br = new BufferedReader (fr);
			String line;
			int equal;
			while (br.ready())
			{
				// Recupera una riga di testo non vuota dal file
				line = br.readLine().trim();
				if ((line == null) || (line.length() == 0)) continue;
				// Funzionera' solo se c'e' spazio per muoversi
				// nella riga letta
				if (line.substring (0,1).equals(";"))
				{
					// An empty ';' line gives an empty comment, which the next ';' line replaces
					// instead of appending after a leading line break.
					if (comment == null) comment = line.substring (1);
					else if (comment.length() == 0) comment = line.substring (1);
					else comment += ("\r\n" + line.substring (1));
					continue;
				}
				if (line.startsWith("[") && line.endsWith("]"))
				{
					// A section is stored only when the next header or the end of file is reached.
					// A repeated section name replaces the earlier section entirely.
					if (s != null) sections.put (section.trim(), s);
					section = line.substring (1, line.length()-1);
					s = new Section (this, section.trim(), comment);
					comment = null;
					continue;
				}
				equal = line.indexOf("=");
				if (equal > 0 && s!= null)
				{
					// Name and value are trimmed, so "a = b" and "a=b" load the same. A repeated
					// key keeps the last value at the first key's position.
					s.addEntry (line.substring (0, equal).trim(), line.substring (equal+1).trim(), comment);
					comment = null;
				}
			}
			if (s != null) sections.put (section.trim(), s);
		}
		catch (FileNotFoundException fnfE) {sections.clear();}
		catch (IOException ioE) {sections.clear();}
		catch (NullPointerException npe) {sections.clear();}
		finally
		{
			if (br != null) closeReader (br);
			if (fr != null) closeReader (fr);
		}
		return;
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>private static void closeReader (Reader reader)
	 *<dt><b>Funzione</b>
	 *<dd>Chiude il reader.
	 *</dl>
	 *
	 *@param reader Il reader da chiudere.
	 */
	private static void closeReader(Reader reader)
	{
		if (reader == null) return;
		try {reader.close();} catch (IOException iE) {}
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>private static void closeWriter (Writer writer)
	 *<dt><b>Funzione</b>
	 *<dd>Chiude il writer.
	 *</dl>
	 *
	 *@param writer Il writer da chiudere.
	 */
	private static void closeWriter(Writer writer)
	{
		if (writer == null) return;
		try {writer.close();} catch (IOException iE) {}
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>private static boolean isFile (String file)
	 *<dt><b>Funzione</b>
	 *<dd>Verifica l'esistenza del file specificato.
	 *</dl>
	 *
	 *@param file Specifica il file da verificare.
	 *@return <code>true</code> se il file specificato esiste, altrimenti
	 * restituisce <code>false</code>.
	 */
	private static boolean isFile (String file)
	{
		boolean exist = false;
		File f = null;
		try
		{
			f = new File (file);
			if (f.exists() && f.isFile()) exist = true;
		}
		catch (Exception ex) {exist = false;}
		return exist;
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>private static String formatDate (Date date, String format)
	 *<dt><b>Funzione</b>
	 *<dd>Formatta la data specificata nel formato richiesto.
	 *</dl>
	 *
	 *@param date La data da formattare.
	 *@param format Il formato da utilizzare (adattato all'oggetto
	 * {@link SimpleDateFormat}).
	 *@return Una {@link java.lang.String} contenente la data passata e
	 * formattata secondo il formato richiesto (nel formato standard di default
	 * un esempio potrebbe essere: 2004-07-28), oppure <code>null</code> se si
	 * e' verificato un errore.
	 */
	private static String formatDate (Date date, String format)
	{
		SimpleDateFormat sdf = null;
		String sDate = null;
		try
		{
			sdf = new SimpleDateFormat (format);
			sDate = sdf.format(date);
		}
		catch (Exception e) {}
		return sDate;
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>private static String formatTimestamp (Timestamp ts, String format)
	 *<dt><b>Funzione</b>
	 *<dd>Formatta il timestamp specificato nel formato richiesto.
	 *</dl>
	 *
	 *@param ts Il timestamp da formattare.
	 *@param format Il formato da utilizzare (adattato all'oggetto
	 * {@link SimpleDateFormat}).
	 *@return Una {@link java.lang.String} contenente il timestamp passato e
	 * formattato secondo il formato richiesto (nel formato standard di default
	 * un esempio potrebbe essere: 2004-07-28 17:10:34), oppure una stringa
	 * vuota se si e' verificato un errore.
	 */
	private static String formatTimestamp (Timestamp ts, String format)
	{
		SimpleDateFormat sdf = null;
		String sTimestamp = null;
		try
		{
			sdf = new SimpleDateFormat (format);
			sTimestamp = sdf.format(ts);
		}
		catch (IllegalArgumentException e) {sTimestamp = "";}
		catch (NullPointerException e) {sTimestamp = "";}
		return sTimestamp;
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>static String removeSemicolons (String text)
	 *<dt><b>Funzione</b>
	 *<dd>Rimuove dalla stringa passata, tutti i punti-e-virgola.
	 *</dl>
	 *
	 *@param text La stringa da trattare.
	 *@return La stringa passta come parametro, senza punti-e-virgola.
	 */
	static String removeSemicolons (String text)
	{
		int i;
		// Every ';' is removed, for example "a;b;" becomes "ab". Comments are therefore held
		// without prefixes, and formatComment adds them back.
		if (text == null) return null;
		while ((i = text.indexOf (";")) >= 0)
			if (i == 0) text = text.substring (i+1);
			else if (i > 0) text = text.substring (0, i) + text.substring (i+1);
		return text;
	}
	
	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>static String formatComment (INI ini, String comment)
	 *<dt><b>Funzione</b>
	 *<dd>Formatta il commento passato.
	 *</dl>
	 *
	 *@param ini L'oggetto ({@link INI} da trattare.
	 *@param comment Il commento da formattare.
	 *@return L'oggetto {@link java.lang.String} formattato con i prefissi
	 * (e non).
	 */
	static String formatComment(INI ini, String comment)
	{
		// Turns a stored comment into ';'-prefixed lines, each ending in CRLF. LF, CR and CRLF
		// breaks are all recognised. For example, "one\ntwo" becomes ";one\r\n;two\r\n".
		String text = comment;
		int i = 0;
		int startPos = 0;
		if (comment == null) return null;
		while (i >= 0)
		{
			// Takes the first break of any kind; a CR followed by LF is one break.
			int lenNewLine = 1;
			i = text.indexOf("\n", startPos);
			int cr = text.indexOf("\r", startPos);
			if (cr >= 0 && (i < 0 || cr < i)) i = cr;
			if (text.startsWith("\r\n", i)) lenNewLine = 2;
			if (i == 0) text = "\r\n;" + text.substring (i+lenNewLine);
			else if (i > 0)
			{
				String s1 = text.substring (0, i);
				String s2 = text.substring (i+lenNewLine);
				// A break at the very end is dropped, so "one\n" gives ";one\r\n" with no empty
				// comment line.
				if (s2 == null) text = s1;
				else if (s2.length() == 0) text = s1;
				else text = s1 + "\r\n;" + s2;
			}
			else continue;
			// Skips past the break and the inserted ';' so the search continues in the remaining
			// text.
			startPos = i+lenNewLine+1;
		}
		// Callers pass only non-empty comments. substring(0,1) needs at least one character.
		if (!text.substring (0,1).equals (";")) text = ";" + text;
		return text += "\r\n";
	}
}
