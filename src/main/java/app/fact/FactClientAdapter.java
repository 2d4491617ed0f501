/*
 * Each method shown implements FactClient by calling the FactDelegate method of the same name with
 * the same arguments in the same order. The adapter holds no logic or state beyond one delegate.
 * The only changed argument is the missing class name in the three-argument createIndividual,
 * which becomes null. Write calls (add, update, remove, create) return nothing and pass the
 * caller's callback and persistence flag straight through. Query calls return whatever the
 * delegate returns, so behaviour comes from the FactDelegateImpl built in the constructor.
 */
package app.fact;

import com.oplus.contextaware.client.fact.MetisLiteral;
import com.oplus.contextaware.fact.FactClient;
import com.oplus.contextaware.fact.FactManagerCallBack;

import factimpl.FactDelegateImpl;
import factapi.FactDelegate;
import contextaware2.ContextAwareHost;

import java.util.HashSet;

/**
 * 将 FactClient 的调用转发给内部委托实现
 */
public class FactClientAdapter implements FactClient {

    /**
     * This is the single target of every call. It is assigned once in the constructor and never
     * reassigned in this class, so an adapter stays bound to one FactDelegateImpl for its whole
     * life.
     */
    private FactDelegate delegate;

    /**
     * Each construction builds a fresh FactDelegateImpl from the host. The host is not stored
     * here, so two adapters on the same host get separate delegate objects.
     */
    public FactClientAdapter(ContextAwareHost host) {
        delegate = new FactDelegateImpl(host);
    }

