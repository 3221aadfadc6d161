/*
 * Product search screen for a point-of-sale flow. It queries groups/subgroups or products through
 * local query objects and shows them in one RecyclerView, swapping the layout manager and adapter
 * for each mode. The user's choice goes back to the calling activity as an Intent result. Three
 * modes share that view: a grid of subgroup cards under group headers, a two-column product grid,
 * and a single-column list. The chosen mode and the image toggle are kept in shared preferences
 * and restored on the next start, and typed text is debounced before it re-runs the current mode's
 * query. Products are returned either one at a time with a configured code, or gathered in an
 * in-memory cart (optionally after a per-product stock query) and returned together as parallel
 * arrays.
 */
package br.com.syrotix.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.syrotix.genericmodel.R;
import melbeTec.replicador.controle.ControleReplicacaoConsultaEstoque;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import com.bumptech.glide.Glide;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bd.produto.PDVProdutoGrupoSubGrupoPesquisaConsultaDB;
import melbeTec.bd.produto.PDVProdutoPesquisaConsultaDB;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PDVProdutoPesquisaActivity extends BaseActivityFuturaMobile {

    /**
     * INITIAL_SEARCH, TABLE_PRICE_ID and COMPANY_ID are read from the launching intent in
     * onCreate. RESULT_ACTION, PRODUCT_ID, PRODUCT_CODE, PRODUCT_IDS, PRODUCT_QUANTITIES and
     * PRODUCT_STOCKS are written into the result intent.
     */
    public static final String INITIAL_SEARCH = "initial_search";
    public static final String TABLE_PRICE_ID = "table_price_id";
    public static final String COMPANY_ID = "company_id";
    public static final String PRODUCT_CODE = "product_code";
    public static final String PRODUCT_ID = "product_id";
    public static final String PRODUCT_STOCK = "product_stock";
    public static final String RESULT_ACTION = "result_action";
    public static final String PRODUCT_IDS = "product_ids";
    public static final String PRODUCT_QUANTITIES = "product_quantities";
    public static final String PRODUCT_STOCKS = "product_stocks";
    /**
     * Values put under RESULT_ACTION: ACTION_SELECT when a single product is returned,
     * ACTION_ADD_LIST when the cart is returned.
     */
    public static final int ACTION_SELECT = 1;
    public static final int ACTION_ADD = 2;
    public static final int ACTION_ADD_LIST = 3;

    private static final int GROUP_SPAN_COUNT = 3;
    private static final int PRODUCT_SPAN_COUNT = 2;
    /**
     * Pause after the last text change before the search runs.
     */
    private static final long SEARCH_DELAY_MS = 350L;
    /**
     * Row view types of ProdutoAdapter. isProdutoViewType treats only IMAGE and NO_IMAGE as grid
     * cards that take one span; every other type fills the whole row.
     */
    private static final int TYPE_PRODUCT_FILTER = 0;
    private static final int TYPE_PRODUCT_COUNT = 1;
    private static final int TYPE_PRODUCT_SELECTED = 2;
    private static final int TYPE_PRODUCT_CONFIRMAR = 3;
    private static final int TYPE_PRODUCT_IMAGE = 4;
    private static final int TYPE_PRODUCT_NO_IMAGE = 5;
    private static final int TYPE_PRODUCT_LIST = 6;
    /**
     * Preference file and keys holding the last chosen mode (stored as the enum name) and the
     * image toggle.
     */
    private static final String PREFS_NAME = "pesquisa_prefs";
    private static final String KEY_MODO = "modo_selecionado";
    private static final String KEY_EXIBIR_IMAGEM = "exibir_imagem";
    /**
     * GRUPOS shows subgroup cards under group headers, PRODUTOS a two-column product grid, LISTA a
     * single-column product list where tapping a row returns it directly.
     */
    private enum Modo { GRUPOS, PRODUTOS, LISTA }

    private PDVProdutoGrupoSubGrupoPesquisaConsultaDB grupoSubGrupoConsulta;
    private PDVProdutoPesquisaConsultaDB produtoConsulta;
    private RecyclerView recyclerView;
    private EditText searchEditText;
    private ImageButton toggleImageButton;
    private View carrinhoFeedbackView;
    private TextView carrinhoContadorTextView;
    private TextView tabGrupos;
    private TextView tabProdutos;
    private TextView tabLista;
    private GrupoSecaoAdapter grupoSecaoAdapter;
    private ProdutoAdapter produtoAdapter;
    /**
     * Cart: one entry per product id, each with a quantity. It survives mode and search changes
     * until the screen returns, and ProdutoAdapter renders it above the products.
     */
    private final ArrayList<ProdutoSelecionadoItem> produtosSelecionados = new ArrayList<>();
    /**
     * Bound to the main looper, so the debounced search runs on the UI thread and can touch views.
     */
    private final Handler searchHandler = new Handler(Looper.getMainLooper());
    private final Runnable searchRunnable = this::executarBuscaTexto;
    private boolean exibirImagem = false;
    /**
     * True while a stock query is in flight; it stops a second query from starting.
     */
    private boolean calculandoEstoque = false;
    /**
     * Current group/subgroup filter and its label. They are set when a subgroup card is opened,
     * cleared by every other mode entry point, and reused by the debounced search.
     */
    private Integer grupoProdutoFiltroId;
    private Integer subGrupoSelecionadoId;
    private String filtroProdutoDescricao;
    /**
     * Null when the intent carried no value or 0.
     */
    private Integer tabelaPrecoId;
    private Integer empresaId;
    private DecimalFormat decimalFormatPreco;
    private Modo modo = Modo.GRUPOS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FuncoesUteis.setViewScreen(this, R.layout.activity_pdv_produto_pesquisa, FuncoesUteis.getOrientation(this));

        // getIntExtra returns 0 when the extra is missing, so 0 is treated as not given and mapped
        // to null.
        tabelaPrecoId = getIntent().getIntExtra(TABLE_PRICE_ID, 0);
        if (tabelaPrecoId != null && tabelaPrecoId == 0) {
            tabelaPrecoId = null;
        }

        // A null company later stops the stock query with an error, so products cannot be added to
        // the cart while stock validation is on.
        empresaId = getIntent().getIntExtra(COMPANY_ID, 0);
        if (empresaId != null && empresaId == 0) {
            empresaId = null;
        }

        grupoSubGrupoConsulta = new PDVProdutoGrupoSubGrupoPesquisaConsultaDB();
        produtoConsulta = new PDVProdutoPesquisaConsultaDB();
        // The price table applies to every product query; the group query is not given one.
        produtoConsulta.setTabelaPrecoId(tabelaPrecoId);

        // Views and listeners must exist before any query below, because the queries read
        // searchEditText and set the RecyclerView's adapter.
        iniciarComponentes();

        String busca = getIntent().getStringExtra(INITIAL_SEARCH);
        if (busca != null && !busca.trim().isEmpty()) {
            // The text watcher is already attached here, so this setText also schedules the
            // debounced search. That search re-runs the same unfiltered product query 350 ms
            // later.
            searchEditText.setText(busca);
            searchEditText.setSelection(searchEditText.length());
            consultarProdutosDireto();
        } else {
            // With no initial search, the last saved mode is restored. PRODUTOS is the default,
            // and also the fallback when the stored name is not a Modo constant, because valueOf
            // then throws.
            String modoSalvo = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString(KEY_MODO, Modo.PRODUTOS.name());
            Modo modoInicial;
            try {
                modoInicial = Modo.valueOf(modoSalvo);
            } catch (Exception e) {
                modoInicial = Modo.PRODUTOS;
            }
            if (modoInicial == Modo.LISTA) {
                consultarLista();
            } else if (modoInicial == Modo.PRODUTOS) {
                consultarProdutosDireto();
            } else {
                consultarGrupos();
            }
        }
    }

    private void iniciarComponentes() {
        searchEditText = findViewById(R.id.et_pdv_pesquisa_busca);
        toggleImageButton = findViewById(R.id.btn_pdv_mostrar_imagem);
        carrinhoFeedbackView = findViewById(R.id.fl_pdv_pesquisa_carrinho);
        carrinhoContadorTextView = findViewById(R.id.tv_pdv_pesquisa_carrinho_contador);
        tabGrupos = findViewById(R.id.tv_pdv_pesquisa_tab_grupos);
        tabProdutos = findViewById(R.id.tv_pdv_pesquisa_tab_produtos);
        tabLista = findViewById(R.id.tv_pdv_pesquisa_tab_lista);
        recyclerView = findViewById(R.id.rv_pdv_pesquisa);
        grupoSecaoAdapter = new GrupoSecaoAdapter();
        produtoAdapter = new ProdutoAdapter();
        // Sets the group grid first so the RecyclerView has a layout manager before any adapter is
        // attached.
        configurarGradeGrupos();
        tabGrupos.setOnClickListener(v -> consultarGrupos());
        tabProdutos.setOnClickListener(v -> consultarProdutosDireto());
        tabLista.setOnClickListener(v -> consultarLista());
        findViewById(R.id.btn_pdv_pesquisa_voltar).setOnClickListener(v -> finish());

        // The image button and cart view are optional in the layout. Without the button,
        // exibirImagem keeps its default false; without the cart view, the cart feedback is
        // skipped.
        if (toggleImageButton != null) {
            exibirImagem = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(KEY_EXIBIR_IMAGEM, false);
            toggleImageButton.setOnClickListener(v -> alternarImagemProdutos());
            atualizarBotaoImagem();
        }

        if (carrinhoFeedbackView != null) {
            // Tapping the cart returns the whole cart; with an empty cart the tap is ignored.
            carrinhoFeedbackView.setOnClickListener(v -> {
                if (!produtosSelecionados.isEmpty()) {
                    retornarProdutosSelecionados();
                }
            });
        }

        atualizarIndicadorCarrinho();

        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard search action cancels the pending debounce and runs at once, so the
            // query does not run a second time.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchHandler.removeCallbacks(searchRunnable);
                executarBuscaTexto();
                return true;
            }
            return false;
        });

        // Debounce: the search runs only after typing pauses
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change cancels the queued search and schedules it again. For example,
                // typing "abc" quickly gives a single query, 350 ms after the "c".
                searchHandler.removeCallbacks(searchRunnable);
                searchHandler.postDelayed(searchRunnable, SEARCH_DELAY_MS);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Runs the query of the current mode. Group mode rebuilds the group list from scratch. Product
     * and list modes keep the current group/subgroup filter, which is null in list mode.
     */
    private void executarBuscaTexto() {
        if (modo == Modo.GRUPOS) {
            consultarGrupos();
        } else {
            consultarProdutos(grupoProdutoFiltroId, subGrupoSelecionadoId);
        }
    }

    /**
     * Flips and saves the image flag. notifyDataSetChanged makes the adapter recompute view types,
     * so product cards are inflated again with or without the image layout.
     */
    private void alternarImagemProdutos() {
        exibirImagem = !exibirImagem;
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(KEY_EXIBIR_IMAGEM, exibirImagem).apply();
        atualizarBotaoImagem();
        if (produtoAdapter != null) {
            produtoAdapter.notifyDataSetChanged();
        }
    }

    private void atualizarBotaoImagem() {
        if (toggleImageButton == null) {
            return;
        }
        // Dimmed to 45% opacity while images are off.
        toggleImageButton.setAlpha(exibirImagem ? 1f : 0.45f);
        toggleImageButton.setSelected(exibirImagem);
    }

    private void atualizarIndicadorCarrinho() {
        if (carrinhoContadorTextView == null) {
            return;
        }
        // The counter shows the sum of quantities, not the number of distinct products: 3 of one
        // item plus 1 of another shows 4.
        int total = getTotalProdutosSelecionados();
        carrinhoContadorTextView.setText(String.valueOf(total));
        if (carrinhoFeedbackView != null) {
            // A partly transparent cart marks it as empty.
            carrinhoFeedbackView.setAlpha(total > 0 ? 1f : 0.72f);
        }
    }

    private int getTotalProdutosSelecionados() {
        int total = 0;
        for (ProdutoSelecionadoItem item : produtosSelecionados) {
            total += item.quantidade;
        }
        return total;
    }

    /**
     * Animates an add. The tapped view shrinks to 86% and springs back, then a "+1" badge flies
     * from its centre to the cart's centre and the cart pulses on arrival. Without an origin or a
     * cart view, only the pulse runs.
     */
    private void animarAdicaoCarrinho(View origem) {
        if (origem != null) {
            origem.animate()
                    .scaleX(0.86f)
                    .scaleY(0.86f)
                    .setDuration(80)
                    .withEndAction(() -> origem.animate().scaleX(1f).scaleY(1f).setDuration(120).start())
                    .start();
        }

        if (carrinhoFeedbackView == null || origem == null) {
            animarCarrinho();
            return;
        }

        // The badge is added to the window's decor view so it can travel over every other view
        // during its flight.
        FrameLayout raiz = (FrameLayout) getWindow().getDecorView();
        TextView partícula = new TextView(this);
        partícula.setText("+1");
        partícula.setTextColor(getResources().getColor(R.color.white));
        partícula.setTextSize(12);
        partícula.setTypeface(null, android.graphics.Typeface.BOLD);
        partícula.setGravity(Gravity.CENTER);
        partícula.setBackgroundResource(R.drawable.bg_pdv_pesquisa_cart_particle);

        // 30 dp converted to pixels (for example, 60 px at density 2.0), used for both width and
        // height.
        int tamanho = (int) (30 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tamanho, tamanho);
        raiz.addView(partícula, params);

        int[] localOrigem = new int[2];
        int[] localDestino = new int[2];
        int[] localRaiz = new int[2];
        origem.getLocationOnScreen(localOrigem);
        carrinhoFeedbackView.getLocationOnScreen(localDestino);
        raiz.getLocationOnScreen(localRaiz);

        // Screen positions are turned into decor-view coordinates by subtracting the root's screen
        // origin, then offset so the badge is centred. Example: origin at screen x 100 with width
        // 60, root at 0 and a 60 px badge gives 100 + 30 - 30 = 100.
        float inicioX = (localOrigem[0] - localRaiz[0]) + (origem.getWidth() / 2f) - (tamanho / 2f);
        float inicioY = (localOrigem[1] - localRaiz[1]) + (origem.getHeight() / 2f) - (tamanho / 2f);
        float fimX = (localDestino[0] - localRaiz[0]) + (carrinhoFeedbackView.getWidth() / 2f) - (tamanho / 2f);
        float fimY = (localDestino[1] - localRaiz[1]) + (carrinhoFeedbackView.getHeight() / 2f) - (tamanho / 2f);

        partícula.setX(inicioX);
        partícula.setY(inicioY);
        partícula.setScaleX(0.72f);
        partícula.setScaleY(0.72f);
        partícula.animate()
                .x(fimX)
                .y(fimY)
                .scaleX(1f)
                .scaleY(1f)
                .alpha(0.2f)
                .setDuration(430)
                .withEndAction(() -> {
                    // The badge removes itself after the 430 ms flight, and only then does the
                    // cart pulse, so the pulse lines up with the arrival.
                    raiz.removeView(partícula);
                    animarCarrinho();
                })
                .start();
    }

    private void animarCarrinho() {
        if (carrinhoFeedbackView == null) {
            return;
        }
        // Grows the cart to 118% and back, 260 ms in all.
        carrinhoFeedbackView.animate()
                .scaleX(1.18f)
                .scaleY(1.18f)
                .setDuration(120)
                .withEndAction(() -> carrinhoFeedbackView.animate().scaleX(1f).scaleY(1f).setDuration(140).start())
                .start();
    }

    /**
     * Every mode entry point calls this first. It saves the mode so the next launch reopens it,
     * and restyles the three tabs so only the active one is highlighted.
     */
    private void selecionarModo(Modo novoModo) {
        modo = novoModo;
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putString(KEY_MODO, modo.name()).apply();
        aplicarSelecaoAba(tabGrupos, modo == Modo.GRUPOS);
        aplicarSelecaoAba(tabProdutos, modo == Modo.PRODUTOS);
        aplicarSelecaoAba(tabLista, modo == Modo.LISTA);
    }

    private void aplicarSelecaoAba(TextView aba, boolean selecionada) {
        if (aba == null) {
            return;
        }
        // Resource id 0 clears the background of unselected tabs.
        aba.setBackgroundResource(selecionada ? R.drawable.bg_pdv_pesquisa_segment_selected : 0);
        aba.setTextColor(getResources().getColor(selecionada ? R.color.havco_primary_dark : R.color.havco_text_secondary));
    }

    /**
     * Loads the group view and clears the subgroup filter. The query returns one row per subgroup
     * with its group columns repeated; the rows are folded into groups and then flattened into
     * header and subgroup items.
     */
    private void consultarGrupos() {
        selecionarModo(Modo.GRUPOS);
        Cursor cursor = null;
        grupoProdutoFiltroId = null;
        subGrupoSelecionadoId = null;
        filtroProdutoDescricao = null;
        ArrayList<GrupoSecaoItem> itens = new ArrayList<>();
        ArrayList<GrupoResumo> grupos = new ArrayList<>();

        try {
            // The current search text filters groups as well.
            grupoSubGrupoConsulta.setPesquisa(searchEditText.getText().toString());
            cursor = grupoSubGrupoConsulta.Consulta();

            if (cursor != null) {
                // Rewinds before the loop so moveToNext starts at the first row, whatever position
                // the cursor was left in.
                cursor.moveToPosition(-1);
            }

            while (cursor != null && cursor.moveToNext()) {
                // Rows are merged by grupo_id even when they are not adjacent. Groups keep the
                // order in which each id first appears.
                GrupoResumo grupo = getGrupoResumo(grupos, getInt(cursor, "grupo_id"), getString(cursor, "grupo_descricao"));
                grupo.subGrupos.add(new SubGrupoResumo(
                        getInt(cursor, "subgrupo_id"),
                        getString(cursor, "subgrupo_descricao"),
                        getInt(cursor, "produto_count")));
            }

            // Example: rows (1,A,sub 10), (1,A,sub 11), (2,B,sub 20) become header A "2
            // subgrupos", 10, 11, then header B "1 subgrupo", 20.
            for (GrupoResumo grupo : grupos) {
                itens.add(GrupoSecaoItem.header(grupo.descricao, grupo.subGrupos.size()));
                for (SubGrupoResumo subGrupo : grupo.subGrupos) {
                    itens.add(GrupoSecaoItem.subGrupo(grupo.id, subGrupo));
                }
            }

            // The layout manager is set again because the product modes replace it.
            configurarGradeGrupos();
            grupoSecaoAdapter.setItens(itens);
            recyclerView.setAdapter(grupoSecaoAdapter);
        } catch (Exception e) {
            // Any failure is shown as an error message, and the previously set adapter stays in
            // place.
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        } finally {
            // Closed in finally so the cursor is released on both success and failure.
            closeCursor(cursor);
        }
    }

    /**
     * Linear search by id. On first sight the group is created and appended, which preserves
     * first-appearance order.
     */
    private GrupoResumo getGrupoResumo(ArrayList<GrupoResumo> grupos, int id, String descricao) {
        for (GrupoResumo grupo : grupos) {
            if (grupo.id == id) {
                return grupo;
            }
        }
        GrupoResumo grupo = new GrupoResumo(id, descricao);
        grupos.add(grupo);
        return grupo;
    }

    /**
     * Opened from a subgroup card. It stores the group, subgroup and label, so the filter row
     * appears and later searches stay inside this subgroup.
     */
    private void consultarProdutosSubGrupo(Integer grupoId, SubGrupoResumo subGrupo) {
        selecionarModo(Modo.PRODUTOS);
        grupoProdutoFiltroId = grupoId;
        subGrupoSelecionadoId = subGrupo.id;
        filtroProdutoDescricao = subGrupo.descricao;
        consultarProdutos(grupoProdutoFiltroId, subGrupoSelecionadoId);
    }

    /**
     * Unfiltered product grid; the typed text still applies.
     */
    private void consultarProdutosDireto() {
        selecionarModo(Modo.PRODUTOS);
        grupoProdutoFiltroId = null;
        subGrupoSelecionadoId = null;
        filtroProdutoDescricao = null;
        consultarProdutos(null, null);
    }

    /**
     * Same unfiltered query as the product grid, shown as a single-column list.
     */
    private void consultarLista() {
        selecionarModo(Modo.LISTA);
        grupoProdutoFiltroId = null;
        subGrupoSelecionadoId = null;
        filtroProdutoDescricao = null;
        consultarProdutos(null, null);
    }

    /**
     * Shared product query for all product modes; the unfiltered modes pass null ids. Rows are
     * mapped to ProdutoItem, with a missing or NULL column read as 0 or an empty string.
     */
    private void consultarProdutos(Integer grupoId, Integer subGrupoId) {
        ArrayList<ProdutoItem> itens = new ArrayList<>();
        Cursor cursor = null;
        try {
            produtoConsulta.setPesquisa(searchEditText.getText().toString());
            produtoConsulta.setGrupoId(grupoId);
            produtoConsulta.setSubgrupoId(subGrupoId);
            cursor = produtoConsulta.Consulta();

            if (cursor != null) {
                cursor.moveToPosition(-1);
            }

            while (cursor != null && cursor.moveToNext()) {
                itens.add(new ProdutoItem(
                        getInt(cursor, "_id"),
                        getString(cursor, "descricao"),
                        getString(cursor, "unidade"),
                        getString(cursor, "marca"),
                        getString(cursor, "referencia"),
                        getString(cursor, "codigo_barra"),
                        getDouble(cursor, "valor"),
                        getString(cursor, "foto"),
                        getString(cursor, "foto_low")));
            }
            // The label is passed along with the items because it decides whether the filter row
            // exists, and that row shifts every later position.
            produtoAdapter.setItens(itens, filtroProdutoDescricao);
            // List mode uses a linear manager; the other modes use a two-column grid.
            if (modo == Modo.LISTA) {
                configurarListaProdutos();
            } else {
                configurarGradeProdutos();
            }
            recyclerView.setAdapter(produtoAdapter);
        } catch (Exception e) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns a single product. A blank configured code is refused with a message naming the
     * configured code type. With items in the cart, the user must confirm first, since returning
     * one product finishes the screen without the cart.
     */
    private void selecionarProduto(ProdutoItem item) {
        String codigo = getCodigoProdutoConfigurado(item);
        if (codigo.trim().equals("")) {
            MensagemView.show(this, getString(R.string.pesquisa_produto_sem_codigo, Parametros.getInstace().getProdutoCodigoTipos().toString()), MensagemView.MensageTipo.ERRO);
            return;
        }
        if (produtosSelecionados.isEmpty()) {
            retornarProduto(item, codigo);
            return;
        }

        FuncoesUteis.Confirmacao(R.string.atencao,
                getString(R.string.pesquisa_produto_descartar_selecionados_confirmacao),
                this,
                (dialog, which) -> retornarProduto(item, codigo),
                null);
    }

    /**
     * The global parameter decides which field identifies the product to the caller: the barcode,
     * the reference, the first non-blank of the two in either order, or otherwise the internal id
     * as text.
     */
    private String getCodigoProdutoConfigurado(ProdutoItem item) {
        switch (Parametros.getInstace().getProdutoCodigoTipos()) {
            case CODIGO_BARRA:
                return FuncoesUteis.coalesce(item.codigoBarra);
            case REFERENCIA:
                return FuncoesUteis.coalesce(item.referencia);
            case CODIGO_BARRA_REFERENCIA:
                return getPrimeiroCodigoInformado(item.codigoBarra, item.referencia);
            case REFERENCIA_CODIGO_BARRA:
                return getPrimeiroCodigoInformado(item.referencia, item.codigoBarra);
            default:
                return String.valueOf(item.id);
        }
    }

    /**
     * Whitespace-only counts as blank. For example, barcode "  " with reference "R1" gives "R1". A
     * non-blank first value is returned as stored, not trimmed.
     */
    private String getPrimeiroCodigoInformado(String primeiro, String segundo) {
        return FuncoesUteis.coalesce(primeiro).trim().equals("")
                ? FuncoesUteis.coalesce(segundo)
                : primeiro;
    }

    /**
     * Single-product result: the id, the chosen code and ACTION_SELECT.
     */
    private void retornarProduto(ProdutoItem item, String codigo) {
        Intent retorno = new Intent();
        retorno.putExtra(PRODUCT_ID, item.id);
        retorno.putExtra(PRODUCT_CODE, codigo);
        retorno.putExtra(RESULT_ACTION, ACTION_SELECT);
        setResult(Activity.RESULT_OK, retorno);
        finish();
    }

    /**
     * Packs the cart into parallel arrays, where index i of ids, quantities and stocks describes
     * the same entry, in the order products were first added. Stock is NaN for products whose
     * stock was never calculated, for example when stock validation is off.
     */
    private void retornarProdutosSelecionados() {
        int[] produtoIds = new int[produtosSelecionados.size()];
        int[] quantidades = new int[produtosSelecionados.size()];
        float[] estoques = new float[produtosSelecionados.size()];
        for (int i = 0; i < produtosSelecionados.size(); i++) {
            ProdutoSelecionadoItem item = produtosSelecionados.get(i);
            produtoIds[i] = item.produto.id;
            quantidades[i] = item.quantidade;
            estoques[i] = item.produto.getEstoqueResult();
        }

        Intent retorno = new Intent();
        retorno.putExtra(RESULT_ACTION, ACTION_ADD_LIST);
        retorno.putExtra(PRODUCT_IDS, produtoIds);
        retorno.putExtra(PRODUCT_QUANTITIES, quantidades);
        retorno.putExtra(PRODUCT_STOCKS, estoques);
        setResult(Activity.RESULT_OK, retorno);
        finish();
    }

    private String formatPreco(double valor) {
        // Built once from the monetary mask parameter and reused for every price on screen.
        if (decimalFormatPreco == null) {
            decimalFormatPreco = new DecimalFormat(
                    Parametros.getInstace().getCasasDecimaisMonetarioMask(),
                    FuncoesUteis.getDecimalFormatSymbols());
        }
        return decimalFormatPreco.format(valor);
    }

    private boolean deveCalcularEstoquePesquisa() {
        // Stock is queried before adding to the cart unless the parameter says sales do not
        // validate stock.
        return Parametros.getInstace().getCalculoEstoqueVenda() != ParametrosTipos.CalculoEstoqueVendaTipo.NAO_VALIDA;
    }

    /**
     * Reads the first of the given column names that exists in the cursor. A missing column or an
     * SQL NULL reads as 0.
     */
    private int getInt(Cursor cursor, String... nomes) {
        int index = getColumnIndex(cursor, nomes);
        return index >= 0 && !cursor.isNull(index) ? cursor.getInt(index) : 0;
    }

    /**
     * Takes a single column name; a missing column or NULL reads as 0.0.
     */
    private double getDouble(Cursor cursor, String nome) {
        int index = cursor.getColumnIndex(nome);
        return index >= 0 && !cursor.isNull(index) ? cursor.getDouble(index) : 0d;
    }

    /**
     * Same lookup as getInt, but a missing column or NULL gives an empty string, which callers
     * test with trim().equals("").
     */
    private String getString(Cursor cursor, String... nomes) {
        int index = getColumnIndex(cursor, nomes);
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : "";
    }

    /**
     * Returns -1 when none of the names exists, the same sentinel Cursor.getColumnIndex uses.
     */
    private int getColumnIndex(Cursor cursor, String... nomes) {
        for (String nome : nomes) {
            int index = cursor.getColumnIndex(nome);
            if (index >= 0) {
                return index;
            }
        }
        return -1;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any queued debounced search so it cannot run after the activity is destroyed.
        searchHandler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }

    private void configurarGradeGrupos() {
        GridLayoutManager manager = new GridLayoutManager(this, GROUP_SPAN_COUNT);
        // Group headers take the full row, subgroup cards one cell each
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Anything that is not a header is a subgroup card in one of the three columns.
                if (grupoSecaoAdapter != null && grupoSecaoAdapter.getItemViewType(position) != GrupoSecaoItem.TIPO_HEADER) {
                    return 1;
                }
                return GROUP_SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(manager);
    }

    private void configurarListaProdutos() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void configurarGradeProdutos() {
        GridLayoutManager manager = new GridLayoutManager(this, PRODUCT_SPAN_COUNT);
        // Product cards take one cell, every other row type the full width
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (produtoAdapter != null && produtoAdapter.isProdutoViewType(produtoAdapter.getItemViewType(position))) {
                    return 1;
                }
                return PRODUCT_SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected boolean isTelaImersiva() {
        return true;
    }

    /**
     * One group while the query rows are folded; subGrupos is filled in row order.
     */
    private static class GrupoResumo {
        final int id;
        final String descricao;
        final ArrayList<SubGrupoResumo> subGrupos = new ArrayList<>();

        GrupoResumo(int id, String descricao) {
            this.id = id;
            this.descricao = descricao;
        }
    }

    /**
     * A subgroup with its product count from the produto_count column, shown on its card.
     */
    private static class SubGrupoResumo {
        final int id;
        final String descricao;
        final int produtoCount;

        SubGrupoResumo(int id, String descricao, int produtoCount) {
            this.id = id;
            this.descricao = descricao;
            this.produtoCount = produtoCount;
        }
    }

    /**
     * A flattened row of the group grid. tipo also serves as the adapter view type, which lets
     * onBindViewHolder pick the right holder. Header items carry grupoId 0 and no subgroup;
     * subgroup items carry no group text and a count of 0.
     */
    private static class GrupoSecaoItem {
        static final int TIPO_HEADER = 0;
        static final int TIPO_SUBGRUPO = 1;
        final int tipo;
        final int grupoId;
        final String grupoDescricao;
        final int subGrupoCount;
        final SubGrupoResumo subGrupo;

        private GrupoSecaoItem(int tipo, int grupoId, String grupoDescricao, int subGrupoCount, SubGrupoResumo subGrupo) {
            this.tipo = tipo;
            this.grupoId = grupoId;
            this.grupoDescricao = grupoDescricao;
            this.subGrupoCount = subGrupoCount;
            this.subGrupo = subGrupo;
        }

        static GrupoSecaoItem header(String grupoDescricao, int subGrupoCount) {
            return new GrupoSecaoItem(TIPO_HEADER, 0, grupoDescricao, subGrupoCount, null);
        }

        static GrupoSecaoItem subGrupo(int grupoId, SubGrupoResumo subGrupo) {
            return new GrupoSecaoItem(TIPO_SUBGRUPO, grupoId, null, 0, subGrupo);
        }
    }

    /**
     * One product row. The stock fields are mutable so a stock result can be cached on the item
     * after its query.
     */
    private static class ProdutoItem {
        final int id;
        final String descricao;
        final String unidade;
        final String marca;
        final String referencia;
        final String codigoBarra;
        final double valor;
        final String foto;
        final String fotoLow;
        /**
         * estoqueCalculado separates "queried" from "not yet queried", since a query can also give
         * a null stock. The cache lives on this instance, so a new search creates fresh items that
         * are queried again.
         */
        Float estoque;
        boolean estoqueCalculado = false;

        ProdutoItem(int id, String descricao, String unidade, String marca, String referencia, String codigoBarra, double valor, String foto, String fotoLow) {
            this.id = id;
            this.descricao = descricao;
            this.unidade = unidade;
            this.marca = marca;
            this.referencia = referencia;
            this.codigoBarra = codigoBarra;
            this.valor = valor;
            this.foto = foto;
            this.fotoLow = fotoLow;
        }

        void setEstoqueCalculado(Float estoque) {
            this.estoque = estoque;
            this.estoqueCalculado = true;
        }

        float getEstoqueResult() {
            // NaN marks an unknown stock in the result array.
            return estoqueCalculado && estoque != null ? estoque : Float.NaN;
        }
    }

    /**
     * Cart entry. It starts at quantity 1 and is incremented each time the same product id is
     * added again.
     */
    private static class ProdutoSelecionadoItem {
        final ProdutoItem produto;
        int quantidade = 1;

        ProdutoSelecionadoItem(ProdutoItem produto) {
            this.produto = produto;
        }
    }

    /**
     * Adapter for the group grid; its items are replaced as a whole list.
     */
    private class GrupoSecaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<GrupoSecaoItem> itens = new ArrayList<>();

        void setItens(ArrayList<GrupoSecaoItem> itens) {
            this.itens = itens;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == GrupoSecaoItem.TIPO_HEADER) {
                return new HeaderViewHolder(getLayoutInflater().inflate(R.layout.item_pdv_produto_pesquisa_grupo_header, parent, false));
            }
            return new SubGrupoViewHolder(getLayoutInflater().inflate(R.layout.item_pdv_produto_pesquisa_grupo_card, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GrupoSecaoItem item = itens.get(position);
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.descricao.setText(item.grupoDescricao);
                // Singular for exactly one, e.g. "1 subgrupo", otherwise plural, e.g. "3
                // subgrupos".
                headerHolder.contagem.setText(item.subGrupoCount + (item.subGrupoCount == 1 ? " subgrupo" : " subgrupos"));
                return;
            }

            SubGrupoViewHolder subGrupoHolder = (SubGrupoViewHolder) holder;
            subGrupoHolder.descricao.setText(item.subGrupo.descricao);
            subGrupoHolder.produtos.setText(String.valueOf(item.subGrupo.produtoCount) + " prod.");
            // Tapping a card switches to the product grid filtered by this subgroup.
            subGrupoHolder.itemView.setOnClickListener(v -> consultarProdutosSubGrupo(item.grupoId, item.subGrupo));
        }

        @Override
        public int getItemViewType(int position) {
            return itens.get(position).tipo;
        }

        @Override
        public int getItemCount() {
            return itens.size();
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView descricao;
            TextView contagem;

            HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                descricao = itemView.findViewById(R.id.tv_pdv_pesquisa_grupo_header_descricao);
                contagem = itemView.findViewById(R.id.tv_pdv_pesquisa_grupo_header_contagem);
            }
        }

        class SubGrupoViewHolder extends RecyclerView.ViewHolder {
            TextView descricao;
            TextView produtos;

            SubGrupoViewHolder(@NonNull View itemView) {
                super(itemView);
                descricao = itemView.findViewById(R.id.tv_pdv_pesquisa_subgrupo);
                produtos = itemView.findViewById(R.id.tv_pdv_pesquisa_subgrupo_produtos);
            }
        }
    }

    /**
     * Adapter for both the product grid and the list. Besides products, it renders header rows
     * whose count depends on the filter label and on the cart, which it reads directly from the
     * activity's produtosSelecionados.
     */
    private class ProdutoAdapter extends RecyclerView.Adapter<ProdutoAdapter.ViewHolder> {
        private ArrayList<ProdutoItem> itens = new ArrayList<>();
        private String filtroDescricao;

        void setItens(ArrayList<ProdutoItem> itens, String filtroDescricao) {
            this.itens = itens;
            this.filtroDescricao = filtroDescricao;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each view type has its own layout. The view type is passed to ViewHolder so it looks
            // up only that layout's views.
            if (viewType == TYPE_PRODUCT_FILTER) {
                View view = getLayoutInflater().inflate(R.layout.item_pdv_produto_pesquisa_filtro, parent, false);
                return new ViewHolder(view, viewType);
            }
            if (viewType == TYPE_PRODUCT_COUNT) {
                View view = getLayoutInflater().inflate(R.layout.item_pdv_produto_pesquisa_contagem, parent, false);
                return new ViewHolder(view, viewType);
            }
            if (viewType == TYPE_PRODUCT_SELECTED) {
                View view = getLayoutInflater().inflate(R.layout.item_pdv_produto_pesquisa_selecionado, parent, false);
                return new ViewHolder(view, viewType);
            }
            if (viewType == TYPE_PRODUCT_CONFIRMAR) {
                View view = getLayoutInflater().inflate(R.layout.item_pdv_produto_pesquisa_confirmar_lista, parent, false);
                return new ViewHolder(view, viewType);
            }
            if (viewType == TYPE_PRODUCT_LIST) {
                View view = getLayoutInflater().inflate(R.layout.item_pdv_produto_pesquisa_card_lista, parent, false);
                return new ViewHolder(view, viewType);
            }
            // The remaining types are product cards, with or without an image depending on the
            // toggle.
            int layoutId = viewType == TYPE_PRODUCT_IMAGE ? R.layout.item_pdv_produto_pesquisa_card : R.layout.item_pdv_produto_pesquisa_card_sem_imagem;
            View view = getLayoutInflater().inflate(layoutId, parent, false);
            return new ViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_PRODUCT_FILTER) {
                holder.filtroTexto.setText("Filtro: " + filtroDescricao);
                // Clearing the filter returns to the group view, which also resets the filter
                // fields.
                holder.limparFiltro.setOnClickListener(v -> consultarGrupos());
                return;
            }

            if (getItemViewType(position) == TYPE_PRODUCT_COUNT) {
                // Counts the loaded products, not the cart entries.
                holder.contagem.setText(itens.size() + " produto(s)");
                return;
            }

            if (getItemViewType(position) == TYPE_PRODUCT_SELECTED) {
                // Cart rows start right after the filter and count rows, so their index is the
                // position minus those rows.
                ProdutoSelecionadoItem selecionado = produtosSelecionados.get(position - getBaseHeaderCount());
                holder.selecionadoQuantidade.setText(selecionado.quantidade + "x");
                holder.selecionadoDescricao.setText(selecionado.produto.descricao);
                holder.selecionadoPreco.setText(formatPreco(selecionado.produto.valor));
                return;
            }

            if (getItemViewType(position) == TYPE_PRODUCT_CONFIRMAR) {
                // The confirm row returns the whole cart.
                holder.confirmarLista.setOnClickListener(v -> retornarProdutosSelecionados());
                return;
            }

            if (getItemViewType(position) == TYPE_PRODUCT_LIST) {
                // The product index is the position minus every header row.
                ProdutoItem item = itens.get(position - getHeaderCount());
                holder.listaDescricao.setText(item.descricao);
                holder.listaPreco.setText(formatPreco(item.valor));
                holder.listaCodigos.setText(getCodigosLista(item));
                holder.listaUnidade.setText("Un: " + item.unidade);
                // In list mode, a tap returns the product at once instead of adding it to the
                // cart.
                holder.itemView.setOnClickListener(v -> selecionarProduto(item));
                return;
            }

            ProdutoItem item = itens.get(position - getHeaderCount());
            holder.descricao.setText(item.descricao);
            // A null or blank brand shows a fixed fallback text.
            holder.marca.setText(item.marca == null || item.marca.trim().equals("") ? "Sem marca" : item.marca);
            holder.unidadeMarca.setText("Un: " + item.unidade);
            holder.referencia.setText("Ref: " + item.referencia);
            holder.codigoBarra.setText("Cod: " + item.codigoBarra);
            holder.preco.setText(formatPreco(item.valor));

            // foto is null when the inflated card has no view with that id.
            if (holder.foto != null) {
                // Prefers the low-resolution picture when it is non-blank. With neither picture,
                // the placeholder is set directly without Glide.
                String imageUrl = item.fotoLow != null && !item.fotoLow.trim().equals("") ? item.fotoLow : item.foto;
                if (imageUrl == null || imageUrl.trim().equals("")) {
                    holder.foto.setImageResource(R.drawable.ic_produto_sem_foto);
                } else {
                    Glide.with(PDVProdutoPesquisaActivity.this)
                            .load(imageUrl)
                            .placeholder(R.drawable.ic_produto_sem_foto)
                            .error(R.drawable.ic_produto_sem_foto)
                            .into(holder.foto);
                }
            }
            // In the grid, tapping the card or its add button adds to the cart, and both animate
            // from the add button. The select button returns this product alone.
            holder.itemView.setOnClickListener(v -> adicionarProdutoSelecionadoComEstoque(item, holder.adicionar));
            holder.selecionar.setOnClickListener(v -> selecionarProduto(item));
            holder.adicionar.setOnClickListener(v -> adicionarProdutoSelecionadoComEstoque(item, holder.adicionar));
        }

        @Override
        public int getItemCount() {
            // Products plus all header rows.
            return itens.size() + getHeaderCount();
        }

        // Row order: optional filter, count, selected products, confirm button (if any selected), products
        @Override
        public int getItemViewType(int position) {
            // Example with a filter and two cart entries: 0 filter, 1 count, 2-3 selected, 4
            // confirm, products from 5. With neither: 0 count, products from 1.
            if (hasFiltro() && position == 0) {
                return TYPE_PRODUCT_FILTER;
            }
            if (position == (hasFiltro() ? 1 : 0)) {
                return TYPE_PRODUCT_COUNT;
            }
            // With an empty cart this range adds nothing, because the base rows were already
            // handled above.
            if (position < getBaseHeaderCount() + produtosSelecionados.size()) {
                return TYPE_PRODUCT_SELECTED;
            }
            if (hasSelecionados() && position == getBaseHeaderCount() + produtosSelecionados.size()) {
                return TYPE_PRODUCT_CONFIRMAR;
            }
            if (modo == Modo.LISTA) {
                return TYPE_PRODUCT_LIST;
            }
            return exibirImagem ? TYPE_PRODUCT_IMAGE : TYPE_PRODUCT_NO_IMAGE;
        }

        private boolean isProdutoViewType(int viewType) {
            return viewType == TYPE_PRODUCT_IMAGE || viewType == TYPE_PRODUCT_NO_IMAGE;
        }

        /**
         * List subtitle: the id, then the barcode and the reference only when non-blank, e.g. "42
         * / 789 / R1" or just "42".
         */
        private String getCodigosLista(ProdutoItem item) {
            StringBuilder codigos = new StringBuilder(String.valueOf(item.id));
            if (item.codigoBarra != null && !item.codigoBarra.trim().equals("")) {
                codigos.append(" / ").append(item.codigoBarra);
            }
            if (item.referencia != null && !item.referencia.trim().equals("")) {
                codigos.append(" / ").append(item.referencia);
            }
            return codigos.toString();
        }

        private boolean hasFiltro() {
            return filtroDescricao != null && !filtroDescricao.trim().equals("");
        }

        /**
         * Filter, count, cart entries and the confirm row. For example, a filter plus two entries
         * gives 2 + 2 + 1 = 5.
         */
        private int getHeaderCount() {
            return getBaseHeaderCount() + produtosSelecionados.size() + (hasSelecionados() ? 1 : 0);
        }

        /**
         * The count row is always present; the filter row only when a label is set.
         */
        private int getBaseHeaderCount() {
            return hasFiltro() ? 2 : 1;
        }

        private boolean hasSelecionados() {
            return !produtosSelecionados.isEmpty();
        }

        /**
         * The same product id increases its quantity; otherwise the product is appended with
         * quantity 1. The whole list is refreshed because a new cart row shifts every product
         * position.
         */
        private void adicionarProdutoSelecionado(ProdutoItem item, View origem) {
            for (ProdutoSelecionadoItem selecionado : produtosSelecionados) {
                if (selecionado.produto.id == item.id) {
                    selecionado.quantidade++;
                    atualizarIndicadorCarrinho();
                    animarAdicaoCarrinho(origem);
                    notifyDataSetChanged();
                    return;
                }
            }
            produtosSelecionados.add(new ProdutoSelecionadoItem(item));
            atualizarIndicadorCarrinho();
            animarAdicaoCarrinho(origem);
            notifyDataSetChanged();
        }

        /**
         * Adds to the cart, first querying stock when validation is on and this item has none
         * cached. Only one query runs at a time, and without a company no query can start. On
         * success the result is cached and the add goes ahead; on error nothing is added and the
         * item stays uncached, so a later tap tries again.
         */
        private void adicionarProdutoSelecionadoComEstoque(ProdutoItem item, View origem) {
            if (!deveCalcularEstoquePesquisa() || item.estoqueCalculado) {
                adicionarProdutoSelecionado(item, origem);
                return;
            }

            if (calculandoEstoque) {
                MensagemView.show(PDVProdutoPesquisaActivity.this, R.string.aguarde, MensagemView.MensageTipo.AVISO);
                return;
            }

            if (empresaId == null) {
                MensagemView.show(PDVProdutoPesquisaActivity.this, R.string.FalhaCalculoEstoque, MensagemView.MensageTipo.ERRO);
                return;
            }

            // Set before the query starts and cleared in both callbacks.
            calculandoEstoque = true;
            showProgressoRapido(getString(R.string.caluando_estoque_produtos));

            ControleReplicacaoConsultaEstoque consultaEstoque = new ControleReplicacaoConsultaEstoque();
            consultaEstoque.setEmpresa(empresaId);
            consultaEstoque.setProduto(item.id);
            // The screen shows its own quick progress instead of the query's dialog.
            consultaEstoque.setShowDialog(false);
            consultaEstoque.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                @Override
                public void OnSucesso() {
                    calculandoEstoque = false;
                    hideProgressoRapido();
                    item.setEstoqueCalculado(consultaEstoque.getEstoque());
                    adicionarProdutoSelecionado(item, origem);
                }

                @Override
                public void OnErro(String erro) {
                    calculandoEstoque = false;
                    hideProgressoRapido();
                    MensagemView.show(PDVProdutoPesquisaActivity.this, getString(R.string.ErroConsultarEstoque), MensagemView.MensageTipo.ERRO);
                }
            });
            consultaEstoque.execute(PDVProdutoPesquisaActivity.this);
        }

        /**
         * Holds fields for every row type but looks up only those of its own view type; the rest
         * stay null. onBindViewHolder must therefore touch only the fields that belong to the
         * row's type.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView foto;
            TextView marca;
            TextView descricao;
            TextView unidadeMarca;
            TextView referencia;
            TextView codigoBarra;
            TextView preco;
            View selecionar;
            View adicionar;
            TextView filtroTexto;
            TextView limparFiltro;
            TextView contagem;
            TextView selecionadoQuantidade;
            TextView selecionadoDescricao;
            TextView selecionadoPreco;
            View confirmarLista;
            TextView listaDescricao;
            TextView listaPreco;
            TextView listaCodigos;
            TextView listaUnidade;

            ViewHolder(@NonNull View itemView, int viewType) {
                super(itemView);
                if (viewType == TYPE_PRODUCT_FILTER) {
                    filtroTexto = itemView.findViewById(R.id.tv_pdv_pesquisa_filtro_texto);
                    limparFiltro = itemView.findViewById(R.id.tv_pdv_pesquisa_limpar_filtro);
                    return;
                }
                if (viewType == TYPE_PRODUCT_COUNT) {
                    contagem = itemView.findViewById(R.id.tv_pdv_pesquisa_contagem_produtos);
                    return;
                }
                if (viewType == TYPE_PRODUCT_SELECTED) {
                    selecionadoQuantidade = itemView.findViewById(R.id.tv_pdv_pesquisa_selecionado_quantidade);
                    selecionadoDescricao = itemView.findViewById(R.id.tv_pdv_pesquisa_selecionado_descricao);
                    selecionadoPreco = itemView.findViewById(R.id.tv_pdv_pesquisa_selecionado_preco);
                    return;
                }
                if (viewType == TYPE_PRODUCT_CONFIRMAR) {
                    confirmarLista = itemView.findViewById(R.id.btn_pdv_pesquisa_confirmar_lista);
                    return;
                }
                if (viewType == TYPE_PRODUCT_LIST) {
                    listaDescricao = itemView.findViewById(R.id.tv_pdv_pesquisa_lista_descricao);
                    listaPreco = itemView.findViewById(R.id.tv_pdv_pesquisa_lista_preco);
                    listaCodigos = itemView.findViewById(R.id.tv_pdv_pesquisa_lista_codigos);
                    listaUnidade = itemView.findViewById(R.id.tv_pdv_pesquisa_lista_unidade);
                    return;
                }
                // Both card layouts are bound through these ids; foto may be absent.
                foto = itemView.findViewById(R.id.iv_pdv_pesquisa_foto);
                marca = itemView.findViewById(R.id.tv_pdv_pesquisa_marca);
                descricao = itemView.findViewById(R.id.tv_pdv_pesquisa_descricao);
                unidadeMarca = itemView.findViewById(R.id.tv_pdv_pesquisa_unidade_marca);
                referencia = itemView.findViewById(R.id.tv_pdv_pesquisa_referencia);
                codigoBarra = itemView.findViewById(R.id.tv_pdv_pesquisa_codigo_barra);
                preco = itemView.findViewById(R.id.tv_pdv_pesquisa_preco);
                selecionar = itemView.findViewById(R.id.btn_pdv_pesquisa_selecionar);
                adicionar = itemView.findViewById(R.id.btn_pdv_pesquisa_adicionar);
            }
        }
    }
}
