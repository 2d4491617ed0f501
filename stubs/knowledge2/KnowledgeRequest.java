// Stand-in for the Metis context-awareness SDK's knowledge request: the request id is stored as the
// envelope type, with the knowledge base name and whether it is added automatically.
package knowledge2;

import android.os.Bundle;

import awareness.AwarenessRequest;

public class KnowledgeRequest extends AwarenessRequest {

    public KnowledgeRequest(Bundle params) {
        super(params);
    }

    public static KnowledgeRequest create(String requestId, String packageName) {
        KnowledgeRequest request = new KnowledgeRequest(new Bundle());
        request.setEnvelopeType(requestId);
        request.setPackageName(packageName);
        return request;
    }

    public void setKnowledge(String knowledge) {
        getBundle().putString("knowledge", knowledge);
    }

    public void setAutomated(boolean automated) {
        getBundle().putBoolean("automated", automated);
    }

    @Override
    public void onCallBack(int responseType, int pushType, Bundle resultBundle) {
    }
}
