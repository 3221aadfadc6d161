// Stand-in for the Delphi DataSnap Java client (com.embarcadero.javaandroid): only the members this app calls.
package com.embarcadero.javaandroid;

/** A JSON number. It keeps the Java number it was made from, so its text is exact (12, 12.5, 1700000000000). */
public class TJSONNumber extends TJSONValue {
    private final Number mValue;

    public TJSONNumber(Number value) {
        mValue = value;
    }

    public Double getValue() {
        return mValue.doubleValue();
    }

    @Override
    public JSONValueType getJsonValueType() {
        return JSONValueType.JSONNumber;
    }

    @Override
    protected void escrever(StringBuilder pTexto) {
        pTexto.append(mValue.toString());
    }
}
