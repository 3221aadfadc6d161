package br.com.syrotix.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import br.com.syrotix.genericmodel.R;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.model.geral.Parametros;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18: the print settings hub marks order printing as pending; turning it on in its section saves
 * it through ParametrosDB, it survives a reload, and the hub shows it done on return.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoImpressaoViewTest {

    @After
    public void tearDown() throws Exception {
        Parametros parametros = Parametros.getInstace();
        parametros.setUtilizaImpressaoPedido(false);
        ParametrosDB.getInstance().SalvarParametros(parametros);
    }

    @Test
    public void impressaoPedidoLigadaNaSecaoFicaGravada() throws Exception {
        Parametros parametros = ParametrosDB.getInstance().LoadParametros(RuntimeEnvironment.getApplication());
        parametros.setUtilizaImpressaoPedido(false);
        ParametrosDB.getInstance().SalvarParametros(parametros);

        ActivityController<ConfiguracaoImpressaoView> hub = Robolectric.buildActivity(ConfiguracaoImpressaoView.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, hub.get().findViewById(R.id.tvImpressaoPedidoPendente).getVisibility());

        hub.get().findViewById(R.id.vImpressaoPedido).performClick();
        Intent secao = shadowOf(hub.get()).getNextStartedActivity();
        assertEquals(1, secao.getIntExtra("configuracao_impressao_secao", 0));

        hub.pause().stop();
        ConfiguracaoImpressaoDetalheView detalhe = Robolectric.buildActivity(ConfiguracaoImpressaoDetalheView.class, secao).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Switch utiliza = detalhe.findViewById(R.id.configuracao_impressao_detalhe_secao_documento_utiliza_documento);
        detalhe.findViewById(R.id.configuracao_impressao_detalhe_secao_documento_utiliza_documento_layout).performClick();
        assertTrue(utiliza.isChecked());
        detalhe.onBackPressed();
        assertTrue(detalhe.isFinishing());

        // Saved: a reload from the database gives it back even after the memory copy changed.
        parametros.getInstanceDispositivo().setUtilizaImpressaoPedido(false);
        assertEquals(Boolean.TRUE, ParametrosDB.getInstance().LoadParametros(RuntimeEnvironment.getApplication()).getUtilizaImpressaoPedido());

        hub.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hub.get().findViewById(R.id.tvImpressaoPedidoPendente).getVisibility());
    }
}
