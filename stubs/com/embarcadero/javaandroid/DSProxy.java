// Stand-in for the Embarcadero DataSnap Java client (com.embarcadero.javaandroid.DSProxy): the
// generated proxy of the ERP server's methods class TfOtr_ServerMethodsUnit. Each method sends its
// arguments through DSRESTConnection and reads the "result" array of the reply.
package com.embarcadero.javaandroid;

import java.io.IOException;

public class DSProxy {

    public static class TfOtr_ServerMethodsUnit {

        private static final String CLASSE = "TfOtr_ServerMethodsUnit";

        private final DSRESTConnection mConnection;

        public TfOtr_ServerMethodsUnit(DSRESTConnection connection) {
            mConnection = connection;
        }

        /** The out parameters of GetSerieValida. */
        public static class GetSerieValidaReturns {
            public boolean returnValue;
            public String Mensagem;
            public int ProximoNumero;
        }

        private TJSONValue chamar(String pMetodo, Object... pArgumentos) throws DBXException, IOException {
            TJSONArray parametros = new TJSONArray();
            for (Object argumento : pArgumentos)
                parametros.add(paraJSON(argumento));
            TJSONArray resultado = mConnection.execute(CLASSE, pMetodo, parametros);
            if (resultado.size() == 0)
                throw new DBXException(pMetodo + ": resposta vazia");
            return resultado.get(0);
        }

        private static TJSONValue paraJSON(Object pValor) {
            if (pValor == null)
                return new TJSONNull();
            if (pValor instanceof TJSONValue)
                return (TJSONValue) pValor;
            if (pValor instanceof TStream) {
                TJSONArray bytes = new TJSONArray();
                for (byte b : ((TStream) pValor).asByteArray())
                    bytes.add(new TJSONNumber(b & 0xFF));
                return bytes;
            }
            if (pValor instanceof Number)
                return new TJSONNumber((Number) pValor);
            return new TJSONString(pValor.toString());
        }

        private static String texto(TJSONValue pValor) {
            return pValor instanceof TJSONString ? ((TJSONString) pValor).getValue() : pValor.toString();
        }

        private static double numero(TJSONValue pValor) throws DBXException {
            if (pValor instanceof TJSONNumber)
                return ((TJSONNumber) pValor).getValue();
            throw new DBXException("Número esperado: " + pValor);
        }

        private static boolean logico(TJSONValue pValor) {
            return pValor instanceof TJSONTrue;
        }

        private static TJSONArray lista(TJSONValue pValor) throws DBXException {
            if (pValor instanceof TJSONArray)
                return (TJSONArray) pValor;
            throw new DBXException("Lista esperada: " + pValor);
        }

        private static TJSONObject objeto(TJSONValue pValor) throws DBXException {
            if (pValor instanceof TJSONObject)
                return (TJSONObject) pValor;
            throw new DBXException("Objeto esperado: " + pValor);
        }

        public String EchoString(String value) throws DBXException, IOException {
            return texto(chamar("EchoString", value));
        }

        public GetSerieValidaReturns GetSerieValida(int empresa, String tipoSerie, int serie) throws DBXException, IOException {
            TJSONObject retorno = objeto(chamar("GetSerieValida", empresa, tipoSerie, serie));
            GetSerieValidaReturns returns = new GetSerieValidaReturns();
            returns.returnValue = retorno.get("returnValue") != null && logico(retorno.get("returnValue").value);
            returns.Mensagem = retorno.getString("Mensagem");
            returns.ProximoNumero = retorno.getInt("ProximoNumero") == null ? 0 : retorno.getInt("ProximoNumero");
            return returns;
        }

        /** Rows of one SQL statement. */
        public TJSONArray GetRegistros(String sql) throws DBXException, IOException {
            return lista(chamar("GetRegistros", sql));
        }

        /** One {"resultado":[rows]} per SQL statement, in order. */
        public TJSONArray GetRegistrosSQL(TJSONArray sqls) throws DBXException, IOException {
            return lista(chamar("GetRegistrosSQL", sqls));
        }

        public double GetEstoque(int empresa, int produto) throws DBXException, IOException {
            return numero(chamar("GetEstoque", empresa, produto));
        }

        /** Printer names. */
        public TJSONArray GetImpressoras() throws DBXException, IOException {
            return lista(chamar("GetImpressoras"));
        }

        /** dados: {"CAIXA":{...} or null,"ITENS":[...]}, the device's records the server stores before printing. */
        public boolean ImprimirCaixaMovimento(int caixaItemId, String impressora, int layoutId, TJSONObject dados) throws DBXException, IOException {
            return logico(chamar("ImprimirCaixaMovimento", caixaItemId, impressora, layoutId, dados));
        }

        public boolean ImprimirCaixaFechamento(int caixaId, String impressora, int layoutId, TJSONObject dados) throws DBXException, IOException {
            return logico(chamar("ImprimirCaixaFechamento", caixaId, impressora, layoutId, dados));
        }

        /** An order on one of the server's printers: {"PEDIDO":{...},"ITENS":[...], DOCUMENTO, NRO_VIAS, ...}. */
        public boolean ImprimirPedido(int pedidoId, String impressora, TJSONObject dados) throws DBXException, IOException {
            return logico(chamar("ImprimirPedido", pedidoId, impressora, dados));
        }

        public TJSONObject CriarPix(TJSONObject dados) throws DBXException, IOException {
            return objeto(chamar("CriarPix", dados));
        }

        /** The state of a PIX charge: {"PAGO":..,"E2E_PIX":..}, empty when there is no such charge. */
        public TJSONObject ConsultarPix(int idPix) throws DBXException, IOException {
            return objeto(chamar("ConsultarPix", idPix));
        }

        /** The XML of the order's fiscal document; empty when it has none. */
        public String GetXmlNotaFiscal(int pedidoId) throws DBXException, IOException {
            return texto(chamar("GetXmlNotaFiscal", pedidoId));
        }

        public int GetMenorNroTerminal(int empresa) throws DBXException, IOException {
            return (int) numero(chamar("GetMenorNroTerminal", empresa));
        }

        public boolean SetCertificadoArquivo(int empresa, String senha, TStream certificado, String dataVencimento, String md5) throws DBXException, IOException {
            return logico(chamar("SetCertificadoArquivo", empresa, senha, certificado, dataVencimento, md5));
        }

        public boolean NotificaDiferencaCaixaFechamento(TJSONObject dados) throws DBXException, IOException {
            return logico(chamar("NotificaDiferencaCaixaFechamento", dados));
        }

        /** Records sent by the device; the reply counts what was stored. */
        public TJSONObject ReceberRegistros(TJSONObject dados) throws DBXException, IOException {
            return objeto(chamar("ReceberRegistros", dados));
        }

        /** An order with its items: {"PEDIDO":{...},"ITENS":[...]}. */
        public TJSONObject GetPedido(int pedidoId) throws DBXException, IOException {
            return objeto(chamar("GetPedido", pedidoId));
        }

        /** The tables for the device's data import: [{"TABELA":name,"REGISTROS":[...]}]. */
        public TJSONArray GetCargaInicial(String token) throws DBXException, IOException {
            return lista(chamar("GetCargaInicial", token));
        }
    }
}
