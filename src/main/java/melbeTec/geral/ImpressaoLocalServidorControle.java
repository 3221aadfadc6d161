/*
 * Finds local print servers on the network and sends files to them over HTTP. Discovery broadcasts
 * a UDP message and turns each JSON reply into a Destino after fetching that server's printers
 * with GET /impressoras. The results are stored in ImpressaoLocalCache, so later calls within the
 * cache lifetime skip the network. localizarDestino, localizarImpressoras and localizarDestinos
 * all follow that cache-first path, while enviarArquivo posts one file as multipart/form-data to a
 * chosen Destino's /imprimir endpoint. Discovery failures produce empty results; only
 * enviarArquivo reports failures by throwing.
 */
package melbeTec.geral;

import android.content.Context;
import android.net.wifi.WifiManager;

import futura.android.util.br.FuncoesUteis;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImpressaoLocalServidorControle
{
	private static final int DISCOVERY_PORT = 9090;
	/**
	 * The socket waits up to 10 s for the first reply and then only 700 ms after each further
	 * reply, so collection ends 700 ms after the last responder.
	 */
	private static final int DISCOVERY_FIRST_RESPONSE_TIMEOUT_MS = 10000;
	private static final int DISCOVERY_ADDITIONAL_RESPONSE_TIMEOUT_MS = 700;
	private static final int CONNECT_TIMEOUT_MS = 12000;
	private static final int READ_TIMEOUT_MS = 60000;
	private static final int WRITE_BUFFER_SIZE = 8192;
	private static final String DISCOVERY_MESSAGE = "QUEM_EH_A_IMPRESSORA";
	/** Setting "host[:port]" that replaces the global broadcast address of discovery when set. */
	public static final String CHAVE_ENDERECO_DESCOBERTA = "impressao_local_endereco_descoberta";

	public static class Destino
	{
		private final String ServerBaseUrl;
		private final String NomeMaquina;
		private final ArrayList<String> Impressoras;

		public Destino(String serverBaseUrl, String nomeMaquina, List<String> impressoras)
		{
			ServerBaseUrl = serverBaseUrl;
			NomeMaquina = nomeMaquina;
			Impressoras = new ArrayList<String>();
			if (impressoras != null)
				Impressoras.addAll(impressoras);
		}

		public String getServerBaseUrl()
		{
			return ServerBaseUrl;
		}

		public String getNomeMaquina()
		{
			return NomeMaquina;
		}

		public ArrayList<String> getImpressoras()
		{
			return new ArrayList<String>(Impressoras);
		}
	}

	/**
	 * Pairs one printer name with the server that owns it.
	 */
	public static class Impressora
	{
		private final Destino Destino;
		private final String Nome;

		public Impressora(Destino destino, String nome)
		{
			Destino = destino;
			Nome = nome;
		}

		public Destino getDestino()
		{
			return Destino;
		}

		public String getNome()
		{
			return Nome;
		}
	}

	/**
	 * Holds the raw UDP reply text and the sender's IP address until criarDestino parses them.
	 */
	private static class DiscoveryResposta
	{
		private final String Body;
		private final String Host;

		private DiscoveryResposta(String body, String host)
		{
			Body = body;
			Host = host;
		}
	}

	private ImpressaoLocalServidorControle()
	{
	}

	/**
	 * Returns the first destination in the order that discovery or the cache produced them, or
	 * null when none is known.
	 */
	public static Destino localizarDestino(Context context, boolean forcarAtualizacao)
	{
		List<Destino> destinos = localizarDestinos(context, forcarAtualizacao);
		if (destinos.isEmpty())
			return null;

		return destinos.get(0);
	}

	public static ArrayList<Impressora> localizarImpressoras(Context context, boolean forcarAtualizacao)
	{
		ArrayList<Impressora> impressoras = new ArrayList<Impressora>();
		// Flattens the printers of every destination into one list, skipping null or blank names.
		// A name served by two machines appears twice, each entry tied to its own Destino.
		for (Destino destino : localizarDestinos(context, forcarAtualizacao))
		{
			for (String nomeImpressora : destino.getImpressoras())
			{
				if (nomeImpressora == null || nomeImpressora.trim().isEmpty())
					continue;

				impressoras.add(new Impressora(destino, nomeImpressora));
			}
		}

		return impressoras;
	}

	public static ArrayList<Destino> localizarDestinos(Context context, boolean forcarAtualizacao)
	{
		ArrayList<Destino> destinosCache = getDestinosCacheValido();
		// The cache is used unless a refresh is forced or the cache has nothing valid. A forced
		// refresh that finds nothing falls back to the still-valid cached list: with
		// forcarAtualizacao true, no replies and two cached servers, the call returns those two.
		if (forcarAtualizacao || destinosCache == null)
		{
			ArrayList<Destino> destinosRede = localizarDestinosServidor(context);
			if (!destinosRede.isEmpty())
			{
				// Only non-empty results are cached, so a discovery that finds nothing never
				// overwrites a good entry.
				atualizarCache(destinosRede);
				return destinosRede;
			}

			if (destinosCache == null)
				return new ArrayList<Destino>();
		}

		return destinosCache;
	}

	public static void enviarArquivo(Destino destino, File arquivoImpressao, String nomeImpressora, String mimeType) throws IOException
	{
		if (arquivoImpressao == null || !arquivoImpressao.exists())
			throw new IOException("Arquivo de impressao nao encontrado.");

		// The timestamp makes the boundary differ for each request. The boundary must not occur
		// inside the file bytes, or the body will not split correctly.
		String boundary = "----FuturaMobile" + System.currentTimeMillis();
		HttpURLConnection connection = criarConexao(destino.getServerBaseUrl() + "/imprimir", "POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		try
		{
			// The body is written as the printerName text part, then the file part, then the
			// closing --boundary-- marker. The stream is closed before the response is read.
			OutputStream outputStream = connection.getOutputStream();
			try
			{
				escreverCampoTexto(outputStream, boundary, "printerName", nomeImpressora);
				escreverArquivo(outputStream, boundary, "file", arquivoImpressao, mimeType);
				outputStream.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
				outputStream.flush();
			}
			finally
			{
				outputStream.close();
			}

			// The body is read before the status is checked so that a non-2xx reply can carry the
			// server's own error text. A fixed message is used when that text is blank.
			String resposta = lerResposta(connection);
			if (connection.getResponseCode() < HttpURLConnection.HTTP_OK || connection.getResponseCode() > 299)
				throw new IOException(resposta.trim().isEmpty() ? "Falha ao enviar arquivo para impressao." : resposta);
		}
		finally
		{
			connection.disconnect();
		}
	}

	private static ArrayList<Destino> getDestinosCacheValido()
	{
		ImpressaoLocalCache.Registro registro = ImpressaoLocalCache.getRegistroValido(ImpressaoLocalCache.CHAVE_SERVIDOR_IMPRESSAO_LOCAL);
		if (registro == null)
			return null;

		Object dadosOriginais = registro.getDadosOriginais();
		// The stored payload is expected to be the List of Destino written by atualizarCache;
		// anything else counts as a miss.
		if (!(dadosOriginais instanceof List))
			return null;

		ArrayList<Destino> destinos = new ArrayList<Destino>();
		for (Object item : (List<?>)dadosOriginais)
		{
			if (item instanceof Destino)
				destinos.add((Destino)item);
		}

		// Returns null rather than an empty list, so the caller treats the result as a cache miss.
		return destinos.isEmpty() ? null : destinos;
	}

	private static void atualizarCache(List<Destino> destinos)
	{
		ArrayList<ImpressaoLocalCache.Servidor> servidores = new ArrayList<ImpressaoLocalCache.Servidor>();
		ArrayList<String> impressoras = new ArrayList<String>();
		for (Destino destino : destinos)
		{
			// Printers from all servers are merged into one list for the cache record. The
			// grouping by server survives only in the Destino list passed as dadosOriginais.
			servidores.add(new ImpressaoLocalCache.Servidor(destino.getNomeMaquina(), destino.getServerBaseUrl()));
			impressoras.addAll(destino.getImpressoras());
		}

		ImpressaoLocalCache.atualizar(
				ImpressaoLocalCache.CHAVE_SERVIDOR_IMPRESSAO_LOCAL,
				servidores,
				impressoras,
				new ArrayList<Destino>(destinos));
	}

	private static ArrayList<Destino> localizarDestinosServidor(Context context)
	{
		ArrayList<Destino> destinos = new ArrayList<Destino>();
		HashSet<String> urlsVistas = new HashSet<String>();
		List<DiscoveryResposta> respostas;

		try
		{
			// Any failure here ends discovery with an empty list. This includes a timeout with no
			// replies and a non-numeric port in the configured address.
			respostas = enviarDiscoveries(context);
		}
		catch (Exception exception)
		{
			return destinos;
		}

		for (DiscoveryResposta resposta : respostas)
		{
			Destino destino = criarDestino(resposta, urlsVistas);
			if (destino != null)
				destinos.add(destino);
		}

		return destinos;
	}

	private static Destino criarDestino(DiscoveryResposta resposta, HashSet<String> urlsVistas)
	{
		try
		{
			JSONObject payload = new JSONObject(resposta.Body);
			String host = payload.optString("host", "").trim();
			// The reply's source address overrides the payload's host field, which is used only
			// when the sender address is blank.
			if (!resposta.Host.trim().isEmpty())
				host = resposta.Host.trim();
			if (host.trim().isEmpty())
				return null;

			// getInt throws when port is missing or not numeric, and the catch below turns that
			// into a skipped reply.
			int port = payload.getInt("port");
			String nomeMaquina = getNomeMaquina(payload, host);
			String baseUrl = "http://" + host + ":" + port;
			// Duplicate URLs are dropped before the HTTP call, for example one server answering
			// both the configured and the Wi-Fi broadcast. Each server's printer list is therefore
			// fetched once.
			if (!urlsVistas.add(baseUrl))
				return null;

			ArrayList<String> impressoras = carregarImpressoras(baseUrl);
			// A server that reports no printers is left out entirely.
			if (impressoras.isEmpty())
				return null;

			return new Destino(baseUrl, nomeMaquina, impressoras);
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	private static List<DiscoveryResposta> enviarDiscoveries(Context context) throws IOException
	{
		byte[] mensagem = DISCOVERY_MESSAGE.getBytes(StandardCharsets.UTF_8);
		// receive cuts any datagram longer than 2048 bytes to this length.
		byte[] buffer = new byte[2048];
		LinkedHashSet<DiscoveryResposta> respostas = new LinkedHashSet<DiscoveryResposta>();

		try
		{
			DatagramSocket socket = new DatagramSocket();
			try
			{
				socket.setBroadcast(true);
				socket.setSoTimeout(DISCOVERY_FIRST_RESPONSE_TIMEOUT_MS);
				String destino = FuncoesUteis.getStringSharedpreferences(CHAVE_ENDERECO_DESCOBERTA);
				String[] hostPorta = (destino == null || destino.trim().isEmpty() ? "255.255.255.255" : destino.trim()).split(":");
				enviarPacoteDiscovery(socket, mensagem, InetAddress.getByName(hostPorta[0]), hostPorta.length > 1 ? Integer.parseInt(hostPorta[1]) : DISCOVERY_PORT);

				// A second packet goes to the Wi-Fi subnet broadcast address, when one can be
				// computed, always on port 9090.
				InetAddress broadcastWifi = getWifiBroadcastAddress(context);
				if (broadcastWifi != null)
					enviarPacoteDiscovery(socket, mensagem, broadcastWifi, DISCOVERY_PORT);

				try
				{
					// Apos a primeira resposta, aguarda pouco tempo por respostas adicionais
					while (true)
					{
						DatagramPacket response = new DatagramPacket(buffer, buffer.length);
						socket.receive(response);
						respostas.add(new DiscoveryResposta(
								new String(response.getData(), 0, response.getLength(), StandardCharsets.UTF_8),
								response.getAddress().getHostAddress() == null ? "" : response.getAddress().getHostAddress()));
						// After each reply the wait shrinks to 700 ms, so the loop ends through a
						// timeout once responders go quiet.
						socket.setSoTimeout(DISCOVERY_ADDITIONAL_RESPONSE_TIMEOUT_MS);
					}
				}
				catch (SocketTimeoutException exception)
				{
					// A timeout after at least one reply is the normal end of collection; only
					// zero replies is treated as an error.
					if (respostas.isEmpty())
						throw new IOException("tempo limite atingido", exception);
				}
			}
			finally
			{
				socket.close();
			}
		}
		catch (SocketTimeoutException exception)
		{
			throw new IOException("tempo limite atingido", exception);
		}

		return new ArrayList<DiscoveryResposta>(respostas);
	}

	private static void enviarPacoteDiscovery(DatagramSocket socket, byte[] mensagem, InetAddress broadcastAddress, int port) throws IOException
	{
		socket.send(new DatagramPacket(mensagem, mensagem.length, broadcastAddress, port));
	}

	private static InetAddress getWifiBroadcastAddress(Context context)
	{
		try
		{
			WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifiManager == null || wifiManager.getDhcpInfo() == null)
				return null;

			int broadcast = (wifiManager.getDhcpInfo().ipAddress & wifiManager.getDhcpInfo().netmask)
					| ~wifiManager.getDhcpInfo().netmask;
			byte[] quads = new byte[4];
			// DhcpInfo packs the first octet in the lowest byte, so the bytes are taken from low
			// to high.
			for (int i = 0; i < 4; i++)
				quads[i] = (byte)((broadcast >> (i * 8)) & 0xFF);

			return InetAddress.getByAddress(quads);
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	private static ArrayList<String> carregarImpressoras(String serverBaseUrl) throws IOException
	{
		HttpURLConnection connection = criarConexao(serverBaseUrl + "/impressoras", "GET");
		try
		{
			String resposta = lerResposta(connection);
			if (connection.getResponseCode() < HttpURLConnection.HTTP_OK || connection.getResponseCode() > 299)
				throw new IOException(resposta.trim().isEmpty() ? "Falha ao carregar impressoras." : resposta);

			// Expects a JSON object whose printers array holds objects that each have a name
			// string. A missing field throws, and the catch below rewraps it as an IOException.
			JSONArray printersArray = new JSONObject(resposta).getJSONArray("printers");
			ArrayList<String> impressoras = new ArrayList<String>();
			for (int i = 0; i < printersArray.length(); i++)
			{
				String nomeImpressora = printersArray.getJSONObject(i).getString("name");
				if (nomeImpressora != null && !nomeImpressora.trim().isEmpty())
					impressoras.add(nomeImpressora);
			}

			return impressoras;
		}
		catch (Exception exception)
		{
			// IOExceptions pass through unchanged, while JSON and other errors are wrapped, so
			// callers handle a single exception type.
			if (exception instanceof IOException)
				throw (IOException)exception;

			throw new IOException(exception);
		}
		finally
		{
			connection.disconnect();
		}
	}

	private static String getNomeMaquina(JSONObject payload, String host)
	{
		// The fields are tried in this order. The first non-blank value wins, and the host address
		// is the fallback.
		String[] campos = new String[] {
				"nomeMaquina",
				"nome_maquina",
				"maquina",
				"machineName",
				"computerName",
				"hostName",
				"hostname",
				"serverName",
				"name"
		};

		for (String campo : campos)
		{
			String valor = payload.optString(campo, "").trim();
			if (!valor.isEmpty())
				return valor;
		}

		return host;
	}

	/**
	 * Every request gets a 12 s connect timeout and a 60 s read timeout.
	 */
	private static HttpURLConnection criarConexao(String url, String metodo) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
		connection.setRequestMethod(metodo);
		connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
		connection.setReadTimeout(READ_TIMEOUT_MS);
		return connection;
	}

	private static void escreverCampoTexto(OutputStream outputStream, String boundary, String nome, String valor) throws IOException
	{
		outputStream.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
		outputStream.write(("Content-Disposition: form-data; name=\"" + nome + "\"\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
		outputStream.write(valor.getBytes(StandardCharsets.UTF_8));
		outputStream.write("\r\n".getBytes(StandardCharsets.UTF_8));
	}

	private static void escreverArquivo(OutputStream outputStream, String boundary, String nomeCampo, File arquivo, String mimeType) throws IOException
	{
		// The part is named impressao.txt when the file name is blank.
		String nomeArquivo = arquivo.getName().trim().isEmpty() ? "impressao.txt" : arquivo.getName();
		outputStream.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
		outputStream.write(("Content-Disposition: form-data; name=\"" + nomeCampo + "\"; filename=\"" + nomeArquivo + "\"\r\n")
				.getBytes(StandardCharsets.UTF_8));
		// mimeType is written exactly as the caller supplies it.
		outputStream.write(("Content-Type: " + mimeType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));

		FileInputStream inputStream = new FileInputStream(arquivo);
		try
		{
			byte[] buffer = new byte[WRITE_BUFFER_SIZE];
			int bytesRead;
			// The file is copied in 8192-byte chunks, so this method does not read it into memory
			// all at once.
			while ((bytesRead = inputStream.read(buffer)) != -1)
				outputStream.write(buffer, 0, bytesRead);
		}
		finally
		{
			inputStream.close();
		}

		outputStream.write("\r\n".getBytes(StandardCharsets.UTF_8));
	}

	private static String lerResposta(HttpURLConnection connection) throws IOException
	{
		InputStream inputStream;
		try
		{
			// getResponseCode can throw. The catch then tries the error stream, and a null stream
			// yields an empty string.
			if (connection.getResponseCode() >= HttpURLConnection.HTTP_OK && connection.getResponseCode() <= 299)
				inputStream = connection.getInputStream();
			else
				inputStream = connection.getErrorStream();
		}
		catch (IOException exception)
		{
			inputStream = connection.getErrorStream();
		}

		if (inputStream == null)
			return "";

		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
		try
		{
			StringBuilder resposta = new StringBuilder();
			// Lines are joined with \n and no trailing newline, so CRLF endings become \n and a
			// final line break is dropped.
			String linha = reader.readLine();
			while (linha != null)
			{
				resposta.append(linha);
				linha = reader.readLine();
				if (linha != null)
					resposta.append("\n");
			}

			return resposta.toString();
		}
		finally
		{
			reader.close();
		}
	}
}
