package com.cynetra.midp.util;

import java.io.Reader;

/**
 * Utility methods.
 */
public final class Utils {
	
	public static String readLine(Reader in) {
		StringBuffer ret = null;
		try {
			int c;
			
			// '\n' ends the line and is not returned. '\r' is dropped, so CRLF files read the
			// same.
			while((c = in.read()) != -1 && (char)c != '\n') {
				char cc = (char) c;
				if(cc == '\r') continue;
				// Created lazily, so an empty line returns null, like end of stream.
				if(ret == null) ret = new StringBuffer(155);
				ret.append(cc);
			}
		} catch(Exception e) {}
		
		return ret == null ? null : ret.toString();
	}
	
	/**
	 * Reverses a string (useful for Hebrew and Arabic strings).
	 */
	public static String reverseHebrew(String theString) {
		return new StringBuffer(theString).reverse().toString();
	}
	
	/**
	 * Replaces target in source with use. 
	 */	
	public static String replace(String source, String target, String use) {		
		// An empty target would loop forever, since indexOf("") is 0.
		if (source == null || target == null || use == null || target.length() == 0) {
			return source;
		}
		
		// no replacement
		if (source.indexOf(target) == -1) {
			return source;
		}
		
		// replace
		StringBuffer out = new StringBuffer(source.length());		
		for(;;) {
			int idx = source.indexOf(target);
			if(idx == -1) {
				out.append(source);
				break;
			}
			
			out.append(source.substring(0, idx));
			out.append(use);
			source = source.substring(idx + target.length());
		}
		
		return out.toString();
	}
	
}
