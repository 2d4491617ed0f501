// Stand-in for the Metis context-awareness SDK's fact delegate (factimpl.FactDelegateImpl): every
// FactClient call becomes one "fact_manager" FactRequest named after the call, sent through the
// connected host. Writes are posted and answered through the FactManagerCallBack; reads are asked
// with request() and answered from the FactResult the service sends back (null without an answer).
package factimpl;

import android.os.Bundle;

import com.oplus.contextaware.client.fact.MetisLiteral;
import com.oplus.contextaware.fact.FactManagerCallBack;

import java.util.HashSet;

import app.fact2.FactRequest;
import app.fact2.FactResult;
import contextaware2.ContextAwareHost;
import factapi.FactDelegate;

public class FactDelegateImpl implements FactDelegate {
    private final ContextAwareHost host;

    public FactDelegateImpl(ContextAwareHost host) {
        this.host = host;
    }

    private FactRequest newRequest(String method) {
        return FactRequest.create(method, host.getContext().getPackageName());
    }

    private void write(FactRequest request, FactManagerCallBack callBack, boolean isPersist) {
        request.callback3 = callBack;
        Bundle bundle = request.getBundle();
        bundle.putBoolean("is_persist", isPersist);
        host.post(0, 0, bundle, request.callback);
    }

    private FactResult read(FactRequest request) {
        Bundle answer = host.request(0, 0, request.getBundle());
        return answer == null ? null : new FactResult(answer);
    }

    @Override
    public void createIndividual(String className, String subject, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("createIndividual");
        request.clsId = className;
        request.individualId = subject;
        write(request, callBack, isPersist);
    }

    @Override
    public void createIndividual(String subject, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("createIndividual");
        request.individualId = subject;
        write(request, callBack, isPersist);
    }

    @Override
    public void removeIndividual(String subject, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("removeIndividual");
        request.individualId = subject;
        write(request, callBack, isPersist);
    }

