/*
 * Describes a query over the TERMINAL table. The constructor registers the five returned columns,
 * getSQL supplies the SELECT, and getFiltro builds a condition string through BaseDadosUtil from
 * the four optional filter values held in trackable fields. Filter values start null and
 * limparFiltro sets them back to null. With all of them null, getFiltro returns an empty string.
 */
package melbeTec.replicador.consulta;

import android.util.Log;

import bindroid.trackable.TrackableField;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.replicador.br.base.ReplicadorBaseCmd;

public class TerminalConsultaServidor extends BaseConsultaServidor {

    private TrackableField<Integer> mEmpresaId		= new TrackableField<Integer>(null);
    private TrackableField<Integer> mCodTerminal		= new TrackableField<Integer>(null);
    private TrackableField<Integer> mStatus		    = new TrackableField<Integer>(null);
    private TrackableField<String> mNomeComputador	= new TrackableField<String>(null);

    public TerminalConsultaServidor() {
        // Registers the columns with the same names and in the same order as the SELECT list in
        // getSQL.
        addCampo("ID"                   , ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("FK_EMPRESA"           , ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("COD_TERMINAL"         , ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("STATUS"	            , ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("NOME_COMPUTADOR"      , ReplicadorBaseCmd.FormatTipo.STRING);
    }

    @Override
    protected String getSQL() {
        return
                "SELECT " +
                        "ID, " +
                        "FK_EMPRESA, " +
                        "COD_TERMINAL, " +
                        "STATUS, " +
                        "NOME_COMPUTADOR " +
                        "FROM TERMINAL ";
    }

    @Override
    public void limparFiltro() {
        // An exception raised while setting a field is logged and swallowed, so a failure can
        // leave some filters cleared and others not.
        try {
            setEmpresaId(null);
            setCodTerminal(null);
            setStatus(null);
            setNomeComputador(null);
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(),"limparFiltro",ex);
        }
    }

    @Override
    protected String getFiltro() {
        // The first filter applied passes "" as the previous filter, and each later one passes the
        // accumulated string. The conditions therefore build up in a fixed order: company,
        // terminal code, status, computer name.
        String strFiltro = "";

        // Zero counts as unset for company and terminal code, but status is applied whenever it is
        // non-null, including 0. For example, empresa 0, codTerminal 3 and status 0 give a
        // COD_TERMINAL and a STATUS condition and no FK_EMPRESA condition.
        if ( (getEmpresaId() != null) && (getEmpresaId() != 0) ) {
            strFiltro = BaseDadosUtil.SetFiltroInteger("FK_EMPRESA","" , getEmpresaId(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        if ( (getCodTerminal() != null) && (getCodTerminal() != 0) ) {
            strFiltro = BaseDadosUtil.SetFiltroInteger("COD_TERMINAL",strFiltro , getCodTerminal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        if ( getStatus() != null ){
            strFiltro = BaseDadosUtil.SetFiltroInteger("STATUS", strFiltro, getStatus(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        // Names made only of whitespace are skipped, but a non-blank name is passed on untrimmed.
        if ( (getNomeComputador() != null) && (!getNomeComputador().trim().equals("")) ) {
            strFiltro = BaseDadosUtil.SetFiltroString("NOME_COMPUTADOR",strFiltro , getNomeComputador(), BaseDadosUtil.FiltroStringTipo.IGUAL);
        }

        return strFiltro;
    }

    public Integer getEmpresaId() {
        return mEmpresaId.get();
    }

    public void setEmpresaId(Integer value) {
        mEmpresaId.set(value);
    }

    public Integer getCodTerminal() {
        return mCodTerminal.get();
    }

    public void setCodTerminal(Integer value) {
        mCodTerminal.set(value);
    }

    public Integer getStatus() {
        return mStatus.get();
    }

    public void setStatus(Integer value) {
        mStatus.set(value);
    }

    public String getNomeComputador() {
        return mNomeComputador.get();
    }

    public void setNomeComputador(String value) {
        mNomeComputador.set(value);
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    @Override
    protected String getOrdem() {
        return null;
    }


}
