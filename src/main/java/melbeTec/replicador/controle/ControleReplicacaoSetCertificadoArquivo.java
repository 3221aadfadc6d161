/*
 * Holds the five values the runner passes, in this order, to the server's SetCertificadoArquivo
 * call: company, password, certificate stream, expiry text and MD5 text. Nothing is read back.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.embarcadero.javaandroid.TStream;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

/**
 * Uploads a company's A1 certificate (.pfx bytes, password, expiry dd.MM.yyyy, MD5) to the server.
 */
public class ControleReplicacaoSetCertificadoArquivo extends ControleReplicacao {

    /**
     * A null company is sent to the server as 0.
     */
    private Integer mEmpresa;
    private String mSenha;
    /**
     * Handed to the proxy call as it is; the runner neither opens nor closes this stream.
     */
    private TStream mCertificado;
    /**
     * Kept as text and sent without parsing, so the caller must format it.
     */
    private String mDataVencimento;
    private String mCertificadoMD5;

    public ControleReplicacaoSetCertificadoArquivo() {
        super.setMensagem(R.string.enviando_certificado);
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.SET_CERTIFICADO_ARQUIVO);
    }

    public Integer getEmpresa() {
        return mEmpresa;
    }

    public void setEmpresa(Integer empresa) {
        mEmpresa = empresa;
    }

    public String getSenha() {
        return mSenha;
    }

    public void setSenha(String senha) {
        mSenha = senha;
    }

    public TStream getCertificado() {
        return mCertificado;
    }

    public void setCertificado(TStream certificado) {
        mCertificado = certificado;
    }

    public String getDataVencimento() {
        return mDataVencimento;
    }

    public void setDataVencimento(String dataVencimento) {
        mDataVencimento = dataVencimento;
    }

    public String getCertificadoMD5() {
        return mCertificadoMD5;
    }

    public void setCertificadoMD5(String certificadoMD5) {
        mCertificadoMD5 = certificadoMD5;
    }
}
