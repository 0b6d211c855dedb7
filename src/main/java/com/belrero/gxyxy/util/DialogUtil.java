/*
 * Declares an empty class; it has no fields, constructors or methods.
 */
package com.belrero.gxyxy.util;

public class DialogUtil {

}
