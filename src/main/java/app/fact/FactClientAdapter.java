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

    private FactDelegate delegate;

    public FactClientAdapter(ContextAwareHost host) {
        delegate = new FactDelegateImpl(host);
    }

    @Override
    public void addDataTypeProperty(String s, String s1, boolean b, FactManagerCallBack factManagerCallBack, boolean b1) {
        delegate.addDataTypeProperty(s, s1, b, factManagerCallBack, b1);
    }

    @Override
    public void addDataTypeProperty(String s, String s1, long l, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.addDataTypeProperty(s, s1, l, factManagerCallBack, b);
    }

    @Override
    public void addDataTypeProperty(String s, String s1, int i, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.addDataTypeProperty(s, s1, i, factManagerCallBack, b);
    }

    @Override
    public void addDataTypeProperty(String s, String s1, char c, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.addDataTypeProperty(s, s1, c, factManagerCallBack, b);
    }

    @Override
    public void addDataTypeProperty(String s, String s1, float v, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.addDataTypeProperty(s, s1, v, factManagerCallBack, b);
    }

    @Override
    public void addDataTypeProperty(String s, String s1, double v, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.addDataTypeProperty(s, s1, v, factManagerCallBack, b);
    }

    @Override
    public void addDataTypeProperty(String s, String s1, String s2, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.addDataTypeProperty(s, s1, s2, factManagerCallBack, b);
    }

    @Override
    public void addObjectProperty(String s, String s1, String s2, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.addObjectProperty(s, s1, s2, factManagerCallBack, b);
    }

    @Override
    public void createIndividual(String s, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.createIndividual(null, s, factManagerCallBack, b);
    }

    @Override
    public void createIndividual(String s, String s1, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.createIndividual(s, s1, factManagerCallBack, b);
    }

    @Override
    public MetisLiteral getLiteralByDataTypePropertyOfCoreModel(String s, String s1) {
        return delegate.getLiteralByDataTypePropertyOfCoreModel(s, s1);
    }

    @Override
    public String getObjectByObjectPropertyOfCoreModel(String s, String s1) {
        return delegate.getObjectByObjectPropertyOfCoreModel(s, s1);
    }

    @Override
    public HashSet<MetisLiteral> listLiteralByDataTypeProperty(String s, String s1) {
        return delegate.listLiteralByDataTypeProperty(s, s1);
    }

    @Override
    public HashSet<MetisLiteral> listLiteralByDataTypePropertyOfCoreModel(String s, String s1) {
        return delegate.listLiteralByDataTypePropertyOfCoreModel(s, s1);
    }

    @Override
    public HashSet<String> listObjectByObjectProperty(String s, String s1) {
        return delegate.listObjectByObjectProperty(s, s1);
    }

    @Override
    public HashSet<String> listObjectByObjectPropertyOfCoreModel(String s, String s1) {
        return delegate.listObjectByObjectPropertyOfCoreModel(s, s1);
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String s, long l) {
        return delegate.listSubjectByDataTypeProperty(s, l);
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String s, int i) {
        return delegate.listSubjectByDataTypeProperty(s, i);
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String s, char c) {
        return delegate.listSubjectByDataTypeProperty(s, c);
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String s, float v) {
        return delegate.listSubjectByDataTypeProperty(s, v);
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String s, double v) {
        return delegate.listSubjectByDataTypeProperty(s, v);
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String s, String s1) {
        return delegate.listSubjectByDataTypeProperty(s, s1);
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String s, boolean b) {
        return delegate.listSubjectByDataTypeProperty(s, b);
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String s, long l) {
        return delegate.listSubjectByDataTypePropertyOfCoreModel(s, l);
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String s, int i) {
        return delegate.listSubjectByDataTypePropertyOfCoreModel(s, i);
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String s, char c) {
        return delegate.listSubjectByDataTypePropertyOfCoreModel(s, c);
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String s, float v) {
        return delegate.listSubjectByDataTypePropertyOfCoreModel(s, v);
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String s, double v) {
        return delegate.listSubjectByDataTypePropertyOfCoreModel(s, v);
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String s, String s1) {
        return delegate.listSubjectByDataTypePropertyOfCoreModel(s, s1);
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String s, boolean b) {
        return delegate.listSubjectByDataTypePropertyOfCoreModel(s, b);
    }

    @Override
    public HashSet<String> listSubjectByObjectProperty(String s, String s1) {
        return delegate.listSubjectByObjectProperty(s, s1);
    }

    @Override
    public HashSet<String> listSubjectByObjectPropertyOfCoreModel(String s, String s1) {
        return delegate.listSubjectByObjectPropertyOfCoreModel(s, s1);
    }

    @Override
    public void removeDataTypeProperty(String s, String s1, boolean b, FactManagerCallBack factManagerCallBack, boolean b1) {
        delegate.removeDataTypeProperty(s, s1, b, factManagerCallBack, b1);
    }

    @Override
    public void removeDataTypeProperty(String s, String s1, long l, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.removeDataTypeProperty(s, s1, l, factManagerCallBack, b);
    }

    @Override
    public void removeDataTypeProperty(String s, String s1, int i, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.removeDataTypeProperty(s, s1, i, factManagerCallBack, b);
    }

    @Override
    public void removeDataTypeProperty(String s, String s1, char c, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.removeDataTypeProperty(s, s1, c, factManagerCallBack, b);
    }

    @Override
    public void removeDataTypeProperty(String s, String s1, float v, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.removeDataTypeProperty(s, s1, v, factManagerCallBack, b);
    }

    @Override
    public void removeDataTypeProperty(String s, String s1, double v, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.removeDataTypeProperty(s, s1, v, factManagerCallBack, b);
    }

    @Override
    public void removeDataTypeProperty(String s, String s1, String s2, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.removeDataTypeProperty(s, s1, s2, factManagerCallBack, b);
    }

    @Override
    public void removeIndividual(String s, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.removeIndividual(s, factManagerCallBack, b);
    }

    @Override
    public void removeObjectProperty(String s, String s1, String s2, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.removeObjectProperty(s, s1, s2, factManagerCallBack, b);
    }

    @Override
    public void removeProperty(String s, String s1, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.removeProperty(s, s1, factManagerCallBack, b);
    }

    @Override
    public void updateDataTypeProperty(String s, String s1, boolean b, FactManagerCallBack factManagerCallBack, boolean b1) {
        delegate.updateDataTypeProperty(s, s1, b, factManagerCallBack, b1);
    }

    @Override
    public void updateDataTypeProperty(String s, String s1, long l, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.updateDataTypeProperty(s, s1, l, factManagerCallBack, b);
    }

    @Override
    public void updateDataTypeProperty(String s, String s1, int i, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.updateDataTypeProperty(s, s1, i, factManagerCallBack, b);
    }

    @Override
    public void updateDataTypeProperty(String s, String s1, char c, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.updateDataTypeProperty(s, s1, c, factManagerCallBack, b);
    }

    @Override
    public void updateDataTypeProperty(String s, String s1, float v, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.updateDataTypeProperty(s, s1, v, factManagerCallBack, b);
    }

    @Override
    public void updateDataTypeProperty(String s, String s1, double v, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.updateDataTypeProperty(s, s1, v, factManagerCallBack, b);
    }

    @Override
    public void updateDataTypeProperty(String s, String s1, String s2, FactManagerCallBack factManagerCallBack, boolean b) {
        delegate.updateDataTypeProperty(s, s1, s2, factManagerCallBack, b);
    }

}
