// Stand-in for the Delphi DataSnap Java client (com.embarcadero.javaandroid): only the members this app calls.
package com.embarcadero.javaandroid;

import org.json.JSONArray;

import java.util.ArrayList;

/** A JSON array. */
public class TJSONArray extends TJSONValue {

    private final ArrayList<TJSONValue> mItens = new ArrayList<>();

    public TJSONArray() {
    }

    /** Copies an org.json array, converting every element. */
    public TJSONArray(JSONArray pArray) {
        for (int i = 0; i < pArray.length(); i++)
            mItens.add(deOrgJson(pArray.opt(i)));
    }

    public TJSONArray add(TJSONValue pValue) {
        mItens.add(pValue);
        return this;
    }

    public int size() {
        return mItens.size();
    }

    public TJSONValue get(int pIndex) {
        return mItens.get(pIndex);
    }

    /** The element at pIndex when it is an object, otherwise null. */
    public TJSONObject getAsJsonObject(int pIndex) {
        TJSONValue valor = mItens.get(pIndex);
        return valor instanceof TJSONObject ? (TJSONObject) valor : null;
    }

    public TJSONObject getJSONObject(int pIndex) {
        return getAsJsonObject(pIndex);
    }

    @Override
    public JSONValueType getJsonValueType() {
        return JSONValueType.JSONArray;
    }

    @Override
    protected void escrever(StringBuilder pTexto) {
        pTexto.append('[');
        for (int i = 0; i < mItens.size(); i++) {
            if (i > 0)
                pTexto.append(',');
            if (mItens.get(i) == null)
                pTexto.append("null");
            else
                mItens.get(i).escrever(pTexto);
        }
        pTexto.append(']');
    }
}
