// Stand-in for the Delphi DataSnap Java client (com.embarcadero.javaandroid): only the members this app calls.
package com.embarcadero.javaandroid;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/** A JSON value. toString() gives its JSON text. */
public abstract class TJSONValue {

    public abstract JSONValueType getJsonValueType();

    /** Writes this value as JSON text. */
    protected abstract void escrever(StringBuilder pTexto);

    @Override
    public String toString() {
        StringBuilder texto = new StringBuilder();
        escrever(texto);
        return texto.toString();
    }

    /** Turns a value read by org.json (JSONObject, JSONArray, String, Number, Boolean, NULL) into a TJSONValue. */
    static TJSONValue deOrgJson(Object pValor) {
        if (pValor == null || pValor == JSONObject.NULL)
            return new TJSONNull();
        if (pValor instanceof JSONObject) {
            JSONObject origem = (JSONObject) pValor;
            TJSONObject objeto = new TJSONObject();
            Iterator<String> nomes = origem.keys();
            while (nomes.hasNext()) {
                String nome = nomes.next();
                objeto.addPairs(nome, deOrgJson(origem.opt(nome)));
            }
            return objeto;
        }
        if (pValor instanceof JSONArray)
            return new TJSONArray((JSONArray) pValor);
        if (pValor instanceof Boolean)
            return ((Boolean) pValor) ? new TJSONTrue() : new TJSONFalse();
        if (pValor instanceof Number)
            return new TJSONNumber((Number) pValor);
        return new TJSONString(pValor.toString());
    }
}
