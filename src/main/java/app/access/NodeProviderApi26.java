package app.access;

import app.support.MultiRoleHandler;

/** The node provider for API 26 and later (extra node data is left to the nodes). */
public class NodeProviderApi26 extends NodeProviderBase {
    public NodeProviderApi26(MultiRoleHandler handler) {
        super(handler);
    }
}
