/*
 * Stand-in for Realm's (io.realm, not loadable on this JVM) schema of one stored class: its field names,
 * types and attributes.
 */
package io.realm;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fieldTypes = new LinkedHashMap<>();
    private final Map<String, Set<FieldAttribute>> fieldAttributes = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        // Any field type is accepted and several fields may take PRIMARY_KEY, whereas Realm
        // rejects unsupported types and a second primary key.
        fieldTypes.put(fieldName, fieldType);
        Set<FieldAttribute> set = EnumSet.noneOf(FieldAttribute.class);
        set.addAll(Arrays.asList(attributes));
        fieldAttributes.put(fieldName, set);
        return this;
    }

    public boolean hasField(String fieldName) {
        return fieldTypes.containsKey(fieldName);
    }

    public Set<String> getFieldNames() {
        return fieldTypes.keySet();
    }

    public Class<?> getFieldType(String fieldName) {
        return fieldTypes.get(fieldName);
    }

    public boolean hasPrimaryKey() {
        for (Set<FieldAttribute> set : fieldAttributes.values()) {
            if (set.contains(FieldAttribute.PRIMARY_KEY)) return true;
        }
        return false;
    }
}
