/*
 * Wraps a reflective constructor so instances are built with the usual newInstance failures
 * rethrown as one checked ReflectionException naming the declaring class, with the original kept
 * as cause.
 */
package app.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ReflectConstructor {
  private final Constructor constructor;
  
  
  
  ReflectConstructor(Constructor constructor) {
    this.constructor = constructor;
  }
  
  
  
  public Class getTargetClass() {
    return constructor.getDeclaringClass();
  }
  
  /**
   * A wrong argument count or type surfaces as IllegalArgumentException, and an exception thrown
   * inside the constructor arrives wrapped in InvocationTargetException.
   */
  public Object create(Object... args) throws ReflectionException {
    try {
      return constructor.newInstance(args);
    } catch (IllegalArgumentException e) {
      throw new ReflectionException("Illegal argument(s) supplied to constructor for class: "
          + getTargetClass().getName(), e);
    } catch (InstantiationException e) {
      throw new ReflectionException("Could not instantiate instance of class: "
          + getTargetClass().getName(), e);
    } catch (IllegalAccessException e) {
      throw new ReflectionException("Could not instantiate instance of class: "
          + getTargetClass().getName(), e);
    } catch (InvocationTargetException e) {
      throw new ReflectionException("Exception occurred in constructor for class: "
          + getTargetClass().getName(), e);
    }
  }
  
  /**
   * Passing true lets create reach a constructor the caller could not otherwise access, instead of
   * failing with IllegalAccessException.
   */
  public void setAccessible(boolean accessible) {
    constructor.setAccessible(accessible);
  }
  
}
