// Stand-in for the renamed ORMLite's DataType: the column types, handed on to com.j256.ormlite.field.DataType by name.
package com.alibaba.j256.ormlite.field;

public enum DataType {
    STRING, BOOLEAN, INTEGER, LONG, BYTE_ARRAY, UNKNOWN
}
