/*
 * Parses an NF-e XML string with the DOM parser and writes a fixed-width text receipt of it
 * through a BluetoothPrinter. print first builds the whole layout in configurePrint, which goes
 * through the emitter, note data, recipient, items, totals, payments, transport and extra
 * information in a fixed order. Each section reads its fields by tag name and sends lines through
 * escrever. Only after that does print open, reset and flush the printer, and it closes the
 * connection whether or not an error occurred. Subclasses supply the line width, start column and
 * separator, which control wrapping, centering and the choice between compact and wide headers.
 * The item counter is shared state: it is filled while items print and read afterwards by the
 * totals.
 */
package melbeTec.bluetooth;

import android.util.Log;

import futura.android.util.br.Formatadores;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Formata e imprime a NF-e a partir do XML em uma impressora bluetooth.
 */
abstract class BluetoothPrinterLayoutNFeBase {

    private static final String TAG = "ERRO_IMPRESSORA";
    /**
     * Brazilian Portuguese locale used to parse and format dates.
     */
    private static final Locale LOCALE = new Locale("pt", "BR");

    protected final BluetoothPrinter mBluetoothPrinter;
    /**
     * Raw NF-e XML text, parsed only when printing starts.
     */
    protected final String mDados;
    /**
     * Count of lines written so far. Each escrever call increments it and passes it to the printer
     * as the line number; configurePrint resets it to zero.
     */
    private int mLinhaAtual;
    /**
     * Number of items printed in the current run. It drives the item sequence prefix and the item
     * total, so printProdutos must fill it before printTotais reads it.
     */
    private int mQuantidadeItens;

    BluetoothPrinterLayoutNFeBase(BluetoothPrinter bluetoothPrinter, String dados) {
        mBluetoothPrinter = bluetoothPrinter;
        mDados = dados;
    }

    /**
     * Entry point for subclasses; runs the whole print and passes on any failure.
     */
    protected void init() throws Exception {
        print();
    }

