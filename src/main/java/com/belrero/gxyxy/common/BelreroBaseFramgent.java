/*
 * Declares a class with no fields or methods.
 */
package com.belrero.gxyxy.common;

public class BelreroBaseFramgent {
}
