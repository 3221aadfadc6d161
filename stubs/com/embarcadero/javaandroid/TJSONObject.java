// Stand-in for the Delphi DataSnap Java client (com.embarcadero.javaandroid): only the members this app calls.
package com.embarcadero.javaandroid;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A JSON object: an ordered list of name/value pairs. */
public class TJSONObject extends TJSONValue {

    private final ArrayList<TJSONPair> mPairs = new ArrayList<>();

    public TJSONObject() {
    }

    /** Reads JSON text; gives null when the text is not a JSON object. */
    public static TJSONObject Parse(String value) {
        try {
            return (TJSONObject) deOrgJson(new JSONObject(value));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** Sets the pair pName to pValue: replaces the value of an existing pair or adds a new one. */
    public TJSONObject addPairs(String pName, TJSONValue pValue) {
        TJSONPair pair = get(pName);
        if (pair != null)
            pair.value = pValue;
        else
            mPairs.add(new TJSONPair(pName, pValue));
        return this;
    }

    public TJSONObject addPairs(String pName, int pValue) {
        return addPairs(pName, new TJSONNumber(pValue));
    }

    public TJSONObject addPairs(String pName, long pValue) {
        return addPairs(pName, new TJSONNumber(pValue));
    }

    public TJSONObject addPairs(String pName, float pValue) {
        return addPairs(pName, new TJSONNumber(pValue));
    }

    public TJSONObject addPairs(String pName, double pValue) {
        return addPairs(pName, new TJSONNumber(pValue));
    }

    public TJSONObject addPairs(String pName, boolean pValue) {
        return addPairs(pName, pValue ? new TJSONTrue() : new TJSONFalse());
    }

    public TJSONObject addPairs(String pName, String pValue) {
        return addPairs(pName, pValue == null ? new TJSONNull() : new TJSONString(pValue));
    }

    /** The pair named pName, or null when there is none. */
    public TJSONPair get(String pName) {
        for (TJSONPair pair : mPairs)
            if (pair.name.equals(pName))
                return pair;
        return null;
    }

    public boolean has(String pName) {
        return get(pName) != null;
    }

    public List<TJSONPair> values() {
        return mPairs;
    }

    private TJSONValue getValor(String pName) {
        TJSONPair pair = get(pName);
        return pair == null ? null : pair.value;
    }

    /** The array under pName, or null when it is absent or not an array. */
    public TJSONArray getJSONArray(String pName) {
        TJSONValue valor = getValor(pName);
        return valor instanceof TJSONArray ? (TJSONArray) valor : null;
    }

    public TJSONObject getJSONObject(String pName) {
        TJSONValue valor = getValor(pName);
        return valor instanceof TJSONObject ? (TJSONObject) valor : null;
    }

    /** The number under pName as Integer (fraction cut off), or null when it is absent or not a number. */
    public Integer getInt(String pName) {
        TJSONValue valor = getValor(pName);
        return valor instanceof TJSONNumber ? ((TJSONNumber) valor).getValue().intValue() : null;
    }

    public Double getDouble(String pName) {
        TJSONValue valor = getValor(pName);
        return valor instanceof TJSONNumber ? ((TJSONNumber) valor).getValue() : null;
    }

    /** The string under pName, or null when it is absent or not a string. */
    public String getString(String pName) {
        TJSONValue valor = getValor(pName);
        return valor instanceof TJSONString ? ((TJSONString) valor).getValue() : null;
    }

    @Override
    public JSONValueType getJsonValueType() {
        return JSONValueType.JSONObject;
    }

    @Override
    protected void escrever(StringBuilder pTexto) {
        pTexto.append('{');
        for (int i = 0; i < mPairs.size(); i++) {
            if (i > 0)
                pTexto.append(',');
            pTexto.append(JSONObject.quote(mPairs.get(i).name)).append(':');
            TJSONValue valor = mPairs.get(i).value;
            if (valor == null)
                pTexto.append("null");
            else
                valor.escrever(pTexto);
        }
        pTexto.append('}');
    }
}
