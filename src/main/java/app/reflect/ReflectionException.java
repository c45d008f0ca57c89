/*
 * Checked exception carrying a message and the underlying reflection failure as its cause.
 */
package app.reflect;

public class ReflectionException extends Exception {
  
  
  
  public ReflectionException(String message, Throwable cause) {
    super(message, cause);
  }
  
  
  
}
