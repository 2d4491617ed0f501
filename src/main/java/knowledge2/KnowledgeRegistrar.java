/*
 * Registers or removes a knowledge base. Each call builds a request tagged with the host app's
 * package name and posts its bundle through the host, with both leading arguments set to 0. Adding
 * returns the host's post result; removing discards it.
 */
package knowledge2;

import contextaware2.ContextAwareHost;
import awareness.AwarenessRequest;
import knowledge.KnowledgeApi;

public class KnowledgeRegistrar implements KnowledgeApi {
    private ContextAwareHost host;

    public KnowledgeRegistrar(ContextAwareHost host) {
        this.host = host;
    }


    @Override
    public int addKnowledgeBase(String knowledge, boolean automated) {
        KnowledgeRequest builder = KnowledgeRequest.create("register_knowledge", host.getContext(
        ).getPackageName());
        builder.setKnowledge(knowledge);
        builder.setAutomated(automated);
        return host.post(0, 0, builder.getBundle(), null);
    }

    @Override
    public void removeKnowledgeBase() {
        AwarenessRequest awarenessRequest = KnowledgeRequest.create("unregister_knowledge", host.getContext().getPackageName());
        host.post(0, 0, awarenessRequest.getBundle(), null);
    }
}
