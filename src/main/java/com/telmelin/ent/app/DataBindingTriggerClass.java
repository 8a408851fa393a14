/*
 * Declares an empty public class that has no fields or methods.
 */
package com.telmelin.ent.app;

public class DataBindingTriggerClass {
}
