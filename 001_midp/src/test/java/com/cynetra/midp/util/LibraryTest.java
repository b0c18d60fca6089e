/*
 * Checks the shared library with plain JUnit and no emulator: bundle lookup by locale, the
 * properties format and the string helpers.
 */
package com.cynetra.midp.util;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Test;

/** The shared library's rules: bundle lookup by locale, the properties parser, the string helpers. */
public class LibraryTest {

    @Test
    public void bundleFallsBackFromCountryToLanguageToDefault() {
        ResourceBundle english = ResourceBundle.getBundle("Sample", "en-GB");
        assertEquals("en", english.getLocale());
        assertEquals("hi", english.getString("greeting"));

        ResourceBundle other = ResourceBundle.getBundle("Sample", "fr_FR");
        // An unmatched locale gets the default bundle, whose locale is empty; assertSame shows
        // that a null locale returns that same object.
        assertEquals("", other.getLocale());
        assertEquals("hello again", other.getString("greeting"));
        assertSame(other, ResourceBundle.getBundle("Sample", null));
    }

    @Test
    public void propertiesSplitAtTheFirstEqualsUntilABlankLine() {
        ResourceBundle bundle = ResourceBundle.getBundle("Sample", "");
        assertEquals("a=b", bundle.getString("eq"));
        // Keys and values keep their spaces, and a line starting with # is read as an entry rather
        // than skipped.
        assertEquals(" b", bundle.getString(" a"));
        assertEquals("# a comment", bundle.getString("# a comment"));
        assertEquals("after", bundle.getString("after"));
    }

    @Test
    public void stringHelpers() {
        assertEquals("3 of 3.", Utils.replace("{0} of {0}.", "{0}", "3"));
        assertEquals("no token", Utils.replace("no token", "", "3"));
        StringReader in = new StringReader("one\r\ntwo\n\nthree");
        assertEquals("one", Utils.readLine(in));
        assertEquals("two", Utils.readLine(in));
        // The blank line ends reading: null comes back even though "three" follows.
        assertNull(Utils.readLine(in));
        assertEquals("}0{ cba", Utils.reverseHebrew("abc {0}"));
    }
}
