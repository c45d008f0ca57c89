package app.reflect;

public final class ConstructorFactory {
  
  
  /**
   * Returns the class's declared constructor, so a non-public one works after
   * setAccessible(true). A missing or refused constructor becomes a ReflectionException naming
   * the class, with the original kept as the cause.
   */
  public static ReflectConstructor getDeclaredConstructor(Class c, Class... parameterTypes)
      throws ReflectionException {
    try {
      // Finds only constructors declared by c itself, with exactly these parameter types.
      return new ReflectConstructor(c.getDeclaredConstructor(parameterTypes));
    } catch (SecurityException e) {
      throw new ReflectionException("Security violation while getting constructor for class: "
          + c.getName(), e);
    } catch (NoSuchMethodException e) {
      throw new ReflectionException("Constructor not found for class: " + c.getName(), e);
    }
  }
  
}
