// Stand-in for the company's ERP server: the Delphi DataSnap REST server whose methods class is
// TfOtr_ServerMethodsUnit, which the device's replicator calls. JDK HttpServer; its own embedded
// H2 database (in memory), created and seeded at start from seed.sql beside this file. Every
// answer is computed from that database.
package standin.erp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErpStandIn {

    private static final String CLASSE = "TfOtr_ServerMethodsUnit";
    private static final String PREFIXO = "/datasnap/rest/" + CLASSE + "/";
    private static final String SEED = "classpath:/standin/erp/seed.sql";
    private static final AtomicInteger sInstancias = new AtomicInteger();

    private final String mUrlBanco;
    private Connection mConexaoMantida;
    private HttpServer mServidor;
    private ExecutorService mExecutor;
    private final Path mPastaImpressao;
    private int mPorta;
    private final SecureRandom mAleatorio = new SecureRandom();

    private ErpStandIn() throws IOException {
        mUrlBanco = "jdbc:h2:mem:erp_standin_" + sInstancias.incrementAndGet() + ";DB_CLOSE_DELAY=-1";
        mPastaImpressao = Files.createTempDirectory("erp-standin-impressao");
    }

    /** Starts a stand-in on loopback at the given port (0: any free port) and gives it back. */
    public static ErpStandIn start(int pPorta) throws Exception {
        ErpStandIn servidor = new ErpStandIn();
        servidor.iniciar(pPorta);
        return servidor;
    }

    private synchronized void iniciar(int pPorta) throws Exception {
        mConexaoMantida = DriverManager.getConnection(mUrlBanco);
        try (PreparedStatement comando = mConexaoMantida.prepareStatement("RUNSCRIPT FROM ?")) {
            comando.setString(1, SEED);
            comando.execute();
        }
        mServidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), pPorta), 0);
        mServidor.createContext("/datasnap/rest/", this::atender);
        mExecutor = Executors.newFixedThreadPool(4);
        mServidor.setExecutor(mExecutor);
        mServidor.start();
        mPorta = mServidor.getAddress().getPort();
    }

    public synchronized void stop() {
        if (mServidor != null) {
            mServidor.stop(0);
            mServidor = null;
        }
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
        if (mConexaoMantida != null) {
            try (Statement comando = mConexaoMantida.createStatement()) {
                comando.execute("SHUTDOWN");
            } catch (SQLException ignorado) {
                // already closed
            }
            mConexaoMantida = null;
        }
    }

    /** The port it listens (or listened, once stopped) on. */
    public int getPort() {
        return mPorta;
    }

    public String getHost() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    /** Folder where each print job is written as a text file. */
    public Path getPastaImpressao() {
        return mPastaImpressao;
    }

    /** A connection to the server's database, for reading what the server holds. */
    public Connection getConexao() throws SQLException {
        return DriverManager.getConnection(mUrlBanco);
    }

    // ------------------------------------------------------------------ HTTP

    private void atender(HttpExchange pTroca) throws IOException {
        int codigo = 200;
        String resposta;
        try {
            // The HTTP verb is never read, so GET, POST, PUT and DELETE all reach the same server
            // method; DataSnap REST instead maps POST, PUT and DELETE to the methods whose names
            // carry the update, accept and cancel prefixes.
            String caminho = pTroca.getRequestURI().getPath();
            if (!caminho.startsWith(PREFIXO)) {
                codigo = 404;
                resposta = erro("Classe não encontrada: " + caminho);
            } else {
                String usuario = autenticar(pTroca.getRequestHeaders().getFirst("Authorization"));
                if (usuario == null) {
                    codigo = 401;
                    resposta = erro("Usuário ou senha inválidos");
                } else {
                    // Everything after the class segment, less trailing slashes, is taken as the
                    // method name, and parameters come only from the body's _parameters array.
                    // DataSnap REST also accepts parameters as further path segments after the
                    // method name (as GET requests send them). Here those segments stay in the
                    // name and end in "Método não encontrado".
                    String metodo = caminho.substring(PREFIXO.length()).replaceAll("/+$", "");
                    String corpo = ler(pTroca.getRequestBody());
                    JSONArray parametros = corpo.trim().isEmpty() ? new JSONArray()
                            : new JSONObject(corpo).optJSONArray("_parameters");
                    if (parametros == null)
                        parametros = new JSONArray();
                    Object resultado;
                    try (Connection conexao = getConexao()) {
                        resultado = executar(conexao, usuario, metodo, parametros);
                    }
                    resposta = new JSONObject().put("result", new JSONArray().put(resultado)).toString();
                }
            }
        } catch (ErroServidor e) {
            codigo = 500;
            resposta = erro(e.getMessage());
        } catch (Exception e) {
            codigo = 500;
            resposta = erro(e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        byte[] bytes = resposta.getBytes(StandardCharsets.UTF_8);
        pTroca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        pTroca.sendResponseHeaders(codigo, bytes.length);
        try (OutputStream saida = pTroca.getResponseBody()) {
            saida.write(bytes);
        }
    }

    private static String erro(String pMensagem) {
        return "{\"error\":" + JSONObject.quote(pMensagem == null ? "" : pMensagem) + "}";
    }

    /**
     * Basic auth against REPLICADOR_USUARIO, case-insensitive (the device stores them upper case).
     * "device@USER" / "client@PASSWORD" is the form without local authentication: the client id
     * must then be the user's. Gives the user name or null.
     */
    private String autenticar(String pCabecalho) throws SQLException {
        if (pCabecalho == null || !pCabecalho.startsWith("Basic "))
            return null;
        String credenciais = new String(Base64.getDecoder().decode(pCabecalho.substring(6).trim()), StandardCharsets.UTF_8);
        int separador = credenciais.indexOf(':');
        if (separador < 0)
            return null;
        String usuario = credenciais.substring(0, separador);
        String senha = credenciais.substring(separador + 1);
        Integer cliente = null;
        if (usuario.contains("@")) {
            usuario = usuario.substring(usuario.lastIndexOf('@') + 1);
            int arroba = senha.indexOf('@');
            if (arroba < 0)
                return null;
            try {
                cliente = Integer.valueOf(senha.substring(0, arroba));
            } catch (NumberFormatException e) {
                return null;
            }
            senha = senha.substring(arroba + 1);
        }
        try (Connection conexao = getConexao();
             PreparedStatement consulta = conexao.prepareStatement(
                     "SELECT ID_CLIENTE FROM REPLICADOR_USUARIO WHERE UPPER(USUARIO) = UPPER(?) AND UPPER(SENHA) = UPPER(?)")) {
            consulta.setString(1, usuario);
            consulta.setString(2, senha);
            try (ResultSet linhas = consulta.executeQuery()) {
                if (!linhas.next())
                    return null;
                if (cliente != null && cliente != linhas.getInt(1))
                    return null;
                return credenciais.substring(0, separador);
            }
        }
    }

    private static String ler(InputStream pEntrada) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int lidos;
        while ((lidos = pEntrada.read(buffer)) != -1)
            bytes.write(buffer, 0, lidos);
        return bytes.toString("UTF-8");
    }

    /** An error the server method reports to the caller ({"error": message}). */
    static class ErroServidor extends Exception {
        ErroServidor(String pMensagem) {
            super(pMensagem);
        }
    }

    // ------------------------------------------------------------------ methods

    private Object executar(Connection c, String pUsuario, String pMetodo, JSONArray p) throws Exception {
        switch (pMetodo) {
            case "EchoString":
                return p.getString(0);
            case "GetRegistros":
                return consultar(c, p.getString(0));
            case "GetRegistrosSQL": {
                JSONArray sqls = p.getJSONArray(0);
                JSONArray resultado = new JSONArray();
                for (int i = 0; i < sqls.length(); i++)
                    resultado.put(new JSONObject().put("resultado", consultar(c, sqls.getString(i))));
                return resultado;
            }
            case "GetEstoque":
                return getEstoque(c, p.getInt(0), p.getInt(1));
            case "GetImpressoras":
                return getImpressoras(c);
            case "ImprimirCaixaMovimento":
                return imprimirCaixa(c, pUsuario, false, p.getInt(0), p.getString(1), p.getInt(2), p.getJSONObject(3));
            case "ImprimirCaixaFechamento":
                return imprimirCaixa(c, pUsuario, true, p.getInt(0), p.getString(1), p.getInt(2), p.getJSONObject(3));
            case "ImprimirPedido":
                return imprimirPedido(c, p.getInt(0), p.getString(1), p.getJSONObject(2));
            case "CriarPix":
                return criarPix(c, p.getJSONObject(0));
            case "ConsultarPix":
                return consultarPix(c, p.getInt(0));
            case "GetXmlNotaFiscal": {
                String xml = texto(c, "SELECT XML FROM NOTA_FISCAL WHERE FK_PEDIDO = ?", p.getInt(0));
                return xml == null ? "" : xml;
            }
            case "GetMenorNroTerminal":
                return getMenorNroTerminal(c, p.getInt(0));
            case "GetSerieValida":
                return getSerieValida(c, p.getInt(0), p.isNull(1) ? "" : p.getString(1), p.getInt(2));
            case "SetCertificadoArquivo":
                return setCertificado(c, p.getInt(0), p.isNull(1) ? null : p.getString(1), p.getJSONArray(2),
                        p.isNull(3) ? null : p.getString(3), p.isNull(4) ? null : p.getString(4));
            case "NotificaDiferencaCaixaFechamento":
                return notificarDiferenca(c, p.getJSONObject(0));
            case "ReceberRegistros":
                return receberRegistros(c, pUsuario, p.getJSONObject(0));
            case "GetPedido":
                return getPedido(c, p.getInt(0));
            case "GetCargaInicial":
                return getCargaInicial(c, p.getString(0));
            default:
                throw new ErroServidor("Método não encontrado: " + pMetodo);
        }
    }

    private static final Pattern FIRST = Pattern.compile("(?i)\\bSELECT\\s+FIRST\\s+(\\d+)(\\s+SKIP\\s+(\\d+))?");

    /** The little of Firebird's dialect H2 lacks: SELECT FIRST n [SKIP m]. */
    static String traduzirFirebird(String pSql) {
        String sql = pSql.trim();
        if (sql.endsWith(";"))
            sql = sql.substring(0, sql.length() - 1);
        Matcher m = FIRST.matcher(sql);
        if (m.find()) {
            String limite = " LIMIT " + m.group(1) + (m.group(3) != null ? " OFFSET " + m.group(3) : "");
            sql = m.replaceFirst("SELECT") + limite;
        }
        return sql;
    }

    private static JSONArray consultar(Connection c, String pSql) throws Exception {
        if (pSql == null || pSql.trim().isEmpty())
            throw new ErroServidor("SQL não informado");
        try (Statement comando = c.createStatement(); ResultSet linhas = comando.executeQuery(traduzirFirebird(pSql))) {
            return linhasJSON(linhas);
        } catch (SQLException e) {
            throw new ErroServidor("Erro no SQL: " + e.getMessage());
        }
    }

    private static JSONArray linhasJSON(ResultSet pLinhas) throws Exception {
        JSONArray resultado = new JSONArray();
        ResultSetMetaData meta = pLinhas.getMetaData();
        while (pLinhas.next()) {
            JSONObject linha = new JSONObject();
            for (int i = 1; i <= meta.getColumnCount(); i++)
                linha.put(meta.getColumnLabel(i).toUpperCase(Locale.ROOT), valorJSON(pLinhas, i, meta.getColumnType(i)));
            resultado.put(linha);
        }
        return resultado;
    }

    private static Object valorJSON(ResultSet pLinhas, int i, int pTipo) throws Exception {
        Object valor = pLinhas.getObject(i);
        if (valor == null)
            return JSONObject.NULL;
        switch (pTipo) {
            case Types.DATE:
                return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(pLinhas.getDate(i));
            case Types.TIMESTAMP:
            case Types.TIMESTAMP_WITH_TIMEZONE:
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(pLinhas.getTimestamp(i));
            case Types.TIME:
                return pLinhas.getTime(i).toString();
            case Types.CLOB:
                Clob clob = pLinhas.getClob(i);
                return clob.getSubString(1, (int) clob.length());
            case Types.BLOB:
            case Types.BINARY:
            case Types.VARBINARY:
                return Base64.getEncoder().encodeToString(pLinhas.getBytes(i));
            default:
                if (valor instanceof BigDecimal)
                    return ((BigDecimal) valor).doubleValue();
                if (valor instanceof Number || valor instanceof Boolean)
                    return valor;
                return valor.toString();
        }
    }

    private static double getEstoque(Connection c, int pEmpresa, int pProduto) throws Exception {
        if (!existe(c, "SELECT 1 FROM PRODUTO WHERE ID = ?", pProduto))
            throw new ErroServidor("Produto " + pProduto + " não encontrado");
        try (PreparedStatement consulta = c.prepareStatement("SELECT SALDO FROM ESTOQUE WHERE FK_EMPRESA = ? AND FK_PRODUTO = ?")) {
            consulta.setInt(1, pEmpresa);
            consulta.setInt(2, pProduto);
            try (ResultSet linhas = consulta.executeQuery()) {
                return linhas.next() ? linhas.getDouble(1) : 0d;
            }
        }
    }

    /** SALDO = QUANTIDADE less the items of the company's orders that are not cancelled. */
    private static void recalcularEstoque(Connection c, int pProduto) throws SQLException {
        try (PreparedStatement comando = c.prepareStatement(
                "UPDATE ESTOQUE E SET SALDO = E.QUANTIDADE - COALESCE((SELECT SUM(I.QUANTIDADE) FROM PEDIDO_ITEM I "
                        + "JOIN PEDIDO P ON P.ID = I.FK_PEDIDO WHERE I.FK_PRODUTO = E.FK_PRODUTO AND P.FK_EMPRESA = E.FK_EMPRESA "
                        + "AND P.DATA_CANCELAMENTO IS NULL AND COALESCE(P.STATUS, 0) <> 2), 0) WHERE E.FK_PRODUTO = ?")) {
            comando.setInt(1, pProduto);
            comando.executeUpdate();
        }
    }

    private static JSONArray getImpressoras(Connection c) throws SQLException {
        JSONArray nomes = new JSONArray();
        try (Statement comando = c.createStatement();
             ResultSet linhas = comando.executeQuery("SELECT NOME FROM IMPRESSORA WHERE ATIVA = 'S' ORDER BY NOME")) {
            while (linhas.next())
                nomes.put(linhas.getString(1));
        }
        return nomes;
    }

    /** Stores the device's cash records, then prints the movement or closing from the server's tables. */
    private boolean imprimirCaixa(Connection c, String pUsuario, boolean pFechamento, int pId, String pImpressora,
                                  int pLayout, JSONObject pDados) throws Exception {
        if (!existe(c, "SELECT 1 FROM IMPRESSORA WHERE NOME = ? AND ATIVA = 'S'", pImpressora))
            throw new ErroServidor("Impressora não encontrada: " + pImpressora);
        String layout = texto(c, "SELECT DESCRICAO FROM LAYOUT WHERE ID = ?", pLayout);
        if (layout == null)
            throw new ErroServidor("Layout de impressão " + pLayout + " não encontrado");

        if (pDados.optJSONObject("CAIXA") != null)
            gravarRegistro(c, pUsuario, "CAIXA", pDados.getJSONObject("CAIXA"));
        JSONArray itensRecebidos = pDados.optJSONArray("ITENS");
        if (itensRecebidos != null)
            for (int i = 0; i < itensRecebidos.length(); i++)
                gravarRegistro(c, pUsuario, "CAIXA_ITEM", itensRecebidos.getJSONObject(i));

        JSONArray itens;
        try (PreparedStatement consulta = c.prepareStatement(pFechamento
                ? "SELECT * FROM CAIXA_ITEM WHERE FK_CAIXA = ? ORDER BY DATA_HORA, ID"
                : "SELECT * FROM CAIXA_ITEM WHERE ID = ?")) {
            consulta.setInt(1, pId);
            try (ResultSet linhas = consulta.executeQuery()) {
                itens = linhasJSON(linhas);
            }
        }
        if (itens.length() == 0)
            throw new ErroServidor(pFechamento ? "Caixa " + pId + " sem movimentos no servidor" : "Movimento de caixa " + pId + " não encontrado");

        StringBuilder doc = new StringBuilder();
        doc.append(layout).append('\n');
        doc.append("Impressora: ").append(pImpressora).append('\n');
        BigDecimal entradas = BigDecimal.ZERO;
        BigDecimal saidas = BigDecimal.ZERO;
        BigDecimal declarado = BigDecimal.ZERO;
        if (pFechamento)
            doc.append("Caixa: ").append(pId).append('\n');
        for (int i = 0; i < itens.length(); i++) {
            JSONObject item = itens.getJSONObject(i);
            BigDecimal valor = BigDecimal.valueOf(item.optDouble("VALOR", 0)).setScale(2, RoundingMode.HALF_UP);
            boolean saida = item.optInt("ENTRADA_SAIDA", 0) == 1;
            // TIPO_PAGAMENTO holds TipoCaixaItem: FECHAMENTO (2) is an amount declared at the closing, not a movement.
            boolean fechamento = item.optInt("TIPO_PAGAMENTO", 0) == 2;
            if (fechamento)
                declarado = declarado.add(valor);
            else if (saida)
                saidas = saidas.add(valor);
            else
                entradas = entradas.add(valor);
            doc.append(pFechamento ? "" : "Caixa: " + item.opt("FK_CAIXA") + "  Movimento: " + item.opt("ID") + "\n");
            doc.append(item.optString("DATA_HORA", "")).append("  ")
                    .append(fechamento ? "DECLARADO" : saida ? "SAIDA  " : "ENTRADA").append("  ")
                    .append(item.isNull("HISTORICO") ? "" : item.getString("HISTORICO")).append("  ")
                    .append(valor.toPlainString()).append('\n');
        }
        if (pFechamento) {
            doc.append("Total entradas: ").append(entradas.toPlainString()).append('\n');
            doc.append("Total saidas: ").append(saidas.toPlainString()).append('\n');
            doc.append("Saldo: ").append(entradas.subtract(saidas).toPlainString()).append('\n');
            doc.append("Total declarado: ").append(declarado.toPlainString()).append('\n');
        }

        gravarTrabalho(c, pImpressora, pLayout, pFechamento ? "FECHAMENTO" : "MOVIMENTO", pId, doc);
        return true;
    }

    /** Prints an order sent by the device (its items and total, once per copy) as a job of the printer. */
    private boolean imprimirPedido(Connection c, int pPedido, String pImpressora, JSONObject pDados) throws Exception {
        if (!existe(c, "SELECT 1 FROM IMPRESSORA WHERE NOME = ? AND ATIVA = 'S'", pImpressora))
            throw new ErroServidor("Impressora não encontrada: " + pImpressora);
        JSONArray itens = pDados.optJSONArray("ITENS");
        if (itens == null || itens.length() == 0)
            throw new ErroServidor("Pedido " + pPedido + " sem itens");

        String documento = pDados.optString("DOCUMENTO", "PEDIDO");
        int vias = Math.max(1, pDados.optInt("NRO_VIAS", 1));
        StringBuilder doc = new StringBuilder();
        for (int via = 1; via <= vias; via++) {
            doc.append(documento).append(' ').append(pPedido).append("  Via ").append(via).append('/').append(vias).append('\n');
            doc.append("Impressora: ").append(pImpressora).append(" (").append(pDados.optString("TIPO_IMPRESSAO")).append(")\n");
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; i < itens.length(); i++) {
                JSONObject item = itens.getJSONObject(i);
                BigDecimal quantidade = BigDecimal.valueOf(item.optDouble("QUANTIDADE", 0));
                BigDecimal valor = quantidade.multiply(BigDecimal.valueOf(item.optDouble("VALOR_UNITARIO", 0))).setScale(2, RoundingMode.HALF_UP);
                total = total.add(valor);
                doc.append("Produto ").append(item.opt("FK_PRODUTO")).append("  ").append(quantidade.stripTrailingZeros().toPlainString())
                        .append(" x ").append(item.optDouble("VALOR_UNITARIO", 0)).append("  ").append(valor.toPlainString()).append('\n');
            }
            doc.append("Total: ").append(total.toPlainString()).append('\n');
        }

        gravarTrabalho(c, pImpressora, null, documento, pPedido, doc);
        return true;
    }

    /**
     * Logs a print job and writes it to the print folder, whole at once (written beside it, then
     * moved in), so that a reader of the folder never sees half a job.
     */
    private void gravarTrabalho(Connection c, String pImpressora, Integer pLayout, String pDocumento, int pIdDocumento,
                                StringBuilder pTexto) throws Exception {
        int job;
        try (PreparedStatement comando = c.prepareStatement(
                "INSERT INTO IMPRESSAO_JOB (IMPRESSORA, FK_LAYOUT, DOCUMENTO, FK_DOCUMENTO, DATA_HORA) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)",
                Statement.RETURN_GENERATED_KEYS)) {
            comando.setString(1, pImpressora);
            comando.setObject(2, pLayout);
            comando.setString(3, pDocumento);
            comando.setInt(4, pIdDocumento);
            comando.executeUpdate();
            try (ResultSet chave = comando.getGeneratedKeys()) {
                chave.next();
                job = chave.getInt(1);
            }
        }
        String nome = String.format(Locale.ROOT, "%05d-%s-%s.txt", job, pDocumento, pImpressora.replaceAll("[^A-Za-z0-9]+", "_"));
        Path rascunho = Files.createDirectories(mPastaImpressao.resolve(".gravando")).resolve(nome);
        Files.write(rascunho, pTexto.toString().getBytes(StandardCharsets.UTF_8));
        Path arquivo = Files.move(rascunho, mPastaImpressao.resolve(nome), StandardCopyOption.ATOMIC_MOVE);
        try (PreparedStatement comando = c.prepareStatement("UPDATE IMPRESSAO_JOB SET ARQUIVO = ? WHERE ID = ?")) {
            comando.setString(1, arquivo.toString());
            comando.setInt(2, job);
            comando.executeUpdate();
        }
    }

    /** A PIX charge for the order: txid and the EMV "copia e cola" payload with its CRC16. */
    private JSONObject criarPix(Connection c, JSONObject pDados) throws Exception {
        int pedido = pDados.getInt("FK_PEDIDO");
        int tipoPagamento = pDados.getInt("FK_TIPO_PAGAMENTO");
        BigDecimal valor = BigDecimal.valueOf(pDados.getDouble("VALOR")).setScale(2, RoundingMode.HALF_UP);
        if (valor.signum() <= 0)
            throw new ErroServidor("Valor do PIX deve ser maior que zero");

        int config;
        int psp;
        String chave;
        String nome;
        String cidade;
        int expiracao;
        try (PreparedStatement consulta = c.prepareStatement(
                "SELECT ID, PSP, CHAVE, NOME_RECEBEDOR, CIDADE, EXPIRACAO FROM SYS_CONFIG_PIX WHERE FK_TIPO_PAGAMENTO = ?")) {
            consulta.setInt(1, tipoPagamento);
            try (ResultSet linhas = consulta.executeQuery()) {
                if (!linhas.next())
                    throw new ErroServidor("Tipo de pagamento " + tipoPagamento + " sem configuração PIX");
                config = linhas.getInt(1);
                psp = linhas.getInt(2);
                chave = linhas.getString(3);
                nome = linhas.getString(4);
                cidade = linhas.getString(5);
                expiracao = linhas.getInt(6);
            }
        }

        String txid = gerarTxid(pedido);
        String qrcode = montarBrCode(chave, valor, nome, cidade, txid);
        int id;
        try (PreparedStatement comando = c.prepareStatement(
                "INSERT INTO PIX_COBRANCA (FK_PEDIDO, FK_TIPO_PAGAMENTO, FK_SYS_CONFIG_PIX, PSP, VALOR, TXID, E2E, QRCODE, EXPIRACAO, PAGO, DATA_HORA) "
                        + "VALUES (?, ?, ?, ?, ?, ?, NULL, ?, ?, 'N', CURRENT_TIMESTAMP)", Statement.RETURN_GENERATED_KEYS)) {
            comando.setInt(1, pedido);
            comando.setInt(2, tipoPagamento);
            comando.setInt(3, config);
            comando.setInt(4, psp);
            comando.setBigDecimal(5, valor);
            comando.setString(6, txid);
            comando.setString(7, qrcode);
            comando.setInt(8, expiracao);
            comando.executeUpdate();
            try (ResultSet gerada = comando.getGeneratedKeys()) {
                gerada.next();
                id = gerada.getInt(1);
            }
        }
        return new JSONObject()
                .put("FK_PEDIDO", pedido)
                .put("FK_TIPO_PAGAMENTO", tipoPagamento)
                .put("FK_SYS_CONFIG_PIX", config)
                .put("PSP", psp)
                .put("VALOR", valor.doubleValue())
                .put("ID_PIX", String.valueOf(id))
                .put("TXID_PIX", txid)
                .put("E2E_PIX", "")
                .put("QRCODE", qrcode)
                .put("EXPIRACAO", expiracao)
                .put("PAGO", "N");
    }

    /** PAGO and E2E_PIX of the charge; an empty object when there is no such charge. */
    private static JSONObject consultarPix(Connection c, int pIdPix) throws Exception {
        try (PreparedStatement consulta = c.prepareStatement("SELECT PAGO, E2E AS E2E_PIX FROM PIX_COBRANCA WHERE ID = ?")) {
            consulta.setInt(1, pIdPix);
            try (ResultSet linhas = consulta.executeQuery()) {
                JSONArray cobranca = linhasJSON(linhas);
                return cobranca.length() == 0 ? new JSONObject() : cobranca.getJSONObject(0);
            }
        }
    }

    private String gerarTxid(int pPedido) {
        String base = "PDV" + Math.abs(pPedido);
        String alfabeto = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder txid = new StringBuilder(base);
        while (txid.length() < 25)
            txid.append(alfabeto.charAt(mAleatorio.nextInt(alfabeto.length())));
        return txid.substring(0, 25);
    }

    /** EMV QRCPS (BR Code) of a PIX charge: ids 00, 01, 26, 52, 53, 54, 58, 59, 60, 62 and the CRC 63. */
    static String montarBrCode(String pChave, BigDecimal pValor, String pNome, String pCidade, String pTxid) {
        StringBuilder payload = new StringBuilder();
        payload.append(campo("00", "01"));
        payload.append(campo("01", "12"));
        payload.append(campo("26", campo("00", "br.gov.bcb.pix") + campo("01", pChave)));
        payload.append(campo("52", "0000"));
        payload.append(campo("53", "986"));
        payload.append(campo("54", pValor.setScale(2, RoundingMode.HALF_UP).toPlainString()));
        payload.append(campo("58", "BR"));
        payload.append(campo("59", limitar(pNome, 25)));
        payload.append(campo("60", limitar(pCidade, 15)));
        payload.append(campo("62", campo("05", pTxid)));
        payload.append("6304");
        return payload + String.format("%04X", crc16(payload.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static String campo(String pId, String pValor) {
        return pId + String.format(Locale.ROOT, "%02d", pValor.length()) + pValor;
    }

    private static String limitar(String pTexto, int pTamanho) {
        String texto = pTexto == null ? "" : pTexto;
        return texto.length() > pTamanho ? texto.substring(0, pTamanho) : texto;
    }

    /** CRC16/CCITT-FALSE (polynomial 0x1021, initial 0xFFFF), as the BR Code requires. */
    static int crc16(byte[] pBytes) {
        int crc = 0xFFFF;
        for (byte b : pBytes) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++)
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) : (crc << 1);
            crc &= 0xFFFF;
        }
        return crc;
    }

    /** Lowest code from 1 to 999 that no terminal of the company uses. */
    private static int getMenorNroTerminal(Connection c, int pEmpresa) throws Exception {
        if (!existe(c, "SELECT 1 FROM CADASTRO WHERE ID = ? AND CHK_EMPRESA = 'S'", pEmpresa))
            throw new ErroServidor("Empresa " + pEmpresa + " não encontrada");
        ArrayList<Integer> usados = new ArrayList<>();
        try (PreparedStatement consulta = c.prepareStatement("SELECT COD_TERMINAL FROM TERMINAL WHERE FK_EMPRESA = ?")) {
            consulta.setInt(1, pEmpresa);
            try (ResultSet linhas = consulta.executeQuery()) {
                while (linhas.next())
                    usados.add(linhas.getInt(1));
            }
        }
        for (int codigo = 1; codigo <= 999; codigo++)
            if (!usados.contains(codigo))
                return codigo;
        throw new ErroServidor("Não há número de terminal livre na empresa " + pEmpresa);
    }

    /** Whether the company's series of that type exists and is active, and its next number. */
    private static JSONObject getSerieValida(Connection c, int pEmpresa, String pTipo, int pSerie) throws Exception {
        JSONObject retorno = new JSONObject();
        String tipo = pTipo.trim().toUpperCase(Locale.ROOT).replace("-", "");
        try (PreparedStatement consulta = c.prepareStatement(
                "SELECT STATUS, ULTIMO_NUMERO FROM SERIE_FISCAL WHERE FK_EMPRESA = ? AND TIPO = ? AND SERIE = ?")) {
            consulta.setInt(1, pEmpresa);
            consulta.setString(2, tipo);
            consulta.setInt(3, pSerie);
            try (ResultSet linhas = consulta.executeQuery()) {
                if (!linhas.next()) {
                    return retorno.put("returnValue", false).put("ProximoNumero", 0)
                            .put("Mensagem", "Série " + pSerie + " de " + tipo + " não cadastrada para a empresa " + pEmpresa);
                }
                if (linhas.getInt(1) != 0) {
                    return retorno.put("returnValue", false).put("ProximoNumero", 0)
                            .put("Mensagem", "Série " + pSerie + " de " + tipo + " está inativa");
                }
                int ultimo = linhas.getInt(2);
                int modelo = tipo.equals("NFCE") ? 1 : 0;
                try (PreparedStatement notas = c.prepareStatement(
                        "SELECT COALESCE(MAX(NUMERO), 0) FROM NOTA_FISCAL WHERE FK_EMPRESA = ? AND SERIE = ? AND MODELO_DOC_FISCAL = ?")) {
                    notas.setInt(1, pEmpresa);
                    notas.setInt(2, pSerie);
                    notas.setInt(3, modelo);
                    try (ResultSet maior = notas.executeQuery()) {
                        maior.next();
                        ultimo = Math.max(ultimo, maior.getInt(1));
                    }
                }
                return retorno.put("returnValue", true).put("ProximoNumero", ultimo + 1)
                        .put("Mensagem", "Série " + pSerie + " de " + tipo + " válida");
            }
        }
    }

    private static boolean setCertificado(Connection c, int pEmpresa, String pSenha, JSONArray pBytes, String pVencimento,
                                          String pMD5) throws Exception {
        if (!existe(c, "SELECT 1 FROM CADASTRO WHERE ID = ? AND CHK_EMPRESA = 'S'", pEmpresa))
            throw new ErroServidor("Empresa " + pEmpresa + " não encontrada");
        byte[] arquivo = new byte[pBytes.length()];
        for (int i = 0; i < arquivo.length; i++)
            arquivo[i] = (byte) pBytes.getInt(i);
        if (arquivo.length == 0)
            throw new ErroServidor("Arquivo do certificado vazio");
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(arquivo))
            md5.append(String.format("%02X", b & 0xFF));
        if (pMD5 == null || !md5.toString().equalsIgnoreCase(pMD5.trim()))
            throw new ErroServidor("MD5 do certificado não confere");
        java.util.Date vencimento;
        try {
            SimpleDateFormat formato = new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT);
            formato.setLenient(false);
            vencimento = formato.parse(pVencimento);
        } catch (Exception e) {
            throw new ErroServidor("Data de vencimento inválida: " + pVencimento);
        }
        try (PreparedStatement comando = c.prepareStatement(
                "INSERT INTO CADASTRO_CERT_DIGITAL (FK_EMPRESA, TIPO, MODELO, CAMINHO, DATA_VENCIMENTO, SENHA, MD5, ARQUIVO) "
                        + "VALUES (?, 1, 1, ?, ?, ?, ?, ?)")) {
            comando.setInt(1, pEmpresa);
            comando.setString(2, "certificado_" + pEmpresa + "_" + md5.substring(0, 8) + ".pfx");
            comando.setDate(3, new java.sql.Date(vencimento.getTime()));
            comando.setString(4, pSenha);
            comando.setString(5, md5.toString());
            comando.setBytes(6, arquivo);
            comando.executeUpdate();
        }
        return true;
    }

    private static boolean notificarDiferenca(Connection c, JSONObject pDados) throws Exception {
        int empresa = pDados.getInt("empresaID");
        String terminal = pDados.optString("codTerminal", "");
        BigDecimal diferenca = BigDecimal.valueOf(pDados.getDouble("diferenca")).setScale(2, RoundingMode.HALF_UP);
        String fantasia = texto(c, "SELECT FANTASIA FROM CADASTRO WHERE ID = ? AND CHK_EMPRESA = 'S'", empresa);
        if (fantasia == null)
            throw new ErroServidor("Empresa " + empresa + " não encontrada");
        try (PreparedStatement comando = c.prepareStatement(
                "INSERT INTO NOTIFICACAO (FK_EMPRESA, COD_TERMINAL, DIFERENCA, MENSAGEM, DATA_HORA) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)")) {
            comando.setInt(1, empresa);
            comando.setString(2, terminal);
            comando.setBigDecimal(3, diferenca);
            comando.setString(4, "Caixa do terminal " + terminal + " (" + fantasia + ") fechado com diferença de R$ "
                    + diferenca.toPlainString().replace('.', ','));
            comando.executeUpdate();
        }
        return true;
    }

    /** Stores every record sent, then recalculates the stock of the products listed. */
    private static JSONObject receberRegistros(Connection c, String pUsuario, JSONObject pDados) throws Exception {
        int recebidos = 0;
        JSONArray tabelas = pDados.optJSONArray("REGISTROS");
        c.setAutoCommit(false);
        try {
            if (tabelas != null) {
                for (int t = 0; t < tabelas.length(); t++) {
                    JSONObject tabela = tabelas.getJSONObject(t);
                    String nome = tabela.getString("TABELA").toUpperCase(Locale.ROOT);
                    JSONArray registros = tabela.getJSONArray("REGISTROS");
                    for (int i = 0; i < registros.length(); i++) {
                        JSONObject registro = registros.getJSONObject(i);
                        gravarRegistro(c, pUsuario, nome, registro);
                        if (nome.equals("CHANGE") && registro.optInt("OPERACAO", -1) == 2)
                            excluirRegistro(c, registro.optString("TABELA", ""), registro.optInt("REGISTRO_ID"));
                        recebidos++;
                    }
                }
            }
            JSONArray recalculo = pDados.optJSONArray("RECALCULO_ESTOQUE");
            if (recalculo != null)
                for (int i = 0; i < recalculo.length(); i++)
                    recalcularEstoque(c, recalculo.getInt(i));
            c.commit();
        } catch (Exception e) {
            c.rollback();
            throw e;
        } finally {
            c.setAutoCommit(true);
        }
        return new JSONObject().put("RECEBIDOS", recebidos);
    }

    /**
     * Keeps the record as received (REGISTRO_RECEBIDO) and, when the server has a table of that
     * name, writes it there too (MERGE on ID, only the columns the table has).
     */
    private static void gravarRegistro(Connection c, String pUsuario, String pTabela, JSONObject pRegistro) throws Exception {
        try (PreparedStatement comando = c.prepareStatement(
                "INSERT INTO REGISTRO_RECEBIDO (TABELA, CHAVE, USUARIO, DADOS, DATA_HORA) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)")) {
            comando.setString(1, pTabela);
            if (pRegistro.has("ID") && !pRegistro.isNull("ID"))
                comando.setInt(2, pRegistro.getInt("ID"));
            else
                comando.setNull(2, Types.INTEGER);
            comando.setString(3, pUsuario);
            comando.setString(4, pRegistro.toString());
            comando.executeUpdate();
        }

        Map<String, Integer> colunas = colunas(c, pTabela);
        if (colunas.isEmpty() || !colunas.containsKey("ID") || !pRegistro.has("ID"))
            return;
        List<String> nomes = new ArrayList<>();
        java.util.Iterator<String> chaves = pRegistro.keys();
        while (chaves.hasNext()) {
            String chave = chaves.next();
            if (colunas.containsKey(chave.toUpperCase(Locale.ROOT)))
                nomes.add(chave);
        }
        StringBuilder sql = new StringBuilder("MERGE INTO ").append(pTabela).append(" (");
        StringBuilder marcas = new StringBuilder();
        for (int i = 0; i < nomes.size(); i++) {
            sql.append(i > 0 ? ", " : "").append(nomes.get(i).toUpperCase(Locale.ROOT));
            marcas.append(i > 0 ? ", " : "").append('?');
        }
        sql.append(") KEY (ID) VALUES (").append(marcas).append(')');
        try (PreparedStatement comando = c.prepareStatement(sql.toString())) {
            for (int i = 0; i < nomes.size(); i++) {
                Object valor = pRegistro.get(nomes.get(i));
                int tipo = colunas.get(nomes.get(i).toUpperCase(Locale.ROOT));
                if (valor == JSONObject.NULL)
                    comando.setNull(i + 1, tipo);
                else if (tipo == Types.TIMESTAMP || tipo == Types.DATE)
                    comando.setObject(i + 1, dataSQL(valor.toString(), tipo));
                else
                    comando.setObject(i + 1, valor);
            }
            comando.executeUpdate();
        }
    }

    /** A delete done on the device (a "change" row with OPERACAO 2) removes the server's row too. */
    private static void excluirRegistro(Connection c, String pTabela, int pId) throws SQLException {
        String tabela = pTabela.toUpperCase(Locale.ROOT);
        if (!tabela.matches("[A-Z0-9_]+") || !colunas(c, tabela).containsKey("ID"))
            return;
        try (PreparedStatement comando = c.prepareStatement("DELETE FROM " + tabela + " WHERE ID = ?")) {
            comando.setInt(1, pId);
            comando.executeUpdate();
        }
    }

    private static Object dataSQL(String pTexto, int pTipo) {
        String texto = pTexto.trim().replace('T', ' ');
        if (pTipo == Types.DATE)
            return java.sql.Date.valueOf(texto.length() >= 10 ? texto.substring(0, 10) : texto);
        if (texto.length() == 10)
            texto = texto + " 00:00:00";
        else if (texto.length() == 16)
            texto = texto + ":00";
        return Timestamp.valueOf(texto);
    }

    private static Map<String, Integer> colunas(Connection c, String pTabela) throws SQLException {
        Map<String, Integer> colunas = new LinkedHashMap<>();
        DatabaseMetaData meta = c.getMetaData();
        try (ResultSet linhas = meta.getColumns(null, "PUBLIC", pTabela.toUpperCase(Locale.ROOT), null)) {
            while (linhas.next())
                colunas.put(linhas.getString("COLUMN_NAME").toUpperCase(Locale.ROOT), linhas.getInt("DATA_TYPE"));
        }
        return colunas;
    }

    private static JSONObject getPedido(Connection c, int pPedido) throws Exception {
        JSONArray pedido;
        try (PreparedStatement consulta = c.prepareStatement("SELECT * FROM PEDIDO WHERE ID = ?")) {
            consulta.setInt(1, pPedido);
            try (ResultSet linhas = consulta.executeQuery()) {
                pedido = linhasJSON(linhas);
            }
        }
        if (pedido.length() == 0)
            throw new ErroServidor("Pedido " + pPedido + " não encontrado");
        JSONArray itens;
        try (PreparedStatement consulta = c.prepareStatement("SELECT * FROM PEDIDO_ITEM WHERE FK_PEDIDO = ? ORDER BY SEQUENCIA, ID")) {
            consulta.setInt(1, pPedido);
            try (ResultSet linhas = consulta.executeQuery()) {
                itens = linhasJSON(linhas);
            }
        }
        return new JSONObject().put("PEDIDO", pedido.getJSONObject(0)).put("ITENS", itens);
    }

    /** The import tables (CARGA_TABELA order) with all their rows, for an active client token. */
    private static JSONArray getCargaInicial(Connection c, String pToken) throws Exception {
        if (!existe(c, "SELECT 1 FROM CLIENTE_TOKEN WHERE TOKEN = ? AND ATIVO = 'S'", pToken))
            throw new ErroServidor("Token inválido ou inativo");
        ArrayList<String> tabelas = new ArrayList<>();
        try (Statement comando = c.createStatement();
             ResultSet linhas = comando.executeQuery("SELECT TABELA FROM CARGA_TABELA ORDER BY ORDEM")) {
            while (linhas.next())
                tabelas.add(linhas.getString(1));
        }
        JSONArray carga = new JSONArray();
        for (String tabela : tabelas) {
            try (Statement comando = c.createStatement();
                 ResultSet linhas = comando.executeQuery("SELECT * FROM " + tabela + " ORDER BY ID")) {
                carga.put(new JSONObject().put("TABELA", tabela).put("REGISTROS", linhasJSON(linhas)));
            }
        }
        return carga;
    }

    // ------------------------------------------------------------------ helpers

    private static boolean existe(Connection c, String pSql, Object pParametro) throws SQLException {
        try (PreparedStatement consulta = c.prepareStatement(pSql)) {
            consulta.setObject(1, pParametro);
            try (ResultSet linhas = consulta.executeQuery()) {
                return linhas.next();
            }
        }
    }

    private static String texto(Connection c, String pSql, Object pParametro) throws SQLException {
        try (PreparedStatement consulta = c.prepareStatement(pSql)) {
            consulta.setObject(1, pParametro);
            try (ResultSet linhas = consulta.executeQuery()) {
                return linhas.next() ? linhas.getString(1) : null;
            }
        }
    }
}
