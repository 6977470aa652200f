/*
 * Three record actions as a plain enum with no fields or methods.
 */
package com.syneren.data;

public enum RecordAction {
    ADD,
    EXPERSSIVE,
    RECORD
}
