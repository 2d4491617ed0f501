package com.oplus.contextaware.knowledge;

/**
 * Interface to interact with knowledge engine.
 */
public interface KnowledgeClient {
    /** Add knowledge base to knowledge engine.
     * @param knowledgeBase knowledge base text
     * @param persistent whether the knowledge base is persistent
     * @return result of knowledge base registration
     */
    int addKnowledgeBase(String knowledgeBase, boolean persistent);

    /**
     * Remove knowledge base.
     */
    void removeKnowledgeBase();

}
