// Stand-in for the bindroid data-binding library: only the members this app calls.
package bindroid;

/** ONE_WAY: the model drives the view. TWO_WAY: edits in the view are also written to the model. */
public enum BindingMode {
    ONE_WAY, TWO_WAY
}
