// Stand-in for the Metis context-awareness SDK's fact delegate interface (factapi.FactDelegate): the
// FactClient calls that FactClientAdapter forwards unchanged.
package factapi;

import com.oplus.contextaware.fact.FactClient;

public interface FactDelegate extends FactClient {
}
