package com.garvetix.util;

import java.util.HashMap;
import java.util.Set;

public class AString {
	
	static private HashMap<String,String> mReplaceMap = null;
	static private Set<String> mReplaceKeySet = null;
	
	/**
	 * Replace codes with their string correspondences. 
	 * @param _source The source string.
	 * @return The string with the codes replaced, or null if the source is null.
	 */
	static public synchronized String stringByReplacingHTMLEntities(String _source) {
		// Create a replace map
		if (mReplaceMap == null) {
			initReplaceMap();
		}
		String dev = null;
		
		if (_source != null) {
			StringBuffer buffer = new StringBuffer(_source);
			
			// Search and replace every occurrence of each code.
			for (String s : mReplaceKeySet) {
				int slen = s.length();
				String replaceStr = mReplaceMap.get(s);
				
				int index = -1;
				while ((index = buffer.indexOf(s)) != -1) {
					buffer.replace(index, index + slen, replaceStr);
				}
			}
			
			dev = buffer.toString();
		}
		return dev;
	}
	
	static private void initReplaceMap() {
		mReplaceMap = new HashMap<String, String>();
		
		mReplaceMap.put("<Br>", "\n");
		mReplaceMap.put("<br>", "\n");
		mReplaceMap.put("<BR>", "\n");
		mReplaceMap.put("<bR>", "\n");
		
		mReplaceMap.put("&agrave;", "\ufffd");
		mReplaceMap.put("&egrave;", "?");
		mReplaceMap.put("&igrave;", "\ufffd");
		mReplaceMap.put("&ograve;", "\ufffd");
		mReplaceMap.put("&ugrave;", "?");
		
		mReplaceMap.put("&iexcl;", "\ufffd");
		mReplaceMap.put("&iquest;", "\ufffd");
		
		mReplaceMap.put("&aacute;", "\ufffd");
		mReplaceMap.put("&Aacute;", "\ufffd");
		mReplaceMap.put("&eacute;", "\ufffd");
		mReplaceMap.put("&Eacute;", "\ufffd");
		mReplaceMap.put("&iacute;", "\ufffd");
		mReplaceMap.put("&Iacute;", "\ufffd");
		mReplaceMap.put("&oacute;", "\ufffd");
		mReplaceMap.put("&Oacute;", "\ufffd");
		mReplaceMap.put("&uacute;", "\ufffd");
		mReplaceMap.put("&Uacute;", "\ufffd");
		mReplaceMap.put("&ntilde;", "\ufffd");
		mReplaceMap.put("&Ntilde;", "\ufffd");
		
		mReplaceMap.put("&euro;", "\ufffd");
		
		mReplaceMap.put("&ccedil;", "?");
		mReplaceMap.put("&Ccedil;", "\ufffd");
		
		mReplaceMap.put("&uuml;", "\ufffd");
		mReplaceMap.put("&Uuml;", "\ufffd");
		
		mReplaceMap.put("&amp;", "&");
		mReplaceMap.put("&quot;", "\"");
		
		mReplaceMap.put("&middot;", "\ufffd");
		
		mReplaceMap.put("&ordm;", "\ufffd");
		mReplaceMap.put("&ordf;", "\ufffd");
		
		mReplaceMap.put("&uml", "\ufffd");
		
		mReplaceKeySet = mReplaceMap.keySet();
	}

}
