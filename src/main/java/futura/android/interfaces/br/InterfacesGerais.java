package futura.android.interfaces.br;

/**
 * Small callback interfaces shared by the screens.
 */
public class InterfacesGerais {

	/** Receives the text typed in an input dialog (FuncoesUteis.InputText). */
	public interface OnSetText {
		/**
		 * This is the only method, so a lambda can implement it.
		 */
		void SetText(String texto);
	}
}
