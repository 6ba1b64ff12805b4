package app.sync;

/** Visits the nodes of a synced tree, carrying an accumulated value. */
public interface TreeVisitor {
    Object visit(TreePath path, Object node, Object accumulator);
}
