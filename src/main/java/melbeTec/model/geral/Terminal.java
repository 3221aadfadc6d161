/*
 * Holds one terminal record for a company as trackable fields mapped to the terminal table: row
 * id, company key, terminal code and computer name. Validar requires a terminal code from 1 to
 * 999. terminalDisponivel fills the code from the number returned by a replication request for the
 * terminal's company, so the company key must be set before it is called.
 */
package melbeTec.model.geral;

import android.app.Activity;

import bindroid.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.replicador.controle.ControleReplicacaogetMenorNroTerminal;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

@ORMTable(TableName = "terminal")
public class Terminal extends BaseCadastro {

	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName = "fk_empresa", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Fk_empresa = new TrackableField<Integer>(null);

	@ORMField(FieldName = "cod_terminal", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> CodTerminal = new TrackableField<Integer>(null);

	@ORMField(FieldName = "nome_computador", Tamanho = 100, Tipo = ORMField.BaseDadosFieldTipo.STRING)
	private TrackableField<String> NomeComputador = new TrackableField<String>(null);

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		Id.set(id);
	}

	public String getNomeComputador() {
		return NomeComputador.get();
	}

	public void setNomeComputador(String pNomeComputador) {
		NomeComputador.set(pNomeComputador);
	}

	public Integer getFk_empresaInteger() {
		return Fk_empresa.get();
	}

	public void setFk_empresaInteger(Integer pFk_empresa) {
		Fk_empresa.set(pFk_empresa);
	}

	public Integer getCodTerminal() {
		return CodTerminal.get();
	}

	public void setCodTerminal(Integer pCodTerminal) {
		CodTerminal.set(pCodTerminal);
	}
	@Override
	public void Validar() throws Exception {
		super.Validar();

		// The null test must come first, because the later comparisons unbox the Integer and would
		// throw NullPointerException on null. For example, 0 fails here, 1000 fails the next check
		// and -5 fails the one after.
		if (getCodTerminal() == null || getCodTerminal() == 0) {
			throw new ExceptionRes(R.string.informe_codigo_terminal);
		}
		
		if (getCodTerminal() > 999) {
			throw new ExceptionRes(R.string.numero_terminal_max_digitos);
		}
		
		if (getCodTerminal() < 0) {
			throw new ExceptionRes(R.string.numero_terminal_menor_0);
		}

	}

	/**
	 * The code changes only inside OnSucesso. OnErro, or any exception while the request is built
	 * or started, leaves it as it was, and the caller gets no error back.
	 */
	public void terminalDisponivel(final Activity pActivity) {
		try {
			final ControleReplicacaogetMenorNroTerminal controle = new ControleReplicacaogetMenorNroTerminal();

			controle.setEmpresa(getFk_empresaInteger());
			controle.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
				@Override
				public void OnSucesso() {
					setCodTerminal(controle.getNroTerminal());
				}

				@Override
				public void OnErro(String pErro) {
				}
			});
			controle.execute(pActivity);
		} catch (Exception e) {}
	}
	
}
