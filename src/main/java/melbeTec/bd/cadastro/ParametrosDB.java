package melbeTec.bd.cadastro;

import android.content.Context;
import android.util.Log;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;

import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosDispositivo;
import melbeTec.model.geral.ParametrosServidor;

/**
 * Loads the app's settings (Parametros) from the local database and saves them back: the
 * device's row of parametros and the configuracao_mobile row it points to.
 */
public class ParametrosDB {

    private static final String CATEGORIA = "ParametrosDB";
    private static ParametrosDB instance;

    public static synchronized ParametrosDB getInstance() {
        if (instance == null) {
            instance = new ParametrosDB();
        }
        return instance;
    }

    /**
     * Reloads Parametros.getInstace() in place, so objects listening to it keep working. A row
     * that is not stored yet leaves the defaults. Returns null when the database cannot be read.
     */
    public Parametros LoadParametros(Context context) {
        try {
            BaseDados bd = BaseDados.getInstance(context, MobileApp.getInstance().getBaseDadosConstante());
            Parametros parametros = Parametros.getInstace();
            ParametrosDispositivo dispositivo = parametros.getInstanceDispositivo();
            ParametrosServidor servidor = parametros.getInstanceServidor();

            // isExists returns a Boolean; comparing with Boolean.TRUE treats null as not found.
            // The device row is read first because it holds the configuracao_mobile id used below.
            if (Boolean.TRUE.equals(bd.isExists("parametros", dispositivo.getId()))) {
                dispositivo.LoadDB(dispositivo.getId());
            }
            // A null id, or one with no stored row, keeps the server defaults.
            Integer configuracaoMobile = dispositivo.getConfiguracaoMobileInteger();
            if (configuracaoMobile != null && Boolean.TRUE.equals(bd.isExists("configuracao_mobile", configuracaoMobile))) {
                servidor.LoadDB(configuracaoMobile);
            }
            return parametros;
        } catch (Exception e) {
            Log.e(CATEGORIA, "Erro ao carregar os parametros", e);
            return null;
        }
    }

    /**
     * Saves both rows in one transaction, without replication: settings stay on the device.
     */
    public void SalvarParametros(Parametros parametros) throws Exception {
        BaseDados bd = BaseDados.getInstance();
        bd.StartTransaction();
        try {
            // Server row first, then device row, in one transaction; any failure rolls both back
            // and is rethrown.
            parametros.getInstanceServidor().Save(true, false);
            parametros.getInstanceDispositivo().Save(true, false);
            bd.CommitTransaction();
        } catch (Exception e) {
            bd.RollbackTransaction();
            throw e;
        } finally {
            // Runs on success and failure alike, leaving replication on for later saves.
            bd.setReplicacao(true);
        }
    }
}
