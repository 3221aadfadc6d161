package futura.android.application.br;

import android.app.Application;
import android.content.Context;

import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.createdb.BaseDadosConstantes;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.model.geral.Parametros;

/**
 * The Application: keeps the context for ApplicationContext, opens the local database and loads
 * the settings (Parametros) from it.
 */
public class MobileApp extends Application {

    public static final int FUTURA_VENDAS_EXTERNAS_ID = 1;
    public static final int FUTURA_PDV_ID = 2;

    private static MobileApp instance;
    private BaseDadosConstantes baseDadosConstante;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set before the database opens and the settings load, so code run from those calls can
        // use ApplicationContext.get.
        ApplicationContext.set(getApplicationContext());
        // Opening here on the main thread also sets the default database that
        // BaseDados.getInstance() uses when called without arguments.
        createDatabase();
        ParametrosDB.getInstance().LoadParametros(this);
    }

    public static MobileApp getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    public BaseDadosConstantes getBaseDadosConstante() {
        // Built once and reused, so every createDatabase call passes the same constants object.
        if (baseDadosConstante == null) {
            baseDadosConstante = new BaseDadosConstantes();
        }
        return baseDadosConstante;
    }

    /** Opens (and on first use creates) the database of this thread from the schema. */
    public BaseDados createDatabase() {
        return BaseDados.getInstance(getAppContext(), getBaseDadosConstante());
    }

    /** Identifies this app among the company's systems: the point-of-sale. */
    public int getSistemaID() {
        return FUTURA_PDV_ID;
    }

    /** The style of the theme chosen in the device settings. */
    public int getThemes() {
        return Parametros.getInstace().getInstanceDispositivo().getTema().getResId();
    }
}
