package futura.android.basedados.br;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.createdb.BaseDadosCriador;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.controleacesso.ControleAcesso;
import melbeTec.model.geral.Parametros;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The Application under Robolectric (robolectric.properties). Robolectric gives each test a new
 * application and new files, but the app's caches of open databases and settings and its access
 * control are static and outlive it (in a device process the Application is created once), so they
 * are dropped before MobileApp opens the database and loads the settings.
 */
public class TestMobileApp extends MobileApp {

    @Override
    public void onCreate() {
        try {
            // Runs before super.onCreate. Otherwise MobileApp would get the database and settings
            // cached for an earlier test's files.
            limparCaches();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** Closes nothing, forgets the cached database and settings and opens them again, as a restart does. */
    public static void novaBase() throws Exception {
        // The old database handles are dropped without being closed.
        limparCaches();
        MobileApp.getInstance().createDatabase();
        ParametrosDB.getInstance().LoadParametros(MobileApp.getInstance());
    }

    private static void limparCaches() throws Exception {
        BaseDados.Instance.clear();
        BaseDados.InstanceVConstante.clear();
        // The map of creators is private and reached by its field name. Renaming the field breaks
        // this lookup.
        Field criadores = BaseDadosCriador.class.getDeclaredField("Instance");
        criadores.setAccessible(true);
        ((Map<?, ?>) criadores.get(null)).clear();
        Field parametros = Parametros.class.getDeclaredField("instance");
        parametros.setAccessible(true);
        // Set to null so the next access loads the settings again.
        parametros.set(null, null);
        Field controleAcesso = ControleAcesso.class.getDeclaredField("instance");
        controleAcesso.setAccessible(true);
        Constructor<ControleAcesso> novo = ControleAcesso.class.getDeclaredConstructor();
        novo.setAccessible(true);
        // Replaced with a new object from the private constructor, not null, so code reading the
        // field still finds an instance.
        controleAcesso.set(null, novo.newInstance());
    }
}
