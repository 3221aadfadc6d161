/*
 * Persists a few client values (replication id, client id, token, the inadimplente flag and the
 * last soft-lock check date) through the FuncoesUteis shared-preference helpers, with one fixed
 * key per value. Nothing is held in the class itself. Each getter reads storage again and each
 * setter writes straight through, so a value set anywhere in the app is seen by the next get. What
 * a getter returns for a key that was never written depends on FuncoesUteis.
 */
package melbeTec.geral;

import futura.android.util.br.FuncoesUteis;

public class DadosCliente
{
	public static final String KEY_ID_REPLICACAO = "dados_cliente_id_replicacao";
	public static final String KEY_ID_CLIENTE = "dados_cliente_id_cliente";
	public static final String KEY_TOKEN = "dados_cliente_token";
	public static final String KEY_INADIMPLENTE = "dados_cliente_inadimplente";
	public static final String KEY_LAST_SOFTLOCK_VERIFICATION = "dados_cliente_last_softlock_date";

	public static void setIdReplicacao(int idReplicacao)
	{
		FuncoesUteis.setIntegerSharedPreferences(KEY_ID_REPLICACAO, idReplicacao);
	}

	public static int getIdReplicacao()
	{
		return FuncoesUteis.getIntegerSharedPreferences(KEY_ID_REPLICACAO);
	}

	public static void setIdCliente(int idCliente)
	{
		FuncoesUteis.setIntegerSharedPreferences(KEY_ID_CLIENTE, idCliente);
	}

	public static int getIdCliente()
	{
		return FuncoesUteis.getIntegerSharedPreferences(KEY_ID_CLIENTE);
	}

	public static void setToken(String token)
	{
		FuncoesUteis.setStringSharedPreferences(KEY_TOKEN, token);
	}

	public static String getToken()
	{
		return FuncoesUteis.getStringSharedpreferences(KEY_TOKEN);
	}

	public static void setInadimplente(boolean inadimplente)
	{
		FuncoesUteis.setBooleanSharedPreferences(KEY_INADIMPLENTE, inadimplente);
	}

	public static boolean isInadimplente()
	{
		return FuncoesUteis.getBooleanSharedpreferences(KEY_INADIMPLENTE);
	}

	/**
	 * The date is stored as the caller's string, with no parsing or format check, so every writer
	 * and reader must agree on the format.
	 */
	public static void setLastSoftLockVerificationDate(String ultimoAcesso)
	{
		FuncoesUteis.setStringSharedPreferences(KEY_LAST_SOFTLOCK_VERIFICATION, ultimoAcesso);
	}

	public static String getLastSoftLockVerificationDate()
	{
		return FuncoesUteis.getStringSharedpreferences(KEY_LAST_SOFTLOCK_VERIFICATION);
	}
}
