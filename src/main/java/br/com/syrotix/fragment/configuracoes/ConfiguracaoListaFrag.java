/*
 * Edits the default list type and list order by binding two spinners two-way to properties of a
 * Parametros object obtained from the host activity. On creation it records the device's
 * server-configuration id and registers itself for server-configuration and field change
 * notifications. It then loads the server parameters for that id, enables or disables the
 * spinners, and binds them. The spinners are disabled while the parameters use the server
 * configuration, and onDestroy removes both registrations.
 */
package br.com.syrotix.fragment.configuracoes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import bindroid.BindingMode;
import bindroid.ui.SpinnerPositionPropertyInteger;
import bindroid.ui.UiBinder;

import br.com.syrotix.genericmodel.R;

import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.consulta.dinamica.br.DinamicaConsultaView;
import futura.android.geral.Tipos;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Parametros;

public class ConfiguracaoListaFrag extends Fragment implements View.OnClickListener,
        DinamicaConsultaView.DinamicaConsultaResult, Parametros.IOnChangeUsaConfiguracaoServidorListener,
        BaseCadastro.FieldOnChangeListener {

    /**
     * The host activity must implement this; otherwise onActivityCreated shows an error message
     * and initializes nothing.
     */
    public interface Listener {
        Parametros onGetParametros();
    }

    private Parametros mParametros;
    /**
     * The device's server-configuration id, read before the listeners are attached and the server
     * record is loaded.
     */
    private Integer mCfgServidorIdOriginal;
    private int mComponent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_configuracao_lista, container, false);
    }

    /*
    Chamado após o método onCreate(), mas antes do onStart().
    Neste método, inicializar os componentes de tela e de dados necessários para o fragmento.
    */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            if (this.getActivity() instanceof ConfiguracaoListaFrag.Listener)
                mParametros = ((ConfiguracaoListaFrag.Listener) this.getActivity()).onGetParametros();
            else throw new Exception("Interface ConfiguracaoListaFrag.Listener não implementada.");

            // Read before LoadDB, so it holds the id the screen opened with.
            mCfgServidorIdOriginal = mParametros.getInstanceDispositivo().getConfiguracaoMobileInteger();

            mParametros.setOnChangeConfiguracaoServidorListener(this);
            mParametros.getInstanceDispositivo().addFieldOnChangeListener(this);
            // Loads the server-side record for the device's current configuration id.
            mParametros.getInstanceServidor().LoadDB(mParametros.getInstanceDispositivo().getConfiguracaoMobileInteger());

            iniciaComponentes();
            dataBinding();
        }catch (Exception e){
            MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    private void iniciaComponentes() {
        // The fields are editable only when the server configuration is not in use.
        HabilitaCampos(!mParametros.getUsaConfigServidor());

        // A nonzero "Component" extra names a view id to focus on open; 0, or an id not in this
        // fragment, means no focus request.
        mComponent = getActivity().getIntent().getIntExtra("Component", 0);

        if(mComponent != 0) {
            View v = getView().findViewById(mComponent);
            if(v != null)
                v.requestFocus();
        }
    }

    private void dataBinding() {
        mParametros.getInstanceDispositivo().getUsaConfigServidorTrackable().clearTrackers();

        Spinner cboTipoPadrao = (Spinner) getView().findViewById(R.id.cboTipoPadrao);
        // Spinner items follow the order of values(), so the bound integer refers to that enum
        // order through the spinner position.
        ArrayAdapter<Tipos.TipoLista> adapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, Tipos.TipoLista.values());
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        cboTipoPadrao.setAdapter(adapter);
        UiBinder.bind(
                new SpinnerPositionPropertyInteger(cboTipoPadrao),
                mParametros,
                "TipoListaPadraoInteger",
                BindingMode.TWO_WAY);

        Spinner cboOrdemPadrao = (Spinner) getView().findViewById(R.id.cboOrdemPadrao);
        // The same position binding applies here, using the order of the OrdemLista constants.
        ArrayAdapter<Tipos.OrdemLista> adapterOrdem = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, Tipos.OrdemLista.values());
        adapterOrdem.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        cboOrdemPadrao.setAdapter(adapterOrdem);
        UiBinder.bind(
                new SpinnerPositionPropertyInteger(cboOrdemPadrao),
                mParametros,
                "OrdemListaPadraoInteger",
                BindingMode.TWO_WAY);
    }

    /*
     * Funções genericas
     */

    public void HabilitaCampos(boolean cond) {
        // Public and may be called before the view exists; in that case it does nothing.
        if(getView() == null){
            return;
        }

        ((Spinner) getView().findViewById(R.id.cboTipoPadrao)).setEnabled(cond);
        ((Spinner) getView().findViewById(R.id.cboOrdemPadrao)).setEnabled(cond);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        // Removes the listeners added on creation so the shared parameters do not keep a
        // reference to this fragment.
        if(mParametros != null) {
            mParametros.setOnChangeConfiguracaoServidorListener(null);
            mParametros.getInstanceDispositivo().removeFieldOnChangeListener(this);
        }

        super.onDestroy();
    }

    @Override
    public void OnResult(Object retorno, Integer Tag) {

    }

    @Override
    public void onChange(String propertyName, final Object novoValor) {
    }
}
