/*
 * Keeps discovery results in process memory, one Registro per string key, so they can be reused
 * for up to ten minutes. Every map access goes through the single LOCK, and every read hands back
 * a clone, so callers never share the stored lists. atualizar replaces the whole entry for a key
 * and stamps it with fresh times. getRegistroValido hides stale or printer-less entries, while
 * getRegistro returns whatever is stored.
 */
package melbeTec.geral;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImpressaoLocalCache
{
	public static final String CHAVE_REPLICACAO_LOCAL = "REPLICACAO_LOCAL";
	public static final String CHAVE_SERVIDOR_IMPRESSAO_LOCAL = "SERVIDOR_IMPRESSAO_LOCAL";
	/**
	 * This is an alias of the server key, so both names read and write the same entry.
	 */
	public static final String CHAVE_PDF_LOCAL = CHAVE_SERVIDOR_IMPRESSAO_LOCAL;
	/**
	 * 600000 ms is ten minutes, measured against elapsed realtime rather than wall-clock time.
	 */
	public static final long VALIDADE_MS = 600000L;

	private static final Object LOCK = new Object();
	private static final Map<String, Registro> REGISTROS = new HashMap<String, Registro>();

	private ImpressaoLocalCache()
	{
	}

	public static Registro getRegistroValido(String chave)
	{
		synchronized (LOCK)
		{
			Registro registro = REGISTROS.get(chave);
			if (registro == null || !registro.isValido())
				return null;

			return registro.clone();
		}
	}

	public static Registro getRegistro(String chave)
	{
		synchronized (LOCK)
		{
			Registro registro = REGISTROS.get(chave);
			return registro == null ? null : registro.clone();
		}
	}

	public static void atualizar(String chave, List<Servidor> servidores, List<String> impressoras, Object dadosOriginais)
	{
		synchronized (LOCK)
		{
			// Both wall-clock time (exposed by getUltimaConsulta) and elapsedRealtime (used for
			// validity) are recorded, so a change to the device clock neither expires nor extends
			// an entry.
			REGISTROS.put(chave, new Registro(
					servidores,
					impressoras,
					System.currentTimeMillis(),
					SystemClock.elapsedRealtime(),
					dadosOriginais));
		}
	}

	public static void limpar(String chave)
	{
		synchronized (LOCK)
		{
			REGISTROS.remove(chave);
		}
	}

	public static class Registro implements Cloneable
	{
		private final ArrayList<Servidor> Servidores = new ArrayList<Servidor>();
		private final ArrayList<String> Impressoras;
		private final long UltimaConsulta;
		private final long UltimaConsultaElapsed;
		private final Object DadosOriginais;

		private Registro(List<Servidor> servidores, List<String> impressoras, long ultimaConsulta, long ultimaConsultaElapsed, Object dadosOriginais)
		{
			if (servidores != null)
				Servidores.addAll(servidores);

			Impressoras = new ArrayList<String>();
			if (impressoras != null)
				Impressoras.addAll(impressoras);

			UltimaConsulta = ultimaConsulta;
			UltimaConsultaElapsed = ultimaConsultaElapsed;
			DadosOriginais = dadosOriginais;
		}

		public ArrayList<Servidor> getServidores()
		{
			return new ArrayList<Servidor>(Servidores);
		}

		public ArrayList<String> getImpressoras()
		{
			return new ArrayList<String>(Impressoras);
		}

		public long getUltimaConsulta()
		{
			return UltimaConsulta;
		}

		public Object getDadosOriginais()
		{
			return DadosOriginais;
		}

		/**
		 * An entry is valid only while it holds at least one printer and no more than VALIDADE_MS
		 * has passed. For example, an entry stored at elapsed 1,000,000 ms stays valid up to
		 * 1,600,000 ms.
		 */
		public boolean isValido()
		{
			return !Impressoras.isEmpty()
					&& SystemClock.elapsedRealtime() - UltimaConsultaElapsed <= VALIDADE_MS;
		}

		@Override
		public Registro clone()
		{
			// The constructor copies both lists, but DadosOriginais is the same object reference
			// in the clone.
			return new Registro(Servidores, Impressoras, UltimaConsulta, UltimaConsultaElapsed, DadosOriginais);
		}
	}

	public static class Servidor
	{
		private final String Nome;
		private final String Endereco;

		public Servidor(String nome, String endereco)
		{
			Nome = nome;
			Endereco = endereco;
		}

		public String getNome()
		{
			return Nome;
		}

		public String getEndereco()
		{
			return Endereco;
		}
	}
}
