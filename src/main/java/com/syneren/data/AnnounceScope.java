/*
 * Declares three scope constants as a plain enum with no fields or methods.
 */
package com.syneren.data;

public enum AnnounceScope {
    IS,
    ANNOUNCED,
    WHOLE,
}
