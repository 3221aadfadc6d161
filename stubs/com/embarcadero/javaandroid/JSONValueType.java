// Stand-in for the Delphi DataSnap Java client (com.embarcadero.javaandroid): only the members this app calls.
package com.embarcadero.javaandroid;

/** The kind of a {@link TJSONValue}. */
public enum JSONValueType {
    JSONObject, JSONArray, JSONString, JSONNumber, JSONTrue, JSONFalse, JSONNull
}
