/*
 * Wraps one JSONObject and reads values by key. When a key is absent, JSON null or unreadable, it
 * logs a warning and returns a default instead of throwing.
 */
package com.obraro.networks.carmove.utill;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsJSONParser {

    private JSONObject _json;
    
    public DirectionsJSONParser(final JSONObject json) {
    	_json = json;
	}
    
    public long getLong(final String key) {
        long l = 0l;
        // isNull covers both a missing key and an explicit JSON null. Both cases, like a read or
        // parse failure, return 0, so "1.5" also yields 0.
        if (_json.isNull(key)) {
        	AGLog.w("JSON : " + key + " Not Exist");
        } else {
	        String val = null;
	        try {
				val = _json.getString(key);
				if (val == null) {
					return l;
				}
			} catch (final JSONException e) {
				AGLog.w(e);
				return l;
			}
	        try {
	        	l = Long.parseLong(val);
	        } catch (final NumberFormatException e) {
	        	AGLog.w(e);
	        }
        }
        return l;
    }
    
    public String getString(final String key) {
    	// Stays null when the key is missing, JSON null, or getString throws.
    	String s = null;
    	if (_json.isNull(key)) {
        	AGLog.w("JSON : " + key + " Not Exist");
        } else {
	        try {
				s = _json.getString(key);
				
			} catch (final JSONException e) {
				AGLog.w(e);
			}
        }
    	return s;
    }
}
