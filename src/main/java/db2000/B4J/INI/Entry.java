package db2000.B4J.INI;

/**
 * One key line. The raw value is kept as written, and the comment is kept without semicolons.
 */
final class Entry {

	private String name;
	private String value;
	private String comment;
	private INI ini;


	public Entry(INI ini, String name, String value, String comment) {
		this.ini = ini;
		this.name = name;
		this.value = value;
		this.comment = INI.removeSemicolons (comment);
	}


	/**
	 *<dl>
	 *<dt><b>Metodo</b>
	 *<dd>public String getValue ()
	 *<dt><b>Funzione</b>
	 *<dd>Restutuisce il valore della chiave, sostituendo la prima variabile
	 *d'ambiente racchiusa tra simboli di percentuale.
	 *</dl>
	 *
	 *@return Il valore della chiave.
	 */
   public final String getValue() {
      int i1, i2;
      String out, variable, value;
      // Only the first %NAME% pair is expanded, so with "%A%\%B%" B stays literal. An unknown name
      // or a lone '%', as in "50%", leaves the text unchanged.
      out = this.value;
      i1 = out.indexOf("%");
      if (i1 >= 0) {
         i2 = out.indexOf("%", i1+1);
         // Un simbolo di percentuale senza chiusura non indica una variabile
         if (i2 > i1) {
            variable = out.substring(i1+1, i2);
            value = ini.environment.getProperty(variable);
            if (value != null) {
               out = out.substring(0, i1) + value + out.substring(i2+1);
            }
         }
      }
     return (out);
   }


   @Override
   public final String toString()
   {
   	String out = "";
   	if (comment != null) if (comment.length() > 0) out = INI.formatComment(ini, comment);
   	// Writes the raw value, so environment expansion never reaches the file. The spaces around '='
   	// are removed by trimming on load.
   	out += (name + " = " + value);
   	return out;
   }

}
