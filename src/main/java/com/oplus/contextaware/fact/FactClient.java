/*
 * Declares operations for changing and querying facts. In each fact a subject string is linked
 * either to a literal value through a data-type property or to another string through an object
 * property. Methods that change facts return nothing, report their outcome through a
 * FactManagerCallBack and take an isPersist flag. Query methods return their results directly as a
 * single value or a HashSet. Methods that take a literal are overloaded for String, boolean,
 * float, double, long, int and char.
 */
package com.oplus.contextaware.fact;

import com.oplus.contextaware.client.fact.MetisLiteral;

import java.util.HashSet;

public interface FactClient {

    /**
     * This overload takes a class name as well as the subject. The next overload takes only the
     * subject.
     */
    void createIndividual(String className, String subject, FactManagerCallBack callBack, boolean isPersist);

    void createIndividual(String subject, FactManagerCallBack callBack, boolean isPersist);

    void removeIndividual(String subject, FactManagerCallBack callBack, boolean isPersist);

    /**
     * Passing null as the value compiles only against this String overload, because String is the
     * only reference-typed value parameter. A byte or short argument widens to the int overload,
     * so (short) 5 selects the int version rather than long, float or double.
     */
    void updateDataTypeProperty(String subject, String dataTypePropertyName, String value, FactManagerCallBack callBack, boolean isPersist);

    void updateDataTypeProperty(String subject, String dataTypePropertyName, boolean value, FactManagerCallBack callBack, boolean isPersist);

    void updateDataTypeProperty(String subject, String dataTypePropertyName, float value, FactManagerCallBack callBack, boolean isPersist);

    void updateDataTypeProperty(String subject, String dataTypePropertyName, double value, FactManagerCallBack callBack, boolean isPersist);

    void updateDataTypeProperty(String subject, String dataTypePropertyName, long value, FactManagerCallBack callBack, boolean isPersist);

    void updateDataTypeProperty(String subject, String dataTypePropertyName, int value, FactManagerCallBack callBack, boolean isPersist);

    void updateDataTypeProperty(String subject, String dataTypePropertyName, char value, FactManagerCallBack callBack, boolean isPersist);

    /**
     * The add methods cover the same seven value types as update. The overload is chosen by the
     * argument's static type: 5 picks int, 5L picks long, 5f picks float and 'a' picks char.
     */
    void addDataTypeProperty(String subject, String dataTypePropertyName, String value, FactManagerCallBack callBack, boolean isPersist);

    void addDataTypeProperty(String subject, String dataTypePropertyName, boolean value, FactManagerCallBack callBack, boolean isPersist);

    void addDataTypeProperty(String subject, String dataTypePropertyName, float value, FactManagerCallBack callBack, boolean isPersist);

    void addDataTypeProperty(String subject, String dataTypePropertyName, double value, FactManagerCallBack callBack, boolean isPersist);

    void addDataTypeProperty(String subject, String dataTypePropertyName, long value, FactManagerCallBack callBack, boolean isPersist);

    void addDataTypeProperty(String subject, String dataTypePropertyName, int value, FactManagerCallBack callBack, boolean isPersist);

    void addDataTypeProperty(String subject, String dataTypePropertyName, char value, FactManagerCallBack callBack, boolean isPersist);

    /**
     * Each overload names the single value to remove. The removeProperty method below takes no
     * value at all.
     */
    void removeDataTypeProperty(String subject, String dataTypePropertyName, String value, FactManagerCallBack callBack, boolean isPersist);

    void removeDataTypeProperty(String subject, String dataTypePropertyName, boolean value, FactManagerCallBack callBack, boolean isPersist);

    void removeDataTypeProperty(String subject, String dataTypePropertyName, float value, FactManagerCallBack callBack, boolean isPersist);

    void removeDataTypeProperty(String subject, String dataTypePropertyName, double value, FactManagerCallBack callBack, boolean isPersist);

    void removeDataTypeProperty(String subject, String dataTypePropertyName, long value, FactManagerCallBack callBack, boolean isPersist);

    void removeDataTypeProperty(String subject, String dataTypePropertyName, int value, FactManagerCallBack callBack, boolean isPersist);

    void removeDataTypeProperty(String subject, String dataTypePropertyName, char value, FactManagerCallBack callBack, boolean isPersist);

    /**
     * An object property links a subject to another subject string, so only a String overload
     * exists.
     */
    void addObjectProperty(String subject, String objectPropertyName, String object, FactManagerCallBack callBack, boolean isPersist);

    void removeObjectProperty(String subject, String objectPropertyName, String object, FactManagerCallBack callBack, boolean isPersist);

    /**
     * Unlike the remove methods above, this one takes no value, so it is keyed only by the subject
     * and the property name.
     */
    void removeProperty(String subject, String propertyName, FactManagerCallBack callBack, boolean isPersist);

    /**
     * Returns a single MetisLiteral. The list methods below return a HashSet of them instead.
     */
    MetisLiteral getLiteralByDataTypePropertyOfCoreModel(String subject, String dataTypePropertyName);

    HashSet<MetisLiteral> listLiteralByDataTypeProperty(String subject, String dataTypePropertyName);

    HashSet<MetisLiteral> listLiteralByDataTypePropertyOfCoreModel(String subject, String dataTypePropertyName);

    String getObjectByObjectPropertyOfCoreModel(String subject, String objectPropertyName);

    HashSet<String> listObjectByObjectProperty(String subject, String objectPropertyName);

    HashSet<String> listObjectByObjectPropertyOfCoreModel(String subject, String objectPropertyName);

    /**
     * These are reverse lookups: given a property and a value, they return the subjects that hold
     * it. Because the result is a HashSet, duplicates collapse and iteration order is not defined.
     */
    HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, String value);

    HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, boolean value);

    HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, float value);

    HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, double value);

    HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, long value);

    HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, int value);

    HashSet<String> listSubjectByDataTypeProperty(String dataTypePropertyName, char value);

    /**
     * These take the same seven overloads and parameters as the set above, under the OfCoreModel
     * name.
     */
    HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, String value);

    HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, boolean value);

    HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, float value);

    HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, double value);

    HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, long value);

    HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, int value);

    HashSet<String> listSubjectByDataTypePropertyOfCoreModel(String dataTypePropertyName, char value);

    /**
     * Takes the linked object string and returns the subjects that point to it through the named
     * property.
     */
    HashSet<String> listSubjectByObjectProperty(String objectPropertyName, String object);

    HashSet<String> listSubjectByObjectPropertyOfCoreModel(String objectPropertyName, String object);
}
