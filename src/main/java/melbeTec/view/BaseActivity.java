package melbeTec.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.syrotix.genericmodel.R;

import futura.android.util.br.FuncoesUteis;

import java.util.HashMap;
import java.util.UUID;

/**
 * Base of the app's activities: a quick progress window, the error that closes the screen, and
 * objects kept across recreation (rotation) with putObject/popObject. The objects need not be
 * Parcelable: they stay in memory under a key written in the saved state, so they survive a
 * recreation but not the end of the process.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String STATE_CHAVE_OBJETOS = "base_activity_chave_objetos";
    /**
     * Static, so entries live as long as the process. Each entry is keyed by a random UUID written
     * into the saved state.
     */
    private static final HashMap<String, HashMap<String, Object>> mObjetosSalvos = new HashMap<>();

    private Bundle mSavedInstanceState;
    private HashMap<String, Object> mObjetos = new HashMap<>();
    private String mChaveObjetos;

    private AlertDialog mProgressoRapido;
    private TextView mProgressoRapidoMensagem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        if (savedInstanceState != null) {
            String vChave = savedInstanceState.getString(STATE_CHAVE_OBJETOS);
            // The entry is removed when taken, so the static map does not keep it after
            // recreation. After process death the key is still in the bundle but the map is empty,
            // and popObject returns null.
            HashMap<String, Object> vObjetos = vChave == null ? null : mObjetosSalvos.remove(vChave);
            if (vObjetos != null)
                mObjetos = vObjetos;
        }
        // Objects are restored before super.onCreate, so fragments recreated there can already
        // find them.
        super.onCreate(savedInstanceState);
    }

    /** True when the activity is being recreated from a saved state. */
    public boolean hasSavedInstance() {
        return mSavedInstanceState != null;
    }

    /** Keeps an object for the recreated activity; call it from onSaveObjects. */
    public void putObject(String pChave, Object pObjeto) {
        mObjetos.put(pChave, pObjeto);
    }

    /** The object kept under the key before the recreation, or null; it is handed out once. */
    public Object popObject(String pChave) {
        return mObjetos.remove(pChave);
    }

    /** Called while the state is saved: subclasses put their objects here. */
    protected void onSaveObjects() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each save starts a fresh map: objects not put again in onSaveObjects are dropped, and an
        // empty map writes no key.
        mObjetos = new HashMap<>();
        onSaveObjects();
        if (!mObjetos.isEmpty()) {
            // One key per instance, so repeated saves overwrite the same entry instead of adding
            // new ones.
            if (mChaveObjetos == null)
                mChaveObjetos = UUID.randomUUID().toString();
            mObjetosSalvos.put(mChaveObjetos, mObjetos);
            outState.putString(STATE_CHAVE_OBJETOS, mChaveObjetos);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        hideProgressoRapido();
        // A finishing activity is not recreated, so nobody will take its objects.
        if (isFinishing() && mChaveObjetos != null)
            mObjetosSalvos.remove(mChaveObjetos);
        super.onDestroy();
    }

    public void showProgressoRapido(final String pMensagem) {
        // May be called from any thread; the dialog is built and shown on the UI thread. One
        // dialog is reused, and only its text changes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                if (mProgressoRapido == null) {
                    View vView = getLayoutInflater().inflate(R.layout.progresso_rapido, null);
                    mProgressoRapidoMensagem = vView.findViewById(R.id.progresso_rapido_mensagem);
                    mProgressoRapido = new AlertDialog.Builder(BaseActivity.this)
                            .setView(vView)
                            .setCancelable(false)
                            .create();
                }
                mProgressoRapidoMensagem.setText(pMensagem);
                if (!mProgressoRapido.isShowing())
                    mProgressoRapido.show();
            }
        });
    }

    public void hideProgressoRapido() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressoRapido != null && mProgressoRapido.isShowing())
                    mProgressoRapido.dismiss();
            }
        });
    }

    /** Shows the error and closes the activity when the user acknowledges it. */
    public void exibirErroFinishActivity(Exception pException) {
        // Not cancelable, so only the OK button dismisses it, and that always finishes the
        // activity.
        new AlertDialog.Builder(this)
                .setTitle(R.string.util_mensagem_erro)
                .setMessage(FuncoesUteis.getExceptionMessage(pException))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .show();
    }
}
