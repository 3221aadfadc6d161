/*
 * Edits the Bluetooth printer fields of ParametrosDispositivo, which belongs to the Parametros
 * loaded by the base class. Switches, spinners and the layout lookup are bound two-way, so UI
 * changes go straight into that object. The base class saves it on back. The printer spinner is
 * filled from the paired devices plus the saved name. The layout is chosen through a query screen
 * whose answer comes back in OnResult, which stores the id and refreshes the shown description.
 */
package br.com.syrotix.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;

import bindroid.BindingMode;
import bindroid.ui.AutofitTextViewTextPropertyInteger;
import bindroid.ui.SpinnerPositionPropertyInteger;
import bindroid.ui.SwitchCheckedPropertyBoolean;
import bindroid.ui.UiBinder;
import bindroid.utils.Property;

import br.com.syrotix.genericmodel.R;

import futura.android.basedados.br.BaseDados;
import futura.android.consulta.dinamica.br.DinamicaConsultaView;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.Getlookup;

import melbeTec.bluetooth.layout.Layout;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosDispositivo;
import melbeTec.view.ConsultaView;

import java.util.ArrayList;

/**
 * A impressora Bluetooth do aparelho: se é usada, o nome entre os aparelhos pareados, o tipo e o
 * layout de impressão (tabela layout, tipo MINI_IMPRESSORA). Ao voltar os Parametros são gravados
 * (ParametrosDB).
 */
public class ConfiguracaoImpressoraView extends ConfiguracaoBaseView implements View.OnClickListener,
        DinamicaConsultaView.DinamicaConsultaResult {

    /**
     * The device part of mParametros. It is taken once in onCreate, so every binding edits the
     * same object that gets saved.
     */
    private ParametrosDispositivo mDispositivo;
    /**
     * The layout lookup field. It is kept because both mostrarDescricaoLayout and the click
     * handling use it.
     */
    private Getlookup mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run after super.onCreate, because mParametros is only loaded there.
        mDispositivo = mParametros.getInstanceDispositivo();

        setContentView(R.layout.activity_configuracao_impressora_view);
        setTitle(R.string.configuracao_impressao_card_bluetooth);

        UiBinder.bind(new SwitchCheckedPropertyBoolean((Switch) findViewById(R.id.ConfiguracaoImpressora_swUtiliza)),
                mDispositivo, "UtilizaImpressoraBluetooth", BindingMode.TWO_WAY);
        // The spinner position is stored as the integer printer type, so the entry order in the
        // layout must match the type values.
        UiBinder.bind(new SpinnerPositionPropertyInteger((Spinner) findViewById(R.id.ConfiguracaoImpressora_spTipo)),
                mDispositivo, "ImpressoraBluetoothTipoInteger", BindingMode.TWO_WAY);

        mLayout = findViewById(R.id.ConfiguracaoImpressora_lkLayout);
        mLayout.setOnClickListener(this);
        // Typing a layout id updates the field on focus change, while choosing from the list goes
        // through onClick and OnResult.
        UiBinder.bind(new AutofitTextViewTextPropertyInteger(mLayout, Property.OnBlinding.FOCUS), mDispositivo,
                "LayoutFuturaMobileInteger", BindingMode.TWO_WAY);
        // The description is filled in once at start-up, because the binding only carries the
        // numeric id.
        mostrarDescricaoLayout();

        carregarImpressoras();
    }

    /** Os nomes dos aparelhos pareados; um nome gravado que não está mais pareado continua na lista. */
    private void carregarImpressoras() {
        // Declared final because the selection listener below reads it to turn a position into a
        // name.
        final ArrayList<String> nomes = new ArrayList<>();
        try {
            // The default adapter is null on hardware without Bluetooth, and then the list stays
            // empty.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null)
                for (BluetoothDevice device : adapter.getBondedDevices())
                    if (device.getName() != null && !nomes.contains(device.getName()))
                        nomes.add(device.getName());
        } catch (SecurityException e) {
            // This is reached when Bluetooth access is not permitted. The screen still opens, with
            // only the saved name, if any.
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
        // The "no paired devices" note depends only on paired devices, and is checked before the
        // saved name is added.
        findViewById(R.id.ConfiguracaoImpressora_txtSemPareadas).setVisibility(nomes.isEmpty() ? View.VISIBLE : View.GONE);

        // The saved name comes back upper-cased: the paired device is matched ignoring case.
        String atual = mDispositivo.getImpressoraBluetoothNome();
        // Example: paired "Printer-01", saved "PRINTER-01". atual becomes "Printer-01", so it is
        // found below and not listed twice.
        for (String nome : nomes)
            if (nome.equalsIgnoreCase(atual))
                atual = nome;
        // A saved printer that is no longer paired goes first in the list, at index 0, so it can
        // still be shown and kept.
        if (atual != null && !atual.trim().isEmpty() && !nomes.contains(atual))
            nomes.add(0, atual);

        Spinner spinner = findViewById(R.id.ConfiguracaoImpressora_spImpressora);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, nomes);
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // With no saved name, no position is forced here.
        if (atual != null && nomes.contains(atual))
            spinner.setSelection(nomes.indexOf(atual));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the same list given to the adapter, so the stored name is
                // exactly the one shown.
                mDispositivo.setImpressoraBluetoothNome(nomes.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void mostrarDescricaoLayout() {
        String descricao = null;
        try {
            // A null id means no layout is chosen, and then the field shows no description.
            Integer layout = mDispositivo.getLayoutFuturaMobileInteger();
            if (layout != null)
                descricao = BaseDados.getInstance().getLoockup(String.valueOf(layout), "layout", "_id", "descricao", null);
        } catch (Exception e) {
            // Any lookup failure just leaves the description blank, so the screen does not fail
            // over it.
            descricao = null;
        }
        mLayout.setAutoFitTextViewText(FuncoesUteis.coalesce(descricao));
    }

    @Override
    public void onClick(View v) {
        // The query screen is limited to MINI_IMPRESSORA layouts and reports back to OnResult.
        if (v.getId() == R.id.ConfiguracaoImpressora_lkLayout)
            ConsultaView.ConsultaLayoutFuturaMobile(v, this, Layout.LayoutTipo.MINI_IMPRESSORA, this);
    }

    @Override
    public void OnResult(Object oResult, Integer id) {
        // Results from other lookups, or with a null id, are ignored.
        if (id != null && id == R.id.ConfiguracaoImpressora_lkLayout) {
            // The id is stored first, so mostrarDescricaoLayout reads the new value.
            mDispositivo.setLayoutFuturaMobileInteger((Integer) oResult);
            mostrarDescricaoLayout();
        }
    }
}
