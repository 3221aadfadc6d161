/*
 * Shows a dialog where the user picks what to print for an order (order, bill or NFC-e) and which
 * printer kind to use (laser, mini printer or Bluetooth), then passes the choices to a Listener.
 * show() stores its arguments in static fields and, in a background step, probes whether a local
 * server can print. It then builds an instance whose constructor calls getImpressora. With local
 * printing, getImpressora fetches printer names, getConsultaNotaTipos reads the order's fiscal
 * model, and dataBinding builds the full dialog. Otherwise dataBindingRemoto builds a
 * Bluetooth-only dialog. Choices are saved to shared preferences as strings or enum ordinals and
 * restored when the dialog next opens.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.google.android.gms.common.util.ArrayUtils;

import futura.android.application.br.ApplicationContext;
import futura.android.basedados.br.BaseDados;
import futura.android.mensage.br.MensagemView;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.InfoUtility;
import futura.android.util.br.customizacoes.CheckableCardView;

import melbeTec.model.geral.Parametros;
import melbeTec.replicador.consulta.NotaFiscalConsultaServidor;
import melbeTec.replicador.controle.ControleReplicacaoGetImpressoras;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.utils.CustomAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PedidoImpressaoTipoDialog
{
	/**
	 * Copies count handed to the listener; it stays 1 in gourmet mode because the OK handlers only
	 * parse the copies field when mGourmet is false.
	 */
	private Integer mNroDeVias = 1;
	/**
	 * Set in show()'s background step: true only when the preferred server is not SOMENTE_REMOTO
	 * and getUtilizaImpressaoLocal() returns true; getImpressora branches on it.
	 */
	private static boolean mImpressaoLocal;
	/**
	 * Created only when mImpressaoLocal is true, and only getImpressora's local branch uses it, so
	 * the two fields must be set together.
	 */
	private static ControleReplicacaoGetImpressoras mControleReplicacaoGetImpressoras;

	/**
	 * Preference keys; the three enum keys hold ordinal() values, so reordering the enum constants
	 * changes what an already saved value restores to.
	 */
	private static final String SHARED_IMPRESSORA = "impressora_choose_option";
	private static final String SHARED_ENUM_TIPO_IMPRESSORA = "tipo_impressora_choose_option";
	private static final String SHARED_ENUM_TIPO_IMPRESSORA_FISCAL = "tipo_impressora_fiscal_choose_option";
	private static final String SHARED_ENUM_TIPO_IMPRESSAO = "tipo_impressao_choose_option";

	private static boolean mGourmet;

	/**
	 * Static fields set by show(); each call replaces them, so listeners created for an earlier
	 * instance read the newest values.
	 */
	private static Integer mPedidoId;

	/**
	 * Print types the caller allows; at the end of dataBinding the PEDIDO and NFCE cards are
	 * enabled only if this list contains them.
	 */
	private static List<PedidoImpressaoTipo> mImpressaoTipo;
	private static List<PedidoImpressaoTipo> mTiposOut;

	private static Listener mListener;

	/**
	 * Created in showInternal(); the Cancel and OK handlers dismiss it, so they rely on
	 * showInternal() having run first.
	 */
	private AlertDialog mDialog;

	/**
	 * Print type sent to the listener; it stays null on a new instance until a branch below or a
	 * card click assigns it.
	 */
	private PedidoImpressaoTipo mImpressaoTipoChoose;
	/**
	 * Fiscal model of the order, read in getConsultaNotaTipos; null when the order has none or on
	 * the remote path.
	 */
	private TiposComum.NotaFiscalModelo mModelo;
	/**
	 * True exactly when mModelo is not null after the fiscal query, so the order already has a
	 * fiscal document.
	 */
	private boolean mReimprimir;
	/**
	 * Inflated by the constructor; every binding method and handler finds its widgets through this
	 * one static view.
	 */
	private static View mView;
	private static Activity mActivity;

	/**
	 * Filled by the printer spinner's selection listener in dataBinding and set to "" when nothing
	 * is selected; dataBindingRemoto never assigns it.
	 */
	private String mImpressoraChoose;
	/**
	 * Printer names from the local server; the spinner listener indexes this list by position, so
	 * it must be the same list the adapter shows.
	 */
	private ArrayList<String> Impressoras;
	private ReplicadorConfig.ReplicadorTipoImpressao mTipoImpressaoChoose;
	private ReplicadorConfig.ReplicadorTipoPapel mBobinaImpressaoChoose;

	/**
	 * Keeps the instance created in onPostExecute referenced.
	 */
	private static PedidoImpressaoTipoDialog mInstance = null;

	/**
	 * Same as the five-argument show() with gourmet false, so the copies row is shown and parsed.
	 */
	public static void show(Activity activity, final int pedidoId, final PedidoImpressaoTipo[] impressaoTipo,
							final Listener listener)
	{
		show(activity, pedidoId, impressaoTipo, listener, false);
	}

	/**
	 * Nothing is returned: the dialog appears asynchronously and the result comes only through
	 * listener.onGetPedidoImpressaoTipo or listener.onErro. The array is copied into a new list,
	 * and mTiposOut is reset for this call.
	 */
	public static void show(Activity activity, final int pedidoId, final PedidoImpressaoTipo[] impressaoTipo,
							final Listener listener, boolean gourmet)
	{
		mActivity = activity;
		mPedidoId = pedidoId;
		mImpressaoTipo = new ArrayList<>();
		mImpressaoTipo.addAll(ArrayUtils.toArrayList(impressaoTipo));
		mListener = listener;
		mGourmet = gourmet;
		mTiposOut = new ArrayList<>();

		CustomAsyncTask.execute(activity, "",
			new CustomAsyncTask.CustomAsyncTaskListener()
			{
				@Override
				public void onPreExecute()
				{

				}

				@Override
				public void doInBackground() throws Exception
				{
					// The && short-circuits, so SOMENTE_REMOTO skips the server probe entirely.
					mImpressaoLocal = Parametros.getInstace().getServidor_Preferencial() != ReplicadorConfig.ServidorPreferencial.SOMENTE_REMOTO
							&& getUtilizaImpressaoLocal();
					if (mImpressaoLocal)
					{
						mControleReplicacaoGetImpressoras = new ControleReplicacaoGetImpressoras();
					}
				}

				@Override
				public void onPostExecute()
				{
					// The constructor does all the UI work, so creating the instance here makes it
					// run after mImpressaoLocal and mControleReplicacaoGetImpressoras are set.
					mInstance = new PedidoImpressaoTipoDialog();
				}

				@Override
				public void onErro(Exception erro)
				{

				}

				@Override
				public void onSucesso()
				{

				}
			}
		);
	}

	/**
	 * Decides whether the local server can be used. SOMENTE_LOCAL returns true at once with no
	 * network call. Otherwise it builds a DataSnap REST connection to the configured local host
	 * and port and calls EchoString up to twice. It returns true if either call returns normally,
	 * and false if both throw or if building the connection throws.
	 */
	public static boolean getUtilizaImpressaoLocal()
	{
		if (Parametros.getInstace().getServidor_Preferencial() == ReplicadorConfig.ServidorPreferencial.SOMENTE_LOCAL)
			return true;

		try
		{
			boolean servidorDisponivel = true;
			DSRESTConnection client = new DSRESTConnection();
			InfoUtility infoUtility = new InfoUtility(ApplicationContext.get());

			client.setHost(FuncoesUteis.coalesce(Parametros.getParametrosConfigReplicacao().IPLocal));
			client.setPort(Parametros.getParametrosConfigReplicacao().PortaLocal);

			// Without AutenticacaoLocal, the user name and password are each prefixed with an id
			// and "@": device id "d1" and user "u" give "d1@u", and client id 7 with password "p"
			// gives "7@p".
			if (Parametros.getParametrosConfigReplicacao().AutenticacaoLocal)
			{
				client.setUserName(Parametros.getParametrosConfigReplicacao().Usuario);
				client.setPassword(Parametros.getParametrosConfigReplicacao().Senha);
			}
			else
			{
				client.setUserName(infoUtility.getDeviceID() + "@" + Parametros.getParametrosConfigReplicacao().Usuario);
				client.setPassword(String.valueOf(Parametros.getParametrosConfigReplicacao().ClienteID) + "@" + Parametros.getParametrosConfigReplicacao().Senha);
			}

			DSProxy.TfOtr_ServerMethodsUnit servidor = new DSProxy.TfOtr_ServerMethodsUnit(client);

			// uma segunda tentativa antes de considerar o servidor local indisponivel
			try
			{
				servidor.EchoString("Teste");
			}
			catch (java.lang.Exception erro)
			{
				try
				{
					servidor.EchoString("Teste");
				}
				catch (java.lang.Exception erroReconectando)
				{
					// Both outcomes here yield false: either servidorDisponivel is cleared or the
					// method returns false directly.
					try
					{
						ApplicationContext.get();
						servidorDisponivel = false;
					}
					catch (java.lang.Exception erroContato)
					{
						return false;
					}
				}
			}
			// Reached with true only when one of the EchoString calls did not throw.
			return servidorDisponivel;
		}
		catch (Exception erro)
		{
			return false;
		}
	}

	/**
	 * Requires show() to have set mActivity first. The layout is inflated with a null parent and
	 * later attached by showInternal().
	 */
	public PedidoImpressaoTipoDialog()
	{
		mView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_pedido_impressao, null);

		if (Parametros.getInstace().getUtilizaImpressoraBluetooth())
		{
			((CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardimpbluetooth)).setEnabled(true);
		}
		else
		{
			((CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardimpbluetooth)).setEnabled(false);
		}
		// Starts loading printers and the fiscal data; the dialog is shown later, from whichever
		// binding method the chosen path reaches.
		getImpressora();
	}

	/**
	 * Builds and shows the AlertDialog around mView; called once at the end of dataBinding or
	 * dataBindingRemoto, after their handlers are set.
	 */
	private void showInternal()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.configuracao_impressao);
		builder.setView(mView);

		mDialog = builder.create();
		mDialog.show();
	}

	/**
	 * The setters below do nothing when preferences are null. commit() writes synchronously on the
	 * calling thread.
	 */
	private void setSharedPreferenceImpressora(String pImpressora)
	{
		SharedPreferences preferences = FuncoesUteis.getSharedPreferences();
		if (preferences != null)
		{
			preferences.edit().putString(SHARED_IMPRESSORA, pImpressora).commit();
		}
	}

	private void setSharedPreferenceReplicadorTipoImpressao(ReplicadorConfig.ReplicadorTipoImpressao pTipoImpressora)
	{
		SharedPreferences preferences = FuncoesUteis.getSharedPreferences();
		if (preferences != null)
		{
			preferences.edit().putInt(SHARED_ENUM_TIPO_IMPRESSORA, pTipoImpressora.ordinal()).commit();
		}
	}

	private void setSharedPreferenceBobinaImpressaoTipo(ReplicadorConfig.ReplicadorTipoPapel bobinaImpressaoTipo)
	{
		SharedPreferences preferences = FuncoesUteis.getSharedPreferences();
		if (preferences != null)
		{
			preferences.edit().putInt(SHARED_ENUM_TIPO_IMPRESSORA_FISCAL, bobinaImpressaoTipo.ordinal()).commit();
		}
	}

	/**
	 * Indexes values() directly with the stored ordinal; the default 0 selects the first
	 * ReplicadorTipoPapel constant.
	 */
	private ReplicadorConfig.ReplicadorTipoPapel getSharedPreferenceBobinaImpressaoTipo()
	{
		return ReplicadorConfig.ReplicadorTipoPapel.values()[FuncoesUteis.getSharedPreferences().getInt(
				SHARED_ENUM_TIPO_IMPRESSORA_FISCAL, 0)];
	}

	private void setSharedPreferencePedidoImpressaoTipo(PedidoImpressaoTipo tipoImpressao)
	{
		SharedPreferences preferences = FuncoesUteis.getSharedPreferences();
		if (preferences != null)
		{
			preferences.edit().putInt(SHARED_ENUM_TIPO_IMPRESSAO, tipoImpressao.ordinal()).commit();
		}
	}

	/**
	 * Never returns null: an out-of-range ordinal falls back to PEDIDO. With three constants, a
	 * stored 5 gives PEDIDO and a stored 2 gives NFCE.
	 */
	private PedidoImpressaoTipo getSharedPreferencePedidoImpressaoTipo()
	{
		int INDICE = FuncoesUteis.getSharedPreferences().getInt(SHARED_ENUM_TIPO_IMPRESSAO, 0);
		PedidoImpressaoTipo[] TIPOS = PedidoImpressaoTipo.values();
		if (INDICE >= 0 && INDICE < TIPOS.length)
		{
			return TIPOS[INDICE];
		}
		else
		{
			return PedidoImpressaoTipo.PEDIDO;
		}
	}

	/**
	 * Like the paper getter, this indexes values() directly, and the default 0 selects the first
	 * ReplicadorTipoImpressao constant.
	 */
	private ReplicadorConfig.ReplicadorTipoImpressao getSharedPreferenceReplicadorTipoImpressao()
	{
		return ReplicadorConfig.ReplicadorTipoImpressao.values()[FuncoesUteis.getSharedPreferences().getInt(
				SHARED_ENUM_TIPO_IMPRESSORA, 0)];
	}

	/**
	 * Returns "" when no printer was saved; dataBinding treats "" as "nothing saved" and calls
	 * setDefault().
	 */
	private String getSharedPreferenceImpressora()
	{
		return FuncoesUteis.getSharedPreferences().getString(SHARED_IMPRESSORA, "");
	}

	/**
	 * dataBinding calls this after it restores the card states, so when no printer name is saved
	 * it unchecks every card and hides the paper spinner. mImpressaoTipoChoose and
	 * mTipoImpressaoChoose keep the values assigned before.
	 */
	private void setDefault()
	{
		((Spinner)mView.findViewById(R.id.DialogPedidoImpressao_spImpressora)).setSelection(0);
		((Spinner)mView.findViewById(R.id.DialogPedidoImpressao_spBobina)).setVisibility(View.GONE);
		((CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardprintpedido)).setChecked(false);
		((CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardprintnfce)).setChecked(false);
		((CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardimplaser)).setChecked(false);
		((CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardimpmini)).setChecked(false);
		((CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardimpbluetooth)).setChecked(false);
		((CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardprintpedido)).setColorOriginal(((Button)mView.findViewById(R.id.DialogPedidoImpressao_Ok)).getCurrentTextColor());
		((CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardprintnfce)).setColorOriginal(((Button)mView.findViewById(R.id.DialogPedidoImpressao_Ok)).getCurrentTextColor());
		((CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardimplaser)).setColorOriginal(((Button)mView.findViewById(R.id.DialogPedidoImpressao_Ok)).getCurrentTextColor());
		((CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardimpmini)).setColorOriginal(((Button)mView.findViewById(R.id.DialogPedidoImpressao_Ok)).getCurrentTextColor());
		((CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardimpbluetooth)).setColorOriginal(((Button)mView.findViewById(R.id.DialogPedidoImpressao_Ok)).getCurrentTextColor());
	}

	/**
	 * Bluetooth-only dialog for when local printing is unavailable. PEDIDO is forced, NFC-e,
	 * laser, mini, the printer spinner and the copies field are disabled, and Bluetooth is
	 * preselected when enabled in the parameters. mImpressoraChoose and mBobinaImpressaoChoose are
	 * not set here, so the listener gets them as null on a new instance.
	 */
	public void dataBindingRemoto()
	{
		final EditText edNroVias = (EditText)mView.findViewById(R.id.DialogPedidoImpressao_edNroVias);

		final Spinner spImpressoras = (Spinner)mView.findViewById(R.id.DialogPedidoImpressao_spImpressora);
		final CheckableCardView chkPedido = (CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardprintpedido);
		final CheckableCardView chkNFCE = (CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardprintnfce);

		chkPedido.setColorOriginal(((Button)mView.findViewById(R.id.DialogPedidoImpressao_Ok)).getCurrentTextColor());
		chkNFCE.setColorOriginal(((Button)mView.findViewById(R.id.DialogPedidoImpressao_Ok)).getCurrentTextColor());

		final Spinner spBobinas = (Spinner)mView.findViewById(R.id.DialogPedidoImpressao_spBobina);

		final CheckableCardView chkImpLaser = (CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardimplaser);
		final CheckableCardView chkImpMini = (CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardimpmini);
		final CheckableCardView chkImpBluetooth = (CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardimpbluetooth);

		chkImpLaser.setColorOriginal(((Button)mView.findViewById(R.id.DialogPedidoImpressao_Ok)).getCurrentTextColor());
		chkImpMini.setColorOriginal(((Button)mView.findViewById(R.id.DialogPedidoImpressao_Ok)).getCurrentTextColor());
		chkImpBluetooth.setColorOriginal(((Button)mView.findViewById(R.id.DialogPedidoImpressao_Ok)).getCurrentTextColor());

		chkPedido.setChecked(true);
		chkNFCE.setChecked(false);
		chkNFCE.setEnabled(false);

		// Also overwrites the saved print type with PEDIDO, so the next local dataBinding for a
		// closed order restores PEDIDO.
		mImpressaoTipoChoose = PedidoImpressaoTipo.PEDIDO;
		setSharedPreferencePedidoImpressaoTipo(mImpressaoTipoChoose);

		spImpressoras.setEnabled(false);
		edNroVias.setEnabled(false);

		if (Parametros.getInstace().getUtilizaImpressoraBluetooth())
		{
			chkImpBluetooth.setEnabled(true);
		}
		else
		{
			chkImpBluetooth.setEnabled(false);
		}
		spBobinas.setEnabled(false);

		spBobinas.setVisibility(View.GONE);
		spImpressoras.setVisibility(View.VISIBLE);
		chkImpLaser.setChecked(false);
		chkImpMini.setChecked(false);
		chkImpLaser.setEnabled(false);
		chkImpMini.setEnabled(false);

		// Without the Bluetooth parameter, no printer kind card can be checked here, so OK will
		// show the "not selected" error and close.
		if (Parametros.getInstace().getUtilizaImpressoraBluetooth())
		{
			chkImpBluetooth.setChecked(true);
			mTipoImpressaoChoose = ReplicadorConfig.ReplicadorTipoImpressao.BLUETOOTH;
			setSharedPreferenceReplicadorTipoImpressao(mTipoImpressaoChoose);
		}
		else
		{
			chkImpBluetooth.setChecked(false);
		}

		// Re-applies the same state as the initial setup above when the order card is clicked.
		chkPedido.setOnClickListener(
			new View.OnClickListener()
			{
				public void onClick(View view)
				{
					chkPedido.setChecked(true);
					chkNFCE.setChecked(false);

					mImpressaoTipoChoose = PedidoImpressaoTipo.PEDIDO;
					setSharedPreferencePedidoImpressaoTipo(mImpressaoTipoChoose);

					spImpressoras.setEnabled(false);
					edNroVias.setEnabled(false);
					if (Parametros.getInstace().getUtilizaImpressoraBluetooth())
					{
						chkImpBluetooth.setEnabled(true);
					}
					else
					{
						chkImpBluetooth.setEnabled(false);
					}
					spBobinas.setEnabled(false);

					spBobinas.setVisibility(View.GONE);
					spImpressoras.setVisibility(View.VISIBLE);
					chkImpLaser.setChecked(false);
					chkImpMini.setChecked(false);

					if (Parametros.getInstace().getUtilizaImpressoraBluetooth())
					{
						chkImpBluetooth.setChecked(true);
						mTipoImpressaoChoose = ReplicadorConfig.ReplicadorTipoImpressao.BLUETOOTH;
						setSharedPreferenceReplicadorTipoImpressao(mTipoImpressaoChoose);
					}
					else
					{
						chkImpBluetooth.setChecked(false);
					}
				}
			}
		);

		// Bluetooth is the only kind card left enabled on this path. It shows the paper spinner
		// only when the order card is not checked.
		chkImpBluetooth.setOnClickListener(
			new View.OnClickListener()
			{
				public void onClick(View view)
				{
					chkImpLaser.setChecked(false);
					chkImpMini.setChecked(false);

					mTipoImpressaoChoose = ReplicadorConfig.ReplicadorTipoImpressao.BLUETOOTH;
					setSharedPreferenceReplicadorTipoImpressao(mTipoImpressaoChoose);

					if (chkPedido.isChecked())
					{
						spImpressoras.setEnabled(false);
						edNroVias.setEnabled(false);
						spBobinas.setEnabled(false);

						spBobinas.setVisibility(View.GONE);
						spImpressoras.setVisibility(View.VISIBLE);
					}
					else
					{
						spImpressoras.setEnabled(false);
						spImpressoras.setVisibility(View.GONE);
						spBobinas.setEnabled(true);
						spBobinas.setVisibility(View.VISIBLE);
						edNroVias.setEnabled(false);
					}
				}
			}
		);

		mView.findViewById(R.id.DialogPedidoImpressao_Cancelar).setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mDialog.dismiss();
				}
			}
		);

		mView.findViewById(R.id.DialogPedidoImpressao_Ok).setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// At least one printer kind card must be checked. Integer.valueOf throws on
					// empty or non-numeric text, and the catch then shows the invalid-copies
					// message with the dialog left open. An exception thrown by the listener lands
					// in the same catch.
					if (chkImpBluetooth.isChecked() || chkImpLaser.isChecked() || chkImpMini.isChecked())
					{
						try
						{
							if (!mGourmet)
							{
								mNroDeVias = Integer.valueOf(((EditText)mView.findViewById(R.id.DialogPedidoImpressao_edNroVias)).getText().toString());
							}
							mDialog.dismiss();
							mListener.onGetPedidoImpressaoTipo(mImpressaoTipoChoose, mReimprimir, mImpressoraChoose, mTipoImpressaoChoose, mNroDeVias,
									mBobinaImpressaoChoose);
						}
						catch (Exception erro)
						{
							MensagemView.show(mActivity, R.string.nro_vias_invalido, MensagemView.MensageTipo.ERRO);
						}
					}
					else
					{
						// With no printer kind chosen, the dialog closes without calling the
						// listener.
						MensagemView.show(mActivity, R.string.Impressao_Nao_Selecionado, MensagemView.MensageTipo.ERRO);
						mDialog.dismiss();
					}
				}
			}
		);

		showInternal();

		// Gourmet mode hides the copies row, which matches the OK handler skipping the parse.
		mView.findViewById(R.id.lyNroVias).setVisibility(mGourmet ? View.GONE : View.VISIBLE);
	}

	/**
	 * Full dialog for the local-server path. It fills the printer spinner and the paper spinner
	 * (all ReplicadorTipoPapel values), picks the print type from the order status and saved
	 * preference, restores the printer kind and printer name, and gates controls on network state.
	 * It then installs the handlers and shows the dialog, unless both Bluetooth and network are
	 * unavailable.
	 */
	public void dataBinding()
	{
		final EditText edNroVias = (EditText)mView.findViewById(R.id.DialogPedidoImpressao_edNroVias);
		ArrayList<String> impressoras = getImpressoras();
		Spinner spImpressoras = (Spinner)mView.findViewById(R.id.DialogPedidoImpressao_spImpressora);
		// getImpressoras() is null on the offline path (getImpressora calls this without
		// fetching), so an empty list is used and the spinner shows no printers.
		ArrayAdapter<String> adapterIMpressoras = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, impressoras == null ? new ArrayList<String>() : impressoras);
		adapterIMpressoras.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spImpressoras.setAdapter(adapterIMpressoras);

		final CheckableCardView chkPedido = (CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardprintpedido);
		final CheckableCardView chkNFCE = (CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardprintnfce);

		chkPedido.setColorOriginal(((Button)mView.findViewById(R.id.DialogPedidoImpressao_Ok)).getCurrentTextColor());
		chkNFCE.setColorOriginal(((Button)mView.findViewById(R.id.DialogPedidoImpressao_Ok)).getCurrentTextColor());

		final Spinner spBobinas = (Spinner)mView.findViewById(R.id.DialogPedidoImpressao_spBobina);
		ArrayAdapter<ReplicadorConfig.ReplicadorTipoPapel> adapterBobinasImpressoras = new ArrayAdapter<ReplicadorConfig.ReplicadorTipoPapel>(mActivity,
			android.R.layout.simple_spinner_item, ReplicadorConfig.ReplicadorTipoPapel.values());
		adapterBobinasImpressoras.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spBobinas.setAdapter(adapterBobinasImpressoras);

		// The restore is skipped when the saved value is the first constant, since the spinner
		// already starts at position 0. The adapter holds values() in order, so a saved ordinal 2
		// is found at position 2 by comparing toString() labels.
		if (getSharedPreferenceBobinaImpressaoTipo() != ReplicadorConfig.ReplicadorTipoPapel.values()[0])
		{
			ReplicadorConfig.ReplicadorTipoPapel auxBob = getSharedPreferenceBobinaImpressaoTipo();
			for (int i = 0; i < spBobinas.getAdapter().getCount(); i++)
			{
				if (spBobinas.getItemAtPosition(i).toString().equals(auxBob.toString()))
				{
					spBobinas.setSelection(i);
				}
			}
		}

		final CheckableCardView chkImpLaser = (CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardimplaser);
		final CheckableCardView chkImpMini = (CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardimpmini);
		final CheckableCardView chkImpBluetooth = (CheckableCardView)mView.findViewById(R.id.DialogPedidoImpressao_chkcardimpbluetooth);

		chkImpLaser.setColorOriginal(((Button)mView.findViewById(R.id.DialogPedidoImpressao_Ok)).getCurrentTextColor());
		chkImpMini.setColorOriginal(((Button)mView.findViewById(R.id.DialogPedidoImpressao_Ok)).getCurrentTextColor());
		chkImpBluetooth.setColorOriginal(((Button)mView.findViewById(R.id.DialogPedidoImpressao_Ok)).getCurrentTextColor());

		TiposComum.PedidoStatus STATUS;
		try
		{
			// Reads the pedido row whose _id is mPedidoId and uses its status column as a
			// PedidoStatus ordinal. An empty or non-numeric value makes Integer.valueOf throw,
			// which is rethrown unchecked out of dataBinding.
			STATUS = TiposComum.PedidoStatus.values()[Integer.valueOf(BaseDados.getInstance().getLoockup(String.valueOf(mPedidoId), "pedido", "_id", "status", "")).intValue()];
		}
		catch (Exception erro)
		{
			throw new RuntimeException(erro);
		}

		// Open orders and orders still being entered always start on PEDIDO, whatever was saved.
		if (STATUS == TiposComum.PedidoStatus.ABERTO || STATUS == TiposComum.PedidoStatus.DIGITACAO)
		{
			chkPedido.setChecked(true);
			chkNFCE.setChecked(false);

			mImpressaoTipoChoose = PedidoImpressaoTipo.PEDIDO;
			setSharedPreferencePedidoImpressaoTipo(mImpressaoTipoChoose);

			spImpressoras.setEnabled(true);
			edNroVias.setEnabled(true);
		}
		else if (getSharedPreferencePedidoImpressaoTipo() != null)
		{
			PedidoImpressaoTipo IMPRIMIR_PEDIDO_TIPO = getSharedPreferencePedidoImpressaoTipo();
			// On a reprint whose fiscal model is not NFC-e, and on cancelled orders, the NFCE card
			// is disabled. The NFCE case below therefore keeps the saved NFCE choice only when
			// NFC-e is allowed, and checks PEDIDO otherwise.
			if (mReimprimir && mModelo != TiposComum.NotaFiscalModelo.NOTA_FISCAL_ELETRONICA_CONSUMIDOR_FINAL)
			{
				chkNFCE.setEnabled(false);
			}
			if (STATUS == TiposComum.PedidoStatus.CANCELADO)
			{
				chkNFCE.setEnabled(false);
			}
			switch (IMPRIMIR_PEDIDO_TIPO)
			{
				case PEDIDO:
				default:
					chkPedido.setChecked(true);
					chkNFCE.setChecked(false);

					mImpressaoTipoChoose = PedidoImpressaoTipo.PEDIDO;
					setSharedPreferencePedidoImpressaoTipo(mImpressaoTipoChoose);

					spImpressoras.setEnabled(true);
					edNroVias.setEnabled(true);
					break;
				// CONTA leaves both cards unchecked and does not assign mImpressaoTipoChoose, so
				// OK without a card click passes null.
				case CONTA:
					chkPedido.setChecked(false);
					chkNFCE.setChecked(false);

					break;
				case NFCE:
					if (chkNFCE.isEnabled())
					{
						chkPedido.setChecked(false);
						chkNFCE.setChecked(true);

						mImpressaoTipoChoose = PedidoImpressaoTipo.NFCE;
						setSharedPreferencePedidoImpressaoTipo(mImpressaoTipoChoose);

						chkImpLaser.setChecked(false);
						chkImpLaser.setEnabled(false);
						spImpressoras.setEnabled(false);
						edNroVias.setEnabled(false);
					}
					else
					{
						// This fallback does not rewrite the preference, so the saved NFCE choice
						// is tried again next time.
						chkPedido.setChecked(true);
						mImpressaoTipoChoose = PedidoImpressaoTipo.PEDIDO;
					}
					break;
			}
		}

		if (Parametros.getInstace().getUtilizaImpressoraBluetooth())
		{
			chkImpBluetooth.setEnabled(true);
		}
		else
		{
			chkImpBluetooth.setEnabled(false);
		}

		// Restores the printer kind. LASER is applied only when the order card is checked;
		// otherwise no kind card is checked and mTipoImpressaoChoose stays null. MINIIMPRESSORA is
		// applied either way, and BLUETOOTH only when the Bluetooth parameter is on.
		ReplicadorConfig.ReplicadorTipoImpressao REPLICADOR_TIPO_IMPRESSAO = getSharedPreferenceReplicadorTipoImpressao();
		switch (REPLICADOR_TIPO_IMPRESSAO)
		{
			case LASER:
				if (chkPedido.isChecked())
				{
					chkImpLaser.setChecked(true);
					chkImpMini.setChecked(false);
					chkImpBluetooth.setChecked(false);

					mTipoImpressaoChoose = ReplicadorConfig.ReplicadorTipoImpressao.LASER;
					setSharedPreferenceReplicadorTipoImpressao(mTipoImpressaoChoose);

					spImpressoras.setEnabled(true);
					edNroVias.setEnabled(true);
					spBobinas.setEnabled(false);

					spBobinas.setVisibility(View.GONE);
					spImpressoras.setVisibility(View.VISIBLE);
				}
				break;
			case MINIIMPRESSORA:
				chkImpLaser.setChecked(false);
				chkImpMini.setChecked(true);
				chkImpBluetooth.setChecked(false);

				mTipoImpressaoChoose = ReplicadorConfig.ReplicadorTipoImpressao.MINIIMPRESSORA;
				setSharedPreferenceReplicadorTipoImpressao(mTipoImpressaoChoose);

				if (chkPedido.isChecked())
				{
					spImpressoras.setEnabled(true);
					edNroVias.setEnabled(true);
					spBobinas.setEnabled(false);

					spBobinas.setVisibility(View.GONE);
					spImpressoras.setVisibility(View.VISIBLE);
				}
				else
				{
					spImpressoras.setEnabled(false);
					edNroVias.setEnabled(false);
					spBobinas.setEnabled(false);

					spBobinas.setVisibility(View.GONE);
					spImpressoras.setVisibility(View.VISIBLE);
				}
				break;
			case BLUETOOTH:
				chkImpLaser.setChecked(false);
				chkImpMini.setChecked(false);

				if (Parametros.getInstace().getUtilizaImpressoraBluetooth())
				{
					chkImpBluetooth.setChecked(true);

					if (chkPedido.isChecked())
					{
						spImpressoras.setEnabled(false);
						edNroVias.setEnabled(false);
						spBobinas.setEnabled(false);

						spBobinas.setVisibility(View.GONE);
						spImpressoras.setVisibility(View.VISIBLE);
					}
					else
					{
						spImpressoras.setEnabled(false);
						spImpressoras.setVisibility(View.GONE);
						spBobinas.setEnabled(true);
						spBobinas.setVisibility(View.VISIBLE);
						edNroVias.setEnabled(false);
					}
					mTipoImpressaoChoose = ReplicadorConfig.ReplicadorTipoImpressao.BLUETOOTH;
					setSharedPreferenceReplicadorTipoImpressao(mTipoImpressaoChoose);
				}
				else
				{
					chkImpBluetooth.setChecked(false);
				}
				break;
		}

		// The saved printer name is matched by text. If no item matches, the spinner keeps its
		// first item.
		if (!getSharedPreferenceImpressora().equals(""))
		{
			String desc = getSharedPreferenceImpressora();
			for (int i = 0; i < spImpressoras.getAdapter().getCount(); i++)
			{
				if (desc.equals(spImpressoras.getItemAtPosition(i).toString()))
				{
					spImpressoras.setSelection(i);
					break;
				}
			}
		}
		else
		{
			setDefault();
		}

		// A Spinner also reports its initial selection, so mImpressoraChoose is filled and saved
		// even if the user never opens the list.
		spImpressoras.setOnItemSelectedListener(
			new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					mImpressoraChoose = Impressoras.get(position);
					setSharedPreferenceImpressora(mImpressoraChoose);
				}

				public void onNothingSelected(AdapterView<?> parent)
				{
					mImpressoraChoose = "";
				}
			}
		);

		spBobinas.setOnItemSelectedListener(
			new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// The position maps straight into values() because the adapter was built from
					// values() in the same order.
					mBobinaImpressaoChoose = ReplicadorConfig.ReplicadorTipoPapel.values()[position];

					setSharedPreferenceBobinaImpressaoTipo(mBobinaImpressaoChoose);
				}

				public void onNothingSelected(AdapterView<?> parent)
				{

				}
			}
		);

		// These calls override enable states set above. For example, the NFCE restore disabled the
		// laser card, but with network it is enabled again here, and without network the printer
		// spinner, copies field, laser and mini are all disabled.
		boolean temInternet   = FuncoesUteis.isConnectedToNetWork(mActivity);
		spImpressoras.setEnabled(temInternet);
		edNroVias.setEnabled(temInternet);
		chkImpLaser.setEnabled(temInternet);
		chkImpMini.setEnabled(temInternet);

		// The first block follows network state. The second block then enables the printer spinner
		// and copies field whenever Bluetooth is not checked, even without network.
		chkPedido.setOnClickListener(
			new View.OnClickListener()
			{
				public void onClick(View view)
				{
					chkPedido.setChecked(true);
					chkNFCE.setChecked(false);

					mImpressaoTipoChoose = PedidoImpressaoTipo.PEDIDO;
					setSharedPreferencePedidoImpressaoTipo(mImpressaoTipoChoose);

					spImpressoras.setEnabled(temInternet);
					edNroVias.setEnabled(temInternet);
					chkImpLaser.setEnabled(temInternet);
					chkImpMini.setEnabled(temInternet);
					spBobinas.setEnabled(false);

					spBobinas.setVisibility(View.GONE);
					spImpressoras.setVisibility(View.VISIBLE);
					if (!chkImpBluetooth.isChecked())
					{
						spImpressoras.setEnabled(true);
						edNroVias.setEnabled(true);
						spBobinas.setEnabled(false);

						spBobinas.setVisibility(View.GONE);
						spImpressoras.setVisibility(View.VISIBLE);
					}
					else
					{
						spImpressoras.setEnabled(false);
						spImpressoras.setVisibility(View.VISIBLE);
						spBobinas.setEnabled(false);

						spBobinas.setVisibility(View.GONE);
						edNroVias.setEnabled(false);
					}
				}
			}
		);

		// The mini card keeps its state, and the paper spinner is shown only when an enabled
		// Bluetooth card is checked.
		chkNFCE.setOnClickListener(
			new View.OnClickListener()
			{
				public void onClick(View view)
				{
					chkPedido.setChecked(false);
					chkNFCE.setChecked(true);

					mImpressaoTipoChoose = PedidoImpressaoTipo.NFCE;
					setSharedPreferencePedidoImpressaoTipo(mImpressaoTipoChoose);

					spImpressoras.setEnabled(false);
					edNroVias.setEnabled(false);

					chkImpLaser.setChecked(false);
					chkImpLaser.setEnabled(false);

					if (chkImpBluetooth.isChecked() && chkImpBluetooth.isEnabled())
					{
						spImpressoras.setEnabled(false);

						spImpressoras.setVisibility(View.GONE);
						spBobinas.setEnabled(true);

						spBobinas.setVisibility(View.VISIBLE);
						edNroVias.setEnabled(false);
					}
					else
					{
						spImpressoras.setEnabled(false);
						edNroVias.setEnabled(false);

						spBobinas.setEnabled(false);

						spBobinas.setVisibility(View.GONE);
						spImpressoras.setVisibility(View.VISIBLE);
					}
				}
			}
		);

		// Enables the printer spinner and copies field unconditionally. The card itself is only
		// clickable when the network check enabled it.
		chkImpLaser.setOnClickListener(
			new View.OnClickListener()
			{
				public void onClick(View view)
				{
					chkImpLaser.setChecked(true);
					chkImpMini.setChecked(false);
					chkImpBluetooth.setChecked(false);

					spImpressoras.setEnabled(true);
					edNroVias.setEnabled(true);

					spBobinas.setVisibility(View.GONE);
					spImpressoras.setVisibility(View.VISIBLE);

					mTipoImpressaoChoose = ReplicadorConfig.ReplicadorTipoImpressao.LASER;
					setSharedPreferenceReplicadorTipoImpressao(mTipoImpressaoChoose);
				}
			}
		);

		chkImpBluetooth.setOnClickListener(
			new View.OnClickListener()
			{
				public void onClick(View view)
				{
					chkImpLaser.setChecked(false);
					chkImpMini.setChecked(false);

					mTipoImpressaoChoose = ReplicadorConfig.ReplicadorTipoImpressao.BLUETOOTH;
					setSharedPreferenceReplicadorTipoImpressao(mTipoImpressaoChoose);

					if (chkPedido.isChecked())
					{
						spImpressoras.setEnabled(false);
						edNroVias.setEnabled(false);

						spBobinas.setEnabled(false);

						spBobinas.setVisibility(View.GONE);
						spImpressoras.setVisibility(View.VISIBLE);
					}
					else
					{
						spImpressoras.setEnabled(false);
						spImpressoras.setVisibility(View.GONE);

						spBobinas.setEnabled(true);

						spBobinas.setVisibility(View.VISIBLE);
						edNroVias.setEnabled(false);
					}
				}
			}
		);

		// The printer spinner and copies field are enabled only for an order print; for NFC-e they
		// stay disabled.
		chkImpMini.setOnClickListener(
			new View.OnClickListener()
			{
				public void onClick(View view)
				{
					chkImpLaser.setChecked(false);
					chkImpMini.setChecked(true);
					chkImpBluetooth.setChecked(false);

					if (chkPedido.isChecked())
					{
						spImpressoras.setEnabled(true);
						edNroVias.setEnabled(true);
					}
					else
					{
						spImpressoras.setEnabled(false);
						edNroVias.setEnabled(false);
					}

					spBobinas.setVisibility(View.GONE);
					spImpressoras.setVisibility(View.VISIBLE);

					mTipoImpressaoChoose = ReplicadorConfig.ReplicadorTipoImpressao.MINIIMPRESSORA;
					setSharedPreferenceReplicadorTipoImpressao(mTipoImpressaoChoose);
				}
			}
		);

		mView.findViewById(R.id.DialogPedidoImpressao_Cancelar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();
			}
		});

		mView.findViewById(R.id.DialogPedidoImpressao_Ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same acceptance rule as the remote path: a printer kind card must be checked,
				// and the copies count is parsed unless in gourmet mode.
				if (chkImpBluetooth.isChecked() || chkImpLaser.isChecked() || chkImpMini.isChecked())
				{
					try
					{
						if (!mGourmet)
						{
							mNroDeVias = Integer.valueOf(((EditText)mView.findViewById(R.id.DialogPedidoImpressao_edNroVias)).getText().toString());
						}
						mDialog.dismiss();
						mListener.onGetPedidoImpressaoTipo(mImpressaoTipoChoose, mReimprimir, mImpressoraChoose, mTipoImpressaoChoose, mNroDeVias,
							mBobinaImpressaoChoose);
					}
					catch (Exception erro)
					{
						MensagemView.show(mActivity, R.string.nro_vias_invalido, MensagemView.MensageTipo.ERRO);
					}
				}
				else
				{
					MensagemView.show(mActivity, R.string.Impressao_Nao_Selecionado, MensagemView.MensageTipo.ERRO);
					mDialog.dismiss();
				}
			}
		});

		// In this case only a warning appears; the dialog is never shown and the listener is never
		// called.
		if (!Parametros.getInstace().getUtilizaImpressoraBluetooth() && !temInternet)
		{
			MensagemView.show(mActivity, R.string.Impressao_Nao_Disponivel, MensagemView.MensageTipo.AVISO);
		}
		else
		{
			showInternal();
	    	// The cards are limited to the types passed to show(). This runs after all the state
	    	// above; an NFCE card disabled there stays disabled.
	    	chkNFCE.setEnabled(chkNFCE.isEnabled() && mImpressaoTipo.contains(PedidoImpressaoTipo.NFCE));
			// The order card is enabled only if PEDIDO was among the types passed to show().
			chkPedido.setEnabled(mImpressaoTipo.contains(PedidoImpressaoTipo.PEDIDO));
			mView.findViewById(R.id.lyNroVias).setVisibility(mGourmet ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * On the local path, a callback is registered before the fetch starts. A non-empty printer
	 * list is stored and chained to getConsultaNotaTipos and then dataBinding, while an empty list
	 * or an error only shows a message. Offline, dataBinding runs at once with no printer list and
	 * no fiscal model. On the remote path, the fiscal state is reset, mTiposOut takes every
	 * allowed type, and dataBindingRemoto builds the dialog.
	 */
	public void getImpressora()
	{
		if (mImpressaoLocal)
		{
			mControleReplicacaoGetImpressoras.setOnFinalizada(
				new ReplicadorSincronoRunnable.ReplicacaoFinalizada()
				{
					@Override
					public void OnSucesso()
					{
						if (mControleReplicacaoGetImpressoras.getImpressoras() != null && mControleReplicacaoGetImpressoras.getImpressoras().size() > 0)
						{
							setImpressoras(mControleReplicacaoGetImpressoras.getImpressoras());
							getConsultaNotaTipos();
						}
						else
						{
							MensagemView.show(mActivity, mActivity.getString(R.string.ErroImrimirPedido), MensagemView.MensageTipo.ERRO);
						}
					}

					@Override
					public void OnErro(String descricao)
					{
						MensagemView.show(mActivity, mActivity.getString(R.string.ErroImrimirPedido), MensagemView.MensageTipo.ERRO);
					}
				}
			);
			if (FuncoesUteis.isConnectedToNetWork(mActivity))
			{
				// The fetch runs only when the device reports a network connection.
				mControleReplicacaoGetImpressoras.execute(mActivity);
			}
			else
			{
				dataBinding();
			}
		}
		else
		{
			new AlertDialog.Builder(mActivity).setTitle(R.string.selecione_impressao);
			mModelo = null;
			mReimprimir = false;
			PedidoImpressaoTipo[] listaImpressao = mImpressaoTipo != null ? mImpressaoTipo.toArray(new PedidoImpressaoTipo[0]) : PedidoImpressaoTipo.values();
			if (mModelo != null)
			{
				for (PedidoImpressaoTipo tipo : listaImpressao)
				{
					if (tipo.getModelo() == null || tipo.getModelo() == mModelo)
					{
						mTiposOut.add(tipo);
					}
				}
			}
			else
			{
				mTiposOut = Arrays.asList(listaImpressao);
			}

			dataBindingRemoto();

			// dataBindingRemoto has already shown the dialog, so this warning appears on top of it
			// when Bluetooth printing is off.
			if (!Parametros.getInstace().getUtilizaImpressoraBluetooth())
			{
				MensagemView.show(mActivity, R.string.Impressao_Nao_Disponivel, MensagemView.MensageTipo.AVISO);
			}
		}
	}

	/**
	 * Stores the list by reference; the spinner adapter later wraps this same list.
	 */
	private void setImpressoras(ArrayList<String> pImpressoras)
	{
		Impressoras = pImpressoras;
	}

	private ArrayList<String> getImpressoras()
	{
		return Impressoras;
	}

	/**
	 * Print types. Each constant carries a string resource for its label and an optional fiscal
	 * model, and only NFCE has one. toString() resolves the label through the application context,
	 * so adapters show the translated text. Ordinals are what the preferences store.
	 */
	public static enum PedidoImpressaoTipo
	{
		PEDIDO(R.string.Pedido, null), CONTA(R.string.Conta, null), NFCE(R.string.nfce, TiposComum.NotaFiscalModelo.NOTA_FISCAL_ELETRONICA_CONSUMIDOR_FINAL);
		private final int mValue;
		private final TiposComum.NotaFiscalModelo mModelo;

		private PedidoImpressaoTipo(int value, TiposComum.NotaFiscalModelo modelo)
		{
			mValue = value;
			mModelo = modelo;
		}

		@Override
		public String toString()
		{
			return ApplicationContext.get().getString(mValue);
		}

		public TiposComum.NotaFiscalModelo getModelo()
		{
			return mModelo;
		}
	}

	/**
	 * Queries the server for the order's fiscal documents. The first row's MODELO_DOC_FISCAL is
	 * used as a NotaFiscalModelo ordinal, and no rows or a blank value give null. Types with no
	 * model or a matching model go to mTiposOut: an NFC-e model keeps PEDIDO, CONTA and NFCE, and
	 * another model keeps PEDIDO and CONTA. dataBinding then builds the dialog.
	 */
	public void getConsultaNotaTipos()
	{
		NotaFiscalConsultaServidor consulta = new NotaFiscalConsultaServidor();
		consulta.setPedidoId(mPedidoId);
		consulta.setActivity(mActivity);
		consulta.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada()
		{
			@Override
			public void OnSucesso()
			{
				AlertDialog.Builder dBuilder = new AlertDialog.Builder(mActivity);
				dBuilder.setTitle(R.string.selecione_impressao);

				ArrayList<HashMap<String, String>> tiposFiscais = consulta.getResultado();

				if (tiposFiscais.size() > 0)
				{
					if (!tiposFiscais.get(0).get("MODELO_DOC_FISCAL").trim().equals(""))
					{
						mModelo = TiposComum.NotaFiscalModelo.values()[Integer.valueOf(tiposFiscais.get(0).get("MODELO_DOC_FISCAL")).intValue()];
					}
					else
					{
						mModelo = null;
					}
				}
				else
				{
					mModelo = null;
				}

				// A non-null model marks the order as a reprint; dataBinding uses this with
				// mModelo to disable the NFCE card.
				mReimprimir = mModelo != null;

				PedidoImpressaoTipo[] listaImpressao = mImpressaoTipo != null ? mImpressaoTipo.toArray(new PedidoImpressaoTipo[0]) : PedidoImpressaoTipo.values();
				if (mModelo != null)
				{
					for (PedidoImpressaoTipo tipo : listaImpressao)
					{
						if (tipo.getModelo() == null || tipo.getModelo() == mModelo)
						{
							mTiposOut.add(tipo);
						}
					}
				}
				else
				{
					mTiposOut = Arrays.asList(listaImpressao);
				}

				dataBinding();
			}

			@Override
			public void OnErro(String descricao)
			{
				// A failed query reports to the listener and no dialog is shown.
				mListener.onErro(new Exception(descricao));
			}
		});
		consulta.consultar();
	}

	/**
	 * Callbacks to the caller. onGetPedidoImpressaoTipo runs from an OK handler after the dialog
	 * is dismissed, and onErro runs only when the fiscal query fails.
	 */
	public static interface Listener
	{
		void onGetPedidoImpressaoTipo(PedidoImpressaoTipo tipoImpressao, boolean reimprimir, String impressoraChoose,
									  ReplicadorConfig.ReplicadorTipoImpressao tipoImpressora, Integer nroDeVias, ReplicadorConfig.ReplicadorTipoPapel tipoBobinaChoose);

		void onErro(Exception erro);
	}
}