    /**
     * The boolean, long, int, char, float, double and String overloads differ only in the value
     * type. Each passes the value with its declared static type, so Java chooses the delegate
     * overload by its usual rules. For example, a value of 5 sent through the int form reaches the
     * delegate as an int, not widened to long, as long as FactDelegate declares an int variant.
     * Null callbacks or values are not checked here.
     */
    @Override
    public void addDataTypeProperty(String subject, String dataTypePropertyName, boolean value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.addDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void addDataTypeProperty(String subject, String dataTypePropertyName, long value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.addDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void addDataTypeProperty(String subject, String dataTypePropertyName, int value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.addDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void addDataTypeProperty(String subject, String dataTypePropertyName, char value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.addDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void addDataTypeProperty(String subject, String dataTypePropertyName, float value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.addDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void addDataTypeProperty(String subject, String dataTypePropertyName, double value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.addDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void addDataTypeProperty(String subject, String dataTypePropertyName, String value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.addDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    /**
     * This works the same way as the data-type adders, with the object given as a String. No null
     * or empty check happens before the delegate call.
     */
    @Override
    public void addObjectProperty(String subject, String objectPropertyName, String object, FactManagerCallBack callBack, boolean isPersist) {
        delegate.addObjectProperty(subject, objectPropertyName, object, callBack, isPersist);
    }

    /**
     * This form has no class name, so it passes null as className to the delegate's four-argument
     * createIndividual. Both createIndividual overloads therefore end in the same delegate method
     * and differ only in that first argument.
     */
    @Override
    public void createIndividual(String subject, FactManagerCallBack callBack, boolean isPersist) {
        delegate.createIndividual(null, subject, callBack, isPersist);
    }

    /**
     * The caller's className goes through as given. A null className here produces exactly the
     * same delegate call as the form above.
     */
    @Override
    public void createIndividual(String className, String subject, FactManagerCallBack callBack, boolean isPersist) {
        delegate.createIndividual(className, subject, callBack, isPersist);
    }

    /**
     * Lookups return the delegate's result object directly. A null result reaches the caller
     * unchanged, because nothing here checks it.
     */
    @Override
    public MetisLiteral getLiteralByDataTypePropertyOfCoreModel(String subject, String dataTypePropertyName) {
        return delegate.getLiteralByDataTypePropertyOfCoreModel(subject, dataTypePropertyName);
    }

    @Override
    public String getObjectByObjectPropertyOfCoreModel(String subject, String objectPropertyName) {
        return delegate.getObjectByObjectPropertyOfCoreModel(subject, objectPropertyName);
    }

    /**
     * The adapter makes no copy of the returned HashSet, so whatever the caller does to it is done
     * to the object the delegate handed back.
     */
    @Override
    public HashSet<MetisLiteral> listLiteralByDataTypeProperty(String subject, String dataTypePropertyName) {
        return delegate.listLiteralByDataTypeProperty(subject, dataTypePropertyName);
    }

    /**
     * Each OfCoreModel variant calls its own separate delegate method. The adapter never falls
     * back from one variant to the other when a result is empty.
     */
    @Override
    public HashSet<MetisLiteral> listLiteralByDataTypePropertyOfCoreModel(String subject, String dataTypePropertyName) {
        return delegate.listLiteralByDataTypePropertyOfCoreModel(subject, dataTypePropertyName);
    }

    @Override
    public HashSet<String> listObjectByObjectProperty(String subject, String objectPropertyName) {
        return delegate.listObjectByObjectProperty(subject, objectPropertyName);
    }

    @Override
    public HashSet<String> listObjectByObjectPropertyOfCoreModel(String subject, String objectPropertyName) {
        return delegate.listObjectByObjectPropertyOfCoreModel(subject, objectPropertyName);
    }

    /**
     * These use the same value-type overloading as the adders, here to search subjects by property
     * and value. A char such as 'a' is passed as a char, not as its code 97, whenever the delegate
     * has a char form.
     */
    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, long value) {
        return delegate.listSubjectByDataTypeProperty(dataTypePropertyName, value);
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, int value) {
        return delegate.listSubjectByDataTypeProperty(dataTypePropertyName, value);
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, char value) {
        return delegate.listSubjectByDataTypeProperty(dataTypePropertyName, value);
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, float value) {
        return delegate.listSubjectByDataTypeProperty(dataTypePropertyName, value);
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, double value) {
        return delegate.listSubjectByDataTypeProperty(dataTypePropertyName, value);
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, String value) {
        return delegate.listSubjectByDataTypeProperty(dataTypePropertyName, value);
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, boolean value) {
        return delegate.listSubjectByDataTypeProperty(dataTypePropertyName, value);
    }

    /**
     * These are the CoreModel counterparts of the overloads above. Each one calls the delegate
     * method with the same name and value type.
     */
    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, long value) {
        return delegate.listSubjectByDataTypePropertyOfCoreModel(dataTypePropertyName, value);
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, int value) {
        return delegate.listSubjectByDataTypePropertyOfCoreModel(dataTypePropertyName, value);
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, char value) {
        return delegate.listSubjectByDataTypePropertyOfCoreModel(dataTypePropertyName, value);
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, float value) {
        return delegate.listSubjectByDataTypePropertyOfCoreModel(dataTypePropertyName, value);
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, double value) {
        return delegate.listSubjectByDataTypePropertyOfCoreModel(dataTypePropertyName, value);
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, String value) {
        return delegate.listSubjectByDataTypePropertyOfCoreModel(dataTypePropertyName, value);
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, boolean value) {
        return delegate.listSubjectByDataTypePropertyOfCoreModel(dataTypePropertyName, value);
    }

    /**
     * The object string is passed through unchanged, with no trimming or normalising done here.
     */
    @Override
    public HashSet<String> listSubjectByObjectProperty(String objectPropertyName, String object) {
        return delegate.listSubjectByObjectProperty(objectPropertyName, object);
    }

    @Override
    public HashSet<String> listSubjectByObjectPropertyOfCoreModel(String objectPropertyName, String object) {
        return delegate.listSubjectByObjectPropertyOfCoreModel(objectPropertyName, object);
    }

    /**
     * The removal overloads mirror the adders by value type. They pass the callback and
     * persistence flag through unchanged.
     */
    @Override
    public void removeDataTypeProperty(String subject, String dataTypePropertyName, boolean value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.removeDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void removeDataTypeProperty(String subject, String dataTypePropertyName, long value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.removeDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void removeDataTypeProperty(String subject, String dataTypePropertyName, int value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.removeDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void removeDataTypeProperty(String subject, String dataTypePropertyName, char value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.removeDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void removeDataTypeProperty(String subject, String dataTypePropertyName, float value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.removeDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void removeDataTypeProperty(String subject, String dataTypePropertyName, double value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.removeDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void removeDataTypeProperty(String subject, String dataTypePropertyName, String value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.removeDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    /**
     * This takes only the subject. The adapter does no lookup or property cleanup of its own
     * before the delegate call.
     */
    @Override
    public void removeIndividual(String subject, FactManagerCallBack callBack, boolean isPersist) {
        delegate.removeIndividual(subject, callBack, isPersist);
    }

    @Override
    public void removeObjectProperty(String subject, String objectPropertyName, String object, FactManagerCallBack callBack, boolean isPersist) {
        delegate.removeObjectProperty(subject, objectPropertyName, object, callBack, isPersist);
    }

    /**
     * Unlike the other removers, this one takes no value or object. The delegate receives only
     * subject and propertyName.
     */
    @Override
    public void removeProperty(String subject, String propertyName, FactManagerCallBack callBack, boolean isPersist) {
        delegate.removeProperty(subject, propertyName, callBack, isPersist);
    }

    /**
     * The update overloads follow the same type list as the adders. Each is a single delegate
     * call, so nothing here reads the old value first or splits the update into a remove and an
     * add.
     */
    @Override
    public void updateDataTypeProperty(String subject, String dataTypePropertyName, boolean value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.updateDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void updateDataTypeProperty(String subject, String dataTypePropertyName, long value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.updateDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void updateDataTypeProperty(String subject, String dataTypePropertyName, int value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.updateDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void updateDataTypeProperty(String subject, String dataTypePropertyName, char value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.updateDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void updateDataTypeProperty(String subject, String dataTypePropertyName, float value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.updateDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    @Override
    public void updateDataTypeProperty(String subject, String dataTypePropertyName, double value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.updateDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

    /**
     * This is the last forward, and it returns void like the others. The caller learns nothing
     * from the call itself; the callback is the only argument that could carry anything back.
     */
    @Override
    public void updateDataTypeProperty(String subject, String dataTypePropertyName, String value, FactManagerCallBack callBack, boolean isPersist) {
        delegate.updateDataTypeProperty(subject, dataTypePropertyName, value, callBack, isPersist);
    }

}
