// Stand-in for the Delphi DataSnap Java client (com.embarcadero.javaandroid): only the members this app calls.
package com.embarcadero.javaandroid;

public class TJSONNull extends TJSONValue {
    @Override
    public JSONValueType getJsonValueType() {
        return JSONValueType.JSONNull;
    }

    @Override
    protected void escrever(StringBuilder pTexto) {
        pTexto.append("null");
    }
}
