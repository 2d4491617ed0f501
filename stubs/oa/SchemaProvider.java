// Stand-in for the NearX database SDK's schema source (named oa.SchemaProvider where the SDK's
// TapDatabase imports it): the SQL that creates its tables, and the SQL that upgrades them from
// an older version.
package oa;

import java.util.List;

public interface SchemaProvider {
    List<String> getCreateStatements();

    List<String> getUpgradeStatements(int oldVersion);
}
