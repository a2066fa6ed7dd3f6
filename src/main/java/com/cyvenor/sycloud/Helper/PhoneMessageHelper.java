/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvenor.sycloud.Helper;

public class PhoneMessageHelper {
}
