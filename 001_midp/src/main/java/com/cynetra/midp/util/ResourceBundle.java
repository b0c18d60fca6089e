package com.cynetra.midp.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A basic class that reads and stores properties files and generates a resource bundle 
 * for the application. This version is similar in spirit to the API found in JDK 1.2 and 
 * better.
 */
public abstract class ResourceBundle {

	/**
	 * The ResourceBundle interface defines a getString() method that retrieves
	 * a string resource based on a key value.
	 * 
	 * @param key the key for the string resource.
	 */
	public abstract String getString(String key);
	
	/**
	 * The ResourceBundle interface defines a getKeys() method that returns
	 * all the keys contained in the repository.
	 * 
	 * @return Enumeration the enumeration of keys.
	 */
	public abstract Enumeration getKeys();
	
	/**
	 * Get the locale (for example "en_GB") associated with this ResourceBundle.
	 * 
	 * @return String the locale.
	 */
	public abstract String getLocale();
	
	/**
	 * A Hashtable that stores all the loaded ResourceBundles and their locales.
	 */
	private static Hashtable bundles = new Hashtable();
	
	/**
	 * Add a new ResourceBundle to the store.
	 * 
	 * @param baseName the base bundle name.
	 * @param bundle the ResourceBundle.
	 */
	public static void putBundle(String baseName, ResourceBundle bundle) {
		if (baseName == null || bundle == null) {
			return;
		}
		
		// Keyed by the bundle's own locale. A second bundle with the same name and locale replaces
		// the first.
		bundles.put(baseName + "_" + bundle.getLocale(), bundle);
	}
	
	/**
	 * Gets the bundle for the platform locale given by the
	 * "microedition.locale" system property.
	 * 
	 * @param baseName name of the base properties file, without the file extension. 
	 */
	public static ResourceBundle getBundle(String baseName) {		
		// If the property is unset, null is passed and treated as no locale.
		return ResourceBundle.getBundle(baseName, System.getProperty("microedition.locale"));
	}
	
	/**
	 * Gets a bundle, loading its properties file from the classpath if needed. Loading 
	 * is done as follows:
	 * 1. The locale (language and country) are tried first, folowed by language only. 
	 * 2. If no file is found, it tries loading the default properties     
	 * 
	 * @param baseName name of the base properties file, without the file extension. 
	 * @param locale a valid locale (see java.util.Locale).
	 */
	public static ResourceBundle getBundle(String baseName, String locale) {
		if (baseName == null) {			
			return null;
		}
		
		// normalize the locale separator to underscores
		String theLocale = (locale == null ? "" : locale.replace('-', '_'));		
		ResourceBundle bundle = null;
		
		
		if ((bundle = (ResourceBundle) bundles.get(getBundleKey(baseName, theLocale))) == null) {			
				
			// Reached only on a cache miss. The bundle is cached under the locale of the file it
			// loaded. A request for "en_GB" served by messages_en.properties is stored as
			// "messages_en", so a later "en_GB" request misses again and reloads.
			PropertyResourceBundle pres = new PropertyResourceBundle(baseName, theLocale);
			bundles.put(getBundleKey(baseName, pres.getLocale()), pres);
			
			// the loaded bundle may be stored under a shorter key; fall back to the
			// language-only key, then to the base name
			if ((bundle = (ResourceBundle) bundles.get(getBundleKey(baseName, theLocale))) == null) {
				
				if (getBundleKey(baseName, theLocale).lastIndexOf('_') > -1) {
					// Drops the last segment: "messages_en_GB" becomes "messages_en", and
					// "messages_en" becomes "messages".
					int i = getBundleKey(baseName, theLocale).lastIndexOf('_');
					bundle = (ResourceBundle) bundles.get(getBundleKey(baseName, theLocale).substring(0, i));
				}
				
				if (bundle == null) {
					bundle = (ResourceBundle) bundles.get(baseName);
				}
			}
		}		
		
		return bundle;
	}
	
	/**
	 * Build the bundle key.
	 * 
	 * @param baseName the base properties filename
	 * @param locale the locale
	 */
	protected static String getBundleKey(String baseName, String locale){
		// A null or empty locale gives the bare base name, so ("messages", "") gives "messages"
		// while ("messages", "en") gives "messages_en".
		return (locale != null && locale.length() > 0) ? (baseName + "_" + locale) : baseName; 
	}
	
	public String toString() {
		return ("[" + getClass().getName() + " resource bundle locale=" + getLocale() + "]");
	}
	
}
