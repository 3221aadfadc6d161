package futura.android.basedados.br;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.createdb.BaseDadosCriador;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.model.geral.Parametros;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * For tests: Robolectric gives each test a new application and new files, but the app's caches are
 * static and outlive it (in a device process the Application is created once). novaBase() drops
 * the cached databases and settings, then opens the app's database and loads the settings again,
 * as MobileApp.onCreate does. Call it in @Before.
 */
public final class BaseDadosTeste {

    private BaseDadosTeste() {
    }

    public static void novaBase() throws Exception {
        BaseDados.Instance.clear();
        BaseDados.InstanceVConstante.clear();
        limparEstatico(BaseDadosCriador.class, "Instance");
        Field parametros = Parametros.class.getDeclaredField("instance");
        parametros.setAccessible(true);
        parametros.set(null, null);

        MobileApp.getInstance().createDatabase();
        ParametrosDB.getInstance().LoadParametros(MobileApp.getInstance());
    }

    private static void limparEstatico(Class<?> classe, String campo) throws Exception {
        Field field = classe.getDeclaredField(campo);
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).clear();
    }
}
