/*
 * Creates an array whose component type is chosen at run time, via java.lang.reflect.Array.
 */
package app.reflect;

import java.lang.reflect.Array;

public final class ArrayFactory {
  
  
  public static Object newArray(Class componentType, int length) {
    return Array.newInstance(componentType, length);
  }
  
}
