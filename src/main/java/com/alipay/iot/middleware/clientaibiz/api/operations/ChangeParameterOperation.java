/*
 * Describes one change to a target function's arguments and applies it to a name-to-value map of
 * those arguments. Instances come only from the static factories, either built directly or read
 * from a fastjson object with the keys operation, targetParamName, targetFieldName and newValue,
 * and all their fields are final. applyToArgs either replaces the named argument or sets one
 * property on it through changeProperty, which handles org.json objects, fastjson objects, maps
 * and beans with setters. It then returns every argument value in the map's insertion order.
 */
package com.alipay.iot.middleware.clientaibiz.api.operations;

import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.iot.middleware.clientaibiz.exceptions.ClientAIException;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.ibatis.reflection.Reflector;
import org.apache.ibatis.reflection.invoker.Invoker;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * change parameter of target function.
 */
@MpaasClassInfo( ExportJarName="unknown", BundleName="iot-middleware-clientai", Product="业务组件", Level="product")
public class ChangeParameterOperation extends BaseClientAIOperation {
    public static final String TAG = "ChangeParameterOperation";

    /* define the operation enum*/
    @MpaasClassInfo( ExportJarName="unknown", BundleName="iot-middleware-clientai", Product="业务组件", Level="product")
    public enum Operation {
        setParameterField("setParameterField"),// set field of parameter.
        setParameter("setParameter");//set parameter

        public final String name;

        Operation(String name) {
            this.name = name;
        }
    }

    /**
     * Selects which branch of applyToArgs runs; each factory sets it to one of the two enum
     * constants.
     */
    private final Operation operation; //边界针对哪个操作

    private final String targetParamName;//change target function param

    /**
     * Used only by the setParameterField operation; createSetParameterOperation leaves it null.
     */
    private final String targetParamFieldName; //change target field name of param

    private final Object newValue; //new value

    /**
     * Private so that instances come only from the factory methods, which pair each operation with
     * the fields it needs.
     */
    private ChangeParameterOperation(Operation operation, String targetParamName,
            String targetParamFieldName, Object newValue) {
        this.operation = operation;
        this.targetParamName = targetParamName;
        this.targetParamFieldName = targetParamFieldName;
        this.newValue = newValue;
    }

    /**
     * change property for the Object: JSON objects and maps get the key put,
     * other beans go through their property setter.
     */
    public static void changeProperty(Object bean, String propertyName, Object propertyVal) {

        // The org.json JSONObject is tested first because it is not a Map and would otherwise fall
        // through to the reflective setter lookup.
        if (bean instanceof JSONObject) {
            try {
                ((JSONObject) bean).put(propertyName, propertyVal);
            } catch (JSONException e) {
                // JSONException is checked, so it is rethrown wrapped in ClientAIException, which
                // the language requires to be unchecked here because no throws clause is declared.
                throw new ClientAIException(e);
            }
            return;
        }
        if (bean instanceof com.alibaba.fastjson.JSONObject) {
            ((com.alibaba.fastjson.JSONObject) bean).put(propertyName, propertyVal);
            return;
        }

        if (bean instanceof Map) {
            ((Map) bean).put(propertyName, propertyVal);
            return;
        }

        // Reached only for a bean that is none of the three map-like types; a null bean fails here
        // with NullPointerException from getClass. MyBatis Reflector resolves the invoker that
        // writes the named property.
        Invoker setInvoker = new Reflector(bean.getClass()).getSetInvoker(propertyName);
        if (setInvoker == null) {
            throw new ClientAIException(
                    "failed to resolve property setter for class " + bean.getClass().getName()
                    + " with property name " + propertyName);
        }
        try {
            // The invoker takes its arguments as an array, so the single new value is wrapped in a
            // one-element array.
            setInvoker.invoke(bean, new Object[] {propertyVal});
        } catch (IllegalAccessException e) {
            throw new ClientAIException(e);
        } catch (InvocationTargetException e) {
            throw new ClientAIException(e);
        }
    }

    /**
     * Copies the map's values into an array in iteration order, which for a LinkedHashMap is
     * insertion order, so {"a":1,"b":2} gives [1, 2]; an empty map gives an empty array.
     */
    private Object[] convertToList(LinkedHashMap<String, Object> namedArgs) {
        int []

        index = new int[1];
        index[0]= 0;
        final Object[] passedArguments = new Object[namedArgs.size()];

        for (String key : namedArgs.keySet()) {
            passedArguments[index[0]++] = namedArgs.get(key);
        }
        return passedArguments;

    }

    public static ChangeParameterOperation createChangeParameterFieldOperation(
            String targetParamName, String targetParamFieldName, Object newValue) {
        return new ChangeParameterOperation(Operation.setParameterField, targetParamName,
                targetParamFieldName, newValue);
    }

