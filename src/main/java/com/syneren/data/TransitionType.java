/*
 * Two transition kinds, PUSH and SLIDE, taken by Navigator.navigate.
 */
package com.syneren.data;

public enum TransitionType {

    PUSH,SLIDE;

}
