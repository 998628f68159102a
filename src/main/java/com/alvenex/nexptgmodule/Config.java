/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.alvenex.nexptgmodule;

public class Config {}