    @Override
    public void updateDataTypeProperty(String subject, String dataTypePropertyName, String value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("updateDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void updateDataTypeProperty(String subject, String dataTypePropertyName, boolean value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("updateDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void updateDataTypeProperty(String subject, String dataTypePropertyName, float value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("updateDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void updateDataTypeProperty(String subject, String dataTypePropertyName, double value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("updateDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void updateDataTypeProperty(String subject, String dataTypePropertyName, long value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("updateDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void updateDataTypeProperty(String subject, String dataTypePropertyName, int value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("updateDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void updateDataTypeProperty(String subject, String dataTypePropertyName, char value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("updateDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void addDataTypeProperty(String subject, String dataTypePropertyName, String value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("addDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void addDataTypeProperty(String subject, String dataTypePropertyName, boolean value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("addDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void addDataTypeProperty(String subject, String dataTypePropertyName, float value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("addDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void addDataTypeProperty(String subject, String dataTypePropertyName, double value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("addDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void addDataTypeProperty(String subject, String dataTypePropertyName, long value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("addDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void addDataTypeProperty(String subject, String dataTypePropertyName, int value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("addDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void addDataTypeProperty(String subject, String dataTypePropertyName, char value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("addDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void removeDataTypeProperty(String subject, String dataTypePropertyName, String value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("removeDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void removeDataTypeProperty(String subject, String dataTypePropertyName, boolean value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("removeDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void removeDataTypeProperty(String subject, String dataTypePropertyName, float value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("removeDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void removeDataTypeProperty(String subject, String dataTypePropertyName, double value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("removeDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void removeDataTypeProperty(String subject, String dataTypePropertyName, long value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("removeDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void removeDataTypeProperty(String subject, String dataTypePropertyName, int value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("removeDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void removeDataTypeProperty(String subject, String dataTypePropertyName, char value, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("removeDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        request.object = value;
        write(request, callBack, isPersist);
    }

    @Override
    public void addObjectProperty(String subject, String objectPropertyName, String object, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("addObjectProperty");
        request.subjectId = subject;
        request.predicateId = objectPropertyName;
        request.objectId = object;
        write(request, callBack, isPersist);
    }

    @Override
    public void removeObjectProperty(String subject, String objectPropertyName, String object, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("removeObjectProperty");
        request.subjectId = subject;
        request.predicateId = objectPropertyName;
        request.objectId = object;
        write(request, callBack, isPersist);
    }

    @Override
    public void removeProperty(String subject, String propertyName, FactManagerCallBack callBack, boolean isPersist) {
        FactRequest request = newRequest("removeProperty");
        request.subjectId = subject;
        request.predicateId = propertyName;
        write(request, callBack, isPersist);
    }

    @Override
    public MetisLiteral getLiteralByDataTypePropertyOfCoreModel(String subject, String dataTypePropertyName) {
        FactRequest request = newRequest("getLiteralByDataTypePropertyOfCoreModel");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        FactResult result = read(request);
        return result == null ? null : result.getResultLiteral();
    }

    @Override
    public HashSet<MetisLiteral> listLiteralByDataTypeProperty(String subject, String dataTypePropertyName) {
        FactRequest request = newRequest("listLiteralByDataTypeProperty");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        FactResult result = read(request);
        return result == null ? null : result.getResultLiteralSet();
    }

    @Override
    public HashSet<MetisLiteral> listLiteralByDataTypePropertyOfCoreModel(String subject, String dataTypePropertyName) {
        FactRequest request = newRequest("listLiteralByDataTypePropertyOfCoreModel");
        request.subjectId = subject;
        request.predicateId = dataTypePropertyName;
        FactResult result = read(request);
        return result == null ? null : result.getResultLiteralSet();
    }

    @Override
    public String getObjectByObjectPropertyOfCoreModel(String subject, String objectPropertyName) {
        FactRequest request = newRequest("getObjectByObjectPropertyOfCoreModel");
        request.subjectId = subject;
        request.predicateId = objectPropertyName;
        FactResult result = read(request);
        return result == null ? null : result.getResultString();
    }

    @Override
    public HashSet<String> listObjectByObjectProperty(String subject, String objectPropertyName) {
        FactRequest request = newRequest("listObjectByObjectProperty");
        request.subjectId = subject;
        request.predicateId = objectPropertyName;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listObjectByObjectPropertyOfCoreModel(String subject, String objectPropertyName) {
        FactRequest request = newRequest("listObjectByObjectPropertyOfCoreModel");
        request.subjectId = subject;
        request.predicateId = objectPropertyName;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, String value) {
        FactRequest request = newRequest("listSubjectByDataTypeProperty");
        request.predicateId = dataTypePropertyName;
        request.object = value;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, boolean value) {
        FactRequest request = newRequest("listSubjectByDataTypeProperty");
        request.predicateId = dataTypePropertyName;
        request.object = value;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, float value) {
        FactRequest request = newRequest("listSubjectByDataTypeProperty");
        request.predicateId = dataTypePropertyName;
        request.object = value;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, double value) {
        FactRequest request = newRequest("listSubjectByDataTypeProperty");
        request.predicateId = dataTypePropertyName;
        request.object = value;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, long value) {
        FactRequest request = newRequest("listSubjectByDataTypeProperty");
        request.predicateId = dataTypePropertyName;
        request.object = value;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, int value) {
        FactRequest request = newRequest("listSubjectByDataTypeProperty");
        request.predicateId = dataTypePropertyName;
        request.object = value;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, char value) {
        FactRequest request = newRequest("listSubjectByDataTypeProperty");
        request.predicateId = dataTypePropertyName;
        request.object = value;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, String value) {
        FactRequest request = newRequest("listSubjectByDataTypePropertyOfCoreModel");
        request.predicateId = dataTypePropertyName;
        request.object = value;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, boolean value) {
        FactRequest request = newRequest("listSubjectByDataTypePropertyOfCoreModel");
        request.predicateId = dataTypePropertyName;
        request.object = value;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, float value) {
        FactRequest request = newRequest("listSubjectByDataTypePropertyOfCoreModel");
        request.predicateId = dataTypePropertyName;
        request.object = value;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, double value) {
        FactRequest request = newRequest("listSubjectByDataTypePropertyOfCoreModel");
        request.predicateId = dataTypePropertyName;
        request.object = value;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, long value) {
        FactRequest request = newRequest("listSubjectByDataTypePropertyOfCoreModel");
        request.predicateId = dataTypePropertyName;
        request.object = value;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, int value) {
        FactRequest request = newRequest("listSubjectByDataTypePropertyOfCoreModel");
        request.predicateId = dataTypePropertyName;
        request.object = value;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, char value) {
        FactRequest request = newRequest("listSubjectByDataTypePropertyOfCoreModel");
        request.predicateId = dataTypePropertyName;
        request.object = value;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByObjectProperty(String objectPropertyName, String object) {
        FactRequest request = newRequest("listSubjectByObjectProperty");
        request.predicateId = objectPropertyName;
        request.objectId = object;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }

    @Override
    public HashSet<String> listSubjectByObjectPropertyOfCoreModel(String objectPropertyName, String object) {
        FactRequest request = newRequest("listSubjectByObjectPropertyOfCoreModel");
        request.predicateId = objectPropertyName;
        request.objectId = object;
        FactResult result = read(request);
        return result == null ? null : result.getResultStringSet();
    }
}
