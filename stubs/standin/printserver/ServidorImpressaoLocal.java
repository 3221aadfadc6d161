/*
 * STAND-IN for the LAN print server that melbeTec.geral.ImpressaoLocalServidorControle talks to
 * (a program on a Windows machine of the shop that owns the printers). It answers the UDP
 * discovery message "QUEM_EH_A_IMPRESSORA" (the app's port is 9090, PORTA_DESCOBERTA_PADRAO) with
 * its HTTP port and machine name, lists its printers on GET /impressoras and takes print jobs on
 * POST /imprimir (multipart/form-data with the fields printerName and file). Instead of printing,
 * each job is written to a folder as "<n>_<printer>_<file name>".
 *
 * The app finds it when the setting ImpressaoLocalServidorControle.CHAVE_ENDERECO_DESCOBERTA
 * holds this machine's address (for example "127.0.0.1:9090").
 */
package standin.printserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServidorImpressaoLocal {

    public static final int PORTA_DESCOBERTA_PADRAO = 9090;
    public static final String MENSAGEM_DESCOBERTA = "QUEM_EH_A_IMPRESSORA";

    private final int mPortaDescoberta;
    private final File mPastaTrabalhos;
    private final List<String> mImpressoras;
    private final AtomicInteger mTrabalhos = new AtomicInteger();

    private DatagramSocket mSocketDescoberta;
    private Thread mThreadDescoberta;
    private HttpServer mHttp;

    public ServidorImpressaoLocal(int portaDescoberta, File pastaTrabalhos, List<String> impressoras) {
        mPortaDescoberta = portaDescoberta;
        mPastaTrabalhos = pastaTrabalhos;
        mImpressoras = new ArrayList<>(impressoras);
    }

    public synchronized void start() throws IOException {
        if (!mPastaTrabalhos.isDirectory() && !mPastaTrabalhos.mkdirs()) {
            throw new IOException("Cannot create " + mPastaTrabalhos);
        }

        mHttp = HttpServer.create(new InetSocketAddress(0), 0);
        mHttp.createContext("/impressoras", this::impressoras);
        mHttp.createContext("/imprimir", this::imprimir);
        mHttp.start();

        mSocketDescoberta = new DatagramSocket(null);
        mSocketDescoberta.setReuseAddress(true);
        mSocketDescoberta.bind(new InetSocketAddress(mPortaDescoberta));
        mThreadDescoberta = new Thread(this::responderDescobertas, "printserver-udp");
        mThreadDescoberta.setDaemon(true);
        mThreadDescoberta.start();
    }

    public synchronized void stop() {
        if (mSocketDescoberta != null) {
            mSocketDescoberta.close();
            mSocketDescoberta = null;
        }
        if (mHttp != null) {
            mHttp.stop(0);
            mHttp = null;
        }
    }

    public int getPortaHttp() {
        return mHttp.getAddress().getPort();
    }

    private void responderDescobertas() {
        DatagramSocket socket = mSocketDescoberta;
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket pacote = new DatagramPacket(buffer, buffer.length);
                socket.receive(pacote);
                String mensagem = new String(pacote.getData(), 0, pacote.getLength(), StandardCharsets.UTF_8).trim();
                if (!MENSAGEM_DESCOBERTA.equals(mensagem)) {
                    continue;
                }
                byte[] resposta = ("{\"port\":" + getPortaHttp() + ",\"nomeMaquina\":\"" + json(nomeMaquina()) + "\"}")
                        .getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(resposta, resposta.length, pacote.getSocketAddress()));
            } catch (SocketException fechado) {
                return;
            } catch (IOException e) {
                System.err.println("printserver: " + e.getMessage());
            }
        }
    }

    private void impressoras(HttpExchange troca) throws IOException {
        StringBuilder json = new StringBuilder("{\"printers\":[");
        for (int i = 0; i < mImpressoras.size(); i++) {
            json.append(i == 0 ? "" : ",").append("{\"name\":\"").append(json(mImpressoras.get(i))).append("\"}");
        }
        responder(troca, 200, json.append("]}").toString());
    }

    private void imprimir(HttpExchange troca) throws IOException {
        String tipo = troca.getRequestHeaders().getFirst("Content-Type");
        int posicao = tipo == null ? -1 : tipo.indexOf("boundary=");
        if (posicao < 0) {
            responder(troca, 400, "Envie multipart/form-data.");
            return;
        }
        String boundary = tipo.substring(posicao + "boundary=".length()).replace("\"", "").trim();

        String impressora = null;
        String nomeArquivo = null;
        byte[] conteudo = null;
        // ISO-8859-1 maps every byte to one char, so the file bytes survive the split.
        String corpo = new String(ler(troca.getRequestBody()), StandardCharsets.ISO_8859_1);
        for (String parte : corpo.split("--" + Pattern.quote(boundary))) {
            int fimCabecalho = parte.indexOf("\r\n\r\n");
            if (fimCabecalho < 0) {
                continue;
            }
            String cabecalho = parte.substring(0, fimCabecalho);
            String valor = parte.substring(fimCabecalho + 4);
            if (valor.endsWith("\r\n")) {
                valor = valor.substring(0, valor.length() - 2);
            }
            String nome = atributo(cabecalho, "name");
            if ("printerName".equals(nome)) {
                impressora = new String(valor.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            } else if ("file".equals(nome)) {
                nomeArquivo = atributo(cabecalho, "filename");
                conteudo = valor.getBytes(StandardCharsets.ISO_8859_1);
            }
        }

        if (impressora == null || !mImpressoras.contains(impressora)) {
            responder(troca, 404, "Impressora nao encontrada: " + impressora);
            return;
        }
        if (conteudo == null) {
            responder(troca, 400, "Arquivo nao enviado.");
            return;
        }

        String nomeTrabalho = mTrabalhos.incrementAndGet() + "_" + seguro(impressora) + "_"
                + seguro(nomeArquivo == null || nomeArquivo.isEmpty() ? "impressao.txt" : nomeArquivo);
        // Written beside the folder and moved in whole, so a job in the folder is never half written.
        File parcial = File.createTempFile("trabalho", ".tmp", mPastaTrabalhos.getAbsoluteFile().getParentFile());
        try (FileOutputStream saida = new FileOutputStream(parcial)) {
            saida.write(conteudo);
        }
        Files.move(parcial.toPath(), new File(mPastaTrabalhos, nomeTrabalho).toPath(), StandardCopyOption.ATOMIC_MOVE);
        responder(troca, 200, "Impresso em " + impressora + ".");
    }

    private static String atributo(String cabecalho, String nome) {
        Matcher m = Pattern.compile("[; ]" + nome + "=\"([^\"]*)\"").matcher(cabecalho);
        return m.find() ? m.group(1) : null;
    }

    private static String seguro(String nome) {
        return nome.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static String json(String texto) {
        return texto.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String nomeMaquina() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            return "localhost";
        }
    }

    private static byte[] ler(InputStream entrada) throws IOException {
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int lidos;
        while ((lidos = entrada.read(buffer)) != -1) {
            saida.write(buffer, 0, lidos);
        }
        return saida.toByteArray();
    }

    private static void responder(HttpExchange troca, int status, String texto) throws IOException {
        byte[] corpo = texto.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type",
                texto.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        troca.sendResponseHeaders(status, corpo.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(corpo);
        }
    }
}
