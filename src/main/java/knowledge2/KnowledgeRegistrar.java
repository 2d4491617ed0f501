package knowledge2;

import contextaware2.ContextAwareHost;
import request.RequestBuilder;
import awareness.AwarenessRequest;
import knowledge.KnowledgeApi;

/**
 * Registers or unregisters a knowledge base by posting a request tagged with this app's package
 * name through the host.
 */
public class KnowledgeRegistrar implements KnowledgeApi {
    private ContextAwareHost host;

    public KnowledgeRegistrar(ContextAwareHost host) {
        this.host = host;
    }


    @Override
    public int addKnowledgeBase(String knowledge, boolean automated) {
        RequestBuilder builder = RequestBuilder.create("register_knowledge", host.getContext(
        ).getPackageName());
        builder.setKnowledge(knowledge);
        builder.setAutomated(automated);
        // Returns the host's post result unchanged.
        return host.post(0, 0, builder.build(), null);
    }

    @Override
    public void removeKnowledgeBase() {
        AwarenessRequest awarenessRequest = RequestBuilder.create("unregister_knowledge", host.getContext().getPackageName());
        host.post(0, 0, awarenessRequest.build(), null);
    }
}
