package com.cynetra.midp.util;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A simple class that reads properties files and generates a resource bundle 
 * for the application. This version is similar to the API found in JDK 1.2 and 
 * better.
 */
public class PropertyResourceBundle extends ResourceBundle {
	
	/**
	 * The Hashtable that stores all the key-value pairs of the Properties file.
	 */
	private Hashtable props = new Hashtable();
	
	/**
	 * The bundle's locale. See java.util.Locale for the format.
	 */
	private String locale = "";
	
	/**
	 * A protected constructor that loads a properties file from the classpath. Loading 
	 * is done as follows:
	 * 1. The locale (language and country) are tried first, folowed by language only. 
	 * 2. If no file is found, it tries loading the default properties     
	 *
	 * @param baseName name of the base properties file, without the file extension. 
	 * @param locale a valid locale (see java.util.Locale).
	 */
	protected PropertyResourceBundle(String baseName, String locale) {
		this.locale = locale;
		Reader in = null;
		
		// 1. try getting localized properties file.
		try {			
			// If the resource can't be opened, the empty catch leaves in null and the next step
			// runs.
			String path = "/" + baseName + "_" + this.locale + ".properties";
			in = new InputStreamReader(getClass().getResourceAsStream(path));
		}
		catch (Exception ex) {}
		
		
		// 2. try getting language localized properties file. 
		if (in == null) {
			try {
				// Keeps the language only, so "en_GB" becomes "en". A locale under two characters
				// throws here and falls through to the default.
				this.locale = this.locale.substring(0, 2);
				String path = "/" + baseName + "_" + this.locale + ".properties";
				in = new InputStreamReader(getClass().getResourceAsStream(path));
			}
			catch (Exception ex) {}
		}
		
		
		// 3. okay, fall back to defaults.
		if (in == null) {
			// Reset so getLocale names the file actually loaded. This step has no catch, so a
			// missing default file fails the constructor.
			this.locale = "";
			String path = "/" + baseName + ".properties";
			in = new InputStreamReader(getClass().getResourceAsStream(path));
		}
		
		try {
			String line = null;
			
			// A non-null line is never empty, so charAt(0) is safe. A blank line reads as null and
			// ends parsing.
			while ((line = Utils.readLine(in)) != null) {	
				
				// ignore a line that starts with #
				if (line.charAt(0) != '#') {
					// the first index of the = sign
					int index = line.indexOf('=');
					
					if (index > -1) {	
						String key = line.substring(0, index);
						// Splits at the first '=' with no trimming, so "a=b=c" gives key "a" and
						// value "b=c". A repeated key keeps the last value.
						String value = line.substring(index + 1, line.length());    
						
						props.put(key, value);
					}
				}	
			}
		}			
		catch (Exception ex) { } 
		finally {
			try {
				in.close();
			}
			catch (Exception ex) {}
		}
	}
	
	/**
	 * @see ResourceBundle#getLocale()
	 */
	public String getLocale() {
		return locale;
	}
	
	/**
	 * @see ResourceBundle#getString(String). If the key does not exist the method will return
	 * the value of the key.
	 */
	public String getString(String key) {
		String value = (String) props.get(key);
		if (value == null) {			
			return key;
		}
		else {
			return value;	
		}
		
	}
	
	/**
	 * @see ResourceBundle#getKeys()
	 */
	public Enumeration getKeys() {
		return props.keys();
	}
}
