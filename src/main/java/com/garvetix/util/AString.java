/*
 * Decodes a fixed set of HTML entities and four spellings of <br> into plain characters. The
 * decode method builds a shared static map on its first call. It then replaces every occurrence of
 * each key in the map's insertion order. The method is synchronized, so the lazy setup runs once
 * and concurrent callers never see a half-built map.
 */
package com.garvetix.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class AString {
	
	/**
	 * Built on first use; a LinkedHashMap keeps the insertion order that the replacement loop
	 * depends on.
	 */
	static private HashMap<String,String> mReplaceMap = null;
	/**
	 * The map's key view, iterated in insertion order.
	 */
	static private Set<String> mReplaceKeySet = null;
	
	/**
	 * Replace codes with their string correspondences. 
	 * @param _source The source string.
	 * @return The string with the codes replaced, or null if the source is null.
	 */
	static public synchronized String stringByReplacingHTMLEntities(String _source) {
		// Create a replace map
		if (mReplaceMap == null) {
			// Runs inside the synchronized method, so only one thread builds the map.
			initReplaceMap();
		}
		String dev = null;
		
		if (_source != null) {
			// A null source skips all work and returns null.
			StringBuffer buffer = new StringBuffer(_source);
			
			// Search and replace every occurrence of each code.
			for (String s : mReplaceKeySet) {
				int slen = s.length();
				String replaceStr = mReplaceMap.get(s);
				
				// The search goes on after each replacement, so its text is not decoded again.
				int index = 0;
				while ((index = buffer.indexOf(s, index)) != -1) {
					buffer.replace(index, index + slen, replaceStr);
					// Skipping past the inserted text means "&amp;amp;" becomes "&amp;" and is not
					// decoded again into "&".
					index += replaceStr.length();
				}
			}
			
			dev = buffer.toString();
		}
		return dev;
	}
	
	static private void initReplaceMap() {
		// Keys are replaced in the order they are put, and "&amp;" last, so the '&' it gives starts no entity.
		mReplaceMap = new LinkedHashMap<String, String>();
		
		// Only these four spellings match; variants such as "<br/>" are left unchanged.
		mReplaceMap.put("<Br>", "\n");
		mReplaceMap.put("<br>", "\n");
		mReplaceMap.put("<BR>", "\n");
		mReplaceMap.put("<bR>", "\n");
		
		mReplaceMap.put("&agrave;", "\u00e0");
		mReplaceMap.put("&egrave;", "\u00e8");
		mReplaceMap.put("&igrave;", "\u00ec");
		mReplaceMap.put("&ograve;", "\u00f2");
		mReplaceMap.put("&ugrave;", "\u00f9");
		
		mReplaceMap.put("&iexcl;", "\u00a1");
		mReplaceMap.put("&iquest;", "\u00bf");
		
		mReplaceMap.put("&aacute;", "\u00e1");
		mReplaceMap.put("&Aacute;", "\u00c1");
		mReplaceMap.put("&eacute;", "\u00e9");
		mReplaceMap.put("&Eacute;", "\u00c9");
		mReplaceMap.put("&iacute;", "\u00ed");
		mReplaceMap.put("&Iacute;", "\u00cd");
		mReplaceMap.put("&oacute;", "\u00f3");
		mReplaceMap.put("&Oacute;", "\u00d3");
		mReplaceMap.put("&uacute;", "\u00fa");
		mReplaceMap.put("&Uacute;", "\u00da");
		mReplaceMap.put("&ntilde;", "\u00f1");
		mReplaceMap.put("&Ntilde;", "\u00d1");
		
		mReplaceMap.put("&euro;", "\u20ac");
		
		mReplaceMap.put("&ccedil;", "\u00e7");
		mReplaceMap.put("&Ccedil;", "\u00c7");
		
		mReplaceMap.put("&uuml;", "\u00fc");
		mReplaceMap.put("&Uuml;", "\u00dc");
		
		mReplaceMap.put("&quot;", "\"");
		
		mReplaceMap.put("&middot;", "\u00b7");
		
		mReplaceMap.put("&ordm;", "\u00ba");
		mReplaceMap.put("&ordf;", "\u00aa");
		
		mReplaceMap.put("&uml", "\u00a8");
		
		mReplaceMap.put("&amp;", "&");
		
		mReplaceKeySet = mReplaceMap.keySet();
	}

}
