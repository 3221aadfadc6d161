/*
 * Shows a modal picker in which each option is a tappable card laid out two per row, and reports
 * the chosen value or a cancellation through callbacks. show builds the content with
 * criarContentView, which asks criarCardOpcao for one card per Opcao and sizes each pair with
 * criarCardLayoutParams, and then wraps it in an AlertDialog. Each card's click is routed back to
 * one handler in show, which needs the dialog to exist by then. A disabled option only shows a
 * warning, while an enabled one closes the dialog and hands its value to OnSelecionado.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import br.com.syrotix.genericmodel.R;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.customizacoes.CheckableCardView;

import java.util.List;

public class ImpressaoSelecaoCardDialog {

    /**
     * Height in dp of each card's inner layout, so every card is the same height whatever its
     * title or reason text.
     */
    private static final int CARD_HEIGHT_DP = 128;

    private ImpressaoSelecaoCardDialog() {
    }

    public static <T> void show(final Activity pActivity, String pTitulo, List<Opcao<T>> pOpcoes, final OnSelecionado<T> pOnSelecionado, final OnCancelar pOnCancelar) {
        // The click handler is built before the dialog exists, so it reads the dialog through this
        // one-slot array; a click can only come after show, when the slot is filled.
        final AlertDialog[] alertDialog = new AlertDialog[1];

        View content = criarContentView(pActivity, pOpcoes, (opcao, card) -> {
            // Tapping a disabled option leaves the dialog open, unchecks the card and shows
            // MotivoDesabilitado, or a fixed text when that is null or empty.
            if (!opcao.Habilitado) {
                card.setChecked(false);
                MensagemView.show(pActivity, TextUtils.isEmpty(opcao.MotivoDesabilitado) ? "Opcao indisponivel." : opcao.MotivoDesabilitado, MensagemView.MensageTipo.AVISO);
                return;
            }

            // For an enabled option the card is checked and the dialog dismissed before the
            // callback runs, so OnSelecionado sees the dialog already closed.
            card.setChecked(true);
            alertDialog[0].dismiss();
            if (pOnSelecionado != null) {
                pOnSelecionado.onSelecionado(opcao.Valor);
            }
        });

        alertDialog[0] = new AlertDialog.Builder(pActivity)
                .setTitle(pTitulo)
                .setView(content)
                .setNegativeButton(R.string.Cancelar, (dialogInterface, which) -> {
                    if (pOnCancelar != null) {
                        pOnCancelar.onCancelar();
                    }
                })
                .create();

        // The negative button's handler and this cancel listener each call onCancelar; the
        // listener covers cancels such as the back key.
        alertDialog[0].setOnCancelListener(dialogInterface -> {
            if (pOnCancelar != null) {
                pOnCancelar.onCancelar();
            }
        });

        alertDialog[0].show();
    }

    /**
     * Builds a scroll view holding one horizontal row per pair of options; for 5 options the rows
     * are (0,1), (2,3) and (4, empty view). An empty list gives a scroll view with no rows.
     */
    private static <T> View criarContentView(Activity pActivity, List<Opcao<T>> pOpcoes, OnOpcaoClick<T> pOnOpcaoClick) {
        ScrollView scrollView = new ScrollView(pActivity);
        scrollView.setFillViewport(false);

        LinearLayout rowsLayout = new LinearLayout(pActivity);
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        rowsLayout.setPadding(dp(pActivity, 18), dp(pActivity, 10), dp(pActivity, 18), dp(pActivity, 8));

        // Duas opções por linha; a última linha ímpar recebe um espaço vazio
        for (int i = 0; i < pOpcoes.size(); i += 2) {
            LinearLayout rowLayout = new LinearLayout(pActivity);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // With a weight sum of 2 and each child at weight 1 and width 0, both cells take half
            // the row, including the empty placeholder.
            rowLayout.setWeightSum(2f);
            rowLayout.setPadding(0, dp(pActivity, 2), 0, dp(pActivity, 2));

            rowLayout.addView(criarCardOpcao(pActivity, pOpcoes.get(i), pOnOpcaoClick), criarCardLayoutParams(pActivity));
            if (i + 1 < pOpcoes.size()) {
                rowLayout.addView(criarCardOpcao(pActivity, pOpcoes.get(i + 1), pOnOpcaoClick), criarCardLayoutParams(pActivity));
            } else {
                View emptyPlaceholder = new View(pActivity);
                rowLayout.addView(emptyPlaceholder, criarCardLayoutParams(pActivity));
            }
            rowsLayout.addView(rowLayout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
        }

        scrollView.addView(rowsLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));

        return scrollView;
    }

    /**
     * Builds one card: an icon, a bold title of at most two lines and, for a disabled option with
     * a reason, a grey reason line, all centred in a fixed-height layout.
     */
    private static <T> CheckableCardView criarCardOpcao(Activity pActivity, Opcao<T> pOpcao, OnOpcaoClick<T> pOnOpcaoClick) {
        CheckableCardView card = new CheckableCardView(pActivity);
        card.setRadius(0);
        card.setCardElevation(dp(pActivity, 4));
        card.setUseCompatPadding(true);
        // The card's original color comes from the theme's colorPrimaryDark, the same color
        // enabled icons and titles use.
        card.setColorOriginal(resolveColor(pActivity, R.attr.colorPrimaryDark));

        FrameLayout contentLayout = new FrameLayout(pActivity);

        LinearLayout cardLayout = new LinearLayout(pActivity);
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardLayout.setGravity(Gravity.CENTER);
        cardLayout.setPadding(dp(pActivity, 4), dp(pActivity, 8), dp(pActivity, 4), dp(pActivity, 8));
        setSelectableBackground(pActivity, cardLayout);

        ImageView imageView = new ImageView(pActivity);
        imageView.setImageResource(pOpcao.IconeResId);
        imageView.setColorFilter(getOpcaoColor(pActivity, pOpcao.Habilitado));
        imageView.setFocusable(false);
        imageView.setFocusableInTouchMode(false);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(pActivity, 40)
        );
        cardLayout.addView(imageView, imageLayoutParams);

        TextView titleView = new TextView(pActivity);
        titleView.setText(pOpcao.Titulo);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(13);
        titleView.setTypeface(titleView.getTypeface(), android.graphics.Typeface.BOLD);
        titleView.setTextColor(getOpcaoColor(pActivity, pOpcao.Habilitado));
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        cardLayout.addView(titleView, titleLayoutParams);

        TextView motivoView = new TextView(pActivity);
        motivoView.setText(TextUtils.isEmpty(pOpcao.MotivoDesabilitado) ? "" : pOpcao.MotivoDesabilitado);
        motivoView.setGravity(Gravity.CENTER);
        motivoView.setTextSize(11);
        motivoView.setTextColor(Color.GRAY);
        motivoView.setMaxLines(2);
        motivoView.setEllipsize(TextUtils.TruncateAt.END);
        // The reason line is shown only when the option is disabled and has a non-empty reason;
        // otherwise GONE removes it from the layout.
        motivoView.setVisibility(pOpcao.Habilitado || TextUtils.isEmpty(pOpcao.MotivoDesabilitado) ? View.GONE : View.VISIBLE);

        LinearLayout.LayoutParams motivoLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        cardLayout.addView(motivoView, motivoLayoutParams);

        contentLayout.addView(cardLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                dp(pActivity, CARD_HEIGHT_DP)
        ));
        card.addView(contentLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // Disabled cards are faded to 65% opacity on top of their grey icon and title.
        card.setAlpha(pOpcao.Habilitado ? 1f : 0.65f);

        // The click passes both the option and the card so the handler in show can change the
        // card's checked state.
        card.setOnClickListener(view -> pOnOpcaoClick.onClick(pOpcao, card));

        return card;
    }

    private static LinearLayout.LayoutParams criarCardLayoutParams(Activity pActivity) {
        // Width 0 with weight 1 makes the row's weight decide the width; each card also gets a 2
        // dp margin on every side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        layoutParams.setMargins(dp(pActivity, 2), dp(pActivity, 2), dp(pActivity, 2), dp(pActivity, 2));
        return layoutParams;
    }

    private static int getOpcaoColor(Activity pActivity, boolean pHabilitado) {
        if (pHabilitado) {
            return resolveColor(pActivity, R.attr.colorPrimaryDark);
        }

        return Color.GRAY;
    }

    /**
     * If the attribute points to a color resource, that resource is loaded; otherwise the
     * attribute held a literal color, which is returned from data.
     */
    private static int resolveColor(Activity pActivity, int pAttrId) {
        TypedValue typedValue = new TypedValue();
        pActivity.getTheme().resolveAttribute(pAttrId, typedValue, true);
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColor(pActivity, typedValue.resourceId);
        }
        return typedValue.data;
    }

    private static void setSelectableBackground(Activity pActivity, View pView) {
        TypedValue typedValue = new TypedValue();
        // The background is set only when the theme resolves selectableItemBackground, so the
        // card's content shows touch feedback.
        if (pActivity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)) {
            pView.setBackgroundResource(typedValue.resourceId);
        }
    }

    /**
     * Converts dp to pixels and truncates; at density 2.75, 18 dp gives 49.5, returned as 49.
     */
    private static int dp(Activity pActivity, int pValue) {
        return (int) (pValue * pActivity.getResources().getDisplayMetrics().density);
    }

    /**
     * One entry in the picker; fields are read directly by the outer class. Valor is what
     * OnSelecionado receives, and MotivoDesabilitado is shown only when Habilitado is false.
     */
    public static class Opcao<T> {
        private final T Valor;
        private final String Titulo;
        private final int IconeResId;
        private final boolean Habilitado;
        private final String MotivoDesabilitado;

        public Opcao(T pValor, String pTitulo, int pIconeResId, boolean pHabilitado, String pMotivoDesabilitado) {
            Valor = pValor;
            Titulo = pTitulo;
            IconeResId = pIconeResId;
            Habilitado = pHabilitado;
            MotivoDesabilitado = pMotivoDesabilitado;
        }
    }

    public interface OnSelecionado<T> {
        void onSelecionado(T pValor);
    }

    public interface OnCancelar {
        void onCancelar();
    }

    private interface OnOpcaoClick<T> {
        void onClick(Opcao<T> pOpcao, CheckableCardView pCard);
    }
}
