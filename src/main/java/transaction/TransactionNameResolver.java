/*
 * Contract for turning a transaction code of the interface named by a descriptor into a method
 * name.
 */
package transaction;

public interface TransactionNameResolver {

    public String getDescriptor();

    public String getMethodName(int code);
}
