package futura.android.basedados.br.sistema;

import android.database.Cursor;

import com.embarcadero.javaandroid.TJSONObject;

import futura.android.basedados.br.BaseDados;

import java.util.ArrayList;

/**
 * Base record class that loads, saves and deletes itself through the BaseDados ORM and notifies
 * listeners of field changes.
 */
public class BaseCadastro {

    public enum BaseCadastroState {
        LOADING,
        BROWSING,
        SAVING
    }

    public interface FieldOnChangeListener {
        public void onChange(String nomeCampo, Object novoValor);
    }

    /**
     * Starts in BROWSING. Listeners are only notified in that state, so LOADING and SAVING
     * suppress notifications.
     */
    private BaseCadastroState State = BaseCadastroState.BROWSING;
    private ArrayList<FieldOnChangeListener> mFieldOnChangeListenerList = new ArrayList<FieldOnChangeListener>();

    public BaseCadastroState getState() {
        return State;
    }

    public void setState(BaseCadastroState pState) {
        this.State = pState;
    }

    public void Validar() throws Exception {

        if (getState() == BaseCadastroState.BROWSING) {

        }
    }

    public Boolean LoadDB(Cursor cursor) throws Exception {

        try {

            // Any exception from the ORM is turned into a false return and is not rethrown.
            BaseDados.getInstance().ORMPopular(cursor, this, false);
            return true;

        } catch (Exception ex) {
            return false;
        }
    }

    public Boolean LoadDB(Integer pChavePrimaria) throws Exception {

        Boolean Retorno;

        // A null key is looked up as 0. When nothing is loaded, the subclass defaults are applied.
        Retorno = BaseDados.getInstance().ORMPopular(pChavePrimaria == null ? 0 : pChavePrimaria, this);

        if (!Retorno) {
            SetDefault();
        }

        return Retorno;
    }

    public void Novo() throws Exception {
        Novo(false);
    }

    public void Novo(Boolean pNovoComChave) throws Exception {

        // With a key, the record is populated for key 0 and its key set to 0 before defaults are
        // applied. Without a key, only the defaults are applied.
        if (pNovoComChave) {
            BaseDados.getInstance().ORMPopular(0, this);
            BaseDados.getInstance().setOrmPrimaryKey(this, 0);
        }
        SetDefault();
    }

    public Boolean LoadDB(String pSQLWhere) throws Exception {
        return BaseDados.getInstance().ORMPopular(pSQLWhere, this);

    }

    public Boolean LoadDB(String pSQL, String[] pArgumentos) throws Exception {
        return BaseDados.getInstance().ORMPopular(pSQL, pArgumentos, this);

    }

    public void Save() throws Exception {
        Save(true, true);
    }

    public void Save(boolean pValidar) throws Exception {
        Save(pValidar, true);
    }

    public void Save(boolean pValidar, boolean pReplicar) throws Exception {
        if (pValidar) {
            // Validation runs first, so a failing validation throws before anything is written.
            Validar();
        }
        BaseDados database = BaseDados.getInstance();

        // The replication flag is set on the shared BaseDados instance and stays in effect after
        // this save.
        database.setReplicacao(pReplicar);
        database.ORMSave(this);

    }

    public void Delete() throws Exception {
        BaseDados.getInstance().ORMDelete(this);
    }

    /**
     * Utilize este método para retornar o valor da chave primária. Para a classe Cadastro copie o trecho de código abaixo.<br/>
     * <pre><code>
     * @Override
     * public Integer getPrimarykey() throws Exception {
     * return super.getPrimarykey();
     * }
     *
     * </code></pre>
     */
    public Integer getPrimarykey() throws Exception {
        return BaseDados.getInstance().getOrmPrimaryKey(this);

    }

    /**
     * Utilize este método para definir o valor da chave primária. Para a classe Cadastro copie o trecho de código abaixo.<br/>
     * <pre><code>
     * @Override
     * public boolean setPrimarykey(Integer pChaveValor) throws Exception {
     * return super.setPrimarykey(pChaveValor);
     * }
     *
     * </code></pre>
     */
    public boolean setPrimarykey(Integer pChaveValor) throws Exception {
        return BaseDados.getInstance().setOrmPrimaryKey(this, pChaveValor);
    }

    /**
     * Adiciona um controlador para verificar a mudança de estado de um campo
     */
    public void addFieldOnChangeListener(FieldOnChangeListener fieldOnChangeListener) {
        // Null is ignored. The same listener can be added twice and is then notified twice.
        if (fieldOnChangeListener != null)
            mFieldOnChangeListenerList.add(fieldOnChangeListener);
    }

    /**
     * Remove o ouvidor para mudança de estado dos campos
     */
    public void removeFieldOnChangeListener(FieldOnChangeListener fieldOnChangeListener) {
        if (fieldOnChangeListener != null)
            mFieldOnChangeListenerList.remove(fieldOnChangeListener);
    }

    /**
     * Método usado para notificar todos os controladores da alteração de um campo
     */
    public void fieldOnChange(String field, Object newValue) {
        if (getState() == BaseCadastroState.BROWSING) {
            // Listeners are notified in the order they were added.
            for (int i = 0; i < mFieldOnChangeListenerList.size(); i++) {
                mFieldOnChangeListenerList.get(i).onChange(field, newValue);
            }
        }
    }

    public void loadFromJSON(TJSONObject json) throws Exception{
        BaseDados.getInstance().ORMPopular(json, this);
    }

    /**
     * Subclasses override this to fill default field values. It is called after a failed key load
     * and by Novo.
     */
    public void SetDefault(){}

}