    /**
     * Parses the text with fastjson and delegates to the JSONObject overload, so an unknown
     * operation type also yields null here.
     */
    public static ChangeParameterOperation createChangeParameterOperation(String json) {
        return createChangeParameterOperation(com.alibaba.fastjson.JSONObject.parseObject(json));
    }

    public static ChangeParameterOperation createSetParameterOperation(String targetParamName,
            Object newValue) {
        return new ChangeParameterOperation(Operation.setParameter, targetParamName, null, newValue);
    }

    /**
     * apply the operation to namedArgs.
     * @param namedArgs arguments of the target function by name
     * @return the argument values in order
     */
    public Object[] applyToArgs(LinkedHashMap<String, Object> namedArgs) {
        String targetParamName = getTargetParamName();
        // A missing target parameter is logged and the arguments come back unchanged instead of
        // throwing.
        if (!namedArgs.containsKey(targetParamName)) {
            AI_LOG.e(TAG, "failed to find target parameter with name " + targetParamName);
            return convertToList(namedArgs);
        }

        if (getOperation() == Operation.setParameter) {
            Checker.AI_DEBUG_CHECK(namedArgs.containsKey(targetParamName));
            if (!namedArgs.containsKey(targetParamName)) {
                AI_LOG.e(TAG, "failed to apply SET_PARAMETER operation, target param name "
                        + targetParamName + " is not in namedArgs");
                return convertToList(namedArgs);
            }
            // Putting a key that is already present keeps its position in the LinkedHashMap, so
            // the new value lands in the same slot of the returned array: {"a":1,"b":2} with a set
            // to 9 gives [9, 2].
            namedArgs.put(targetParamName, getValue());
            return convertToList(namedArgs);
        } else if (getOperation() == Operation.setParameterField) {
            Checker.AI_DEBUG_CHECK(namedArgs.containsKey(targetParamName));
            if (!namedArgs.containsKey(targetParamName)) {
                AI_LOG.e(TAG, "failed to apply SET_PARAMETER_FIELD operation, target param name "
                        + targetParamName + " is not in namedArgs");
                return convertToList(namedArgs);
            }
            // Mutates the argument object itself rather than replacing it, so the caller's
            // reference sees the change; exceptions from changeProperty propagate out of
            // applyToArgs.
            changeProperty(namedArgs.get(targetParamName), getTargetParamFieldName(), getValue());
            return convertToList(namedArgs);
        }

        // Reached only when the operation is neither constant; the check is reported and the
        // arguments are still returned unchanged.
        Checker.AI_DEBUG_CHECK_UNREACHED("unsupport operation type");
        return convertToList(namedArgs);
    }

    public Operation getOperation() {
        return operation;
    }

    public String getTargetParamFieldName() {
        return targetParamFieldName;
    }

    public String getTargetParamName() {
        return targetParamName;
    }

    /**
     * Always returns the empty string.
     */
    public String getTargetMethodName() {
        return "";
    }

    @Override
    public Type getType() {
        return Type.ChangeParameter;
    }

    public Object getValue() {
        return newValue;
    }

    @Override
    public String toString() {
        return "ChangeParameterOperation{" +
                "operation=" + operation +
                ", targetParamName='" + targetParamName + '\'' +
                ", targetParamFieldName='" + targetParamFieldName + '\'' +
                ", newValue=" + newValue +
                '}';
    }

    /**
     * change the parameter operation according to json.
     * @param json description of the operation
     * @return ChangeParameterOperation, or null for an unknown operation type
     */
    public static ChangeParameterOperation createChangeParameterOperation(
            com.alibaba.fastjson.JSONObject json) {
        // Each value is read by key and is null when the key is absent; targetFieldName is read
        // only for the field operation.
        String operationType = json.getString("operation");
        String targetParamName = json.getString("targetParamName");
        Object newValue = json.get("newValue");
        // Matches against each constant's name string, case-sensitively. For example,
        // {"operation":"setParameter","targetParamName":"x","newValue":5} yields a set operation
        // on x, while a missing or misspelled operation string falls through to the log-and-null
        // branch.
        if (Operation.setParameter.name.equals(operationType)) {
            return createSetParameterOperation(targetParamName, newValue);
        } else if (Operation.setParameterField.name.equals(operationType)) {
            String targetFieldName = json.getString("targetFieldName");
            return createChangeParameterFieldOperation(targetParamName, targetFieldName, newValue);
        } else {
            AI_LOG.e(TAG,"invalid change parameter operation type:[" + operationType + "]");
            return null;
        }
    }


}
