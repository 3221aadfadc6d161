// Stand-in for the Embarcadero DataSnap Java client (com.embarcadero.javaandroid.DSRESTConnection):
// real HTTP calls to a DataSnap REST server with java.net.HttpURLConnection and basic auth.
// A method call is a POST to http://host:port/datasnap/rest/<class>/<method> with the body
// {"_parameters":[...]}; the reply is {"result":[...]} or, on a server error, {"error":"..."}.
package com.embarcadero.javaandroid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class DSRESTConnection {

    /**
     * The two timeouts are fixed here, while the DataSnap client's connection lets them be set
     * with setConnectionTimeout and setCommunicationTimeout.
     */
    private static final int CONNECTION_TIMEOUT = 5000;
    private static final int COMMUNICATION_TIMEOUT = 60000;

    private String mHost = "";
    private int mPort = 0;
    private String mUserName = "";
    private String mPassword = "";

    public DSRESTConnection() {
    }

    public void setHost(String host) { mHost = host == null ? "" : host.trim(); }
    public void setPort(int port) { mPort = port; }
    public void setUserName(String userName) { mUserName = userName == null ? "" : userName; }
    public void setPassword(String password) { mPassword = password == null ? "" : password; }

    /**
     * Calls a server method and gives the "result" array of its reply. A server error comes as
     * DBXException; a host that cannot be reached as the IOException of the connection.
     */
    public TJSONArray execute(String pClasse, String pMetodo, TJSONArray pParametros) throws DBXException, IOException {
        if (mHost.isEmpty() || mPort <= 0)
            throw new IOException("Servidor não configurado (" + mHost + ":" + mPort + ")");

        // The address is always plain http with the path /datasnap/rest, while the DataSnap
        // client's connection can switch to https with setProtocol and change the path with
        // setUrlPath.
        String endereco = "http://" + mHost + ':' + mPort + "/datasnap/rest/"
                + URLEncoder.encode(pClasse, "UTF-8") + '/' + URLEncoder.encode(pMetodo, "UTF-8");

        String corpo = "{\"_parameters\":" + (pParametros == null ? "[]" : pParametros.toString()) + "}";

        HttpURLConnection conexao = (HttpURLConnection) new URL(endereco).openConnection();
        try {
            conexao.setConnectTimeout(CONNECTION_TIMEOUT);
            conexao.setReadTimeout(COMMUNICATION_TIMEOUT);
            conexao.setRequestMethod("POST");
            conexao.setDoOutput(true);
            conexao.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conexao.setRequestProperty("Accept", "application/json");
            String credenciais = mUserName + ":" + mPassword;
            conexao.setRequestProperty("Authorization", "Basic "
                    + Base64.getEncoder().encodeToString(credenciais.getBytes(StandardCharsets.UTF_8)));

            byte[] envio = corpo.getBytes(StandardCharsets.UTF_8);
            conexao.setFixedLengthStreamingMode(envio.length);
            try (OutputStream saida = conexao.getOutputStream()) {
                saida.write(envio);
            }

            int codigo = conexao.getResponseCode();
            InputStream entrada = codigo >= 400 ? conexao.getErrorStream() : conexao.getInputStream();
            String resposta = entrada == null ? "" : ler(entrada);

            if (resposta.trim().isEmpty() && codigo >= 400)
                throw new DBXException(codigo == 401 ? "Acesso negado pelo servidor: usuário ou senha inválidos" : "HTTP " + codigo);

            JSONObject json;
            try {
                json = new JSONObject(resposta);
            } catch (JSONException e) {
                throw new DBXException("Resposta inválida do servidor (HTTP " + codigo + "): " + resposta);
            }
            if (json.has("error"))
                throw new DBXException(json.optString("error"));
            if (codigo >= 400)
                throw new DBXException("HTTP " + codigo);

            JSONArray resultado = json.optJSONArray("result");
            if (resultado == null)
                throw new DBXException("Resposta sem resultado: " + resposta);
            return new TJSONArray(resultado);
        } finally {
            conexao.disconnect();
        }
    }

    private static String ler(InputStream pEntrada) throws IOException {
        try (InputStream entrada = pEntrada) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int lidos;
            while ((lidos = entrada.read(buffer)) != -1)
                bytes.write(buffer, 0, lidos);
            return bytes.toString("UTF-8");
        }
    }
}
