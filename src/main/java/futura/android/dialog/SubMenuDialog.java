package futura.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import br.com.syrotix.genericmodel.R;

/**
 * The menu of one record (for example an order item): view, edit, delete, stock. The options
 * shown are the ones switched on with the setters; the choice goes to OnSubMenuClick with the
 * record's key. "Cancelar" only closes the menu.
 */
public class SubMenuDialog extends DialogFragment {

	private static final String TAG = "SubMenuDialog";
	/**
	 * The key and title travel in the arguments Bundle, which Android restores when it recreates
	 * the fragment. The options and the listener are plain fields, so a recreated dialog has every
	 * option off and no listener.
	 */
	private static final String ARG_SEQUENCIA = "sequencia";
	private static final String ARG_DESCRICAO = "descricao";

	/** The menu options, and also the operation a screen is in (NOVO, EDITAR, VISUALIZAR). */
	public enum SubMenuTipo {
		/**
		 * NOVO has no setter, and getOpcoes never adds it.
		 */
		NOVO(R.string.util_submenu_novo),
		EDITAR(R.string.util_submenu_editar),
		VISUALIZAR(R.string.util_submenu_visualizar),
		EXCLUIR(R.string.util_submenu_excluir),
		ESTOQUE(R.string.util_submenu_estoque);

		private final int mDescricao;

		SubMenuTipo(int descricao) {
			mDescricao = descricao;
		}

		public int getDescricao() {
			return mDescricao;
		}
	}

	/** What the menu is about; gives its title. */
	public enum DialogDescricaoView {
		PEDIDO_ITEM(R.string.util_submenu_pedido_item);

		private final int mDescricao;

		DialogDescricaoView(int descricao) {
			mDescricao = descricao;
		}

		public int getDescricao() {
			return mDescricao;
		}
	}

	public interface OnSubMenuClick {
		/** pSequencia is the key passed to show (for an order item, its "sequencia"). */
		void onSubMenuClick(SubMenuTipo pTipo, int pSequencia);
	}

	private OnSubMenuClick mOnSubMenuClick;
	private boolean mCancelar;
	private boolean mVisualizar;
	private boolean mEditar;
	private boolean mExcluir;
	private boolean mEstoque;

	/**
	 * The fragment manager uses this public no-argument constructor to recreate the dialog.
	 */
	public SubMenuDialog() {
	}

	public void setOnSubMenuClick(OnSubMenuClick onSubMenuClick) {
		mOnSubMenuClick = onSubMenuClick;
	}

	public void setCancelar(boolean cancelar) {
		mCancelar = cancelar;
	}

	public void setVisualizar(boolean visualizar) {
		mVisualizar = visualizar;
	}

	public void setEditar(boolean editar) {
		mEditar = editar;
	}

	public void setExcluir(boolean excluir) {
		mExcluir = excluir;
	}

	public void setEstoque(boolean estoque) {
		mEstoque = estoque;
	}

	/** The options switched on, in the order they are listed. */
	private ArrayList<SubMenuTipo> getOpcoes() {
		ArrayList<SubMenuTipo> opcoes = new ArrayList<>();
		if (mVisualizar)
			opcoes.add(SubMenuTipo.VISUALIZAR);
		if (mEditar)
			opcoes.add(SubMenuTipo.EDITAR);
		if (mExcluir)
			opcoes.add(SubMenuTipo.EXCLUIR);
		if (mEstoque)
			opcoes.add(SubMenuTipo.ESTOQUE);
		return opcoes;
	}

	/**
	 * Set the options and the listener before calling this, because onCreateDialog reads them when
	 * the dialog is built. activity must be a FragmentActivity, or the cast throws
	 * ClassCastException.
	 */
	public void show(Activity activity, int sequencia, DialogDescricaoView descricao) {
		Bundle args = new Bundle();
		args.putInt(ARG_SEQUENCIA, sequencia);
		args.putSerializable(ARG_DESCRICAO, descricao);
		setArguments(args);
		show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final int sequencia = requireArguments().getInt(ARG_SEQUENCIA);
		// descricao may be null. Then the menu has no title; otherwise the title is its text, a
		// space and the key, e.g. "... 3" for sequencia 3.
		DialogDescricaoView descricao = (DialogDescricaoView) requireArguments().getSerializable(ARG_DESCRICAO);
		// The click handler captures this same list, so which always indexes the list the items
		// were built from.
		final ArrayList<SubMenuTipo> opcoes = getOpcoes();
		String[] itens = new String[opcoes.size()];
		for (int i = 0; i < opcoes.size(); i++)
			itens[i] = getString(opcoes.get(i).getDescricao());

		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		if (descricao != null)
			builder.setTitle(getString(descricao.getDescricao()) + " " + sequencia);
		builder.setItems(itens, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed first. With no listener set, the choice is dropped.
				dismiss();
				if (mOnSubMenuClick != null)
					mOnSubMenuClick.onSubMenuClick(opcoes.get(which), sequencia);
			}
		});
		// Without setCancelar(true) there is no button, and the menu closes only by back or by
		// touching outside.
		if (mCancelar)
			builder.setNegativeButton(R.string.Cancelar, null);
		return builder.create();
	}
}