    /**
     * Writes the layout to the printer object before opening it, then calls open, reset and
     * printContent in that order. The success callback runs only if the printer still reports a
     * connection afterwards. Any exception is logged and rethrown, and in every case the method
     * waits three seconds and then closes the connection.
     */
    private void print() throws Exception {
        try {
            configurePrint();

            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            mBluetoothPrinter.printContent();

            if (mBluetoothPrinter.isConnected()) {
                mBluetoothPrinter.callBluetoothPrinterSucess();
            }
        } catch (Exception e) {
            Log.d(TAG, "erro " + e.getMessage());
            throw e;
        } finally {
            try {
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mBluetoothPrinter.closeConnection();
        }
    }

    /**
     * Resets both counters before writing, so sequence numbers and the item count start fresh. A
     * missing NFe or infNFe element aborts with an exception before any line is written. The
     * emitter, recipient, totals, payment, transport and extra-info sections print nothing when
     * their element is absent, because each of their methods returns early.
     */
    private void configurePrint() throws Exception {
        Document document = getDocument();
        Element nfe = getNFe(document);
        if (nfe == null) {
            throw new Exception("XML da NFe invalido.");
        }

        Element infNFe = getFirstElement(nfe, "infNFe");
        if (infNFe == null) {
            throw new Exception("XML da NFe sem infNFe.");
        }

        mLinhaAtual = 0;
        mQuantidadeItens = 0;

        printEmitente(getFirstElement(infNFe, "emit"));
        escreverLinhaVazia();
        printTitulo();
        escreverTraco();
        printDadosNota(infNFe, document);
        escreverTraco();
        printDestinatario(getFirstElement(infNFe, "dest"));
        escreverTraco();
        // Items must print before the totals, which read the item count accumulated here.
        printProdutos(infNFe);
        escreverTraco();
        printTotais(getFirstElement(infNFe, "total"));
        printPagamentos(getFirstElement(infNFe, "pag"));
        printTransporte(getFirstElement(infNFe, "transp"));
        printInfoComplementar(getFirstElement(infNFe, "infAdic"));
        escreverTraco();
        escreverCentralizado("Desenvolvido por: Futura Sistemas");
        mBluetoothPrinter.feedLine(2);
    }

    /**
     * Asks the parser to reject DOCTYPE declarations where that feature exists, continues silently
     * where it does not, and disables entity reference expansion before parsing mDados. The
     * factory is not namespace aware, so tag names keep any prefix; this is why isTag also matches
     * names ending in ':' plus the tag.
     */
    private Document getDocument() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // recurso nao suportado por este parser
        }
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        return builder.parse(new InputSource(new StringReader(mDados)));
    }

    /**
     * Accepts either a document whose root is the NFe element or one that has NFe somewhere below
     * the root. Returns null when no NFe element exists.
     */
    private Element getNFe(Document document) {
        Element root = document.getDocumentElement();
        if (isTag(root, "NFe")) {
            return root;
        }
        return getFirstElement(root, "NFe");
    }

    /**
     * On lines of 30 columns or fewer, the 44-character title is split into two centered lines;
     * wider layouts print it on one line.
     */
    private void printTitulo() throws Exception {
        if (getTamanhoLinha() <= 30) {
            escreverCentralizado("Documento Auxiliar da");
            escreverCentralizado("Nota Fiscal Eletronica");
            return;
        }

        escreverCentralizado("Documento Auxiliar da Nota Fiscal Eletronica");
    }

    /**
     * Number and series always print, even when empty. Emission date, nature of operation, access
     * key, protocol and authorization date appear only when present. The emission date prefers
     * dhEmi and falls back to dEmi.
     */
    private void printDadosNota(Element infNFe, Document document) throws Exception {
        Element ide = getFirstElement(infNFe, "ide");
        String nfNumero = getText(ide, "nNF");
        String serie = getText(ide, "serie");
        String dataEmissao = formatarData(firstNotBlank(getText(ide, "dhEmi"), getText(ide, "dEmi")));
        String naturezaOperacao = getText(ide, "natOp");

        escreverQuebrado("NFe Nro: " + nfNumero + " Serie: " + serie);
        if (!isBlank(dataEmissao)) {
            escreverQuebrado("Emissao: " + dataEmissao);
        }
        if (!isBlank(naturezaOperacao)) {
            escreverQuebrado("Natureza: " + naturezaOperacao);
        }

        String chaveAcesso = formatarChaveAcesso(infNFe.getAttribute("Id"));
        if (!isBlank(chaveAcesso)) {
            escreverQuebrado("Chave de Acesso:");
            escreverQuebrado(chaveAcesso);
        }

        // infProt is searched from the document root rather than inside infNFe, so a protocol
        // element anywhere in the XML is found. When none exists, getText returns empty strings
        // and both lines are skipped.
        Element infProt = getFirstElement(document, "infProt");
        String protocolo = getText(infProt, "nProt");
        String dataAutorizacao = formatarData(getText(infProt, "dhRecbto"));

        if (!isBlank(protocolo)) {
            escreverQuebrado("Protocolo de Autorizacao: " + protocolo);
        }
        if (!isBlank(dataAutorizacao)) {
            escreverQuebrado("Data de Autorizacao: " + dataAutorizacao);
        }
    }

    /**
     * The emitter name prefers xNome and falls back to xFant. Name, CNPJ, IE and address lines
     * each print only when present.
     */
    private void printEmitente(Element emit) throws Exception {
        if (emit == null) {
            return;
        }

        String nomeEmitente = firstNotBlank(getText(emit, "xNome"), getText(emit, "xFant"));
        if (!isBlank(nomeEmitente)) {
            escreverCentralizado(nomeEmitente);
        }

        String cnpj = getDocumentoFormatado(emit);
        if (!isBlank(cnpj)) {
            escreverQuebrado("CNPJ: " + cnpj);
        }

        String ie = getText(emit, "IE");
        if (!isBlank(ie)) {
            escreverQuebrado("IE: " + ie);
        }

        printEndereco(getFirstElement(emit, "enderEmit"));
    }

    /**
     * The centered heading prints whenever dest exists; document, name and address lines print
     * only when they have text.
     */
    private void printDestinatario(Element dest) throws Exception {
        if (dest == null) {
            return;
        }

        escreverCentralizado("Destinatario");

        String documentoDestinatario = getDocumentoFormatado(dest);
        if (!isBlank(documentoDestinatario)) {
            escreverQuebrado("CNPJ/CPF: " + documentoDestinatario);
        }

        String nomeDestinatario = getText(dest, "xNome");
        if (!isBlank(nomeDestinatario)) {
            escreverQuebrado(nomeDestinatario);
        }

        printEndereco(getFirstElement(dest, "enderDest"));
    }

    /**
     * Builds two lines: street with number and complement, then district, city, state and postal
     * code. join drops blank parts, so a missing field leaves no extra spaces.
     */
    private void printEndereco(Element ender) throws Exception {
        if (ender == null) {
            return;
        }

        String logradouro = join(getText(ender, "xLgr"), getText(ender, "nro"), getText(ender, "xCpl"));
        String enderecoMunicipio = join(getText(ender, "xBairro"), getText(ender, "xMun"),
                getText(ender, "UF"), formatarCep(getText(ender, "CEP")));

        if (!isBlank(logradouro)) {
            escreverQuebrado(logradouro);
        }
        if (!isBlank(enderecoMunicipio)) {
            escreverQuebrado(enderecoMunicipio);
        }
    }

    /**
     * The header uses a compact centered form on narrow lines. Only det elements directly under
     * infNFe are read, and a det without prod is skipped and not counted. Each item prints a
     * wrapped line of sequence, code and description. It then prints a line with quantity, unit,
     * 'X' and unit price on the left and the item total right-aligned.
     */
    private void printProdutos(Element infNFe) throws Exception {
        if (getTamanhoLinha() <= 30) {
            escreverCentralizado("Cod/Desc/Qtd/UN/Vl Un/Vl Total");
        } else {
            escreverQuebrado("Codigo    Descricao       Qtde  UN  Vl Unit  Vl Total");
        }

        for (Element det : getDirectChildren(infNFe, "det")) {
            Element prod = getFirstElement(det, "prod");
            if (prod == null) {
                continue;
            }

            // Incremented before getSequenciaItem is called, so the first item is numbered 001.
            mQuantidadeItens++;

            String codigo = getText(prod, "cProd");
            String descricao = getText(prod, "xProd");
            float quantidade = getFloat(getText(prod, "qCom"));
            String unidade = getText(prod, "uCom");
            float valorUnitario = getFloat(getText(prod, "vUnCom"));
            float valorTotal = getFloat(getText(prod, "vProd"));

            escreverQuebrado(join(getSequenciaItem(), codigo, descricao));
            escreverValorDireita(join(
                    Formatadores.getInstance().formataMoeda(quantidade),
                    unidade,
                    "X",
                    Formatadores.getInstance().formataMoeda(valorUnitario)), valorTotal);
        }
    }

    /**
     * Reads from ICMSTot when it exists, otherwise from total itself. The item count and the final
     * vNF value always print; products, freight, other charges, discounts and taxes print only
     * when greater than zero.
     */
    private void printTotais(Element total) throws Exception {
        if (total == null) {
            return;
        }

        Element icmsTot = getFirstElement(total, "ICMSTot");
        if (icmsTot != null) {
            total = icmsTot;
        }

        // The int count is widened to float and formatted as a money value, like the other rows.
        escreverValorDireita("Quantidade Total de Itens:", mQuantidadeItens);

        float valorProdutos = getFloat(getText(total, "vProd"));
        if (valorProdutos > 0) {
            escreverValorDireita("Valor Produtos:", valorProdutos);
        }

        float frete = getFloat(getText(total, "vFrete"));
        if (frete > 0) {
            escreverValorDireita("Frete:", frete);
        }

        float outros = getFloat(getText(total, "vOutro"));
        if (outros > 0) {
            escreverValorDireita("Acrescimos:", outros);
        }

        float desconto = getFloat(getText(total, "vDesc"));
        if (desconto > 0) {
            escreverValorDireita("Descontos:", desconto);
        }

        escreverValorDireita("Valor Total:", getFloat(getText(total, "vNF")));

        float tributos = getFloat(getText(total, "vTotTrib"));
        if (tributos > 0) {
            escreverValorDireita("Tributos Totais Incidentes:", tributos);
            escreverQuebrado("(Lei Federal 12.741/2012)");
        }
    }

    /**
     * When pag has no detPag children but has a tPag somewhere below it, pag itself is treated as
     * the single payment entry; the mutable list from getDirectChildren allows that add. With no
     * entries at all, the whole section, including its separator, is skipped.
     */
    private void printPagamentos(Element pag) throws Exception {
        if (pag == null) {
            return;
        }

        List<Element> detPagamentos = getDirectChildren(pag, "detPag");
        if (detPagamentos.isEmpty() && !isBlank(getText(pag, "tPag"))) {
            detPagamentos.add(pag);
        }
        if (detPagamentos.isEmpty()) {
            return;
        }

        escreverTraco();
        escreverQuebrado("Forma de Pagamento");
        for (Element detPag : detPagamentos) {
            String tPag = getText(detPag, "tPag");
            float vPag = getFloat(getText(detPag, "vPag"));
            escreverValorDireita(codigoPagamentoDescricao(tPag) + ":", vPag);
        }
    }

    /**
     * The section prints only if a freight mode or a carrier name exists. getText accepts a null
     * transporta element and returns an empty string.
     */
    private void printTransporte(Element transp) throws Exception {
        if (transp == null) {
            return;
        }

        String modalidade = modalidadeFreteDescricao(getText(transp, "modFrete"));
        String transportadora = getText(getFirstElement(transp, "transporta"), "xNome");

        if (isBlank(modalidade) && isBlank(transportadora)) {
            return;
        }

        escreverTraco();
        escreverCentralizado("Transporte");
        if (!isBlank(modalidade)) {
            escreverQuebrado("Frete: " + modalidade);
        }
        if (!isBlank(transportadora)) {
            escreverQuebrado("Transportadora: " + transportadora);
        }
    }

    /**
     * Works with a null infAdic, because getText then returns an empty string and the section is
     * skipped.
     */
    private void printInfoComplementar(Element infAdic) throws Exception {
        String infComplementar = getText(infAdic, "infCpl");
        if (isBlank(infComplementar)) {
            return;
        }

        escreverTraco();
        escreverQuebrado("Informacoes Complementares:");
        escreverQuebrado(infComplementar);
    }

    /**
     * Depth-first, document-order search that checks the node itself before its children, so it
     * returns the outermost, earliest match at any depth. Non-element nodes are only searched
     * through, never matched. Null input or no match gives null.
     */
    private Element getFirstElement(Node node, String tagName) {
        if (node == null) {
            return null;
        }

        if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element element = (Element) node;
            if (isTag(element, tagName)) {
                return element;
            }
        }

        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Element resultado = getFirstElement(children.item(i), tagName);
            if (resultado != null) {
                return resultado;
            }
        }

        return null;
    }

    /**
     * Unlike getFirstElement, this looks at immediate children only. It always returns a new
     * mutable list, which is empty for a null element.
     */
    private List<Element> getDirectChildren(Element element, String tagName) {
        List<Element> retorno = new ArrayList<>();
        if (element == null) {
            return retorno;
        }

        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && isTag((Element) node, tagName)) {
                retorno.add((Element) node);
            }
        }

        return retorno;
    }

    /**
     * Matches the exact tag or any prefixed form, so 'ns:NFe' matches 'NFe' but 'xNFe' does not.
     */
    private boolean isTag(Element element, String tagName) {
        if (element == null) {
            return false;
        }

        String actualTagName = element.getTagName();
        return tagName.equals(actualTagName) || actualTagName.endsWith(":" + tagName);
    }

    /**
     * Returns the text of the first matching descendant with every whitespace run collapsed to one
     * space. It returns an empty string when the element or tag is missing, so callers never get
     * null.
     */
    private String getText(Element element, String tagName) {
        Element child = getFirstElement(element, tagName);
        if (child == null) {
            return "";
        }

        String text = child.getTextContent();
        return text == null ? "" : limparEspacos(text);
    }

    /**
     * Uses the first non-blank value among CNPJ, CPF and idEstrangeiro, then applies the library
     * mask; if masking throws, the raw value is returned.
     */
    private String getDocumentoFormatado(Element element) {
        String documento = firstNotBlank(getText(element, "CNPJ"), getText(element, "CPF"), getText(element, "idEstrangeiro"));
        if (isBlank(documento)) {
            return "";
        }

        try {
            return Formatadores.getInstance().CNPJ_CPFSetMask(documento);
        } catch (Exception ignored) {
            return documento;
        }
    }

    /**
     * Pads the current item count to three digits: 7 gives '007', 42 gives '042', and 123 or more
     * prints as is.
     */
    private String getSequenciaItem() {
        if (mQuantidadeItens < 10) {
            return "00" + mQuantidadeItens;
        }
        if (mQuantidadeItens < 100) {
            return "0" + mQuantidadeItens;
        }
        return String.valueOf(mQuantidadeItens);
    }

    /**
     * Upper-cases the Id attribute, removes every 'NFE' occurrence and inserts a space every four
     * characters, so 'NFe12345678' becomes '1234 5678'. A missing attribute comes back from
     * getAttribute as an empty string, so nothing is printed.
     */
    private String formatarChaveAcesso(String chave) {
        if (chave == null) {
            return "";
        }

        String normalizada = chave.toUpperCase(Locale.US).replace("NFE", "").trim();
        if (isBlank(normalizada)) {
            return "";
        }

        StringBuilder retorno = new StringBuilder();
        for (int i = 0; i < normalizada.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                retorno.append(' ');
            }
            retorno.append(normalizada.charAt(i));
        }
        return retorno.toString();
    }

    private String formatarData(String dataBruta) {
        if (isBlank(dataBruta)) {
            return "";
        }

        // Patterns are tried in order, from most to least precise, and the first that parses wins.
        // A date-only value matches only the last pattern and prints with a 00:00:00 time. Values
        // with an offset are shown in the device's default time zone.
        String[] padroes = new String[]{
                "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd"
        };

        for (String padrao : padroes) {
            try {
                SimpleDateFormat entrada = new SimpleDateFormat(padrao, LOCALE);
                Date data = entrada.parse(dataBruta);
                if (data != null) {
                    SimpleDateFormat saida = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", LOCALE);
                    return saida.format(data);
                }
            } catch (Exception ignored) {
            }
        }

        // No pattern matched, so the raw text is printed unchanged.
        return dataBruta;
    }

    /**
     * Only an eight-character value is masked, so '12345678' becomes '12345-678'. Anything else,
     * including blank, is returned unchanged.
     */
    private String formatarCep(String cep) {
        if (isBlank(cep) || cep.length() != 8) {
            return cep;
        }
        return cep.substring(0, 5) + "-" + cep.substring(5);
    }

    /**
     * Maps the payment type code to a label, accepting one-digit forms for codes 01 to 05. Any
     * other code prints as 'Pagamento' plus the code; for example, '14' gives 'Pagamento 14'.
     */
    private String codigoPagamentoDescricao(String codigo) {
        if ("01".equals(codigo) || "1".equals(codigo)) {
            return "Dinheiro";
        }
        if ("02".equals(codigo) || "2".equals(codigo)) {
            return "Cheque";
        }
        if ("03".equals(codigo) || "3".equals(codigo)) {
            return "Cartao Credito";
        }
        if ("04".equals(codigo) || "4".equals(codigo)) {
            return "Cartao Debito";
        }
        if ("05".equals(codigo) || "5".equals(codigo)) {
            return "Credito Loja";
        }
        if ("10".equals(codigo)) {
            return "Vale Alimentacao";
        }
        if ("11".equals(codigo)) {
            return "Vale Refeicao";
        }
        if ("12".equals(codigo)) {
            return "Vale Presente";
        }
        if ("13".equals(codigo)) {
            return "Vale Combustivel";
        }
        if ("15".equals(codigo)) {
            return "Boleto";
        }
        if ("16".equals(codigo)) {
            return "Deposito";
        }
        if ("17".equals(codigo)) {
            return "PIX";
        }
        if ("18".equals(codigo)) {
            return "Transferencia";
        }
        if ("19".equals(codigo)) {
            return "Fidelidade";
        }
        if ("90".equals(codigo)) {
            return "Sem pagamento";
        }
        if ("99".equals(codigo)) {
            return "Outros";
        }
        return "Pagamento " + codigo;
    }

    /**
     * Unknown codes come back unchanged, and an empty code stays empty so printTransporte can skip
     * the line.
     */
    private String modalidadeFreteDescricao(String modFrete) {
        if ("0".equals(modFrete)) {
            return "Por conta do emitente";
        }
        if ("1".equals(modFrete)) {
            return "Por conta do destinatario";
        }
        if ("2".equals(modFrete)) {
            return "Por conta de terceiros";
        }
        if ("3".equals(modFrete)) {
            return "Transporte proprio remetente";
        }
        if ("4".equals(modFrete)) {
            return "Transporte proprio destinatario";
        }
        if ("9".equals(modFrete)) {
            return "Sem frete";
        }
        return modFrete;
    }

    private void escreverTraco() throws Exception {
        escrever(getTraco());
    }

    private void escreverLinhaVazia() throws Exception {
        escrever("");
    }

    private void escreverCentralizado(String texto) throws Exception {
        escrever(getTextoCentralizado(texto));
    }

    /**
     * Word-wraps at the line width. Each break is the last space at or before the width; text with
     * no earlier space is cut hard at the width. With width 30 and a 40-character text whose last
     * fitting space is at index 25, the first line gets 25 characters and the remaining 14,
     * trimmed, go to the next line. Blank text writes nothing.
     */
    private void escreverQuebrado(String texto) throws Exception {
        String textoAtual = limparEspacos(texto);
        if (isBlank(textoAtual)) {
            return;
        }

        int tamanhoLinha = getTamanhoLinha();
        while (textoAtual.length() > tamanhoLinha) {
            int quebra = textoAtual.lastIndexOf(' ', tamanhoLinha);
            if (quebra <= 0) {
                quebra = tamanhoLinha;
            }

            escrever(textoAtual.substring(0, quebra));
            textoAtual = textoAtual.substring(quebra).trim();
        }

        if (!isBlank(textoAtual)) {
            escrever(textoAtual);
        }
    }

    /**
     * Right-aligns the formatted value and shortens the title so at least one space separates
     * them. With width 30 and an 8-character value, the title may use 21 characters, and 'Valor
     * Total:' (12 characters) gets 10 spaces of padding.
     */
    private void escreverValorDireita(String titulo, float valor) throws Exception {
        String valorFormatado = Formatadores.getInstance().formataMoeda(valor);
        int tamanhoLinha = getTamanhoLinha();

        String tituloAtual = limparEspacos(titulo);
        int tamanhoDisponivelTitulo = tamanhoLinha - valorFormatado.length() - 1;
        if (tituloAtual.length() > tamanhoDisponivelTitulo) {
            tituloAtual = tituloAtual.substring(0, Math.max(tamanhoDisponivelTitulo, 0)).trim();
        }

        int espacos = tamanhoLinha - tituloAtual.length() - valorFormatado.length();
        if (espacos < 1) {
            espacos = 1;
        }

        escrever(tituloAtual + repetir(" ", espacos) + valorFormatado);
    }

    /**
     * Every line passes through here. The method increments the line counter and cuts the text to
     * the line width, then calls writeText with justification on.
     */
    private void escrever(String texto) throws Exception {
        mLinhaAtual++;
        mBluetoothPrinter.writeText(limitar(texto, getTamanhoLinha()), mLinhaAtual, getColuna(), getTamanhoLinha(), true);
    }

    /**
     * Pads with half the free space, rounded half up: 'Documento Auxiliar da' (21 characters) on
     * 30 columns gets round(4.5) = 5 leading spaces. Text at or over the width is returned as is
     * and cut later by escrever.
     */
    private String getTextoCentralizado(String texto) {
        String textoAtual = limparEspacos(texto);
        int tamanhoLinha = getTamanhoLinha();
        if (textoAtual.length() >= tamanhoLinha) {
            return textoAtual;
        }

        int coluna = Math.round((tamanhoLinha - textoAtual.length()) / 2f);
        return repetir(" ", coluna) + textoAtual;
    }

    private String limitar(String texto, int tamanho) {
        if (texto == null) {
            return "";
        }
        if (texto.length() <= tamanho) {
            return texto;
        }
        return texto.substring(0, tamanho);
    }

    /**
     * Accepts a comma decimal separator, so '1,5' reads as 1.5. Blank or unparsable text gives 0.
     */
    private float getFloat(String texto) {
        if (isBlank(texto)) {
            return 0f;
        }

        try {
            return Float.valueOf(texto.replace(",", "."));
        } catch (Exception ignored) {
            return 0f;
        }
    }

    /**
     * Joins the non-blank parts, each trimmed, with single spaces; if every part is blank, the
     * result is an empty string.
     */
    private String join(String... partes) {
        StringBuilder retorno = new StringBuilder();
        for (String parte : partes) {
            if (!isBlank(parte)) {
                if (retorno.length() > 0) {
                    retorno.append(' ');
                }
                retorno.append(parte.trim());
            }
        }
        return retorno.toString();
    }

    private String firstNotBlank(String... textos) {
        for (String texto : textos) {
            if (!isBlank(texto)) {
                return texto;
            }
        }
        return "";
    }

    /**
     * Also turns newlines and tabs into single spaces, so line breaks from the XML's own
     * formatting never reach the printer.
     */
    private String limparEspacos(String texto) {
        if (texto == null) {
            return "";
        }
        return texto.replaceAll("\\s+", " ").trim();
    }

    private String repetir(String texto, int quantidade) {
        StringBuilder retorno = new StringBuilder();
        for (int i = 0; i < quantidade; i++) {
            retorno.append(texto);
        }
        return retorno.toString();
    }

    private boolean isBlank(String texto) {
        return texto == null || texto.trim().isEmpty();
    }

    /**
     * Separator line printed between sections.
     */
    protected abstract String getTraco();

    /**
     * Start column passed to the printer with each line.
     */
    protected abstract int getColuna();

    /**
     * Line width in characters; a width of 30 or less also selects the compact title and product
     * header.
     */
    protected abstract int getTamanhoLinha();
}
