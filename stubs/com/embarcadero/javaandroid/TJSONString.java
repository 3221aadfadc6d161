// Stand-in for the Delphi DataSnap Java client (com.embarcadero.javaandroid): only the members this app calls.
package com.embarcadero.javaandroid;

import org.json.JSONObject;

public class TJSONString extends TJSONValue {
    private final String mValue;

    public TJSONString(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public JSONValueType getJsonValueType() {
        return JSONValueType.JSONString;
    }

    @Override
    protected void escrever(StringBuilder pTexto) {
        pTexto.append(JSONObject.quote(mValue));
    }
}
