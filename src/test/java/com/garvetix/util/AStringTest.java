/*
 * Checks that named HTML entities become their characters, that <br> in either case becomes a
 * newline, and that null input returns null.
 */
package com.garvetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AStringTest {

	@Test
	public void replacesEntitiesAndLineBreaks() {
		assertEquals("caf\u00e9 cr\u00e8me\n\u00bfNi\u00f1o?\nA & \"B\" \u20ac5 \u00fc\u00c7",
				AString.stringByReplacingHTMLEntities(
						"caf&eacute; cr&egrave;me<br>&iquest;Ni&ntilde;o?<BR>A &amp; &quot;B&quot; &euro;5 &uuml;&Ccedil;"));
		assertNull(AString.stringByReplacingHTMLEntities(null));
	}
}
