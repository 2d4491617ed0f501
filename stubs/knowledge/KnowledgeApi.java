// Stand-in for the Metis context-awareness SDK's knowledge API (knowledge.KnowledgeApi): adding and
// removing this app's knowledge base in the context-aware service.
package knowledge;

public interface KnowledgeApi {
    int addKnowledgeBase(String knowledge, boolean automated);

    void removeKnowledgeBase();
}
