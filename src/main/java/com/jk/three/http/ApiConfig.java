/*
 * Declares an empty public class with no fields or methods.
 */
package com.jk.three.http;

public class ApiConfig {

}
