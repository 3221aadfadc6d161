/*
 * Robolectric tests for ConfiguracaoListaView. Choosing the last entry of each spinner must reach
 * the saved parameters once the screen is left. A "Component" extra naming a view from another
 * screen must not stop the spinners from updating the parameters.
 */
package br.com.syrotix.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import br.com.syrotix.genericmodel.R;

import futura.android.geral.Tipos;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.model.geral.Parametros;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19: the list settings spinners write the chosen type and order, saved through ParametrosDB on
 * leaving the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoListaViewTest {

    @Test
    public void tipoEOrdemEscolhidosFicamGravados() throws Exception {
        ConfiguracaoListaView tela = Robolectric.buildActivity(ConfiguracaoListaView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The last ordinal of each enum is chosen so the value differs from 0, the value written
        // into memory below. If TipoLista had four values, tipo would be 3.
        int tipo = Tipos.TipoLista.values().length - 1;
        int ordem = Tipos.OrdemLista.values().length - 1;
        ((Spinner) tela.findViewById(R.id.cboTipoPadrao)).setSelection(tipo);
        ((Spinner) tela.findViewById(R.id.cboOrdemPadrao)).setSelection(ordem);
        shadowOf(Looper.getMainLooper()).idle();
        // Back press is the step that saves the selection.
        tela.onBackPressed();

        Parametros parametros = Parametros.getInstace();
        // Zeroing the in-memory singleton first means the asserted values can only come from the
        // database reload.
        parametros.setTipoListaPadraoInteger(0);
        parametros.setOrdemListaPadraoInteger(0);
        parametros = ParametrosDB.getInstance().LoadParametros(RuntimeEnvironment.getApplication());
        assertEquals(Integer.valueOf(tipo), parametros.getTipoListaPadraoInteger());
        assertEquals(Integer.valueOf(ordem), parametros.getOrdemListaPadraoInteger());
    }

    @Test
    public void componenteDeOutraTelaNaoImpedeOsVinculos() {
        // The field to focus is the sales screen's barcode, not one of this screen.
        ConfiguracaoListaView tela = Robolectric.buildActivity(ConfiguracaoListaView.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfiguracaoListaView.class)
                        .putExtra("Component", R.id.PDVItens_edCodigoBarras)).setup().get();
        // The screen is created with a "Component" id that does not exist in its own layout.
        shadowOf(Looper.getMainLooper()).idle();

        int tipo = Tipos.TipoLista.values().length - 1;
        ((Spinner) tela.findViewById(R.id.cboTipoPadrao)).setSelection(tipo);
        shadowOf(Looper.getMainLooper()).idle();
        // onGetParametros already reflects the spinner selection without leaving the screen, so
        // the link between spinner and parameter survived the foreign id.
        assertEquals(Integer.valueOf(tipo), tela.onGetParametros().getTipoListaPadraoInteger());
    }
}
