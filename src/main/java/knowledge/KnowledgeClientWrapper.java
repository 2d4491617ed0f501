/*
 * Implements KnowledgeClient by building a KnowledgeRegistrar from the given host once, at
 * construction, and passing both calls to it. The int that addKnowledgeBase returns comes back
 * unchanged.
 */
package knowledge;

import com.oplus.contextaware.knowledge.KnowledgeClient;

import contextaware2.ContextAwareHost;
import knowledge2.KnowledgeRegistrar;

public class KnowledgeClientWrapper implements KnowledgeClient {
    private KnowledgeApi delegate;

    public KnowledgeClientWrapper(ContextAwareHost host) {
        delegate = new KnowledgeRegistrar(host);
    }

    @Override
    public int addKnowledgeBase(String cmdName, boolean isAnonymous) {
        return delegate.addKnowledgeBase(cmdName, isAnonymous);
    }

    @Override
    public void removeKnowledgeBase() {
        delegate.removeKnowledgeBase();
    }
}
