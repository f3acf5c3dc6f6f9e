/*
 * Holds one bracketed group of an INI file: its name, an optional comment stored without
 * semicolons, and its key entries in insertion order. toString writes the comment lines, then the
 * header, then each entry, with every line ending in CRLF.
 */
package db2000.B4J.INI;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

final class Section // Contiene la singola sezione
{
	private String comment;
	private String name;
	private LinkedHashMap entries;
	private INI ini;
	
	public Section(INI ini, String name)
	{
		this.ini = ini;
		this.name = name;
		this.entries = new LinkedHashMap();
	}
	
	public Section(INI ini, String name, String comment)
	{
		this.ini = ini;
		this.name = name;
		this.comment = INI.removeSemicolons (comment);
		this.entries = new LinkedHashMap();
	}
	
	public final void setComment(String comment) {this.comment = INI.removeSemicolons (comment);}
	
	public final void removeKey(String key) {if (this.entries.containsKey(key)) this.entries.remove(key);}
	
	/**
	 * Writing an existing key replaces its Entry but keeps the key's original position, since
	 * LinkedHashMap keeps the first insertion order.
	 */
	public final void addEntry (String key, String value, String comment)
	{this.entries.put (key, new Entry (this.ini, key, value, comment));}
	
	public final Entry getEntry (String key)
	{
		Entry ret = null;
		if (this.entries.containsKey(key))
		{ret = (Entry) this.entries.get(key);}
		return ret;
	}
	
	@Override
	public final String toString()
	{
		StringBuffer sb = new StringBuffer();
		// The semicolons removed on storage come back here, because formatComment puts ';' before
		// each comment line.
		if (comment != null) if (comment.length() > 0) sb.append (INI.formatComment (ini, comment));
		sb.append ("[" + this.name + "]\r\n");
		Set keys;
		Iterator it;
		if ((keys = this.entries.keySet()) != null)
			if ((it = keys.iterator()) != null)
				while (it.hasNext())
				{
					Object key = it.next();
					Entry entry = (Entry) this.entries.get(key);
					sb.append (entry.toString());
					sb.append ("\r\n");
				}
		return (sb.toString());
	}
}
