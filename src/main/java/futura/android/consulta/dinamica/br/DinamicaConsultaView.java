package futura.android.consulta.dinamica.br;

/**
 * The lookup (consulta) screens hand their choice back through DinamicaConsultaResult.
 */
public class DinamicaConsultaView {

	/**
	 * oResult is the chosen record's key (or object); id identifies the field that asked, for
	 * example the view id of the lookup field.
	 */
	public interface DinamicaConsultaResult {
		/**
		 * id is an Integer, so unboxing a null id throws NullPointerException.
		 */
		void OnResult(Object oResult, Integer id);
	}
}
